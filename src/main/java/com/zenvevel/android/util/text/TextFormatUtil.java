/*
 * Static helpers for display text. They do decimal arithmetic through BigDecimal on string or
 * double input, format amounts and numbers with shared DecimalFormat patterns, mask accounts, card
 * numbers and names, and build a warning text that starts with an icon. The methods do not depend
 * on each other; they share only the static formatters.
 */
package com.zenvevel.android.util.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.zenvevel.android.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * TextFormatTool
 * 
 */
public final class TextFormatUtil {

	private static final DecimalFormat ONE_DECIMAL = new DecimalFormat("0.0");
	private static final DecimalFormat TWO_DECIMAL = new DecimalFormat("0.00");
	private static final DecimalFormat SMALL_AMOUNT_FORMAT = new DecimalFormat("0.00#########");

	private static final DecimalFormat TWO_DIGITS = new DecimalFormat("00");
	private static final DecimalFormat THOUSANDS_FORMAT = new DecimalFormat(",##0.00");
	private static final DecimalFormat FOUR_DIGITS = new DecimalFormat("0000");
	
	private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	public static double divide2(double v1, double v2, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		// Double.toString makes BigDecimal take the value as it prints, so 0.1 stays exactly 0.1.
		// The quotient is rounded half up to scale, so 2 / 3 with scale 2 gives 0.67. A zero
		// divisor throws ArithmeticException.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));

		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static double add2(String v1, String v2) {
		// If either operand is null or empty, the result is 0, not the other operand. Non-numeric
		// text throws NumberFormatException. subtract2 and multiply2 follow the same rule.
		if (TextUtils.isEmpty(v1) || TextUtils.isEmpty(v2)) {
			return 0;
		}
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.add(b2).doubleValue();
	}

	public static SpannableString createWarningText(Context context, int textBlockResId) {
		SpannableString spanStr = new SpannableString(context.getText(textBlockResId));
		Drawable d = context.getResources().getDrawable(R.drawable.alert_circle);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
		// The icon replaces the first three characters of the text. A text shorter than three
		// characters makes setSpan throw.
		spanStr.setSpan(span, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return spanStr;
	}

	/**
	 * 金额格式化
	 */
	public static String formatAmount(double amount) {
		// Anything below 0.01, zero and negatives included, uses the long pattern: 0.005 gives
		// "0.005", 0 gives "0.00", and 12.3 gives "12.30".
		if (amount >= 0.01) {
			return TWO_DECIMAL.format(amount);
		} else {
			return SMALL_AMOUNT_FORMAT.format(amount);
		}
	}

	/**
	 * 金额格式化
	 */
	public static String formatAmount(float amount) {
		// The float is widened to double for both the comparison and the formatting.
		if (amount >= 0.01) {
			return TWO_DECIMAL.format(amount);
		} else {
			return SMALL_AMOUNT_FORMAT.format(amount);
		}

	}

	/**
	 * 两位数字
	 */
	public static String formatTwoDigits(long digit) {
		// Pads to at least two digits: 5 gives "05", 123 stays "123".
		return TWO_DIGITS.format(digit);
	}

	public static String replaceNewlinesWithBr(String description) {
		if (description == null) {
			return null;
		}

		// CRLF is replaced first, so each pair yields one "<br/>" rather than two.
		description = description.replaceAll("\r\n", "<br/>");
		description = description.replaceAll("\r", "<br/>");
		description = description.replaceAll("\n", "<br/>");
		return description;
	}

	/**
	 * 匹配文本
	 */
	public static String formatMatched(String matchedStr, String source, String format) {
		String ret = "";
		// For source "abcde", matchedStr "cd" and format "{0}[{1}]{2}", the result is "ab[cd]e".
		// If no match is found, the index is -1 and substring throws, so "" is returned. A null
		// source or matchedStr throws here, before the try.
		int startPos = source.indexOf(matchedStr);
		try {
			String start = source.substring(0, startPos);
			String end = source.substring(startPos + matchedStr.length());
			ret = format.replace("{0}", start).replace("{1}", matchedStr).replace("{2}", end);
		} catch (Exception e) {
			// IGNORE
		}
		return ret;
	}

	public static double subtract2(String v1, String v2) {
		if (TextUtils.isEmpty(v1) || TextUtils.isEmpty(v2)) {
			return 0;
		}
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.subtract(b2).doubleValue();
	}

	/**
	 * 整数直接显示，否则显示全部小数
	 */
	public static String formatNumber(double number) {
		long longNumber = (long) (number);
		// Whole values print without a fraction: 3.0 gives "3", while 2.5 gives "2.50".
		if (0.0 == number - longNumber) {
			return String.valueOf(longNumber);
		} else {
			return SMALL_AMOUNT_FORMAT.format(number);
		}
	}

	/**
	 * 全角转半角
	 * 
	 */
	public static String toHalfWidth(String s) {
		char[] chars = s.toCharArray();
		// Characters 65281 to 65374 move down by 65248 to 33 to 126, so 65313 becomes 65, "A". A
		// null s throws.
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == 12288) {// 全角空格
				chars[i] = ' ';
			} else if (chars[i] > 65280 && chars[i] < 65375) {
				chars[i] = (char) (chars[i] - 65248);
			}
		}
		return new String(chars);
	}

