package com.zenvevel.android.data;

/**
 * A member's chat presence as the chat host's presence plug-in answers it: the user name and whether
 * the user is available (the value Friend.setPresence takes).
 */
public class BlossomPresence extends BaseData {

	private static final long serialVersionUID = 1L;

	private String userName;
	private int available;

	public String getUserName() {
		return userName;
	}

	public int getAvailable() {
		return available;
	}
}
