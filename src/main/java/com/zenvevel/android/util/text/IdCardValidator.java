package com.zenvevel.android.util.text;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a resident identity card number (GB 11643-1999): 18 characters, 17 digits whose sixth to
 * fourteenth give a real birth date not in the future, and a check character (0-9 or X) equal to
 * the weighted sum of the digits modulo 11; or the older 15 digits with a yyMMdd birth date.
 */
public final class IdCardValidator {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] CHECK_CHARS = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	private IdCardValidator() {
	}

	public static boolean isValid(String idNo) {
		if (idNo == null) {
			return false;
		}
		String no = idNo.trim().toUpperCase(Locale.US);
		if (no.length() == 15) {
			return no.matches("\\d{15}") && isBirthDate("19" + no.substring(6, 12));
		}
		if (no.length() != 18 || !no.matches("\\d{17}[0-9X]") || !isBirthDate(no.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (no.charAt(i) - '0') * WEIGHTS[i];
		}
		return CHECK_CHARS[sum % 11] == no.charAt(17);
	}

	private static boolean isBirthDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
		format.setLenient(false);
		try {
			Date date = format.parse(yyyyMMdd);
			return !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
