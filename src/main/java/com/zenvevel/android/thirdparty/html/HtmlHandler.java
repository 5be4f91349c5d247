package com.zenvevel.android.thirdparty.html;

public abstract interface HtmlHandler {

    public abstract void startDocument();

    public abstract void endTag(String tagName);

    /**
     * The tokenizer clears tagAttributes after this returns, so copy any values to keep.
     */
    public abstract void startTag(String tagName, TagAttributes tagAttributes);

    public abstract void text(byte[] text, int offset, int length);

    public abstract void endDocument();
}
