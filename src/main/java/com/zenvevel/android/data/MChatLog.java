/*
 * Extends ChatLog with a message, its time in raw and formatted form, reference and content log
 * lists, and several flags. setMsgTime keeps the formatted time in step with the raw one, and
 * toString prints these fields together with the ones inherited from ChatLog.
 */
package com.zenvevel.android.data;

import com.zenvevel.android.util.text.TimeUtil;

import java.util.List;

import xmpp.packet.Message;

public class MChatLog extends ChatLog {

	private static final long serialVersionUID = -8853156862397460986L;

	Message msg;
	long msgTime;

	String msgTime1;
	String src;
	Long refId;
	List<ChatLog> logRef;
	List<ChatLog> logCon;
	long chatId;
	boolean check;
	/**
	 * Boxed, so action and isChat read as null until set, unlike actionType below.
	 */
	Integer action;
	Boolean isChat;
	/**
	 * Starts at -1, so an action type that was never set is distinct from 0.
	 */
	int actionType = -1;

	public Message getMsg() {
		return msg;
	}

	public void setMsg(Message msg) {
		this.msg = msg;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public Long getRefId() {
		return refId;
	}

	public void setRefId(Long refId) {
		this.refId = refId;
	}

	public List<ChatLog> getLogRef() {
		return logRef;
	}

	public void setLogRef(List<ChatLog> logRef) {
		this.logRef = logRef;
	}

	public List<ChatLog> getLogCon() {
		return logCon;
	}

	public void setLogCon(List<ChatLog> logCon) {
		this.logCon = logCon;
	}

	public long getMsgTime() {
		return msgTime;
	}

	/**
	 * Formats the time into msgTime1 only for a positive value; zero or a negative time leaves
	 * msgTime1 as it was, whether null or set by an earlier call.
	 */
	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
		if (msgTime > 0) {
			msgTime1 = TimeUtil.formatTime(msgTime);
		}
	}

	public String getMsgTime1() {
		return msgTime1;
	}

	/**
	 * Overwrites the formatted time without touching msgTime, so the two can differ when this is
	 * called after setMsgTime.
	 */
	public void setMsgTime1(String msgTime1) {
		this.msgTime1 = msgTime1;
	}

	public long getChatId() {
		return chatId;
	}

	public void setChatId(long chatId) {
		this.chatId = chatId;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;

	}

	public Integer getAction() {
		return action;
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	public Boolean getIsChat() {
		return isChat;
	}

	public void setIsChat(Boolean isChat) {
		this.isChat = isChat;
	}

	@Override
	public String toString() {
		// Leaves out chatId, check, action, isChat and actionType.
		return "MChatLog [msg=" + msg + ", src=" + src + ", refId=" + refId
				+ ", logRef=" + logRef + ", logCon=" + logCon + ", msgTime="
				+ msgTime + ", msgTime1=" + msgTime1 + ", msgId=" + msgId
				+ ", dbId=" + dbId + ", roomId=" + roomId + ", isReceipt="
				+ isReceipt + ", receiptId=" + receiptId + ", to=" + to
				+ ", friendMemId=" + friendMemId + ", userMemId=" + userMemId
				+ ", createdTime=" + createdTime + ", createdTime1="
				+ createdTime1 + ", content=" + content + ", inOut=" + inOut
				+ ", ready=" + ready + ", type=" + type + ", needTimeStamp="
				+ needTimeStamp + ", cc=" + cc + ", synFlag=" + synFlag
				+ ", thumbLocal=" + thumbLocal + ", thumbLink=" + thumbLink
				+ ", origPicLink=" + origPicLink + ", origPicLocal="
				+ origPicLocal + "]";
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

}
