/*
 * Wraps java.util.Properties. The path constructor loads the file at once and rethrows any failure
 * as an IOException with a fixed message. The no-argument constructor starts with an empty table.
 */
package com.zenvevel.android.util.text;

import com.zenvevel.android.util.log.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public final class PropertyFile {

	/**
	 * logger
	 */
	private static final Logger logger = new Logger("BlossomProperties");

	private String path;
	private Properties properties;
	private FileInputStream inputStream;

	public PropertyFile() {

		properties = new Properties();
	}

	public PropertyFile(String path) throws IOException {
		this.path = path;
		properties = new Properties();
		try {
			inputStream = new FileInputStream(path);
			properties.load(inputStream);
			// The finally block closes the stream again, which has no further effect on a
			// FileInputStream.
			inputStream.close();
		} catch (Exception e) {

			e.printStackTrace();
			throw new IOException("file read error");
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * @return the value for the key, or an empty string if it is absent
	 */
	public final String getProperty(String key) {
		// A missing key gives "", so callers cannot tell a missing key from an empty value.
		return properties.containsKey(key) ? properties.getProperty(key) : "";
	}

	public final void clear() {
		properties.clear();
	}
}
