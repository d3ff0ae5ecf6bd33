/*
 * Blocking HTTP GET that returns the whole body as UTF-8 text; any non-2xx status or exception
 * becomes HttpResponseFailedException carrying the URL.
 */
package org.sysadex.manfun.net;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.sysadex.manfun.exception.HttpResponseFailedException;

public class HttpHelper {

	/**
	 * GET请求, 返回应答内容; 参数值由调用者用Uri.encode编码
	 */
	public static String send(String url) throws HttpResponseFailedException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// Integer division keeps 200-299: 204/100 is 2, 304/100 is 3.
			if (connection.getResponseCode() / 100 == 2) {
				// The \A delimiter makes the whole stream one token; an empty body has none, so ""
				// is returned.
				Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
				return scanner.hasNext() ? scanner.next() : "";
			}
		} catch (Exception e) {
			throw new HttpResponseFailedException(url, e);
		}
		throw new HttpResponseFailedException(url, null);
	}
}
