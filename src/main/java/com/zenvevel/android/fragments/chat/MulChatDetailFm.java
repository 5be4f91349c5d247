/*
 * Shows the messages packed into one merged-forward chat log and offers copy, forward, delete,
 * show-all, report and mask actions on it. onCreate takes either the referenced list or the
 * contained list, depending on refFlag, and splits it into runs of consecutive messages of the
 * same kind: types 1, 2 and 3 keep their value and any other type counts as 0. showGroups then
 * draws each run whose count is 1 to 3 as a single grid and each message of any other run as its
 * own rich text view, clearing contentLayout first. A tap on the content, a grid or the back
 * button closes the host activity. The menu button builds its options from the friend, the message
 * type and the action mask.
 */
package com.zenvevel.android.fragments.chat;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.ChatDocumentAdapter;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.db.ChatLogDb;
import com.zenvevel.android.db.DbRoomManager;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.manager.XmppConnector;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.request.RoomRequests;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.text.TimeUtil;
import com.zenvevel.android.util.ui.Action;
import com.zenvevel.android.util.ui.BlTextView;
import com.zenvevel.android.util.ui.ConfirmClickListener;
import com.zenvevel.android.util.ui.ConfirmDialog;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.util.ui.ExpandableHeightGridView;
import com.zenvevel.android.util.ui.FaceParser;
import com.zenvevel.android.util.ui.TaggedValue;
import com.zenvevel.android.view.GroupSendActivity;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import xmpp.packet.Message.Type;

/** 合并转发消息详情
 */
public class MulChatDetailFm extends AbstractFragment implements View.OnClickListener, ConfirmClickListener, Action {
    /** 左侧 返回 */
    private TextView           leftBtn;
    /** 标题 */
    protected TextView         titleView;
    /** 右侧 菜单 */
    protected TextView         rightBtn;

    /** 外围容器 */
    private LinearLayout       contentLayout;
    /**
     * Created from the activity in onCreate and used by showGroups. The inflater parameter of
     * onCreateView hides it inside that method.
     */
    private LayoutInflater     inflater;

    /** 消息内容 */
    private MChatLog           chatLog;
    /** 消息列表 */
    private List<ChatLog>      logs;
    /** 操作掩码 */
    private int                action;
    /** 转发标识 */
    private boolean            isRef;

    private final Logger       logger          = new Logger("MulChatDetailFm");

    /**
     * Runs of consecutive same-kind messages. They are filled once in onCreate and only read by
     * showGroups, which depends on onCreate having run first.
     */
    private List<MulChatDetailItem> groups     = new ArrayList<MulChatDetailItem>();

    /**
     * Kinds compared in showGroups: only 1 to 3 get a grid, and every other kind goes to the text
     * branch.
     */
    private final int          kindOne         = 1;
    private final int          kindTwo         = 2;
    private final int          kindThree       = 3;
    private final int          kindFour        = 4;
    private final int          kindFive        = 5;
    private final int          kindSix         = 6;

