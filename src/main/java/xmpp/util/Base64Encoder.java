package xmpp.util;

import android.util.Base64;

/**
 * Base64 for SASL payloads and stored passwords, without line breaks.
 */
public final class Base64Encoder {

	private Base64Encoder() {
	}

	public static String encode(byte[] data) {
		if (data == null) {
			return null;
		}
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		if (text == null) {
			return null;
		}
		return Base64.decode(text, Base64.DEFAULT);
	}
}
