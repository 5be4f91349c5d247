/*
 * Runs the one-to-one chat screen with a single friend, building on the shared list state of
 * AbsMulChatFm. onCreate must run first: it resolves the friend from the arguments through
 * FriendDao and builds the ChatSyncManager that reports back through onSyncResult. Older history
 * comes from ChatLogDb in loadMore, and a server sync is requested once local logs reach the
 * friend's sync start time. msgLogs, headerCount, initialLoad and pullDownEnabled are shared by
 * loadMore, onSyncResult and onResume. Results from services and events arrive in onAction, keyed
 * by an integer code, and replyLog carries a message from onForward into the forward step there.
 */
package com.zenvevel.android.fragments.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.BaseMulChatAdapter;
import com.zenvevel.android.adapter.chat.ChatAdapter;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.data.MessagesResult;
import com.zenvevel.android.db.ChatLogDb;
import com.zenvevel.android.db.FriendDao;
import com.zenvevel.android.manager.ChatSyncManager;
import com.zenvevel.android.manager.SyncCallback;
import com.zenvevel.android.manager.XmppConnector;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.util.json.JsonUtil;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.text.LongSparseArray;
import com.zenvevel.android.util.text.TimeUtil;
import com.zenvevel.android.view.GroupSendActivity;
import com.zenvevel.android.view.PublicFmActivity;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import xmpp.packet.Message;

public class ChatFm extends AbsMulChatFm implements SyncCallback {
    private final static Logger logger = new Logger("ChatFm");
    private Friend friend;
    private ChatSyncManager sender;

    /**
     * Stays true until the first sync is requested from loadMore or the first successful sync page
     * arrives. While true, that page replaces the logs already in the list instead of being put in
     * front of them.
     */
    private boolean initialLoad = true; // 初始加载
    /**
     * Message saved by onForward so the code 802 reply can build the forward from it later.
     */
    MChatLog replyLog;

    /**
     * A presence of exactly 1 appends the online text. Any other value, including 0, appends the
     * offline text.
     */
    private void refreshTitle() {
        String text = title
                + (1 == friend.getPresence() ? GlobalUtils.getAppContext().getString(R.string.chat_online) : GlobalUtils.getAppContext()
                .getString(R.string.chat_offline));
        titleView.setText(text);
    }

    @Override
    public final void loadMore() {
        // Row count before the older page is added, used later to work out how many rows were
        // inserted.
        headerCount = adapter.getCount();
        List<MChatLog> chatLogs = new ArrayList<MChatLog>();
        ChatLogDb.getInstance().fetchChatLogs(chatType, chatLogs, friend.getFriendId(),
                headerCount);
        // True when the database returns nothing, or when the first fetched log is older than the
        // friend's sync start time.
        boolean isAllRead = GlobalState.isListEmpty(chatLogs) ? true
                : chatLogs.get(0).getMsgTime() < friend.getSynStime() ? true : false;
        // A sync happens only when pull-down paging is also off. The request passes one less than
        // the sync start time, and the result comes back through onSyncResult.
        boolean canSync = isAllRead && !pullDownEnabled;
        if (canSync) {
            scrollPending = true;
            initialLoad = false;
            sender.requestSyncByDate(ChatManager.currentUser.getPassport(), friend.getPassport(),
                    friend.getSynStime() - 1);
        } else {
            // Older logs go at index 0 so they appear above what is already shown.
            msgLogs.addAll(0, chatLogs);
            pullDownView.settleAtHeader();
            pullDownView.setHeaderLocked(pullDownEnabled);
            // Number of new rows, e.g. headerCount 20 and adapter count 35 after adding gives 15.
            // Selecting row 15 at header height keeps the previously top message where the user
            // saw it.
            int offset = adapter.getCount() - headerCount;
            if (offset > 0) {
                int top = pullDownView.getHeaderHeight();
                adapter.notifyDataSetChanged();
                chatListView.setSelectionFromTop(offset, top);
            } else {
                // Nothing new was added, so the list stays at the top just below the header.
                chatListView.setSelectionFromTop(0, pullDownView.getHeaderHeight());
            }
        }
    }

