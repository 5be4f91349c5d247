/*
 * Adapts chat logs for a multi-message chat list on top of BaseMulChatAdapter, adding deletion,
 * resend and a jump to member details. Deletions first remove rows from the local chat log store
 * and from the shown list. They then ask the server to delete the matching records, whose replies
 * go to a DeleteResultHandler bound to this adapter. Resending reloads the friend through
 * FriendDao, readdresses and restamps the log, saves it and dispatches it to BlossomService.
 * Avatar lookups prefer the current friend's harbor icon over the per-member friend URL.
 */
package com.zenvevel.android.adapter.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.db.ChatLogDb;
import com.zenvevel.android.db.FriendDao;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.request.RoomRequests;
import com.zenvevel.android.manager.XmppConnector;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TimeUtil;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.myfriend.MemberDetailFm;

import java.util.ArrayList;
import java.util.List;

public final class ChatAdapter extends BaseMulChatAdapter {

    /**
     * Static and package-visible because DeleteResultHandler logs server replies through this same
     * logger.
     */
    static final Logger logger = new Logger("ChatAdapter");

    /**
     * Receives the replies of every deleteChatRecords request made by onPrepare and addMessage.
     */
    protected Handler handler = new DeleteResultHandler(this);

    /**
     * Starts as ChatManager.selfFriend and is never reassigned in this class, so getAvatarUrl
     * consults the same friend for every member.
     */
    private Friend currentFriend = ChatManager.selfFriend;

    public ChatAdapter(Context context, List<MChatLog> logs, ChatLogListener listener) {
        super(context, logs, listener);

    }

    /**
     * Returns the current friend's harbor icon whenever it is non-null, whatever memberId is. Only
     * a null icon falls back to the URL of the friend ChatManager holds for memberId, and the
     * result stays null when no such friend exists.
     */
    @Override
    public final String getAvatarUrl(long memberId) {
        String avatarUrl = this.currentFriend.getHarborIcon();
        if (avatarUrl == null) {
            Friend friend = ChatManager.getFriend(memberId);
            if (friend != null) {
                avatarUrl = friend.getUrl();
            }
        }

        return avatarUrl;
    }

    /**
     * Deletes every checked log: each is removed from the local store by message id and its
     * database id is collected, while unchecked logs are kept in their order. The list is swapped
     * in place and redrawn before the server request, so the view updates without waiting for the
     * network. Any exception is logged and swallowed.
     */
    @Override
    public final void onPrepare() {
        try {

            List<MChatLog> newLogs = new ArrayList<MChatLog>();

            // Builds a comma-separated id list; checked logs with ids 4 and 9 give "4,9,", and the
            // trailing comma is cut off before sending.
            StringBuffer ids = new StringBuffer();
            for (MChatLog log : this.logs) {
                if (log.isCheck()) {
                    ChatLogDb.getInstance();

                    ChatLogDb.deleteChatLog(log.getMsgId());
                    ids.append(log.getDbId()).append(",");
                } else {
                    newLogs.add(log);
                }
            }

            // No checked log means nothing was deleted, so the list and the server are left
            // untouched.
            if (0 == ids.length()) {
                return;

            }

            this.logs.clear();
            this.logs.addAll(newLogs);
            this.notifyDataSetChanged();
            new RoomRequests(this.context, this.handler).deleteChatRecords(
                    ids.substring(0, ids.length() - 1),
                    XmppConnector.getConnection().getUserId(), XmppConnector.getConnection().getToken());

        } catch (Exception e) {
            logger.logError("onPrepare", e.toString());
        }

    }

    /**
     * Opens the member detail screen inside PublicFmActivity for the member of the log at
     * position, asking it to force a refresh.
     */
    @Override
    public final void onItemAction(int position) {

        Intent intent = new Intent(appContext, PublicFmActivity.class);

        ChatLog log = getMessage(position);

        intent.putExtra("force_refresh", true);
        intent.putExtra("memberId", log.getFriendMemId());
        intent.putExtra("type", 1);
        intent.putExtra("Class", MemberDetailFm.class);

        GlobalState.startActivityFromContext(this.context, intent);
    }

    /**
     * Removes the given log. The row leaves the list only when the local store reports exactly one
     * deleted row. The server is asked to delete it only for a nonzero database id, so a log
     * without one is removed locally only. Errors are logged under "delete".
     */
    @Override
    public final void addMessage(MChatLog log) {
        try {
            ChatLogDb.getInstance();

            if (1 == ChatLogDb.deleteChatLog(log.getMsgId())) {
                this.logs.remove(log);
                this.notifyDataSetChanged();

                if (0 != log.getDbId()) {

                    new RoomRequests(this.context, this.handler).deleteChatRecords(
                            String.valueOf(log.getDbId()), XmppConnector.getConnection().getUserId(),
                            XmppConnector.getConnection().getToken());

                }

            }
        } catch (Exception e) {

            logger.logError("delete", e.toString());
        }

    }

    /**
     * Resends a log, but only when the friend is found locally by member id; otherwise nothing
     * happens. The log is readdressed to the friend's passport and given a new created time from
     * TimeUtil. It is saved back to the store before being dispatched to BlossomService with code
     * 401 in the "chatLog" extra.
     */
    @Override
    public final void onMessageAction(MChatLog log) {

        try {

            FriendDao.getInstance();
            Friend friend = FriendDao.getFriendById(log.getFriendMemId());

            if (friend != null) {
                log.setTo(friend.getPassport());
                Intent intent = new Intent();
                log.setCreatedTime(TimeUtil.millisSince(BlossomApp.startTime));
                intent.putExtra("chatLog", log);
                ChatLogDb.getInstance();
                ChatLogDb.updateChatLog(log);
                BlossomService.dispatch(401, intent);

            }
        } catch (Exception e) {

            logger.logError("requestResend", e.toString());
        }

    }

}
