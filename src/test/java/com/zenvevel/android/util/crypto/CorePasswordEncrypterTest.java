package com.zenvevel.android.util.crypto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Passwords leave the app as the lowercase hex MD5 of their UTF-8 text, leading zeros kept. */
public class CorePasswordEncrypterTest {

	@Test
	public void encryptIsLowercaseHexMd5OfUtf8() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", PasswordEncrypter.encrypt("123456"));
		assertEquals("02e74f10e0327ad868d138f2b4fdd6f0", PasswordEncrypter.encrypt("27"));
		assertEquals("a8105204604a0b11e916f3879aae3b0b", PasswordEncrypter.encrypt("密码"));
	}
}
