/*
 * Holds one chat message as stored and shown in a conversation. It extends Picture so that image
 * messages carry thumbnail and original-picture paths and links. Plain fields record direction,
 * send state, message kind and timestamps, and optional Fcfile, Fccoupon, Sysmsg and Video objects
 * hold the body for those kinds. setCreatedTime keeps the formatted createdTime1 in step with the
 * raw time, and getCCString builds and caches a receiver-count label from the comma-separated cc
 * list. clone copies a fixed subset of fields from another record into this one.
 */
package com.zenvevel.android.data;

import android.text.TextUtils;

import com.zenvevel.android.R;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.util.text.TimeUtil;

import xmpp.packet.Message;

/**
 * 聊天记录
 * 
 * @see {@link Message}
 */
public class ChatLog extends Picture {
    private static final long serialVersionUID = 4061651236667725822L;
    int msgId;// 标记类型
    long dbId;// 数据库id
    long roomId;
    /**
     * Defaults to a one-to-one chat; group messages must set the type explicitly through
     * setChatType.
     */
    private Message.Type chatType = Message.Type.chat;
    // XMPP分配的receipt id.与xmpp消息msgID不一样。
    boolean isReceipt;
    String receiptId;
    String to;
    private String resId;
    long friendMemId; // 发送目标，到时亦转为具体用户，或是群(roomDB)
    long userMemId; // 记录当前用户
    long createdTime;
    String createdTime1;
    String content;
    int inOut; // 发送与接收消息，0接收,1发送
    int ready; // 0已发送,1待发送,2发送失败,3未读
    int type; // 0普通消息，1图片消息、2声音消息、3文件消息、4优惠券
    private Fcfile file;
    private Fccoupon coupon;
    private Sysmsg sys; // 系统消息
    private Video video; // 视频消息
    boolean needTimeStamp; // 是否显示时间戳

    String cc; // 通知消息
    /**
     * Cache for getCCString: once it is non-null it is returned as is, without looking at cc
     * again.
     */
    String ccString;

    Integer senderRole;// 发送者角色

    /**
     * -1 is the starting value until setSynFlag is called; toString prints it, but nothing else
     * here reads it.
     */
    long synFlag = -1;

    /**
     * Copies field by field into this object and does nothing for null. Only the assigned fields
     * move: roomId, receipt data, to, resId, file, coupon, sys, video, needTimeStamp, senderRole,
     * synFlag and the cached ccString keep this object's own values.
     */
    public void clone(ChatLog chatLog) {
        if (chatLog != null) {
            this.cc = chatLog.cc;
            this.chatType = chatLog.chatType;
            this.content = chatLog.content;
            this.createdTime = chatLog.createdTime;
            this.createdTime1 = chatLog.createdTime1;
            this.dbId = chatLog.dbId;
            this.friendMemId = chatLog.friendMemId;
            this.inOut = chatLog.inOut;
            this.msgId = chatLog.msgId;
            this.origPicLink = chatLog.origPicLink;
            this.origPicLocal = chatLog.origPicLocal;
            this.ready = chatLog.ready;
            this.thumbLink = chatLog.thumbLink;
            this.thumbLocal = chatLog.thumbLocal;
            this.type = chatLog.type;
            this.userMemId = chatLog.userMemId;
        }
    }

    /**
     * Counts the cc entries that are not room-chat addresses and turns the count into the
     * localized receiver label. A non-empty result is cached in ccString.
     */
    public String getCCString() {
        if (ccString != null) {
            return ccString;
        } else if (!TextUtils.isEmpty(this.cc)) {
            // For example, cc "a,b,r.chat..." gives three entries. The third ends with the
            // room-chat suffix, so len drops to 2 and the label gets "2".
            String[] arCC = this.cc.split(",");
            int len = arCC.length;
            // 剔除room.chat
            for (String ccID : arCC) {
                if (ccID.endsWith(".chat.corpmail.example")) {
                    len--;
                }
            }
            // When every entry is a room address, or cc held only commas, the method returns ""
            // without caching it, so later calls recount.
            if (len <= 0) {
                return "";
            }
            StringBuffer sb = new StringBuffer();
            // The string resource must contain the literal "{0}"; plain String.replace swaps it
            // for the count, with no MessageFormat rules.
            sb.append(GlobalUtils.appContext.getString(R.string.receiver).replace("{0}", len + ""));
            ccString = sb.toString();
            return ccString;
        } else {
            return "";
        }
    }

