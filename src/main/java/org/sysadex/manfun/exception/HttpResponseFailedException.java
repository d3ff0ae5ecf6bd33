/*
 * Checked failure of an HTTP request; HttpHelper puts the URL in its message.
 */
package org.sysadex.manfun.exception;

public class HttpResponseFailedException extends Exception {

	public HttpResponseFailedException(String message, Throwable cause) {
		super(message, cause);
	}
}
