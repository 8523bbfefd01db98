/*
 * 桩：代替友盟统计（com.umeng.mobclickcpp.MobClickCppHelper）。
 * 统计的原生库和服务都不在这里：不加载库，也不上报数据。
 */
package com.umeng.mobclickcpp;

import android.content.Context;
import android.util.Log;

public class MobClickCppHelper {

	public static void loadLibrary() {
	}

	public static void init(Context context) {
		Log.i("MobClickCppHelper", "init " + context.getPackageName());
	}
}
