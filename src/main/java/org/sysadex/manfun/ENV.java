package org.sysadex.manfun;

import android.content.pm.ActivityInfo;

/**
 * 应用运行环境
 */
public class ENV {
	//服务器地址, 以'/'结尾
	public static String SERVER = "http://localhost:8080/";
	//应用目录, 以"/manfun"结尾
	public static String EXTERNAL_DIR;
	//移动网络下是否下载
	public static boolean downloadMobileNet = false;
	//屏幕方向, ActivityInfo.SCREEN_ORIENTATION_*
	public static int screenRotate = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
}
