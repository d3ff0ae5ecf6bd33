/*
 * Base for the app's screens: each applies the orientation in ENV.screenRotate when created, and
 * transActivity replaces the current screen by starting another and then finishing itself.
 */
package org.sysadex.manfun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.sysadex.manfun.ENV;

/**
 * 应用界面的基类, 按设置旋转屏幕
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ENV.screenRotate);
	}

	/**
	 * 打开另一个界面并关闭当前界面
	 */
	protected void transActivity(Class<?> activityClass) {
		startActivity(new Intent(this, activityClass));
		finish();
	}
}
