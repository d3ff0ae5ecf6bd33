/*
 * Singleton giving the SD card path from the SECONDARY_STORAGE environment variable, falling back
 * to the system property of that name, or null.
 */
package org.sysadex.manfun.utils;

/**
 * SD卡信息: 路径取自SECONDARY_STORAGE(环境变量, 否则系统属性)
 */
public class Dev_MountInfo {
	private static final Dev_MountInfo instance = new Dev_MountInfo();

	public static Dev_MountInfo getInstance() {
		return instance;
	}

	/**
	 * @return SD卡路径, 没有SD卡时为null
	 */
	public String getExternalPath() {
		String path = System.getenv("SECONDARY_STORAGE");
		return path != null ? path : System.getProperty("SECONDARY_STORAGE");
	}
}
