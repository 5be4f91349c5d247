/*
 * Runs in the background to turn one page of report-room histories into MChatLog entries for
 * FastRepSyncManager. Senders are looked up in DbRoomMemManager. If any are unknown and members
 * were not yet queried, the task requests them and returns null, and the manager reruns it on the
 * 264 response. Otherwise the page info and the built logs reach the listener with code 0 from
 * onPostExecute.
 */
package com.zenvevel.android.manager;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.data.ChatHistory;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.data.MessagesResult;
import com.zenvevel.android.data.MessagesResult.PageInfo;
import com.zenvevel.android.db.DbRoomMemManager;
import com.zenvevel.android.request.RoomRequests;
import com.zenvevel.android.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import xmpp.packet.Message;

/**
 * Builds report-type logs for one room from a page of histories. It stores nothing here and leaves
 * from and inOut unset. A null output means a failure is reported on the main thread or a member
 * query is pending.
 */
final class FastRepTask extends AsyncTask<MessagesResult, Void, FastRepResult> {

    final FastRepSyncManager manager;

    /**
     * Written by doInBackground and read by onPostExecute; it tells a missing page info apart from
     * a pending member query.
     */
    private boolean pageInfoMissing;

    FastRepTask(FastRepSyncManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    protected final FastRepResult doInBackground(MessagesResult... params) {
        MessagesResult result = params[0];
        PageInfo pageInfo = result.getPageInfo();
        // Flagged here and reported from onPostExecute on the main thread.
        if (pageInfo == null) {
            pageInfoMissing = true;
            return null;
        }

        Set<Long> unknowMemIds = new HashSet<Long>();
        List<ChatHistory> histories = result.getChatHistorys();
        int hC = (histories == null ? 0 : histories.size());
        // The page count is replaced by the number of histories received, 0 for a null list.
        pageInfo.setCount(hC);
        List<MChatLog> toSaveLogs = new ArrayList<MChatLog>();

        if (!GlobalState.isListEmpty(histories)) {
            int size = histories.size();
            for (int i = 0; i < size; i++) {
                ChatHistory c = histories.get(i);

                // Each history becomes a Message with its time, body, cc and database id, and the
                // fixed type report.
                Message m = new Message();
                m.setCreateTime(c.getContactDateMs());
                m.setBody(c.getContent());
                m.setCc(c.getCC());
                m.setType("report");
                m.setDbId(c.getId());

                long friendId = c.getSenderNick();
                Long chatMemId = null, refMemId = null;
                boolean valid = true;

                // 成员 id 超出范围或不为正数时不处理
                if (friendId > 860000000000000L || friendId <= 0L) {
                    valid = false;
                    manager.logger.logError("handleSynMsgs", "friendId="
                            + friendId);
                } else {
                    // Unknown ids are checked against the room member table rather than the friend
                    // list, and are only collected; the history is still built.
                    if (null == DbRoomMemManager.getInstance().getFriendById(friendId)) {
                        unknowMemIds.add(friendId);
                    }

                    ChatHistory c1d;
                    ChatHistory cd; // 下级引用或被引用的消息
                    if (TextUtils.isEmpty(c.getContent())) { // 内容为空时取上级消息
                        c1d = c.getParent();
                    } else {
                        c1d = c;
                    }

                    // A history with empty content and no parent is logged and skipped.
                    if (c1d == null) {
                        valid = false;
                        manager.logger.logError("c1==null", c.toString());
                    } else {
                        c1d.getParent();
                        // chatTime is the time of the displayed message: the parent when the
                        // content is empty, otherwise the history itself.
                        long chatTime = c1d.getContactDateMs();
                        // For empty content, c's parent becomes the first Message.Parent and that
                        // parent's own parent is nested under it, at most two levels; with
                        // content, only c's direct parent is attached.
                        if (TextUtils.isEmpty(c.getContent())) {
                            ChatHistory c1 = c.getParent();
                            cd = c1.getParent();
                            Message.Parent mp1 = new Message.Parent(null,
                                    c1.getId(), c1.getSender(), c1
                                            .getContactDateMs(), c1
                                            .getContent(),
                                    c1.getSenderRole());
                            m.setParent(mp1);
                            if (cd != null) {
                                Message.Parent mp2 = new Message.Parent(
                                        null, cd.getId(), cd
                                                .getSender(),
                                        cd.getContactDateMs(), cd
                                                .getContent(),
                                        cd.getSenderRole());
                                mp1.setParent(mp2);
                            }
                        } else {
                            cd = c.getParent();
                            if (cd != null) {
                                Message.Parent mp1 = new Message.Parent(
                                        null, cd.getId(), cd
                                                .getSender(),
                                        cd.getContactDateMs(), cd
                                                .getContent(),
                                        cd.getSenderRole());
                                m.setParent(mp1);
                            }
                            c1d = c;
                        }

                        // chatId is the sender of the displayed message, so for an empty-content
                        // history it is the parent's sender; an id above 860000000000000 or not
                        // above 0 drops the history.
                        long memId = c1d.getSenderNick();
                        if (memId > 860000000000000L || memId <= 0L) {
                            valid = false;
                            manager.logger.logError("handleSynMsgs",
                                    "chatMemId=" + memId);
                        } else {
                            chatMemId = memId;
                            if (null == DbRoomMemManager.getInstance().getFriendById(memId)) {
                                unknowMemIds.add(memId);
                            }

                            if (cd == null) {
                                refMemId = null;
                            } else {
                                // refMemId is the quoted message's sender, or null when nothing is
                                // quoted; an out-of-range value drops the whole history.
                                refMemId = cd.getSenderNick();
                            }
                            if (refMemId != null) {
                                if (refMemId > 860000000000000L || refMemId <= 0L) {
                                    valid = false;
                                    manager.logger.logError(
                                            "handleSynMsgs", "refMemId="
                                                    + refMemId);
                                } else {
                                    if (null == DbRoomMemManager.getInstance().getFriendById(refMemId)) {
                                        unknowMemIds.add(refMemId);
                                    }
                                }
                            }
                        }

                        // Unlike ChatSyncTask, the log gets no dbId, cc or friend id, and its chat
                        // type is always report.
                        if (valid) {
                            Message.Parent mp1 = m.getParent();
                            Message.Parent mp2 = null;
                            if (mp1 != null) {
                                mp2 = mp1.getParent();
                            }

                            MChatLog log = new MChatLog();
                            m.setFromRole(c1d.getSenderRole());
                            log.setSenderRole(m.getFromRole());
                            log.setChatType(Message.Type.report);
                            // src is the JSON of the wrapper Message with its parent chain, taken
                            // before m may be replaced below.
                            log.setSrc(JsonUtil.toJson(m));
                            log.setMsg(m);
                            log.setUserMemId(ChatManager.currentUser.getMemberId());
                            log.setRoomId(manager.roomId);
                            log.setChatId(chatMemId);
                            log.setRefId(refMemId);
                            log.setCreatedTime(chatTime);
                            log.setMsgTime(c.getContactDateMs());
                            log.setReady(1);

                            Message refMsg;
                            // For an empty body the parsed content is the first parent and the
                            // reference is the nested one; otherwise m is the content and its
                            // first parent is the reference. For example, a wrapper over B that
                            // quotes C parses B as content and C as reference.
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

                            // A log whose content parses to nothing is logged and left out of the
                            // result.
                            if (GlobalState.isListEmpty(logCon)) {
                                manager.logger.logError("handleSynMsgs",
                                        m.toString());
                            } else {
                                toSaveLogs.add(log);
                            }
                        }
                    }
                }
            }

            // While any sender is unknown, the members are requested and null is returned. The 264
            // response then runs this page again, once, without requesting them again.
            if (unknowMemIds.size() > 0 && !manager.membersQueried) {
                manager.logger.debug("getMutilMemInfo",
                        "size=" + unknowMemIds.size());
                // The request reuses manager.handler, so the 264 response reaches
                // FastRepSyncManager.handleResultMessage.
                new RoomRequests(GlobalUtils.appContext, manager.handler)
                        .queryMembersByIds(unknowMemIds);
                return null;
            } // if

            manager.logger.debug("roomId=" + manager.roomId, pageInfo
                    .toString());
            // No sync window or storage applies here: every valid log of a non-empty page is
            // returned as it is.
            return new FastRepResult(pageInfo, toSaveLogs);
        } else {
            // An empty or null history list returns the page info, with count 0, and an empty log
            // list.
            return new FastRepResult(pageInfo, toSaveLogs);
        }
    }

    @Override
    protected final void onPostExecute(FastRepResult result) {
        // Runs on the main thread. A null result is either a missing page info, reported here, or
        // is waiting for members.
        if (result != null) {
            manager.dispatchResult(0, result);
        } else if (pageInfoMissing) {
            manager.dispatchResult(1, null);
        }
    }

}
