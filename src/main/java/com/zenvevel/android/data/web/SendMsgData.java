package com.zenvevel.android.data.web;

import com.zenvevel.android.data.BaseData;

/**
 * One chat message a web page asks the app to send (SendMsgList): the receiver and the text.
 */
public class SendMsgData extends BaseData {

    private static final long serialVersionUID = 1L;

    String to;

    String content;

    public String getTo() {
        return to;
    }

    public String getContent() {
        return content;
    }
}
