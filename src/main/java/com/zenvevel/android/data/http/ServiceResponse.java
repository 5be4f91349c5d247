/*
 * Keeps one HTTP reply's status and body per instance, while the headers, session id and
 * cookie_user value are static and shared by every instance. setHeaders stores the headers and
 * then fills the session id and cookie_user from them through the lazy getters. Those getters
 * parse only when their cached value is null, so a later header set leaves cached values in place
 * until resetCookie clears them. setCookie overwrites both values directly.
 */
package com.zenvevel.android.data.http;

import com.zenvevel.android.util.log.Logger;

import org.apache.http.Header;

/**
 *
 * Http应答构造
 *
 */
public class ServiceResponse {
	/**
	 * Stays -1 until setStatus is called.
	 */
	private int status = -1;

	private Object body;

	/**
	 * Static, so getHeaders on any instance returns the headers last set through any instance.
	 */
	private static Header[] headers;

	private static String JSESSIONID;

	private static String cookie_user;

	private static final Logger log = new Logger("ServiceResponse");

	public Object getBody() {
		return body;
	}

	public static String getCookieUser() {
		if (cookie_user != null) {
			return cookie_user;
		} else {
			// Stays null when no header matches, so the next call parses the headers again.
			cookie_user = getCookieUser(headers);
		}
		return cookie_user;
	}

	/**
	 * Takes the first header value containing "cookie_user" and returns its text between the first
	 * "=" and the first ";" (or the end of the value). For example, "cookie_user=ab12; Path=/" gives "ab12". Returns null
	 * when headers is null or no value matches.
	 */
	public static String getCookieUser(Header[] headers) {
		if (headers != null) {
			for (Header header : headers) {
				String headerValue = header.getValue();
				if (headerValue.contains("cookie_user")) {
					int end = headerValue.indexOf(";");
					return headerValue.substring(headerValue.indexOf("=") + 1, end < 0 ? headerValue.length() : end);
				}
			}

		}
		return null;
	}

	public static String getSessionID() {
		if (JSESSIONID != null) {
			return JSESSIONID;
		} else {
			JSESSIONID = getSessionID(headers);
		}

		return JSESSIONID;
	}

	/**
	 * Uses the same parsing as getCookieUser(Header[]). For example, "JSESSIONID=xy9; Path=/"
	 * gives "xy9", and a value with no ";" is taken to its end.
	 */
	public static String getSessionID(Header[] headers) {
		if (headers != null) {
			for (Header header : headers) {
				String headerValue = header.getValue();
				if (headerValue.contains("JSESSIONID")) {
					int end = headerValue.indexOf(";");
					return headerValue.substring(headerValue.indexOf("=") + 1, end < 0 ? headerValue.length() : end);
				}
			}

		}
		return null;

	}

	public Header[] getHeaders() {
		return headers;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Must run before setHeaders if new headers are to replace the cached session id and
	 * cookie_user.
	 */
	public static void resetCookie() {
		headers = null;
		JSESSIONID = null;
		cookie_user = null;
	}

	public static void setCookie(String jsesssionid, String cookieUser) {
		JSESSIONID = jsesssionid;
		cookie_user = cookieUser;
	}

	public void setBody(Object body) {
		this.body = body;
	}

	public void setHeaders(Header[] headers) {
		ServiceResponse.headers = headers;
		// Runs after the assignment so the getters parse the headers just stored.
		getSessionID();
		getCookieUser();
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
