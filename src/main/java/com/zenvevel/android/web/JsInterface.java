/*
 * Bridges a web page shown in the WebActivity's WebView to native app features. The page asks for
 * an action with a URL whose parameters dispatchFun parses; the "fun" value picks an action such
 * as reporting login state, opening chat screens, sending chat messages, starting photo or video
 * capture, or logging out. Answers go back by callback, which formats a javascript: URL from a
 * WebConst template and loads it into the WebView last passed to dispatchFun. Member requests
 * reply through the private Handler to onMessage, service events reach onAction once
 * registerListener has run, and picker dialog choices reach onClicked.
 */
package com.zenvevel.android.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.ChatManager;
import com.zenvevel.android.CodedException;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.request.ActionListener;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.TokenResult;
import com.zenvevel.android.data.Video;
import com.zenvevel.android.data.http.ServiceResponse;
import com.zenvevel.android.data.member.account.MemberLoginResult;
import com.zenvevel.android.data.system.file.FileUploadResult;
import com.zenvevel.android.data.web.SendMsgData;
import com.zenvevel.android.data.web.SendMsgList;
import com.zenvevel.android.db.FriendDao;
import com.zenvevel.android.fragments.LoginFm;
import com.zenvevel.android.fragments.chat.VideoListFm;
import com.zenvevel.android.fragments.jgtAcount.ActiveMyJGTAccountFm;
import com.zenvevel.android.fragments.jgtAcount.JGTLoginFm;
import com.zenvevel.android.fragments.reservation.LookRoadshowFm;
import com.zenvevel.android.util.file.FileUtils;
import com.zenvevel.android.util.json.JsonUtil;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.text.TimeUtil;
import com.zenvevel.android.util.ui.ConfirmClickListener;
import com.zenvevel.android.util.ui.ConfirmDialog;
import com.zenvevel.android.util.ui.DialogClickListener;
import com.zenvevel.android.util.ui.MessageDialog;
import com.zenvevel.android.util.ui.ProgressUtil;
import com.zenvevel.android.util.ui.TaggedValue;
import com.zenvevel.android.view.ChatActivity;
import com.zenvevel.android.view.HomeFm;
import com.zenvevel.android.view.MulChatActivity;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.ShareDialogFm;
import com.zenvevel.android.view.WebActivity;
import com.zenvevel.android.view.servicehall.ServiceHallFm;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xmpp.connection.ConnectionConfig;
import xmpp.packet.Message.Type;

/**
 * Implements two listener roles: ActionListener delivers service events to onAction, and
 * ConfirmClickListener delivers the tag of the chosen dialog button to onClicked.
 */
public class JsInterface implements ActionListener, ConfirmClickListener {
    static final Logger log = new Logger("JsInterface");

    /**
     * Set to the activity in the constructor and told onEndLoading whenever an upload result
     * arrives under action 910 or 911, whether it succeeded or not.
     */
    OnEndLoadingListener mListener;

    public interface OnEndLoadingListener {
        void onEndLoading();
    }

    /**
     * True while a background re-login started by result code 6 is pending; if that login then
     * comes back with code 1 on request 1, the user is sent to the login screen instead.
     */
    private boolean isBgLogin = false;

    WebActivity act;

    /**
     * Replaced on every dispatchFun call; until the first call both callback methods do nothing
     * because they check for null.
     */
    private WebView web;

    /**
     * Outgoing chat logs sent on the page's behalf, keyed by message id, waiting for a delivery
     * status under action 302; an entry is removed when its status arrives, so each message is
     * reported to the page at most once.
     */
    private final SparseArray<MChatLog> mls = new SparseArray<MChatLog>();

    /**
     * The activity doubles as the upload-finished listener.
     */
    public JsInterface(WebActivity act) {
        super();
        this.act = act;
        mListener = act;
    }

