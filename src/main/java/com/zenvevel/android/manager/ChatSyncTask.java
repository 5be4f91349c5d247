/*
 * Turns one page of chat histories into MChatLog records in the background. It reconciles the
 * target's stored sync window with the page's time range and saves the logs when the window allows
 * it. Each history becomes a Message whose body, parents and sender ids are checked; a history
 * with a bad id or nothing to parse is dropped. If any sender is not a known friend and members
 * were not yet queried, the task requests them and returns null, and ChatSyncManager reruns it on
 * the 264 response. Otherwise it returns a SyncResult, which onPostExecute passes on with code 0.
 */
package com.zenvevel.android.manager;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.data.ChatHistory;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.data.MessagesResult;
import com.zenvevel.android.data.MessagesResult.PageInfo;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.db.ChatLogDb;
import com.zenvevel.android.db.ChatLogManager;
import com.zenvevel.android.db.ChatLogStore;
import com.zenvevel.android.db.DbRoomManager;
import com.zenvevel.android.db.FriendDao;
import com.zenvevel.android.request.RoomRequests;
import com.zenvevel.android.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import xmpp.connection.ConnectionConfig;
import xmpp.packet.Message;

final class ChatSyncTask extends AsyncTask<MessagesResult, Void, SyncResult> {

    final ChatSyncManager manager;

