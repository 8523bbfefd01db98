/*
 * Hosts the cocos2d-x game activity and connects it to the UC game SDK for initialization, payment
 * and exit, with Umeng analytics set up alongside. onCreate stores the instance in a static field
 * that every static entry point reads, registers the SDK event receiver, and initializes the SDK
 * with launch data taken from the intent. A purchase goes from startIapBuy through a network check
 * to doPay on the UI thread. The SDK then raises a success or failure event on the receiver, and
 * success reaches native code through nativeBuy on the GL thread. The back key opens the SDK exit
 * flow, and its confirm event ends the process.
 */
package com.milaro.diguofenzheng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.umeng.mobclickcpp.MobClickCppHelper;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class CastleInTheFog extends Cocos2dxActivity {

	/**
	 * startIapBuy starts a purchase only while this is false; both payment outcomes reset it to
	 * false.
	 */
	private static boolean isPaying = false;
	/**
	 * Set in onCreate; the static methods dereference it, so they need onCreate to have run first.
	 */
	private static CastleInTheFog context = null;
	/**
	 * Holds the current purchase; each startIapBuy call replaces it, and doPay and buySuccess read
	 * it later, so only one purchase is held at a time.
	 */
	private static Prop _prop;

	static {
		
		// Both native libraries load when the class is first initialized, before nativeBuy or
		// nativeKeyBack can be bound.
		MobClickCppHelper.loadLibrary();
		
		System.loadLibrary("cocos2dcpp");
	}

	/**
	 * 购买成功
	 */
	void buySuccess() {
		// 必须在OpenGL线程进行操作
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// buyType is read when the GL runnable runs, not when the success event arrived.
				nativeBuy(_prop.buyType);
				isPaying = false;
			}
		});
	}

	/**
	 * 购买失败
	 */
	void buyFailed() {
		isPaying = false;
	}

	/**
	 * UC的Activity，需要初始化，否则SDK调用不了
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		MobClickCppHelper.init(this);
		
		// 注册事件监听器（必须）
		UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
		// 初始化SDK业务（必须）
		ucSdkInit(getPullupInfo(this.getIntent()));
	}

	@Override
	protected void onDestroy() {
		// 注销事件监听器，与onCreate里的注册对应
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
		super.onDestroy();
	}

	public static void startIapBuy(final int buyType, final int moneyPay,
			final String product) {
		// 交易中判断
		if (isPaying == false) {
			context.runOnUiThread(new Runnable() {   
				public void run() {
					  _prop = new Prop(buyType, moneyPay, product);
					  boolean net = context.isNetworkAvailable(context);
					  // Without a connected network only a toast is shown; isPaying is left as it
					  // was and no SDK call is made.
					  if(net){
						  context.doPay();
					  }else{
						  Toast.makeText(context, "网络异常，请连接网络后购买", Toast.LENGTH_LONG).show();
					  }
					  
				}
			});
		}
	}

	public native void nativeBuy(int buyType);

	public native void nativeKeyBack(boolean b);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean _bReturn =true;
		// Only the first back event (repeat count 0) starts the exit flow. Held-down repeats also
		// return true without reaching super, so the back key is always consumed and never
		// finishes the activity directly.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			context.exit();//游戏调用UC退出界面
		}else 
			_bReturn = super.onKeyDown(keyCode, event);
		return _bReturn;
	}

	public static int getSystemUpTime() {
		// Milliseconds since boot, including deep sleep, truncated to whole seconds: 3,725,400 ms
		// gives 3725.
		return (int) (SystemClock.elapsedRealtime() / 1000L);
	}

	public static String getVersion() {
		String ver = null;
		try {
			String pkName = context.getPackageName();
			String versionName = context.getPackageManager().getPackageInfo(
					pkName, 0).versionName;
			int versionCode = context.getPackageManager().getPackageInfo(
					pkName, 0).versionCode;
			// For versionName 1.2 and versionCode 5 this gives V1.2(5); any lookup failure leaves
			// ver null.
			ver = "V" + versionName + "(" + versionCode + ")";
		} catch (Exception e) {
		}
		return ver;
	}

	public static String getDeviceId_2() {
		String deviceId;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(CastleInTheFog.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
			// 取不到设备号时依次改用MAC地址和ANDROID_ID
			if (TextUtils.isEmpty(deviceId)) {
				WifiManager wm = (WifiManager) context
						.getSystemService(CastleInTheFog.WIFI_SERVICE);
				deviceId = wm.getConnectionInfo().getMacAddress();
			}
			// Android 6.0起取到的MAC都是固定的02:00:00:00:00:00，同样改用ANDROID_ID
			if (TextUtils.isEmpty(deviceId) || "02:00:00:00:00:00".equals(deviceId)) {
				deviceId = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception in the fallback chain gives an empty string rather than null.
			deviceId = "";
		}
		return deviceId;
	}

	public static String getPackage() {
		return context.getPackageName();
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// CastleInTheFog should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	
	/**
	 * Returns true as soon as any network from getAllNetworkInfo is CONNECTED, and logs each
	 * entry's state and type along the way. A missing manager or an empty list gives false. The
	 * activity is used only to reach the application context.
	 */
	public boolean isNetworkAvailable(Activity activity)
	{
	  
	    Context context = activity.getApplicationContext();
	    // 获取手机所有连接管理对象，包括对wi-fi,net等连接的管理
	    ConnectivityManager connectivityManager = (ConnectivityManager) context
	            .getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (connectivityManager != null)
	    {
	       // 获取NetworkInfo对象
	       NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
	 
	       if (networkInfo != null && networkInfo.length > 0)
	       {
	           for (int i = 0; i < networkInfo.length; i++)
	           {
	               System.out.println(i + "===状态===" + networkInfo[i].getState());
	               System.out.println(i + "===类型===" + networkInfo[i].getTypeName());
	               // 判断当前网络状态是否为连接状态
	               if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED)
	               {
	                   return true;
	               }
	           }
	       }
	    }
	    return false;
	}
	
	
	/**
	 * Created along with the instance, before onCreate registers it; onDestroy unregisters this
	 * same object.
	 */
	private SDKEventReceiver receiver = new SDKEventReceiver() {
		/**
		 * 初始化成功事件
		 */
		@Subscribe(event = 1)
		private void onInitSucc() {
			// 初始化成功
			CastleInTheFog.this.runOnUiThread(new Runnable() {
				public void run() {
				}
			});
		}

		/**
		 * 初始化失败事件
		 * 
		 * @param data
		 */
		@Subscribe(event = 2)
		private void onInitFailed(String data) {
			// 初始化失败
			CastleInTheFog.this.runOnUiThread(new Runnable() {
				public void run() {
				}
			});
		}

		/**
		 * 支付成功事件
		 * 
		 * @param data
		 */
		@Subscribe(event = 7)
		private void onPaySucc(final Bundle data) {
			CastleInTheFog.this.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(CastleInTheFog.context, "支付成功",
							Toast.LENGTH_LONG).show();

					Log.i("alisdk", "此处为支付成功回调: callback data = "
							+ data.getString("response"));
					// Resets isPaying and forwards the purchase to native code through the GL
					// thread.
					CastleInTheFog.context.buySuccess();

				}
			});

			// Written into the event bundle on the callback thread; the posted runnable reads only
			// the response key.
			data.putString("result", "00");
		}

		/**
		 * 支付失败事件
		 * 
		 * @param data
		 */
		@Subscribe(event = 8)
		private void onPayFail(String data) {
			CastleInTheFog.this.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(CastleInTheFog.context, "支付失败",
							Toast.LENGTH_LONG).show();
					CastleInTheFog.context.buyFailed();
				}
			});
		}

		/**
		 * 退出事件，该事件为游戏退出事件，非SDK登出事件，无用户状态 仅当用户点击退出游戏时抛出
		 * 
		 * @param data
		 */
		@Subscribe(event = 15)
		private void onExit(String data) {
			// 执行退出动作
			CastleInTheFog.context.exitApp();

		}

		/**
		 * 用户取消退出事件
		 * 
		 * @param data
		 */
		@Subscribe(event = 16)
		private void onExitCanceled(String data) {
			// 用户选择继续游戏动作
			CastleInTheFog.this.runOnUiThread(new Runnable() {
				public void run() {

				}
			});
		}
	};
	
	private void ucSdkInit(String pullUpInfo){
		//GameParamInfo是游戏参数设置类
		GameParamInfo gpi = new GameParamInfo();
		// 此处填入UC分配的游戏ID
		gpi.setGameId(0);
		gpi.setOrientation(UCOrientation.PORTRAIT);
		
		SDKParams sdkParams = new SDKParams();
		sdkParams.put("gameParams", gpi);
		// Null when the launch intent carried neither a data URI nor a data extra.
		sdkParams.put("pullup_info", pullUpInfo);
		//开始调用sdk初始化
		try{
			// An initialization failure from this exception is only logged, and the receiver's
			// init handlers are empty, so nothing reacts to either init outcome.
			UCGameSdk.defaultSdk().initSdk(this,sdkParams);
		}catch(AliLackActivityException e){
			e.printStackTrace();
		}
	}
	
	private void doPay(){
		SDKParams sdkParams = new SDKParams();

		// 设置游戏对应游戏创建的app名称
		sdkParams.put("app_name", "封神之战");

		sdkParams.put("product_name", _prop.product);
 
		// moneyPay is sent as its decimal string, so 600 becomes "600".
		sdkParams.put("order_amount", String.valueOf(_prop.moneyPay));	
		sdkParams.put("attach_info","nodata");
	
		// A random UUID with its four dashes removed leaves 32 hex characters, which serve as the
		// game-side order id.
		String id = UUID.randomUUID().toString();
		id = id.replace("-","");
		sdkParams.put("cp_order_id",id);
		try{
			//此接口调用由游戏发起
			UCGameSdk.defaultSdk().pay(this, sdkParams);
		}catch (Exception e) {
			e.printStackTrace();
			Log.d("pay", "charge failed - Exception: " + e.toString() + "\n");
		}
	}
	
	private void exitApp(){

		finish();
		
		// After finish, the home screen is brought to the front before the process is killed, so
		// the launcher is showing when the process ends.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		//调用finish方法之后，如果该activity在后台有线程运行，无法彻底关闭，所以直接调用系统接口杀死进程
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	 /** 
     * 获取拉起信息，借用URI传递数据
     * @param intent
     * @return pullup info  
     */
    private String getPullupInfo(Intent intent){  
        if(intent == null){
        	return null;
        }
        // The data URI string takes precedence; the data extra is read only when the URI is absent
        // or empty.
        String url = intent.getDataString();	  
        if (TextUtils.isEmpty(url)){
        	url = intent.getStringExtra("data");
        }	   
        
        return url;  
    }  
    
    // 游戏调用UC退出
    public void exit() {
		try {
			Log.d("=====test===", "exit");
			// 用户退出游戏（可选）
			UCGameSdk.defaultSdk().exit(this, null);
		} catch (Exception e) {
			e.printStackTrace();
			// If the SDK exit call throws, the game quits directly without showing the exit
			// dialog.
			exitApp();//这个方法只杀掉进程
		}
	}
    

}
