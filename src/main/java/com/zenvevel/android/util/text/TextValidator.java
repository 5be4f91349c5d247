/*
 * Checks input formats: email addresses and 11-digit mobile numbers by regular expression, and the
 * display width of text, where wide characters take two columns.
 */
package com.zenvevel.android.util.text;

import java.util.regex.Pattern;

public final class TextValidator {

	public static boolean isEmail(String email) {

		if (email == null || email.trim().length() == 0) {
			return false;
		}
		return Pattern.compile("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$")
				.matcher(email).matches();
	}

	public static boolean isMobile(String mobile) {
		if (mobile == null || mobile.trim().length() == 0) {
			return false;
		}

		// matches() needs the whole string to match, so only exactly 11 ASCII digits pass;
		// surrounding spaces fail.
		return Pattern.compile("[0-9]{11}").matcher(mobile).matches();
	}
	


	/**
	 * 获取实际的字符电脑显示宽度
	 */
	public static int getDisplayWidth(String str) {

		int length = 0;
		for (int i = 0; i < str.length(); i++) {
			if (str.substring(i, i + 1).matches("[\u0391-\uFFE5]")) {
				length = length + 2;
			} else {
				length = length + 1;
			}

		}
		return length;
	}
	
}
