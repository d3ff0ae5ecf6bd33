package org.sysadex.manfun.net;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Scanner;

import org.sysadex.manfun.exception.HttpResponseFailedException;

public class HttpHelper {

	/**
	 * GET请求, 返回应答内容; 地址中的空格和中文按UTF-8编码
	 */
	public static String send(String url) throws HttpResponseFailedException {
		try {
			URL u = new URL(url);
			URI uri = new URI(u.getProtocol(), null, u.getHost(), u.getPort(), u.getPath(), u.getQuery(), null);
			HttpURLConnection connection = (HttpURLConnection) new URL(uri.toASCIIString()).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() / 100 == 2) {
				Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
				return scanner.hasNext() ? scanner.next() : "";
			}
		} catch (Exception e) {
			throw new HttpResponseFailedException(url, e);
		}
		throw new HttpResponseFailedException(url, null);
	}
}
