/*
 * 桩：代替UC游戏SDK（支付与退出页）。这里没有UC的服务：
 * 初始化总是成功；支付默认未付款（只有测试代码能打开 paid）；退出页是一个询问是否退出的对话框。
 * 事件交给接收器里注解了 @Subscribe(event = n) 的方法。
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.Method;

public class UCGameSdk {

	private static final String TAG = "UCGameSdk";
	private static final UCGameSdk sdk = new UCGameSdk();
	private SDKEventReceiver receiver;
	private boolean paid = false;

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		this.receiver = receiver;
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		if (this.receiver == receiver) {
			this.receiver = null;
		}
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		Log.i(TAG, "initSdk " + params);
		send(1, null);
	}

	public void pay(Activity activity, SDKParams params) {
		Log.i(TAG, "pay " + params);
		if (!paid) {
			send(8, "未付款");
			return;
		}
		Bundle data = new Bundle();
		data.putString("response", "cp_order_id=" + params.get("cp_order_id")
				+ "&order_amount=" + params.get("order_amount"));
		send(7, data);
	}

	public void exit(Activity activity, SDKParams params) {
		Log.i(TAG, "exit " + params);
		new AlertDialog.Builder(activity).setMessage("确定要退出游戏吗？")
				.setPositiveButton("退出", (dialog, which) -> send(15, "退出"))
				.setNegativeButton("继续游戏", (dialog, which) -> send(16, "继续游戏"))
				.show();
	}

	private void send(int event, Object data) {
		for (Method method : receiver.getClass().getDeclaredMethods()) {
			Subscribe subscribe = method.getAnnotation(Subscribe.class);
			if (subscribe == null || subscribe.event() != event) {
				continue;
			}
			try {
				method.setAccessible(true);
				if (method.getParameterCount() == 0) {
					method.invoke(receiver);
				} else {
					method.invoke(receiver, data);
				}
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
