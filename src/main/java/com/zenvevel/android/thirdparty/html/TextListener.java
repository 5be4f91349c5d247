/*
 * XmlTagFilter calls onText once at document end with the filtered plain text.
 */
package com.zenvevel.android.thirdparty.html;

public interface TextListener {
	public void onText(String text);
}