    public String getCc() {
        return cc;
    }

    public Message.Type getChatType() {
        return chatType;
    }

    public String getContent() {
        return content;
    }

    public Fccoupon getCoupon() {
        return coupon;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getCreatedTime1() {
        return createdTime1;
    }

    public long getDbId() {
        return dbId;
    }

    public Fcfile getFile() {
        return file;
    }

    public long getFriendMemId() {
        return friendMemId;
    }

    public int getInOut() {
        return inOut;
    }

    public int getMsgId() {
        return msgId;
    }

    public int getReady() {
        return ready;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getResId() {
        return resId;
    }

    public long getRoomId() {
        return roomId;
    }

    public Integer getSenderRole() {
        return senderRole;
    }

    public long getSynFlag() {
        return synFlag;
    }

    public Sysmsg getSys() {
        return sys;
    }

    public String getTo() {
        return to;
    }

    public int getType() {
        return type;
    }

    public long getUserMemId() {
        return userMemId;
    }

    public Video getVideo() {
        return video;
    }

    public boolean isNeedTimeStamp() {
        return needTimeStamp;
    }

    public boolean isReceipt() {
        return isReceipt;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public void setChatType(Message.Type chatType) {
        this.chatType = chatType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoupon(Fccoupon coupon) {
        this.coupon = coupon;
    }

    /**
     * The formatted createdTime1 is refreshed only for positive times. With 0 or a negative value
     * the old formatted text stays, unlike ChatTarget.setUpdateTime, which clears it.
     */
    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
        if (createdTime > 0) {
            this.createdTime1 = TimeUtil.formatTime(Long.valueOf(this.createdTime));
        }
    }

    public void setCreatedTime1(String createdTime1) {
        this.createdTime1 = createdTime1;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public void setFile(Fcfile file) {
        this.file = file;
    }

    public void setFriendMemId(long friendMemId) {
        this.friendMemId = friendMemId;
    }

    public void setInOut(int inOut) {
        this.inOut = inOut;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setNeedTimeStamp(boolean needTimeStamp) {
        this.needTimeStamp = needTimeStamp;
    }

    public void setReady(int ready) {
        this.ready = ready;
    }

    public void setReceipt(boolean isReceipt) {
        this.isReceipt = isReceipt;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setSenderRole(Integer senderRole) {
        this.senderRole = senderRole;
    }

    public void setSynFlag(long synFlag) {
        this.synFlag = synFlag;
    }

    public void setSys(Sysmsg sys) {
        this.sys = sys;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserMemId(long userMemId) {
        this.userMemId = userMemId;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    @Override
    public String toString() {
        // Includes the inherited picture paths and links, but leaves out the file, coupon, system,
        // video and senderRole bodies.
        return "ChatLog [msgId=" + msgId + ", dbId=" + dbId + ", roomId=" + roomId + ", chatType=" + chatType
                + ", isReceipt=" + isReceipt + ", receiptId=" + receiptId + ", to=" + to + ", resId=" + resId
                + ", friendMemId=" + friendMemId + ", userMemId=" + userMemId + ", createdTime=" + createdTime
                + ", createdTime1=" + createdTime1 + ", content=" + content + ", inOut=" + inOut + ", ready=" + ready
                + ", type=" + type + ", needTimeStamp=" + needTimeStamp + ", cc=" + cc + ", synFlag=" + synFlag
                + ", thumbLocal=" + thumbLocal + ", thumbLink=" + thumbLink + ", origPicLink=" + origPicLink
                + ", origPicLocal=" + origPicLocal + "]";
    }

}
