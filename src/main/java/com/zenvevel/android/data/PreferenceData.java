/*
 * Serializable holder for the login result, user, session id and user cookie, kept in public
 * fields.
 */
package com.zenvevel.android.data;

import com.zenvevel.android.data.member.account.MemberLoginResult;

import java.io.Serializable;

public class PreferenceData implements Serializable {
	
	private static final long serialVersionUID = 4149606644944814L;
	
	public MemberLoginResult loginResult;
	public User user;
	public String JSESSIONID;
	public String cookie_user;
	
	/**
	 * Sets all four fields to null in one call.
	 */
	public void reset() {
		loginResult = null;
		user = null;
		JSESSIONID = null;
		this.cookie_user = null;
	}
}
