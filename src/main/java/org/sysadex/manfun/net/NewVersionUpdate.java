/*
 * Reports the device IMEI, model and OS release to the server's login.html as Uri-encoded
 * parameters; the request blocks, and a failure is only printed.
 */
package org.sysadex.manfun.net;

import android.net.Uri;

import org.sysadex.manfun.ENV;
import org.sysadex.manfun.exception.HttpResponseFailedException;

public class NewVersionUpdate {

	/**
	 * 向服务器报告设备信息, 失败时忽略
	 */
	public static void login(String imei, String model, String release) {
		try {
			HttpHelper.send(ENV.SERVER + "login.html?imei=" + Uri.encode(imei) + "&model=" + Uri.encode(model) + "&release=" + Uri.encode(release));
		} catch (HttpResponseFailedException e) {
			System.out.println("login failed: " + e.getMessage());
		}
	}
}
