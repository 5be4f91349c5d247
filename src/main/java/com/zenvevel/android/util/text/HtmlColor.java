/*
 * Wraps a value in a red or gray HTML font tag. The value is not escaped.
 */
package com.zenvevel.android.util.text;

public final class HtmlColor {

	public static String wrapRed(String value) {

		return "<font color='#e02424'>" + value + "</font>";
	}

	public static String wrapGray(String value) {

		return "<font color='#666666'>" + value + "</font>";
	}
}