    /**
     * Returns true when a user is logged in; otherwise opens the login screen and returns false so
     * the caller skips its action.
     */
    private boolean checkLogin() {
        boolean b = false;
        if (!GlobalState.isLoggedIn()) {
            gotoLogin();
        } else {
            b = true;
        }
        return b;
    }

    /**
     * Asks the member service for a token; the reply comes through handler to onMessage, which
     * handles a TokenResult under message code 388 and passes it to the page.
     */
    private void getToken() {
        MemberCall call = new MemberCall(GlobalUtils.appContext, handler,
                0);
        call.getToken();
    }

    private void hideKeyboard() {
        if (act != null) {
            InputMethodManager imm = (InputMethodManager) act
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Passes a null window token when no view holds focus, so getWindowToken is never
            // called on a null view.
            imm.hideSoftInputFromWindow(act.getCurrentFocus() == null ? null
                    : act.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Re-logs in with the stored mobile and password of the current user under request tag 1; on
     * success onMessage saves the login result and then fetches the token.
     */
    private void login() {
        MemberCall mc = new MemberCall(GlobalUtils.appContext, handler,
                1);
        mc.login(ChatManager.currentUser.getMobile(),
                ChatManager.currentUser.getPwd());
    }

    /**
     * Sends a getSuperAccountInfo request under tag 1, so its reply goes through onMessage like a
     * login reply.
     */
    private void logoutJGT() {
        MemberCall mc = new MemberCall(GlobalUtils.appContext, handler,
                1);
        mc.getSuperAccountInfo();
    }

    /**
     * Opens the in-app video list limited to one choice; the pick returns to the activity under
     * ACTION_VIDEO (4).
     */
    private void onGetVideo() {
        Intent intent = new Intent(this.act, PublicFmActivity.class);
        intent.putExtra("Class", VideoListFm.class);
        intent.putExtra("isLimited", true);
        intent.putExtra("mCount", 1);
        this.act.startActivityForResult(intent, ACTION_VIDEO);
    }

    /**
     * Shows the video tip dialog and, only when the user presses ok, opens a system chooser for
     * any video content; the result returns to the activity under ACTION_GET_LOCAL_VIDEO (3). Any
     * other button does nothing.
     */
    private void onLocalVideo() {

        act.showSelectDialog(act.getString(R.string.shootvideo_tip),
                new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.ok: {
                                Intent intent = new Intent(
                                        Intent.ACTION_GET_CONTENT);
                                intent.setType("video/*");
                                intent = Intent.createChooser(intent, null);
                                JsInterface.this.act.startActivityForResult(intent, ACTION_GET_LOCAL_VIDEO);
                                break;
                            }

                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Branches on the result code first and on msg.what only for other codes. Codes 2 to 4 show
     * the error page and clear a pending background login; 6 re-logs in silently, or opens the
     * login screen for an anonymous user; 1 either ends a background login with the login screen
     * or shows the error page for request 388. Any other code is handled by request: 1 stores the
     * login, 388 answers the page's token request, 382 closes the activity. A message with a null
     * obj is ignored. Example: what 388 with result code 0 reaches the token branch.
     */
    final void onMessage(Message msg) {
        Result r = (Result) msg.obj;
        if (r != null) {
            switch (r.getResultCode()) {
                case 2:
                case 3:
                case 4:
                    act.showErrorPage();
                    if (isBgLogin) {
                        isBgLogin = false;
                    }

                    break;
                case 6:
                    if (ChatManager.currentUser.isAnonymous()) {
                        gotoLogin();
                    } else {
                        isBgLogin = true;
                        login();
                    }
                    break;

                case 1:
                    // The re-login started under code 6 came back with code 1, so it falls back to
                    // interactive login.
                    if (isBgLogin && 1 == msg.what) {
                        isBgLogin = false;
                        gotoLogin();
                    } else if (388 == msg.what) {
                        act.showErrorPage();
                    }
                    break;
                default:
                    switch (msg.what) {
                        case 1: {
                            // Saves the new login and then requests the token again, so the page
                            // still gets its token after a silent re-login.
                            GlobalState
                                    .setLoginResult((MemberLoginResult) r);
                            GlobalState.saveLoginDetail();
                            getToken();
                            break;
                        }
                        case 388: {
                            TokenResult tk = (TokenResult) r;
                            // Example: token "abc", cookie user "u1" and member id 42 give
                            // "abc,u1,42", passed as one string argument to the page's getToken
                            // function.
                            StringBuffer params = new StringBuffer();
                            params.append(tk.getToken()).append(",");
                            params.append(ServiceResponse.getCookieUser()).append(",");
                            params.append(ChatManager.currentUser.getMemberId());

                            callback("getToken", params.toString());
                            break;

                        }

                        case 382:
                            act.finish();
                            break;
                    }

                    break;
            }
        }
    }

    /**
     * Shows the video tip dialog; on ok it creates the picture directory if needed, names the file
     * by the current milliseconds with ".mp4" and stores its absolute path in videoPath before
     * launching the camera, so the activity can read it through getVideoPath when
     * ACTION_SHOOT_VIDEO (2) returns.
     */
    private void onShootVideo() {

        act.showSelectDialog(act.getString(R.string.shootvideo_tip),
                new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.ok: {
                                Intent captureIntent = new Intent(
                                        MediaStore.ACTION_VIDEO_CAPTURE);
                                File fileDir = new File(FileUtils.getPictureDir());
                                if (!fileDir.exists()) {
                                    fileDir.mkdirs();
                                }
                                String fileName = System.currentTimeMillis()
                                        + ".mp4";
                                File out = new File(fileDir, fileName);
                                videoPath = out.getAbsolutePath();
                                captureIntent
                                        .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
                                // Quality 1 asks the camera for high quality; the duration limit
                                // is 30 seconds.
                                captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                // 100L * 1024 * 1024 is 104,857,600 bytes, and the long literal
                                // makes the extra a long value.
                                captureIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 100L * 1024 * 1024);
                                captureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
                                JsInterface.this.act.startActivityForResult(captureIntent, ACTION_SHOOT_VIDEO);
                                break;
                            }

                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Classifies the target by suffix: the conference host means group chat and the report host
     * means report, both with the room id parsed from the text before '@'; anything else is a
     * member id that Long.valueOf must parse. Example: "12345@" plus the conference host becomes a
     * group chat to room 12345. Null target or content sends nothing.
     */
    private void sendXmppMsg(String to, String content) {
        if (to == null || content == null) {
            return;
        }
        String toMemberMbm = null;
        Long roomId = null;
        Type tp = Type.chat;
        if (to.endsWith(ConnectionConfig.getConferenceHost())) {
            tp = Type.groupchat;
            roomId = Long.valueOf(to.substring(0, to.indexOf("@")));
        } else if (to.endsWith(ConnectionConfig.getReportHost())) {
            tp = Type.report;
            roomId = Long.valueOf(to.substring(0, to.indexOf("@")));
        } else {
            toMemberMbm = to;
        }

        // createChatlog returns null for a member who is not a friend; then nothing is sent and no
        // callback follows for this entry.
        final MChatLog lg = createChatlog(tp,
                (toMemberMbm == null ? null : Long.valueOf(toMemberMbm)),
                roomId, content);
        if (lg != null) {
            final xmpp.packet.Message msg = lg.getMsg();
            // Replaces the formatted body createChatlog set with the raw content, before the log
            // text is parsed and the message is serialized, so both use the content.
            msg.setBody(content);
            lg.setLogCon(ChatManager.parseChatLogs(msg));
            lg.setSrc(JsonUtil.toJson(msg));
            lg.setCreatedTime(TimeUtil.millisSince(BlossomApp.startTime));
            lg.setMsgTime(lg.getCreatedTime());
            ChatManager.saveChatLog(lg);
            // Stored by message id before the log is marked and its event is sent, so a later
            // delivery status under action 302 can be matched to it.
            mls.put(lg.getMsgId(), lg);

            ChatManager.markReceived(lg);
            ChatManager.sendChatLogEvent(lg);
        }
    }

    /**
     * Hides the keyboard and offers camera or gallery; the chosen button's tag, ACTION_CAMERA or
     * ACTION_PHOTO, reaches onClicked.
     */
    private void showPictureDialog() {

        hideKeyboard();
        ConfirmDialog diag = new ConfirmDialog(act);
        List<TaggedValue> btns = new ArrayList<TaggedValue>();
        btns.add(new TaggedValue(R.string.takephoto_up, ACTION_CAMERA));
        btns.add(new TaggedValue(R.string.fromequ_up, ACTION_PHOTO));

        TaggedValue[] t = new TaggedValue[btns.size()];
        btns.toArray(t);
        diag.setButtons(t);
        diag.setClickListener(this);
        diag.show();

    }

    /**
     * Offers three video sources whose tags 2, 3 and 4 reach onClicked, which opens the shooter,
     * the local chooser or the in-app list.
     */
    private void showVideoDialog() {

        hideKeyboard();

        TaggedValue[] btns = new TaggedValue[3];
        btns[0] = new TaggedValue(R.string.shootvideo_up, ACTION_SHOOT_VIDEO);
        btns[1] = new TaggedValue(R.string.fromequ_up, ACTION_GET_LOCAL_VIDEO);
        btns[2] = new TaggedValue(R.string.fromtreasure_up, ACTION_VIDEO);
        ConfirmDialog diag = new ConfirmDialog(act);
        diag.setClickListener(this);
        diag.setButtons(btns);
        diag.show();
    }

    /**
     * Fills JS_TEM with the function name and one value and loads it as a URL, which runs the page
     * function. Example: "getLoginStatus" and "1" give javascript:getLoginStatus('1'). Nothing
     * happens before dispatchFun has set web.
     */
    public void callback(String fun, final String value) {
        if (web != null) {
            final MessageFormat mf = new MessageFormat(WebConst.JS_TEM);
            final String js = mf.format(new String[]{fun, value});
            web.loadUrl(js);
        }
    }

    /**
     * Same as the one-value form with three string arguments. Example: "onUpload", "0", a URL and
     * a message give javascript:onUpload('0','<url>','<message>').
     */
    public void callback(String fun, final String paraType, final String paraValue1, final String paraValue2) {
        if (web != null) {
            final MessageFormat mf = new MessageFormat(WebConst.JS_TEM_MORE);
            final String js = mf.format(new String[]{fun, paraType, paraValue1, paraValue2});
            web.loadUrl(js);
        }
    }

    /**
     * Builds an outgoing log (inOut 1, ready 2) with created and message time from
     * millisSince(startTime). A chat target must be a stored friend, else null is returned; group
     * and report targets use the room id as both room and recipient. The wrapped message is sent
     * from the current user's passport JID, and its body is formatChatLog's output for the
     * still-empty log content.
     */
    public MChatLog createChatlog(final Type type, final Long toMemeberId,
                                  Long roomId, final String content) {
        final MChatLog lb = new MChatLog();
        final xmpp.packet.Message msg = new xmpp.packet.Message();
        lb.setLogCon(new ArrayList<>());
        lb.setMsg(msg);

        lb.setChatType(type);
        lb.setCreatedTime(TimeUtil.millisSince(BlossomApp.startTime));
        lb.setMsgTime(lb.getCreatedTime());
        lb.setInOut(1);
        lb.setUserMemId(ChatManager.currentUser.getMemberId());
        lb.setReady(2);
        lb.setChatId(ChatManager.currentUser.getMemberId());

        if (Type.chat == type) {

            Friend friend = FriendDao.getInstance().getFriendById(toMemeberId);
            if (friend == null) {
                return null;
            } else {
                lb.setFriendMemId(friend.getFriendId());
                lb.setTo(friend.getPassport());
            }
        } else {
            lb.setFriendMemId(ChatManager.currentUser.getMemberId());
            lb.setRoomId(roomId);
            lb.setTo(String.valueOf(roomId));
        }
        msg.setTo(lb.getTo());
        msg.setType(type.name());
        msg.setFrom(ChatManager
                .toJidWithDomain(ChatManager.currentUser.getPassport()));
        msg.setBody(ChatManager.formatChatLog(lb));
        msg.setCreateTime(lb.getCreatedTime());

        return lb;
    }

    /**
     * Stores webView for callbacks, parses s into parameters and runs the branch named by "fun"; a
     * name matching no branch does nothing. The UTF-8 decodes in the room and share branches may
     * throw UnsupportedEncodingException.
     */
    public void dispatchFun(String s, WebView webView) throws
            UnsupportedEncodingException {
        web = webView;
        Map<String, String> params = BlossomTextUtil.parseBlossomUrlParams(s);
        String fun = params.get("fun");
        if (fun.equals(WebConst.GET_TOKEN)) {
            if (checkLogin()) {
                getToken();
            }
        } else if (fun.equals(WebConst.GET_LOGIN_STATUS)) {
            if (GlobalState.isLoggedIn()) {
                callback(WebConst.GET_LOGIN_STATUS, "1");
            } else {
                callback(WebConst.GET_LOGIN_STATUS, "0");
            }
        } else if (fun.equals(WebConst.CLOSE_WEB_ACTIVITY)) {
            callback(fun, "1");
            ServiceHallFm.lastPassport = "";
            act.finish();
        } else if (fun.equals(WebConst.GET_CHAT_ID)) {
            callback(fun, String.valueOf(ChatManager.selfFriend.getFriendId()));
        } else if (fun.equals(WebConst.GET_GIFT_ID)) {
            callback(fun, "1");

        } else if (fun.equals(WebConst.SEND_XMPP_MSG)) {
            // The page sends one or more JSON message objects separated by commas; after URL
            // decoding they are wrapped as {"list":[...]} so they parse as a SendMsgList. Example:
            // "{a},{b}" becomes {"list":[{a},{b}]}. A parse error answers "0" at once; sent
            // messages are answered later per message from onAction.
            String param = params.get("param");
            param = URLDecoder.decode(param);

            SendMsgList sml;
            String json2str = "{\"list\":[{0}]}";
            json2str = json2str.replace("{0}", param);
            try {
                sml = JsonUtil.fromJson(SendMsgList.class, json2str);

                List<SendMsgData> l = sml.getList();
                if (!GlobalState.isListEmpty(l)) {
                    for (SendMsgData sd : l) {
                        sendXmppMsg(sd.getTo(), sd.getContent());
                    }
                }
            } catch (CodedException e) {
                e.printStackTrace();
                callback(WebConst.SEND_XMPP_MSG, "0");
            }

        } else if (fun.equals(WebConst.GO_CHATFRIEND)) {
            GlobalState.openTab(HomeFm.CHAT_TAB);
            act.finish();
        } else if (fun.equals(WebConst.GO_APPJGT)) {
            Intent intent = new Intent(act, PublicFmActivity.class);
            intent.putExtra("Class", ActiveMyJGTAccountFm.class);
            act.startActivity(intent);
        } else if (fun.equals(WebConst.GET_LOGIN)) {
            // Only sends the request; onAction answers getLogin when a service reply arrives under
            // action 11.
            String mobile = params.get("mobile");
            String password = params.get("password");
            GlobalState.sendLoginRequest(mobile, password);
        } else if (fun.equals(WebConst.GO_BAOKU)) {
            GlobalState.openTab(HomeFm.HALL_TAB);
            act.finish();
        } else if (fun.equals(WebConst.GET_LOGOUT)) {
            // Logs out locally and on the server, then answers the page with an empty value.
            logout();
            callback(fun, "");

        }else if (fun.equals(WebConst.CLOSE_TOLOGIN)) {
            Intent intent = new Intent(GlobalUtils.appContext,
                    PublicFmActivity.class);
            intent.putExtra("Class", LoginFm.class);
            intent.putExtra("isGotoBaoKu", true);
            act.startActivity(intent);
            act.finish();

        } else if (fun.equals(WebConst.APP_BACK)) {
            callback(WebConst.APP_BACK, "");
            act.requestBack();
        } else if (fun.equals(WebConst.LOGOUT_SUPER)) {
            logoutJGT();
        } else if (fun.equals(WebConst.GO_COMMUNICATION)) {
            String blossomId = params.get("blossomId");
            String memberId = params.get("memberId");
            String memberName = params.get("memberName");
            String memberIcon = params.get("memberIcon");
            Intent intent;

            // blossomId and memberId must be non-blank and memberName present, or the call returns
            // without a callback; memberId must parse as a long. If the UTF-8 decode of the name
            // fails, the name stays unset.
            if (blossomId == null || blossomId.trim().length() == 0
                    || memberId == null || memberId.trim().length() == 0
                    || memberName == null) {
                return;
            }

            intent = new Intent(act, ChatActivity.class);

            Friend f = new Friend();
            f.setFriendId(Long.parseLong(memberId));
            f.setPassport(blossomId);
            try {
                f.setName(URLDecoder.decode(memberName, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                log.debugException("", e);
            }
            f.setUrl(memberIcon);
            f.setMemberFlag(1);
            intent.putExtra("friend", f);
            act.startActivity(intent);
            callback(fun, "1");
        } else if (fun.equals(WebConst.GO_ROOM_COMMUNICATION)) {
            String roomId = params.get("roomId");
            String roomName = params.get("roomName");
            String roomType = params.get("type");

            // roomId and type must be numeric and roomName present; the name is URL-decoded as
            // UTF-8 before it is passed on.
            Intent intent = new Intent(act, MulChatActivity.class);
            intent.putExtra("roomId", Long.valueOf(roomId));
            intent.putExtra("name", URLDecoder.decode(roomName, "utf-8"));
            intent.putExtra("roomType", Integer.valueOf(roomType));
            act.startActivity(intent);
            callback(fun, "1");

        } else if (fun.equals(WebConst.GO_JGT_LOGIN)) {
            act.finish();
            Intent loIt = new Intent(GlobalUtils.appContext,
                    PublicFmActivity.class);
            loIt.putExtra("isBackShow", true);
            loIt.putExtra("slideToFinish", false);
            loIt.putExtra("Class", JGTLoginFm.class);
            act.startActivity(loIt);
        } else if (fun.equals(WebConst.UPLOAD)) {
            // uploadType defaults to "1" when missing and is kept for the activity through
            // getUploadType. fileType "0" opens the photo choices, "1" the video choices, and any
            // other value does nothing.
            String fileType = params.get("fileType");
            uploadType = params.get("uploadType");
            if (TextUtils.isEmpty(uploadType)) {
                uploadType = "1";
            }
            if ("0".equals(fileType)) {// 拍照
                showPictureDialog();
            } else if ("1".equals(fileType)) {// 小视频
                showVideoDialog();
            }
        } else if (fun.equals(WebConst.GO_LOGIN)) {
            // Answers "1" at once when logged in; otherwise opens the login screen for a result
            // under ACTION_GO_LOGIN (5).
            if (GlobalState.isLoggedIn()) {
                callback(WebConst.GO_LOGIN, "1");
            } else {
                if (this.act != null) {
                    Intent loIt = new Intent(GlobalUtils.appContext,
                            PublicFmActivity.class);
                    loIt.putExtra("Class", LoginFm.class);
                    loIt.putExtra("needFinish", true);
                    this.act.startActivityForResult(loIt, ACTION_GO_LOGIN);
                }
            }
        } else if (fun.equals(WebConst.WAPSHARE)) {
            // The decoded text and the URL are joined with no separator; text "Read" and url "u"
            // give "Readu".
            String text = params.get("text");
            text = URLDecoder.decode(text, "utf-8");
            String url = params.get("url");
            ShareDialogFm dialogFm = ShareDialogFm.newInstance(text + url);
            dialogFm.show(act.getSupportFragmentManager(), "dialog");

        } else if (fun.equals(WebConst.IS_FIRST_WEB)) {
            String firstWeb = params.get("firstWeb");
        } else if (fun.equals(WebConst.ROAD_SHOW_LIST)) {
            // Both values are passed on as strings, possibly null when the page omits them.
            String packageId = params.get("packageId");
            String pkgType = params.get("pkgType");

            Intent it = new Intent(act, PublicFmActivity.class);
            it.putExtra("packageId", packageId);
            it.putExtra("pkgType", pkgType);
            it.putExtra("Class", LookRoadshowFm.class);
            act.startActivity(it);

        }
    }

    /**
     * Path chosen when the camera option is picked in onClicked; null until then.
     */
    public String getImgPath() {
        return imgPath;
    }

    public String getUploadType() {
        return uploadType;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void gotoLogin() {
        if (act != null) {
            Intent loIt = new Intent(GlobalUtils.appContext, PublicFmActivity.class);
            loIt.putExtra("Class", LoginFm.class);
            loIt.putExtra("needFinish", true);
            this.act.startActivity(loIt);
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * this object. Any exception from onMessage, such as a failed cast, is logged and not
     * rethrown.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                onMessage(msg);
            } catch (Exception e) {
                log.logError("handleMessage",
                        e.toString());
            }
        }
    };
    private String imgPath;
    private String uploadType;
    /**
     * Resets the chat timestamp to 0, dispatches service action 502, clears global login state,
     * then sends the server logout under tag 1 and dismisses progress. An exception at any step is
     * logged and the steps after it are skipped.
     */
    protected void logout() {
        try {
            ChatManager.setLastTimestamp(0);
            BlossomService.dispatch(
                    502, null);
            GlobalState.logout();

            MemberCall call = new MemberCall(GlobalUtils.appContext,
                    handler, 1);
            call.logout();
            ProgressUtil.dismiss();
        } catch (Exception e) {
            log.logError("logout", e.toString());
        }
    }

    /**
     * 拍照
     */
    public final int ACTION_CAMERA = 0;

    /**
     * 从相册
     */
    public final int ACTION_PHOTO = 1;
    /**
     * 录制小视频
     */
    public final int ACTION_SHOOT_VIDEO = 2;

    /**
     * 导入本地小视频
     */
    public final int ACTION_GET_LOCAL_VIDEO = 3;
    /**
     * 从小视频百宝箱中选取视频
     */
    public final int ACTION_VIDEO = 4;

    /**
     * 从本地登录页面返回
     */
    public final int ACTION_GO_LOGIN = 5;

    /**
     * Path of the video file named in onShootVideo, read by the activity through getVideoPath.
     */
    String videoPath;

    /**
     * Handles four service actions. 302 reports a sent message's delivery: only ids held in mls
     * are answered, "ready" 1 gives "1" and anything else, including a missing extra (-1), gives
     * "0". 11 answers getLogin with "1" on code 0 and otherwise shows the error page. 910 and 911
     * end the loading state and report an uploaded file or video to the page, or show a toast when
     * the code is not 0 or the result has the wrong type.
     */
    @Override
    public void onAction(int action, Intent data) {
        if (302 == action) {
            final int r = data.getIntExtra("ready", -1);
            final int msgId = data.getIntExtra("msgId", -1);
            final MChatLog m = mls.get(msgId);
            if (m != null) {
                mls.remove(msgId);
                if (1 == r) {
                    callback(WebConst.SEND_XMPP_MSG, "1");
                } else {
                    callback(WebConst.SEND_XMPP_MSG, "0");
                }
            }

        } else if (11 == action) {
            if (BlossomService.isReply(data)) {
                int code = BlossomService.getResultCode(data);
                if (code == 0) {
                    callback(WebConst.GET_LOGIN, "1");
                } else {
                    act.showErrorPage();
                }
            }
        } else if (910 == action) {
            int ret = BlossomService.getResultCode(data);
            Serializable s = BlossomService.getResult(data);

            if (ret == 0) {
                mListener.onEndLoading();
                if (s != null && s instanceof FileUploadResult) {
                    FileUploadResult r = (FileUploadResult) s;
                    // The int result code is turned into a string by appending ""; code 0 becomes
                    // "0".
                    String resultCode = r.getResultCode() + "";
                    String url = r.getFileUrl();
                    String msg = r.getMessage();
                    callback(WebConst.ONUPLOAD, resultCode, url, msg);
                } else {
                    Toast.makeText(act, R.string.upload_fail, Toast.LENGTH_SHORT).show();
                }
            } else {
                mListener.onEndLoading();
                Toast.makeText(act, R.string.upload_fail, Toast.LENGTH_SHORT).show();
            }
        } else if (911 == action) {
            int ret = BlossomService.getResultCode(data);
            Serializable s = BlossomService.getResult(data);

            if (ret == 0) {
                mListener.onEndLoading();
                if (s != null && s instanceof Video) {
                    Video v = (Video) s;
                    String uploadId = v.getId() + "";
                    callback(WebConst.UPLOADCALLBACK, uploadId);
                } else {
                    Toast.makeText(act, R.string.upload_fail_video, Toast.LENGTH_SHORT).show();
                }
            } else {
                mListener.onEndLoading();
                Toast.makeText(act, R.string.upload_fail_video, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * id is the tag of the pressed dialog button; ACTION_ fields work as case labels because they
     * are final and set from constants. The camera path is stored in imgPath before launch so the
     * activity can find the file when ACTION_CAMERA returns. The three video options each open
     * their own flow. Any other id is ignored.
     */
    @Override
    public void onClicked(int id, Object obj) {
        switch (id) {
            case ACTION_CAMERA:
                Intent cameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                File fileDir = new File(FileUtils.getPictureDir());
                if (!fileDir.exists()) { // 判断文件是否存在
                    fileDir.mkdirs(); // 创建文件夹
                }
                String fileName = System.currentTimeMillis() + ".jpg";
                File out = new File(fileDir, fileName);
                imgPath = out.getAbsolutePath();
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
                this.act.startActivityForResult(cameraIntent, ACTION_CAMERA);
                break;
            case ACTION_PHOTO:

                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setType("image/*");
                this.act.startActivityForResult(pickIntent, ACTION_PHOTO);
                break;
            case ACTION_GET_LOCAL_VIDEO:
                onLocalVideo();
                break;
            case ACTION_SHOOT_VIDEO:
                onShootVideo();
                break;
            case ACTION_VIDEO:
                onGetVideo();
                break;
        }
    }

    /**
     * Opens the path for viewing with no MIME type; when no app can handle it, the exception is
     * logged. A null path is ignored.
     */
    public void openVideo(String path) {
        if (path != null) {
            log.debug("openVideo", path);
            try {
                Intent videoIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(path));
                videoIntent.setData(Uri.parse(path));
                this.act.startActivity(videoIntent);
            } catch (Exception e) {
                log.logError("openVideo", e.toString());
            }
        }
    }

    /**
     * Subscribes this object to BlossomService events, which then reach onAction;
     * unregisterListener undoes it.
     */
    public void registerListener() {
        BlossomService.register(this);
    }

    /**
     * Shows msg under the message title only while an activity is attached.
     */
    protected void showMessageDialog(String msg) {
        if (this.act != null) {
            new MessageDialog(this.act, 1, R.string.message_title,
                    msg, null).show();
        }
    }

    public void unregisterListener() {
        BlossomService.unregister(this);
    }
}
