/*
 * Describes one conversation entry: a friend, a group room or another kind picked by type. It
 * holds the latest message text, the unread and unsent counts, the sync window and the "behind"
 * reminder state. Most counters and times start at -1, meaning not yet set. getKey packs friendId
 * and roomId into one long for lookups, while isSameTarget compares the full identity.
 * getBehindFlag reads the current user from ChatManager and the BlossomApp running flag to decide
 * whether the reminder shows again. Friend extends this class for the friend case.
 */
package com.zenvevel.android.data;

import android.text.TextUtils;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.ChatManager;
import com.zenvevel.android.util.text.TimeUtil;

import java.io.Serializable;

/**
 * 好友/聊天会话
 * 
 */
public class ChatTarget implements Serializable {
    private static final long serialVersionUID = 1396875803845645172L;
    long userMemId;
    long friendId;
    long roomId;
    int memberFlag = -1; // 1:已是好友,
    String name;
    String nick;
    String url;

    String latestChat; // 最新消息
    long updateTimeS = -1; // 排序用
    long updateTime = -1; // 最新消息时间，不排序
    String updateTime1; // 格式化的

    int unread = -1; // 未读消息
    boolean isSync = false; // 是否已同步过漫游
    int behind = -1; // 不知情，默认值 0未提示,1提示(或知情), -1为旧版本不予提示
    long behindTime = -1; // 漫游时间

    int unsent = -1;
    int type; // 0为friend，1为room，2为公众号

    /**
     * Public and mutable so that list screens can toggle selection directly when deleting
     * messages.
     */
    public boolean isChecked; // 删除消息用,是否选定

    long synStime = -1; // 同步起始时间
    long synEtime = -1; // 同步终止时间

    public int getBehind() {
        return behind;
    }

    /**
     * Returns 1 to show the behind reminder and 0 to hide it; currentTime must use the same
     * milliseconds clock as behindTime.
     */
    public int getBehindFlag(long currentTime) {
        // 仅提示一次
        int behindFlag = 0;
        // One hard-coded member id skips the time window entirely: it gets 0 only when behind is
        // already 1, and 1 otherwise.
        if (389650L == ChatManager.currentUser.getMemberId()) {
            behindFlag = 1 == this.behind ? 0 : 1;
        } else {
            // 即使后台, 多长时间内打卡潜水过提醒
            long REMIND_TIME = 600000L;
            if (!BlossomApp.isRunning) {
                REMIND_TIME = 86400000L;
            }
            // Example with the app running: behind=1, behindTime=1000000 and currentTime=1500000
            // give an elapsed time of 500000 ms, which is under the window, so the result is 0. At
            // currentTime=1600000 the elapsed time reaches 600000 and the result is 1. An unset
            // behindTime (<=0) or any behind other than 1 always gives 1.
            behindFlag = (this.behindTime <= 0 || 1 != this.behind || currentTime - this.behindTime >= REMIND_TIME) ? 1
                    : 0;
        }
        return behindFlag;
        // 超过10分钟或重新激活再次提示,显示多条潜水分割
    }

    public long getBehindTime() {
        return behindTime;
    }

    public long getFriendId() {
        return friendId;
    }

    /**
     * Puts friendId in the high 32 bits and adds roomId; userMemId and type are not part of the
     * key. For example, friendId=5 and roomId=7 give 5*4294967296+7 = 21474836487. Keys stay
     * distinct only while roomId is a non-negative value below 2^32.
     */
    public long getKey() {
        long key = (friendId << 32) + roomId;// userMemId默认为0
        return key;
    }

    public String getLatestChat() {
        return latestChat;
    }

    public int getMemberFlag() {
        return memberFlag;
    }

    public String getMemberName() {
        // Falls back to nick when name is null or empty, so it can still return null if both are
        // unset.
        return TextUtils.isEmpty(this.name) ? nick : this.name;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getSynEtime() {
        return synEtime;
    }

    public long getSynStime() {
        return synStime;
    }

    public int getType() {
        return type;
    }

    public int getUnread() {
        return unread;
    }

    public int getUnsent() {
        return unsent;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUpdateTime1() {
        return updateTime1;
    }

    public long getUpdateTimeS() {
        return updateTimeS;
    }

    public String getUrl() {
        return url;
    }

    public long getUserMemId() {
        return userMemId;
    }

    public boolean isSameKey(ChatTarget b) {
        // Compares only the packed key, so two targets that differ in userMemId or type still
        // match here.
        return b != null && getKey() == b.getKey();
    }

    public boolean isSameTarget(ChatTarget b) {
        // A stricter check than isSameKey: type and userMemId must match too, as well as friendId
        // and roomId.
        return b != null && type == b.getType() && userMemId == b.getUserMemId() && friendId == b.getFriendId()
                && roomId == b.getRoomId();
    }

    public boolean isSync() {
        return isSync;
    }

    public void setBehind(int behind) {
        this.behind = behind;
    }

    public void setBehindTime(long behindTime) {
        this.behindTime = behindTime;
    }

    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }

    public void setLatestChat(String latestChat) {
        this.latestChat = latestChat;
    }

    public void setMemberFlag(int memberFlag) {
        this.memberFlag = memberFlag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setSynEtime(long synEtime) {
        this.synEtime = synEtime;
    }

    public void setSynStime(long synStime) {
        this.synStime = synStime;
    }

    public void setSync(boolean isSync) {
        this.isSync = isSync;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public void setUnsent(int unsent) {
        this.unsent = unsent;
    }

    /**
     * Keeps updateTime1 consistent with the raw time: positive values are formatted through
     * TimeUtil, and anything else clears the text to "".
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        if (updateTime > 0) {
            this.updateTime1 = TimeUtil.formatTime(Long.valueOf(this.updateTime));
        } else {
            this.updateTime1 = "";
        }
    }

    public void setUpdateTime1(String updateTime1) {
        this.updateTime1 = updateTime1;
    }

    public void setUpdateTimeS(long updateTimeS) {
        this.updateTimeS = updateTimeS;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserMemId(long userMemId) {
        this.userMemId = userMemId;
    }

    @Override
    public String toString() {
        return "ChatTarget [userMemId=" + userMemId + ", friendId=" + friendId + ", roomId=" + roomId
                + ", memberFlag=" + memberFlag + ", name=" + name + ", url=" + url + ", latestChat=" + latestChat
                + ", updateTimeS=" + updateTimeS + ", updateTime=" + updateTime + ", updateTime1=" + updateTime1
                + ", unread=" + unread + ", isSync=" + isSync + ", behind=" + behind + ", behindTime=" + behindTime
                + ", unsent=" + unsent + ", type=" + type + ", isChecked=" + isChecked + ", synStime=" + synStime
                + ", synEtime=" + synEtime + "]";
    }

}
