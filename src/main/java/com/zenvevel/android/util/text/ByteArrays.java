package com.zenvevel.android.util.text;

public final class ByteArrays {

	/**
	 * Allocates a new array of the given size and copies the first srcp bytes
	 * of the source into it.
	 */
	public static byte[] copyOf(byte[] source, int srcp, int size) {

		byte[] bytes = new byte[size];

		if (srcp > 0) {
			System.arraycopy(source, 0, bytes, 0, srcp);
		}

		return bytes;
	}
}
