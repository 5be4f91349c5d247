/*
 * Turns a password into the 32 lowercase hex characters of its 16-byte MD5 digest, rewrapping the
 * checked exceptions as unchecked ones.
 */
package com.zenvevel.android.util.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encrypts passwords before they are sent: the lowercase hex MD5 digest of the UTF-8 text.
 */
public final class PasswordEncrypter {

	private PasswordEncrypter() {
	}

	public static String encrypt(String password) {
		try {
			// A null password throws NullPointerException here.
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Writes the high nibble, then the low one; the 0xf mask drops the sign extension,
				// so byte -1 (0xff) becomes "ff".
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
