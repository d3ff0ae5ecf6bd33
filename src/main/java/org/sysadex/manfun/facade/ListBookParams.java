/*
 * Builds the server-relative path of a book list request; key "a b" gives "search.html?key=a%20b".
 */
package org.sysadex.manfun.facade;

import android.net.Uri;

/**
 * 书籍列表请求参数, path相对于ENV.SERVER
 */
public class ListBookParams {
	public final String path;

	private ListBookParams(String path) {
		this.path = path;
	}

	public static ListBookParams makeSearchParams(String key) {
		return new ListBookParams("search.html?key=" + Uri.encode(key));
	}
}
