/*
 * Serializable record of one chat message: text, ids, chat type, sender and receiver names and
 * resources, a cc name list, a room id and an optional parent message. Most members are plain
 * accessors; getCC, getSenderNick and getSenderRole derive values, and getSenderNick stores what
 * it computes back into the field it reads.
 */
package com.zenvevel.android.data;

import com.zenvevel.android.ChatManager;

import java.io.Serializable;
import java.util.List;

public class ChatHistory implements Serializable {

    private static final long serialVersionUID = 8327940694380531941L;

    String content;
    long id;
    String chatType;
    String receiverUserName;
    String senderUserName;
    long contactDateMs;
    String senderResource;
    String receiverResource;
    List<String> ccUserNames;
    String senderRole;
    String sender;// 用户昵称

    long roomId;

    /**
     * 0 means not yet known; getSenderNick fills it in on demand.
     */
    long senderNick;

    /**
     * Another message this one links to; toString prints it nested, so a chain of parents prints
     * as nested text.
     */
    ChatHistory parent;

    public ChatHistory() {
    }


    /**
     * Joins the names with commas, for example [a, b, c] gives "a,b,c" and [a] gives "a". Returns
     * null for a null or empty list.
     */
    public String getCC() {
        if (ccUserNames != null) {
            StringBuffer sb = new StringBuffer();
            int size = ccUserNames.size();
            if (size > 0) {
                for (int i = 0; i < size - 1; i++) {
                    sb.append(ccUserNames.get(i)).append(",");
                }
                return sb.append(ccUserNames.get(size - 1)).toString();
            } else {
                return null;
            }
        }
        return null;
    }

    public String getChatType() {
        return chatType;
    }

    public long getContactDateMs() {
        return contactDateMs;
    }

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public ChatHistory getParent() {
        return parent;
    }

    public String getReceiverResource() {
        return receiverResource;
    }

    public String getReceiverUserName() {
        return receiverUserName;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getSender() {
        return sender;
    }

    public long getSenderNick() {
        // 0 triggers a lookup by sender user name, and the result is cached in the field, so later
        // calls skip it; if the result stays 0 the work repeats on each call.
        if (0 == senderNick) {
            senderNick = ChatManager.getFriendIdByStr(senderUserName);
        }

        // Fallback for short names only: "abc" gives its String hashCode, 96354, widened to long.
        // senderUserName must be non-null whenever the lookup returned 0.
        if (0 == senderNick && senderUserName.length() < 10) {
            senderNick = senderUserName.hashCode();
        }
        return senderNick;
    }

    public String getSenderResource() {
        return senderResource;
    }

    public Integer getSenderRole() {
        // Both a real null and the text "null" map to null; any other text must parse as an int or
        // Integer.valueOf throws NumberFormatException.
        return senderRole == null || "null".equals(senderRole) ? null : Integer.valueOf(senderRole);
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public void setContactDateMs(long contactDateMs) {
        this.contactDateMs = contactDateMs;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setParent(ChatHistory parent) {
        this.parent = parent;
    }

    public void setReceiverResource(String receiverResource) {
        this.receiverResource = receiverResource;
    }

    public void setReceiverUserName(String receiverUserName) {
        this.receiverUserName = receiverUserName;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSenderNick(long senderNick) {
        this.senderNick = senderNick;
    }

    public void setSenderResource(String senderResource) {
        this.senderResource = senderResource;
    }

    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }

    @Override
    public String toString() {
        // Prints the raw senderNick field, so it shows 0 until getSenderNick has computed it;
        // senderRole is not included.
        return "ChatHistory [content=" + content + ", id=" + id + ", chatType=" + chatType + ", receiverUserName="
                + receiverUserName + ", senderUserName=" + senderUserName + ", contactDateMs=" + contactDateMs
                + ", senderResource=" + senderResource + ", receiverResource=" + receiverResource + ", ccUserNames="
                + ccUserNames + ", roomId=" + roomId + ", senderNick=" + senderNick + ", sender=" + sender + ", parent="
                + parent + "]";
    }

}
