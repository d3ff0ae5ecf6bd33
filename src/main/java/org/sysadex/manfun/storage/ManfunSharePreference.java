/*
 * Holds the app's private preferences file and its keys. init must run before edit: it loads the
 * file and copies the mobile-network and orientation settings into ENV, defaulting to false and
 * sensor rotation.
 */
package org.sysadex.manfun.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;

import org.sysadex.manfun.ENV;

public class ManfunSharePreference {
	public static final String NAME = "manfun";
	public static final String EXTERNAL_PATH = "externalPath";
	public static final String MOBILE_NET_DOWNLOAD = "mobileNetDownload";
	public static final String SCREEN_ROTATE = "screenRotate";
	private static SharedPreferences preferences;

	/**
	 * 读取保存的设置
	 */
	public static void init(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		ENV.downloadMobileNet = preferences.getBoolean(MOBILE_NET_DOWNLOAD, false);
		ENV.screenRotate = preferences.getInt(SCREEN_ROTATE, ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	public static SharedPreferences.Editor edit() {
		// Each call returns a new editor; changes count only once committed.
		return preferences.edit();
	}
}
