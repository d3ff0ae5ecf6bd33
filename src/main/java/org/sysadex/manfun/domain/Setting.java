/*
 * Writes user settings to the preferences behind ManfunSharePreference; the app folder is also
 * kept in ENV.EXTERNAL_DIR, read through the shared instance.
 */
package org.sysadex.manfun.domain;

import org.sysadex.manfun.ENV;
import org.sysadex.manfun.storage.ManfunSharePreference;

/**
 * 用户设置, 保存在ManfunSharePreference中
 */
public class Setting {
	private static final Setting setting = new Setting();

	public static Setting getSetting() {
		return setting;
	}

	public String getExternalPath() {
		return ENV.EXTERNAL_DIR;
	}

	public static void updateExternalPath(String path) {
		ENV.EXTERNAL_DIR = path;
		// commit writes synchronously; edit needs ManfunSharePreference.init to have run first.
		ManfunSharePreference.edit().putString(ManfunSharePreference.EXTERNAL_PATH, path).commit();
	}

	/**
	 * Only the stored value changes; ENV.screenRotate picks it up at the next
	 * ManfunSharePreference.init.
	 */
	public static void updateScreenRotate(int screenRotate) {
		ManfunSharePreference.edit().putInt(ManfunSharePreference.SCREEN_ROTATE, screenRotate).commit();
	}

	public static void updateMobileNetDownload(boolean download) {
		ManfunSharePreference.edit().putBoolean(ManfunSharePreference.MOBILE_NET_DOWNLOAD, download).commit();
	}
}