    ChatSyncTask(ChatSyncManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    protected final SyncResult doInBackground(MessagesResult... params) {
        MessagesResult result = params[0];
        PageInfo pageInfo = result.getPageInfo();
        // Without page info, code 1 is dispatched directly from here and null is returned, so
        // onPostExecute stays silent.
        if (pageInfo == null) {
            manager.dispatchResult(1, null);
            return null;
        }

        Set<Long> unknowMemIds = new HashSet<Long>();
        List<ChatHistory> histories = result.getChatHistorys();
        int hC = (histories == null ? 0 : histories.size());
        // The page's count is overwritten with the number of histories received, 0 when the list
        // is null.
        pageInfo.setCount(hC);
        List<MChatLog> toSaveLogs = new ArrayList<MChatLog>();

        if (!GlobalState.isListEmpty(histories)) {
            // The page's range is the time of its first and last history, so the window logic
            // below expects ascending order; a one-item page gives stime equal to etime.
            long stime = histories.get(0).getContactDateMs();
            long etime = histories.get(Math.max(0, histories.size() - 1))
                    .getContactDateMs();

            int size = histories.size();
            for (int i = 0; i < size; i++) {
                ChatHistory c = histories.get(i);

                // Each history is rebuilt as a Message carrying its time, body, cc, the chat
                // type's name and its database id before the sender checks.
                Message m = new Message();
                m.setCreateTime(c.getContactDateMs());
                m.setBody(c.getContent());
                m.setCc(c.getCC());
                m.setType(manager.chatType.name());
                m.setDbId(c.getId());

                long memId = c.getSenderNick();
                Long chatMemId = null, refMemId = null;
                boolean valid = true;

                // 成员 id 超出范围或为 0 时不处理
                if (memId > 860000000000000L || memId == 0L) {
                    valid = false;
                    manager.logger.logError("handleSynMsgs", "chatId=" + memId);
                } else {
                    // For groupchat and report, from is roomId@host/senderId, using the conference
                    // or report host; for chat, from stays unset.
                    if (Message.Type.groupchat == manager.chatType) {
                        StringBuilder from = new StringBuilder(
                                String.valueOf(c.getRoomId()));
                        from.append("@").append(ConnectionConfig.getConferenceHost())
                                .append("/")
                                .append(c.getSenderNick());
                        m.setFrom(from.toString());
                    } else if (Message.Type.report == manager.chatType) {
                        StringBuilder from = new StringBuilder(
                                String.valueOf(c.getRoomId()));
                        from.append("@").append(ConnectionConfig.getReportHost())
                                .append("/")
                                .append(c.getSenderNick());
                        m.setFrom(from.toString());
                    }

                    // Unknown senders are only collected here; the history is still built, and the
                    // whole page is held back later if any sender is missing.
                    if (null == ChatManager.getFriend(memId)) {
                        unknowMemIds.add(memId);
                    }
                    chatMemId = Long.valueOf(memId);

                    ChatHistory c1d;
                    ChatHistory cd; // 下级引用或被引用的消息

                    if (TextUtils.isEmpty(c.getContent())) { // 内容为空时取上级消息
                        c1d = c.getParent();
                    } else {
                        c1d = c;
                    }

                    // An empty-content history with no parent has nothing to show and is skipped.
                    if (c1d == null) {
                        valid = false;
                        manager.logger.warn("c1 null", c.toString());
                    } else {
                        c1d.getParent();
                        // chatTime comes from the message actually displayed: the parent when the
                        // content is empty, otherwise the history itself.
                        long chatTime = c1d.getContactDateMs();
                        // Empty content makes c a wrapper: its parent c1 becomes the first
                        // Message.Parent, and c1's own parent, if any, is nested under it, so the
                        // chain has at most two levels.
                        if (TextUtils.isEmpty(c.getContent())) {
                            ChatHistory c1 = c.getParent();
                            cd = c1.getParent();
                            Message.Parent mp1 = new Message.Parent(null, c1.getId(),
                                    c1.getSender(), c1.getContactDateMs(),
                                    c1.getContent(), c1.getSenderRole());
                            m.setParent(mp1);
                            if (cd != null) {
                                Message.Parent mp2 = new Message.Parent(null, cd.getId(),
                                        cd.getSender(), cd.getContactDateMs(),
                                        cd.getContent(), cd.getSenderRole());
                                mp1.setParent(mp2);
                            }
                        } else {
                            // With content, only the direct parent, if any, is attached as the
                            // quoted message.
                            cd = c.getParent();
                            if (cd != null) {
                                Message.Parent mp1 = new Message.Parent(null, cd.getId(),
                                        cd.getSender(), cd.getContactDateMs(),
                                        cd.getContent(), cd.getSenderRole());
                                m.setParent(mp1);
                            }
                            c1d = c;
                        }

                        // The sender is checked again on the displayed message, so for an
                        // empty-content history chatId becomes the parent's sender, replacing the
                        // id set above.
                        memId = c1d.getSenderNick();
                        if (memId > 860000000000000L || memId == 0L) {
                            valid = false;
                            manager.logger.logError("handleSynMsgs", "chatMemId=" + memId);
                        } else {
                            chatMemId = memId;
                            if (null == ChatManager.getFriend(memId)) {
                                unknowMemIds.add(memId);
                            }

                            // refMemId is the sender of the quoted message cd; an out-of-range
                            // quoted sender invalidates the whole history.
                            if (cd == null) {
                                refMemId = null;
                            } else {
                                refMemId = cd.getSenderNick();
                            }
                            if (refMemId != null) {
                                if (refMemId > 860000000000000L || refMemId == 0L) {
                                    valid = false;
                                    manager.logger.logError("handleSynMsgs", "refMemId="
                                            + refMemId);
                                } else {
                                    if (null == ChatManager.getFriend(refMemId)) {
                                        unknowMemIds.add(refMemId);
                                    }
                                }
                            }
                        }

                        // The log is built only for valid histories; a valid one whose content
                        // parses to nothing is logged and left out.
                        if (valid) {
                            Message.Parent mp1 = m.getParent();
                            Message.Parent mp2 = null;
                            if (mp1 != null) {
                                mp2 = mp1.getParent();
                            }

                            m.setFromRole(c1d.getSenderRole());
                            MChatLog log = new MChatLog();
                            log.setSenderRole(m.getFromRole());
                            log.setChatType(manager.chatType);
                            log.setDbId(c.getId());
                            // src is the JSON of the wrapper Message with its parent chain, taken
                            // before m may be replaced below.
                            log.setSrc(JsonUtil.toJson(m));
                            log.setMsg(m);
                            log.setUserMemId(ChatManager.currentUser.getMemberId());
                            log.setRoomId(manager.chat.getRoomId());
                            log.setFriendMemId(manager.chat.getFriendId());
                            log.setChatId(chatMemId);
                            log.setRefId(refMemId);
                            log.setCreatedTime(chatTime);
                            log.setMsgTime(c.getContactDateMs());
                            log.setCc(m.getCc());
                            log.setReady(1);

                            Message refMsg;
                            // For an empty body the parsed content is the first parent and the
                            // reference is the nested parent; otherwise m is the content and its
                            // first parent is the reference.
                            if (TextUtils.isEmpty(m.getBody())) {
                                m = ChatManager.toMessage(mp1);
                                refMsg = ChatManager.toMessage(mp2);
                            } else {
                                refMsg = ChatManager.toMessage(mp1);
                            }
                            List<ChatLog> logCon = ChatManager.parseChatLogs(m);
                            List<ChatLog> logRef = ChatManager.parseChatLogs(refMsg);

                            log.setLogCon(logCon);
                            log.setLogRef(logRef);

                            if (GlobalState.isListEmpty(logCon)) {
                                manager.logger.logError("handleSynMsgs", m.toString());
                            } else {
                                if (ChatManager.currentUser.getMemberId() == log
                                        .getChatId()) {
                                    log.setInOut(1); // 发送
                                } else {
                                    log.setInOut(0); // 接受
                                }
                                toSaveLogs.add(log);
                            }
                        }
                    }
                }
            }

            // Nothing is saved while any sender is unknown. The members are requested, and
            // returning null keeps onPostExecute silent; the 264 response then runs this page
            // again, once, without requesting them again.
            if (unknowMemIds.size() > 0 && !manager.membersQueried) {
                manager.logger.debug("getMutilMemInfo", "size=" + unknowMemIds.size());
                new RoomRequests(GlobalUtils.appContext, manager.handler)
                        .queryMembersByIds(unknowMemIds);
                return null;
            } // if

            // flag is the friend id for chat and the room id for other types; it keys the log
            // count, the deletion and the sync marks.
            long flag;
            if (Message.Type.chat == manager.chatType) {
                flag = manager.chat.getFriendId();
            } else {
                flag = manager.chat.getRoomId();
            }

            int latestChatCount = 0;
            boolean save = false;
            if (manager.chat == null) {
                // 没有聊天对象时不保存
            } else {
                ChatLogStore dao;
                if (Message.Type.chat == manager.chatType) {
                    dao = ChatLogDb.getInstance();
                } else {
                    dao = ChatLogManager.getInstance();
                }
                // A count of 0 means no stored logs, which sends the page to the branch that
                // adopts its range as the whole window.
                latestChatCount = dao.getChatLogCount(flag);

                long ss = manager.chat.getSynStime();
                long se = manager.chat.getSynEtime();

                // The store and id here follow the target's type, 0 meaning friend, while dao and
                // flag follow chatType.
                ChatLogStore cld = manager.chat.getType() == 0 ? ChatLogDb
                        .getInstance() : ChatLogManager
                                .getInstance();
                long flagd = manager.chat.getType() == 0 ? manager.chat
                        .getFriendId() : manager.chat.getRoomId();
                // 如果本地有聊天记录
                if (latestChatCount != 0 && ss > 0) {
                    // The stored window is [ss, se]. A page starting after se, for example stored
                    // [100, 200] and page [300, 400], has no overlap: the window becomes [300,
                    // 400], and deleteOldChatLogs is first called with no time bounds.
                    if (stime > se) {
                        // 当同步段与本地段完全无交集时，同步
                        manager.chat.setSynEtime(etime);
                        manager.chat.setSynStime(stime);
                        save = true;
                        int delCount = cld.deleteOldChatLogs(ChatManager.currentUser
                                .getMemberId(),
                                flagd, null, null);
                        manager.logger.debug("delCount=" + delCount, "");
                    } else if (se <= etime && se >= stime) {
                        // 发生交集
                        manager.chat.setSynEtime(etime);
                        // When se lies inside the page, for example stored [100, 200] and page
                        // [150, 300], the window becomes [100, 300].
                        manager.chat.setSynStime(ss);
                        save = true;
                    } else if (etime <= se && etime >= ss) {
                        // The page ends inside the window: the start moves to the earlier of the
                        // two starts and the end stays. For example, stored [100, 200] and page
                        // [50, 150] gives [50, 200].
                        manager.chat.setSynEtime(se);
                        manager.chat.setSynStime(Math.min(ss, stime));
                        save = true;
                    } else {
                        // A page wholly before the window, for example stored [100, 200] and page
                        // [20, 50], sets the window to [20, 200].
                        if (etime < ss) { // 上面
                            manager.chat.setSynEtime(se);
                            manager.chat.setSynStime(stime);
                            save = true;
                        } else {
                            manager.logger.logError("ne=" + etime + ", ns="
                                    + stime, "se=" + se + ", ss=" + ss);
                            // 其他情况不做同步
                        }
                    }
                } else {// 本地没有聊天记录
                    // With no stored logs, or no stored start (ss not above 0), the page's range
                    // becomes the window.
                    manager.chat.setSynStime(stime);
                    manager.chat.setSynEtime(etime);
                    save = true;
                }

                if (save) {
                    // saveSyncedLogs deletes from stime, and up to etime only for an already
                    // synced target, before inserting. The target is marked synced after that, so
                    // its first save passes no end.
                    manager.saveSyncedLogs(toSaveLogs, flag, stime, etime);
                    if (Message.Type.chat == manager.chatType) {
                        ChatManager.setFriendSync(flag, true);
                    } else {
                        ChatManager.setRoomSync(flag, true);
                    }

                    // The newest stored log then refreshes the target's preview text and update
                    // time, and the friend or room row is written back.
                    MChatLog l = dao.getLatestChatLog(manager.chatType, flag);
                    if (l != null) {
                        List<ChatLog> logs = l.getLogCon();
                        ChatLog log = ChatManager.getFirstChatLog(logs);
                        manager.chat.setLatestChat(ChatManager
                                .describeChatLog(log));
                        manager.chat.setUpdateTime(l.getMsgTime());

                        if (Message.Type.chat == manager.chatType) {
                            FriendDao.getInstance()
                                    .updateFriendKeepGroup(
                                            (Friend) manager.chat);
                        } else {
                            DbRoomManager.getInstance().updateRoom((Room) manager.chat);
                        }
                    }
                }
            } // if -- target != null

            // A page the window logic rejected, or one with no chat target, returns a SyncResult
            // with null fields, which still dispatches code 0 with no page info.
            if (!save) {
                return new SyncResult(null, null);
            } else {
                return new SyncResult(pageInfo, toSaveLogs);
            }
        } else {
            // An empty page skips the window and storage and returns the page info with an empty
            // log list.
            manager.logger.warn("handleSynMsgs", "empty");
            return new SyncResult(pageInfo, toSaveLogs);
        }
    }

    @Override
    protected final void onPostExecute(SyncResult result) {
        if (result != null) {
            manager.dispatchResult(0, result);
        }
    }

}
