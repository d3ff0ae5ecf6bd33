/*
 * Null-safe emptiness check: true for null or a zero-length string.
 */
package org.sysadex.core;

public class Utils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
