/*
 * Shows a splash layout while a background task sets up the app environment and shared
 * preferences, then hands off to MainActivity. The task posts LOAD_SUCCESS to a main-thread
 * Handler, which switches screens. Then, still on the worker thread, it reads device identifiers
 * into static fields and passes them to NewVersionUpdate.login. onDestroy clears the handler so
 * that a task finishing late skips the post.
 */
package org.sysadex.manfun.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.sysadex.manfun.Enviroment;
import org.sysadex.manfun.gplay.R;
import org.sysadex.manfun.net.FlAsyncTask;
import org.sysadex.manfun.net.NewVersionUpdate;
import org.sysadex.manfun.storage.ManfunSharePreference;

/**
 * 启动页, 初始化应用环境后跳转到主界面
 */
public class PreloadActivity extends BaseActivity{
	
	//login需要属性
	private static String IMEI;
	private static String model;
	private static String release;
	//handler
	private Handler mHandler;
	private static final int LOAD_SUCCESS = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preloadactivity);
		
		// The handler must exist before the task starts, because the task reads mHandler from its
		// worker thread.
		initHandler();
		
		//執行初始化
		//PreloadAsyncTask 自定义类 继承自FlAsyncTask
		new PreloadAsyncTask().executeFl();
	}
	
	private void initHandler(){
		// This Handler is created on the main thread in onCreate, so it is bound to the main
		// looper and handleMessage runs on the UI thread even though the message comes from the
		// background task.
		mHandler = new Handler(){
			public void handleMessage(Message msg){
				switch (msg.what){
				case LOAD_SUCCESS:
					transActivity(MainActivity.class);
					break;
				}
			}
		};
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		mHandler = null;
	}
	
	
	/**
	 * 初始化程序资源
	 */
	class PreloadAsyncTask  extends FlAsyncTask<Void,String,Void>{

		@Override
		protected Void doInBackground(Void... arg0) {
			Enviroment.initEnviroment(PreloadActivity.this);
	        ManfunSharePreference.init(PreloadActivity.this);
	        Handler handler = mHandler; // onDestroy可能已置空
	        if (handler != null) handler.sendEmptyMessage(LOAD_SUCCESS);
	        // Device info is gathered after the switch message is posted, so login runs on the
	        // worker thread while MainActivity may already be showing.
	        getOsMessage();
	        NewVersionUpdate.login(IMEI, model, release);
			return null;
		}  
	}
	
	private void getOsMessage(){
		//phone IMEI
        TelephonyManager phoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
        	IMEI = phoneMgr.getDeviceId();
        } catch (SecurityException e) { // 无READ_PHONE_STATE权限
        	IMEI = null;
        }
        // Falls back to the Secure ANDROID_ID when getDeviceId returned null or was refused by the
        // permission check.
        if (IMEI == null){
        	IMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID); 
        }
		
      //mobile model such as SamSung
        model = Build.MODEL;
        
      //mobile OS version
        release = Build.VERSION.RELEASE;
	}

}
