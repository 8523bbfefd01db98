/*
 * 桩：代替 Cocos2d-x 引擎的 Java 部分（org.cocos2dx.lib.Cocos2dxActivity）。
 * 这里没有引擎也没有渲染器，只显示游戏视图；没有GL线程，任务在UI线程执行。
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}