    @Override
    public final void onSyncResult(int code, MessagesResult.PageInfo pageInfo, List<MChatLog> list) {
        try {
            // On failure the list is redrawn with what it already holds, and pullDownEnabled is
            // left unchanged.
            if (code != 0) { // 同步失败
                logger.warn("onSyncFinish", "code=" + code);
                refreshList();
            } else if (pageInfo != null) {
                // The first successful page replaces the logs loaded locally and resets
                // headerCount.
                if (initialLoad) {
                    msgLogs.clear();
                    initialLoad = false;
                    headerCount = 0;
                }
                msgLogs.addAll(0, list);
                // Paging stays on while rowsPage exceeds count, e.g. rowsPage 20 and count 15
                // gives true, 20 and 20 gives false.
                pullDownEnabled = pageInfo.getRowsPage() > pageInfo.getCount();
                refreshList();
            }
        } catch (Exception e) {
            // Errors are only logged, so a bad page leaves the list as it was.
            logger.logError("onSyncFinish", e.toString());
        }
    }

    @Override
    public final void onForward(MChatLog ml) {
        try {
            replyLog = ml;
            String cc = ml.getCc();
            // ccState 2 sends the code 802 reply in onAction down the forward branch rather than
            // to the base class.
            ccState = 2;
            showProgressMessage(null);
            ChatManager.requestByCc(cc, this);
        } catch (Exception e) {
            logger.logError("onReplyAll", e.toString());
        }
    }

    @Override
    public final void sendTextMessage(String text) {
        // The text item takes the pending log's time so both share one timestamp when
        // filterContent checks it.
        pendingLog = createChatLog();
        ChatLog textLog = new ChatLog();
        textLog.setCreatedTime(pendingLog.getMsgTime());
        textLog.setContent(text);
        // When filterContent returns false, nothing is saved, sent or cleared.
        boolean canSend = filterContent(textLog);
        if (canSend) {
            text = BlossomTextUtil.linkifyUrls(textLog.getContent());
            text = BlossomTextUtil.linkifyEmails(text);
            textLog.setContent(text);
            List<ChatLog> contents = pendingLog.getLogCon();
            // Pending attachments go in first. Non-empty text is then placed at index 0 so it
            // leads the message, and empty text adds no item.
            contents.addAll(chatItems);
            if (!TextUtils.isEmpty(text)) {
                if (contents.size() > 0) {
                    contents.add(0, textLog);
                } else {
                    contents.add(textLog);
                }
            }
            Message msg = pendingLog.getMsg();
            // The body is joined from every content item, and the whole packet is then stored as
            // JSON in src.
            msg.setBody(ChatManager.joinChatLogs(pendingLog.getLogCon()));
            pendingLog.setSrc(JsonUtil.toJson(msg));
            // Timestamps are set again just before saving so that msgTime equals createdTime.
            pendingLog.setCreatedTime(TimeUtil.millisSince(Long.valueOf(BlossomApp.startTime)));
            pendingLog.setMsgTime(pendingLog.getCreatedTime());
            // The log is saved locally before it is sent, then appended and scrolled into view.
            // chatItems is cleared afterwards so the same attachments are not added to the next
            // message.
            ChatManager.saveChatLog(pendingLog);
            sendLog(pendingLog);
            msgLogs.add(pendingLog);
            adapter.notifyDataSetChanged();
            chatListView.setSelection(msgLogs.size());
            chatItems.clear();
            refreshAttachmentBar();
        }
    }

