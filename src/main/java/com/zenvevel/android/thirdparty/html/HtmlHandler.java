/*
 * Receives parse events in order: document start and end, start tags with attributes, end tags,
 * and text given as byte ranges.
 */
package com.zenvevel.android.thirdparty.html;

public interface HtmlHandler {

    void startDocument();

    void endTag(String tagName);

    void startTag(String tagName, TagAttributes tagAttributes);

    void text(byte[] text, int offset, int length);

    void endDocument();
}
