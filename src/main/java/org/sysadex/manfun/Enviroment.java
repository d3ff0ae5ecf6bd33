/*
 * Sets ENV.EXTERNAL_DIR at startup to the path saved under ManfunSharePreference.EXTERNAL_PATH, or
 * else the external storage root plus "/manfun". It then creates that folder and any missing
 * parents. The preferences file is opened directly by name, so ManfunSharePreference.init need not
 * have run.
 */
package org.sysadex.manfun;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import org.sysadex.manfun.storage.ManfunSharePreference;

public class Enviroment {

	/**
	 * 应用目录: 已保存的目录, 否则为存储卡下的manfun
	 */
	public static void initEnviroment(Context context) {
		String defaultDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/manfun";
		ENV.EXTERNAL_DIR = context.getSharedPreferences(ManfunSharePreference.NAME, Context.MODE_PRIVATE)
				.getString(ManfunSharePreference.EXTERNAL_PATH, defaultDir);
		new File(ENV.EXTERNAL_DIR).mkdirs();
	}
}
