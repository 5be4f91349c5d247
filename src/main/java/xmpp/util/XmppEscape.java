package xmpp.util;

import java.security.MessageDigest;

/**
 * XML escaping of stanza text and attribute values.
 */
public final class XmppEscape {

	private XmppEscape() {
	}

	/**
	 * Escapes the five XML special characters. Null stays null.
	 */
	public static String escape(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '&':
				out.append("&amp;");
				break;
			case '"':
				out.append("&quot;");
				break;
			case '\'':
				out.append("&apos;");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Escapes markup typed by the user (angle brackets and ampersands) so that the chat's html
	 * content shows it as text.
	 */
	public static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * SHA-1 digest of the text as lowercase hex.
	 */
	public static String encode(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			byte[] hash = digest.digest(text.getBytes("UTF-8"));
			StringBuilder out = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				out.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return out.toString();
		} catch (Exception e) {
			return String.valueOf(text.hashCode());
		}
	}
}