	public static double multiply2(String v1, String v2) {
		if (TextUtils.isEmpty(v1) || TextUtils.isEmpty(v2)) {
			return 0;
		}
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.multiply(b2).doubleValue();
	}

	/**
	 * 千位分隔，两位小数，小于0.01显示全部小数
	 */
	public static String formatDecimal(double amount) {
		// 1234.5 gives "1,234.50", 0.005 gives "0.005", and 0 gives "0.00".
		if (amount < 0.01 && 0 < amount) {
			return SMALL_AMOUNT_FORMAT.format(amount);
		}
		return THOUSANDS_FORMAT.format(amount);
	}

	/**
	 * 用户名显示打码
	 */
	public static String maskAccount(String account) {
		if (account == null) {
			return account;
		}
		int i = account.indexOf("@");
		// An "@" at index 0 is not treated as an email. "ab12@host" gives "ab****@host", and
		// "a@host" gives "a****@host".
		if (i > 0) {
			if (i >= 2) {
				account = account.substring(0, 2) + "****" + account.substring(i);
			} else {
				account = account.substring(0, 1) + "****" + account.substring(i);
			}
		} else {
			// "12345678901" gives "123****8901", "ab" gives "ab****", "abcde" gives "abc****", and
			// "abcdefghi" gives "abc****hi".
			if (account.length() >= 11) {
				account = account.substring(0, 3) + "****" + account.substring(account.length() - 4, account.length());
			} else if (account.length() < 3) {
				account = account + "****";
			} else if (account.length() <= 7) {
				account = account.substring(0, 3) + "****";
			} else {
				account = account.substring(0, 3) + "****" + account.substring(7);
			}
		}
		return account;
	}

	public static String maskCardNumber(String cardNumber) {
		if (cardNumber == null) {
			return cardNumber;
		} else if (cardNumber.length() < 16) {
			return cardNumber;
		} else {
			return cardNumber.substring(0, 4) + "****"
					+ cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
		}
	}

	/**
	 * 格式化两位小数
	 */
	public static String formatTwoDecimals(String data) {
		// A lone "." is kept as "0." for partial input. "1.005" gives "1.01"; empty or other
		// non-numeric text throws NumberFormatException.
		if (".".equals(data)) {
			return "0.";
		}
		BigDecimal b = new BigDecimal(data);
		return b.setScale(2, BigDecimal.ROUND_HALF_UP) + "";

	}

	public static String groupByFour(String cardNumber) {
		int groupCount = cardNumber.length() / 4;
		StringBuilder sb = new StringBuilder("");
		for (int i = 0; i < groupCount; i++) {
			sb.append(cardNumber.subSequence(i * 4,(i + 1) * 4)).append(" ");
		}
		sb.append(cardNumber.substring(groupCount * 4));
		int lastIndex = sb.lastIndexOf(" ");
		// "123456789" gives "1234 5678 9". "12345678" first builds "1234 5678 ", and the trailing
		// space is cut here.
		if (lastIndex >= 0 && sb.length() - 1 == lastIndex) {
			return sb.subSequence(0,sb.length() - 1).toString();
		}
		return sb.toString();
	}

	public static String maskName(String name) {
		if (name == null || "".equals(name.trim())) {
			return "";
		} else {
			// Uses a full-width asterisk: "ab" gives "a＊", "abc" gives "a＊c". Whitespace-only
			// input gives "".
			if (name.length() < 3) {
				return name.substring(0, 1) + "＊";
			} else {
				return name.substring(0, 1) + "＊" + name.substring(name.length() - 1);
			}
		}
	}

	public static double parseDouble(final String number) {
		double d = 0;
		try {
			// Null or unparsable text leaves the result at 0.
			d = Double.valueOf(number);
		} catch (Exception e) {

		}
		return d;
	}

	public static String dropLastThree(String rl) {
		String ret = "0";
		try {
			// "12345" gives "12", and exactly three characters give "". Null or shorter input
			// falls back to "0".
			ret = rl.substring(0, rl.length() - 3);
		} catch (Exception e) {
		}
		return ret;
	}
}