    @Override
    public void onAction(int action, Intent data) {
        switch (action) {
            case 201:
                updateTipsBar();
                break;
            case 103:
                dismissProgress();
                // Anonymous users get the current member id set on the friend and copied into
                // selfFriend. Other users sync only when this friend is not yet synced and the
                // connection is up.
                if (ChatManager.currentUser.isAnonymous()) {
                    friend.setUserMemId(ChatManager.currentUser.getMemberId());
                    ChatManager.selfFriend.clone(friend);
                } else {
                    if (!ChatManager.isFriendSync(friend.getFriendId())
                            && XmppConnector.getConnection().isConnected()) {
                        sender.requestSyncByDate(ChatManager.currentUser.getPassport(),
                                friend.getPassport(), null);
                    }
                }
                break;
            case 101:
                ChatManager.updatePresence(friend);
                refreshTitle();
                break;
            case 801: {
                dismissProgress();
                Friend newfriend = (Friend) BlossomService.getResult(data);
                // Applied only when the returned friend has this chat's id, so a result for
                // another member is ignored.
                if (newfriend != null && friend.getFriendId() == newfriend.getFriendId()) {
                    friend.setName(newfriend.getName());
                    friend.setNick(newfriend.getNick());
                    title = newfriend.getMemberName();
                    refreshTitle();
                }
                break;
            }
            case 802:
                // Only replies are handled. ccState 1 defers to the base class, and ccState 2
                // builds a forward from replyLog.
                if (BlossomService.isReply(data)) {
                    dismissProgress();
                    LongSparseArray<ChatTarget> targets = (LongSparseArray<ChatTarget>) (BlossomService.getResult(data));
                    if (1 == ccState) {
                        super.onAction(action, data);
                    } else if (2 == ccState) {
                        MChatLog ml = replyLog;
                        try {
                            List<ChatLog> contents = ml.getLogCon();
                            ChatLog contentLog = contents.get(0);
                            long     friendId = ml.getChatId();
                            // The header is formatted from the sender's name and the first 19
                            // characters of the first content item's formatted created time.
                            String   title    = new MessageFormat(getString(R.string.chat_fw_head))
                                    .format(new String[]{
                                            ChatManager.getFriendName(friendId),
                                            TimeUtil.formatTime(Long.valueOf(contents.get(0)
                                                    .getCreatedTime())).substring(0, 19)});
                            long     selfId= ChatManager.currentUser.getMemberId();
                            if (targets != null) {
                                // Removes the entry keyed by the current member id shifted left 32
                                // bits, then adds this chat's friend under its own key.
                                targets.remove(selfId<<32);
                                targets.put(this.friend.getKey(), this.friend);
                            }

                            // auto show forward title
                            if (contentLog.getType() == 0) {
                                contentLog.setContent(title + contentLog.getContent());
                            } else {
                                ChatLog forwardLog = new ChatLog();
                                forwardLog.setContent(title + contentLog.getContent());
                                forwardLog.setCreatedTime(contentLog.getCreatedTime());
                                contents.add(0, forwardLog);
                            }

                            // GroupSendActivity receives the targets, the content list and type 3.
                            Intent send  = new Intent(context, GroupSendActivity.class);
                            send.putExtra("targets", targets);
                            send.putExtra("list", (Serializable) contents);
                            send.putExtra("type", 3);
                            startActivity(send);
                        } catch (Exception e) {
                            logger.logError("replyAll", e.toString());
                        }
                    }
                }
                break;
            case 303:
                if (data != null) {
                    MChatLog log = (MChatLog) data
                            .getSerializableExtra("chatLog");
                    // Only logs with a room id of 0 or less and a message id no greater than
                    // 990000000 are handled here.
                    if (log != null && log.getRoomId() <= 0
                            && log.getMsgId() <= 990000000) {
                        Friend fender;
                        // A message from another friend opens that friend's chat, but only when
                        // its inOut is 0.
                        if (ChatManager.selfFriend.getFriendId() != log.getFriendMemId()) {
                            fender = ChatManager.getFriend(log.getFriendMemId());
                            if (log.getInOut() == 0) {
                                ChatManager.openFriendChat(fender, log);
                            }
                        } else if (!chatListView.isAtBottom() && chatListView.isScrollable()) {
                            newMsgIcon.setVisibility(View.VISIBLE);
                            msgLogs.add(log);
                            adapter.notifyDataSetChanged();
                        } else {
                            msgLogs.add(log);
                            adapter.notifyDataSetChanged();
                            // Otherwise the list jumps to the newly added message at the bottom.
                            chatListView.setSelection(msgLogs.size());
                        }
                    }
                }
                break;
            case 308:
                // Hands the message in the "ml" extra to the same forward path used by the
                // adapter.
                onForward((MChatLog) data.getSerializableExtra("ml"));
                break;
            case 407:
                if (BlossomService.isReply(data)) {
                    ChatManager.updatePresence(friend);
                    refreshTitle();
                }
                break;
            // Every code not handled above goes to the base class.
            default:
                super.onAction(action, data);
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (fastReplyLayout != null) {
            fastReplyLayout.setVisibility(View.GONE);
        }
        // A friend with member flag 3 gets no control bar.
        if (3 == friend.getMemberFlag() && ctrlBar != null) {
            ctrlBar.setVisibility(View.GONE);
        }
        // If updatePresence returns false, the friend is cached under its id and a friend event is
        // sent. If it returns true, the title is redrawn.
        if (!ChatManager.updatePresence(friend)) {
            if (friend.getPassport()!= null && friend != null) {
                ChatManager.friendCache.put(friend.getFriendId(), friend);
                ChatManager.sendFriendEvent(friend);
            }
        } else {
            refreshTitle();
        }
        // Starts the first server sync only for a non-anonymous user when this friend is not yet
        // synced and the connection is up. A null date is passed here, unlike the date given by
        // loadMore.
        if (!ChatManager.currentUser.isAnonymous() && !ChatManager.isFriendSync(friend.getFriendId())
                && XmppConnector.getConnection().isConnected()) {
            sender.requestSyncByDate(ChatManager.currentUser.getPassport(), friend.getPassport(),
                    null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unregisterOnPause = false;
        // selfFriend is reset before it is filled again from this chat's friend.
        ChatManager.selfFriend.reset();
        Bundle bundle = getArguments();
        if (bundle != null) {
            Friend f = (Friend) bundle.getSerializable("friend");
            this.title = f.getMemberName();
            // An empty name for a member with flag above 0 leaves the title blank and shows
            // progress until member info returns.
            if (TextUtils.isEmpty(title) && f.getMemberFlag() > 0) {
                title = "";
                ChatManager.requestMemberInfo(f.getFriendId(), this);
                showProgressMessage(null);
            }
            FriendDao friendDao = FriendDao.getInstance();
            // The stored friend is preferred. If there is none, the argument friend is inserted
            // and used.
            Friend friend = friendDao.getFriendById(f.getFriendId());
            if (friend == null) {
                f.setUserMemId(ChatManager.currentUser.getMemberId());
                friendDao.insertFriend(f);
                friend = f;
            }
            this.friend = friend;
            this.friend.setUserMemId(ChatManager.currentUser.getMemberId());
            // A current member id of 0 clears the friend cache and shows a connecting progress
            // message.
            if (0 != ChatManager.currentUser.getMemberId()) {
                ChatManager.selfFriend.clone(this.friend);
            } else {
                ChatManager.friendCache.clear();
                ChatManager.selfFriend.clone(this.friend);
                showProgressMessage("\u6b63\u5728\u8fde\u63a5\u670d\u52a1\u5668");
                logger.debug("getParam", ChatManager.currentUser.toString());
            }
        }
        // Built only after friend is set, because the sync manager is given this friend.
        sender = new ChatSyncManager(chatType, friend, this);
        GlobalState.openHomePage();

        // set all read
        try {
            // Clears all unread counters for this friend when the chat opens. A failure is only
            // logged.
            FriendDao.getInstance().updateUnread(friend.getFriendId(), 0, 0, 0);
        } catch (Exception e) {
            logger.logError("setAllRead", e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MChatLog log = ChatLogDb.getInstance().getLatestChatLog(chatType,
                friend.getFriendId());
        if (log != null) {
            MChatLog old = null;
            if (msgLogs.size() > 0) {
                old = msgLogs.get(msgLogs.size() - 1);
            }
            // Reloads from the database only when the list is non-empty and its last log's time
            // differs from the newest stored log.
            if (old != null && log.getMsgTime() != old.getMsgTime()) {
                logger.debug("onResume", "new msg");
                msgLogs.clear();
                initBottomBar();
                adapter.notifyDataSetChanged();
                chatListView.setSelection(msgLogs.size());
            }
        }
    }

    @Override
    public final void onRightAction() {
        Intent intent = new Intent(context, PublicFmActivity.class);
        intent.putExtra("friend", friend);
        intent.putExtra("Class", FriendManagerFm.class);
        startActivity(intent);
    }

    /**
     * Fills msgLogs with the first page from the database (offset 0) and always returns false.
     */
    @Override
    public final boolean initBottomBar() {
        ChatLogDb chatLogDb = ChatLogDb.getInstance();
        try {
            chatLogDb.fetchChatLogs(chatType, msgLogs, friend.getFriendId(), 0);
        } catch (Exception e) {
            logger.logError("getChatLogs", e.toString());
        }
        return false;
    }

    @Override
    public final BaseMulChatAdapter createAdapter() {
        // The adapter is given msgLogs, the same list the other methods modify before calling
        // notifyDataSetChanged.
        return new ChatAdapter(getActivity(), msgLogs, this);
    }

    @Override
    public final Message.Type getChatType() {
        return Message.Type.chat;
    }

    @Override
    public final ChatTarget getChatTarget() {
        return this.friend;
    }

}
