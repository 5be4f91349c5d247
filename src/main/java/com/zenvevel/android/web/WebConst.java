/*
 * Holds the function names the web page sends in the "fun" parameter, the names of page functions
 * called back, and the javascript: URL templates JsInterface.callback fills in.
 */
package com.zenvevel.android.web;

public class WebConst {

    public static final String GET_TOKEN = "getToken";
    public static final String GET_LOGIN = "getLogin";
    public static final String GET_LOGOUT = "getLogout";
    public static final String GET_LOGIN_STATUS = "getLoginStatus";
    public static final String GO_LOGIN = "goLogin";
    public static final String GET_GIFT_ID = "getGiftInfo";
    public static final String SEND_XMPP_MSG = "sendXmppMsg";
    public static final String GO_CHATFRIEND = "goChatFriend";
    public static final String GO_APPJGT = "goAppJGT";
    public static final String GO_BAOKU = "goBaoKu";
    public static final String CLOSE_WEB_ACTIVITY = "closeWebHolder";
    public static final String GET_CHAT_ID = "getChatId";
    public static final String GOSAVE = "goSave";
    public static final String GOBACK = "goBack";
    public static final String APP_BACK = "appBack";
    public static final String CLOSE_TOLOGIN = "closeToLogin";
    public static final String LOGOUT_SUPER = "logoutSuper";
    public static final String GO_COMMUNICATION = "goCommunication";
    public static final String GO_ROOM_COMMUNICATION = "goRoomCommunication";

    /**
     * The page sends "timeOutSuper" to reach the GO_JGT_LOGIN branch.
     */
    public static final String GO_JGT_LOGIN = "timeOutSuper";
    public static final String UPLOAD = "upload";
    public static final String UPLOADCALLBACK = "uploadCallBack";
    public static final String ONUPLOAD = "onUpload";
    /**
     * MessageFormat turns doubled single quotes into one literal quote, so {0}=getToken and {1}=x
     * give javascript:getToken('x').
     */
    public static final String JS_TEM = "javascript:{0}(''{1}'')";
    public static final String JS_TEM_MORE = "javascript:{0}(''{1}'',''{2}'',''{3}'')";
    /**
     * The http and https forms of the same address prefix.
     */
    public static final String PREFIX = "http://m.portal.example/blossomjs";
    public static final String PREFIXS = "https://m.portal.example/blossomjs";
    public static final String WAPSHARE = "wapShare";
    public static final String IS_FIRST_WEB = "isFirstWeb";//判断是否在第一张web页面当中

    public static final String ROAD_SHOW_LIST = "roadShowList";

}
