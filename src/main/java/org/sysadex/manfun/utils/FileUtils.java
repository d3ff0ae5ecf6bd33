/*
 * Storage size helpers: free space usable by the app at a path, and the total byte size of a file
 * or folder tree.
 */
package org.sysadex.manfun.utils;

import java.io.File;

public class FileUtils {

	/**
	 * @return 目录所在存储的可用字节数
	 */
	public static long folderAvailableSize(String path) {
		return new File(path).getUsableSpace();
	}

	/**
	 * @return 目录下所有文件的字节数
	 */
	public static long getFileSize(File file) {
		File[] files = file.listFiles();
		// listFiles is null for a plain file, so its length counts; an empty folder sums to 0.
		if (files == null) {
			return file.length();
		}
		long size = 0;
		for (File f : files) {
			size += getFileSize(f);
		}
		return size;
	}
}