    /** 依据类型展示 */
    private void showGroups() {
        titleView.setText(R.string.all);
        rightBtn.setText(null);
        rightBtn.setBackgroundResource(R.drawable.more);
        // Clearing first means a repeat call, such as action 306, redraws the groups instead of
        // adding duplicate views.
        contentLayout.removeAllViews();
        // 展示类型
        for (MulChatDetailItem group : groups) {
            if (group != null) {
                switch (group.count) {
                    case kindOne:
                    case kindTwo :
                    case kindThree :
                        // All messages of a kind 1 to 3 run share one grid and one adapter. This
                        // fragment is registered as the grid's touch-outside listener, and its
                        // update() closes the screen.
                        ExpandableHeightGridView gridView = (ExpandableHeightGridView) inflater.inflate(
                                R.layout.template_gridview, contentLayout, false);
                        gridView.setTouchOutsideListener(this);
                        ChatDocumentAdapter adapter = new ChatDocumentAdapter(getActivity(), group.items, false);
                        gridView.setAdapter(adapter);
                        // A ColorDrawable of 0 is fully transparent, so pressed grid cells show no
                        // highlight.
                        gridView.setSelector(new ColorDrawable(0));
                        adapter.notifyDataSetChanged();
                        contentLayout.addView(gridView);
                        break;
                    default :
                        // 文本消息：解析表情并支持链接点击
                        for (ChatLog item : group.items) {
                        // Each text message gets its own view. HTML is turned into spans and face
                        // codes are replaced. Auto-link detection is switched off, so only the
                        // spans from the HTML act as links, and LinkMovementMethod makes those
                        // spans clickable.
                        BlTextView textView = (BlTextView) inflater.inflate(R.layout.fm_mulchat_detail_text,
                                contentLayout, false);
                        SpannableStringBuilder text = BlossomTextUtil.fromHtmlToSpans(item.getContent());
                        SpannableStringBuilder faceText = FaceParser.getInstance().replaceFaces(text);
                        textView.setAutoLinkMask(0);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        textView.setBackgroundDrawable(null);
                        textView.setRichText(faceText);
                        textView.setOnClickListener(this);
                        contentLayout.addView(textView);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public final void update() {
        // Called as the Action callback from the grids, and it closes the screen.
        finishFragment();
    }

    @Override
    protected final void onResultMessage(Message msg) {
    }

    @Override
    public final void finishFragment() {
        // Closes the whole host activity, not just this fragment, with a fade-out transition.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.na, R.anim.fade_out);
    }

    @Override
    public void onAction(int act, Intent intent) {
        switch (act) {
            case 306 :
                // 306 redraws from the groups already built, without grouping again.
                this.showGroups();
                break;
            default:
                super.onAction(act, intent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Taps on the content area or on a grid close the screen, the same as the back button.
            case R.id.mainLayout :
            case R.id.gridView:
            case R.id.active_left_btn :
                finishFragment();
                break;

            case R.id.active_right_btn :
                // Copy (1) and forward (2) are always offered. If the friend's flag is 3, only
                // delete (3) is added. For chat-type messages, delete is added, preceded by
                // show-all (4) when the CC string is non-empty. For other types, mask (6) is added
                // only when bit 8 of the action mask is set. Report (5) is appended for incoming
                // messages (inOut 0). Any exception is logged and no menu is shown.
                try {
                    ConfirmDialog cd = new ConfirmDialog(getActivity());
                    List<TaggedValue> list = new ArrayList<TaggedValue>();
                    list.add(new TaggedValue(R.string.copy, 1));

                    list.add(new TaggedValue(R.string.forward, 2));
                    Friend friend = ChatManager.getFriend(chatLog.getChatId());
                    if (friend != null && friend.getMemberFlag() == 3) {
                        list.add(new TaggedValue(R.string.delete, 3));
                    } else if (Type.chat == chatLog.getMsg().getType()) {
                        if (TextUtils.isEmpty(chatLog.getCCString())) {
                            list.add(new TaggedValue(R.string.delete, 3));
                        } else {
                            list.add(new TaggedValue(R.string.as_all, 4));
                            list.add(new TaggedValue(R.string.delete, 3));
                        }
                    } else if (8 == (action & 8)) {
                        list.add(new TaggedValue(R.string.mask, 6));
                    }
                    if (chatLog.getInOut() == 0) {
                        list.add(new TaggedValue(R.string.report, 5));
                    }
                    TaggedValue[] buttons = new TaggedValue[list.size()];
                    list.toArray(buttons);
                    cd.setButtons(buttons);
                    cd.setClickListener(this);
                    cd.show();
                } catch (Exception e) {
                    logger.logError("menu",e.toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClicked(int action, Object value) {
        // Copy and forward act on the inner message list, while delete, show-all, report and mask
        // act on the outer merged log.
        MChatLog mChatLog = chatLog;
        List<ChatLog> list = logs;
        switch (action) {
                // 复制
            case 1 :
                GlobalUtils.copyChatLogsToClipboard(list);
                break;
                // 转发
            case 2 :
                try {
                    String title = getString(R.string.chat_fw_head);
                    // With refFlag set, the forward title uses the log's refId instead of its
                    // chatId when looking up the friend name.
                    long chatId = isRef ? mChatLog.getRefId() : mChatLog.getChatId();

                    MessageFormat format = new MessageFormat(title);
                    // The title holds the first 19 characters of the first message's formatted
                    // time. An empty list throws here, and the exception is only logged.
                    String start = TimeUtil.formatTime(list.get(0).getCreatedTime()).substring(0, 19);
                    String StrTitle = format.format(new String[]{ ChatManager.getFriendName(chatId), start });
                    //获取发送列表
                    Intent intent = new Intent(this.context, GroupSendActivity.class);
                    intent.putExtra("list", (Serializable) list);
                    intent.putExtra("content", StrTitle + GlobalUtils.chatLogsToText(list));
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } catch (Exception e) {
                    logger.logError("fw", e.toString());
                }
                break;
            case 3 :
                try {
                    ChatLogDb.getInstance();
                    // The server delete request and the 310 dispatch happen only when exactly one
                    // local row was deleted and dbId is non-zero, and then the screen closes.
                    if (1 == ChatLogDb.deleteChatLog(mChatLog.getMsgId())
                            && 0 != mChatLog.getDbId()) {
                        new RoomRequests(this.context, this.handler).deleteChatRecords(String.valueOf(mChatLog.getDbId()),
                                XmppConnector.getConnection().getAccount(), XmppConnector.getConnection().getToken());
                        Intent intent = new Intent();
                        intent.putExtra("msgTime", mChatLog.getMsgTime());
                        BlossomService.dispatch(310, intent);
                        finishFragment();
                    }
                } catch (Exception e) {
                    logger.logError("delete", e.toString());
                }
                break;
            case 4 :
                // Show-all closes the screen first, then dispatches the whole merged log with code
                // 308.
                finishFragment();
                Intent intent = new Intent();
                intent.putExtra("ml", mChatLog);
                BlossomService.dispatch(308, intent);
                break;
            case 5 : // 举报
                try {
                    // Messages with inOut 1 only show a toast. Other messages are reported only
                    // when dbId is non-zero. detailType is 12 for group chat, 13 for the report
                    // type and 11 otherwise, and the room fields are added only when the room is
                    // found in the local database.
                    if (1 == mChatLog.getInOut()) {
                        // 不能举报自已
                        CustomToast.makeToastById(this.context, R.string.report_me_tips, Toast.LENGTH_SHORT);
                    } else {
                        long roomId = mChatLog.getRoomId();
                        Room room = DbRoomManager.getInstance().findRoom(roomId);
                        long memberId = mChatLog.getChatId();

                        intent = new Intent(this.context, ReportActivity.class);
                        if (0 != mChatLog.getDbId()) {
                            intent.putExtra("msgId", Long.valueOf(mChatLog.getDbId()));
                            intent.putExtra("memberId", memberId);
                            intent.putExtra("memberName", ChatManager.getFriendName(memberId));
                            if (room != null) {
                                intent.putExtra("roomId", room.getRoomId());
                                intent.putExtra("roomName", room.getName());
                            }
                            Type type = mChatLog.getChatType();
                            if (type == Type.groupchat) {
                                intent.putExtra("detailType", 12);
                            } else if (type == Type.report) {
                                intent.putExtra("detailType", 13);
                            } else {
                                intent.putExtra("detailType", 11);
                            }
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    logger.logError("report", e.toString());
                }
                break;
            case 6 : // 屏蔽
                // Mask closes the screen first, then dispatches the whole merged log with code
                // 309.
                finishFragment();
                intent = new Intent();
                intent.putExtra("ml", mChatLog);
                BlossomService.dispatch(309, intent);
                break;
            default :
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // The inflater is kept here because showGroups runs later, from onCreateView.
        inflater = LayoutInflater.from(getActivity());
        if (args != null) {
            chatLog = (MChatLog) args.getSerializable("ml");
            isRef = args.getBoolean("refFlag", false);
            action = args.getInt("action");
        }

        // The arguments must hold "ml", since chatLog is read here without a null check. refFlag
        // chooses the referenced list over the contained list.
        logs = isRef ? chatLog.getLogRef() : chatLog.getLogCon();
        int preCount = -1;
        try {
            // 依据类型进行分组：类型相同则加入当前组，类型不同则结束当前组并新建一组
            List<ChatLog> list = new ArrayList<ChatLog>();
            int count = 0;
            for (ChatLog log : logs) {
                if (log != null) {
                    count = log.getType();
                    switch (count) {
                        case 1 :
                        case 2 :
                        case 3 :
                            break;
                        default :
                            count = 0;
                            break;
                    }
                    // preCount of -1 marks the first message, so it opens the first run without
                    // closing an empty group.
                    if (preCount == -1 || count == preCount) {
                        // 直接添加 无类型差异
                        list.add(log);
                    } else {
                        // 组装新组 有类型差异
                        MulChatDetailItem group = new MulChatDetailItem(this, preCount, list);
                        groups.add(group);
                        list = new ArrayList<ChatLog>();
                        list.add(log);
                    }
                    preCount = count;
                }
            }
            // 组装最后一组
            MulChatDetailItem group = new MulChatDetailItem(this, preCount, list);
            groups.add(group);
        } catch (Exception e) {
            logger.logError("handleChatlogs", e.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_mulchat_detail, container, false);
        // 默认设置，左侧·返回
        this.leftBtn = (TextView) view.findViewById(R.id.active_left_btn);

        this.rightBtn = (TextView) view.findViewById(R.id.active_right_btn);

        // 活动·标题
        this.titleView = (TextView) view.findViewById(R.id.activity_title_view);
        // 消息显示区域
        this.contentLayout = (LinearLayout) view.findViewById(R.id.mainLayout);

        this.leftBtn.setOnClickListener(this);
        this.rightBtn.setOnClickListener(this);
        // The content area listens for clicks, so a tap on empty space closes the screen through
        // onClick.
        this.contentLayout.setOnClickListener(this);

        // The views are built straight from the groups computed in onCreate.
        this.showGroups();

        return view;
    }

}
