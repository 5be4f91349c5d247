/*
 * Runs HtmlParser over a string and reduces it to plain text. Each a element is replaced by its
 * href plus a space, br becomes a newline, and other tags add nothing. Only a is pushed on the tag
 * stack, so text is dropped while any a is open. At document end the bytes are decoded and passed
 * to the listener given to parse.
 */
package com.zenvevel.android.thirdparty.html;

import android.text.TextUtils;

import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.ByteArrays;

public final class XmlTagFilter implements HtmlHandler{
	private static final Logger logger = new Logger("FilterXmlTags");
	private int openTags = 0;
	private byte[] tagStack = new byte[20];
	private byte[] textBuf = new byte[1024];
	private int textLen = 0;
	private TextListener listener;
	private String text;
	private String href;
	private String separator = " ";
	private final String lineSeparator = "\n";
	
	private void appendBytes(byte[] bytes , int offset , int len){
		int originalTextLen = textLen;
		// Grows to exactly the needed size; e.g. 1024 bytes holding 1020 with 10 more becomes
		// 1030.
		if(textBuf.length < originalTextLen + len){
			textBuf = ByteArrays.copyOf(textBuf, originalTextLen, originalTextLen + len);
		}
		for(int i = 0; i < len; ++i) {
            textBuf[textLen + i] = bytes[offset + i];
        }
		
		textLen = originalTextLen + len;
	}
	@Override
	public final void startDocument() {
		
	}
	
	@Override
	public final void endTag(String tag) {
		switch(HtmlTagMap.lookup(tag)){
		case 12:
			// Only a is pushed, so decrementing serves as the pop; a close with nothing open
			// leaves the count at 0.
			if(openTags != 0){
				--openTags;
			}
			// Example: "see " then <a href="x">y</a> gives "see  x ", since y was dropped and a
			// separator precedes the href.
			if(textLen != 0){
				appendBytes(separator.getBytes(), 0, separator.length());
			}
			
			if(href != null){
				int originalTextLen = textLen;
				href += " ";
				byte[] bytes = href.getBytes();
				if(textBuf.length < originalTextLen + bytes.length){
					textBuf = ByteArrays.copyOf(textBuf, originalTextLen, originalTextLen + bytes.length);
				}
				for(byte b : bytes){
					// textLen advances per byte here and is then set to the same total below.
					textBuf[textLen ++] = b;
				}
				textLen = originalTextLen + bytes.length;
			}
			// Cleared so a following a without href adds no stale link.
			href = null;
			break;
		default:
			break;
		}
	}

	@Override
	public final void startTag(String tag , TagAttributes attrs) {
		switch(HtmlTagMap.lookup(tag)){
		case 12:
			try {
				byte[] tagStack = this.tagStack;
	            if(tagStack.length == openTags)
	            {
	                tagStack = ByteArrays.copyOf(tagStack,openTags,openTags << 1);
	                this.tagStack = tagStack;
	            }
				
				tagStack[openTags ++] = 12;
				String linkString = attrs.getValue("href");
				if (!TextUtils.isEmpty(linkString)) {
				    // Every occurrence of mailto: is removed.
				    href = linkString.replace("mailto:", "");
				}
			} catch (Exception e) {
				logger.logError("<a>", e.toString());
			}
			break;
			
		case 15:
			appendBytes(lineSeparator.getBytes(), 0, 1);
			break;			
		default:
			break;
		}
	}

	@Override
	public final void text(byte[] bytes, int offset, int length){
		final byte[] tagStack;
		byte topTag = (openTags == 0) ? -1 : (tagStack = this.tagStack)[openTags-1];
		
		// text inside <a> is replaced by its link
		if(12 != topTag){
			appendBytes(bytes, offset, length);
		}
	}
	

	public final boolean parse(String text , TextListener listener){
		if(text == null){
			return false;
		}
		
		this.listener = listener;
		// Resets the counters so one instance can parse again; textBuf keeps its grown size.
		textLen = 0;
		openTags = 0;
		href = null;
		return HtmlParser.parse(this, text);
	}
	
	@Override
	public final void endDocument() {
		// Decodes with the platform default charset; with no listener the text is only kept in the
		// field.
		text = new String(textBuf, 0, textLen);
		if(listener != null && text != null){
			listener.onText(text);
		}
	}
}
