/*
 * Runs one parse synchronously, placing every tokenizer event between startDocument and
 * endDocument, and returns true when it completes.
 */
package com.zenvevel.android.thirdparty.html;

public abstract class HtmlParser {
    public static boolean parse(HtmlHandler handler,String html) {
	HtmlTokenizer tokenizer = new HtmlTokenizer(handler,html);
	handler.startDocument();
	tokenizer.tokenize();
	handler.endDocument();
	return true;
    }
}
