/*
 * Carries an InviteFriendForm along with what Result holds.
 */
package com.zenvevel.android.data.jgtresult;

import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.jgtform.InviteFriendForm;

/**
 * 
 * 
 * 邀请好友
 * 
 */
public class InviteFriendFormResult extends Result {
	private static final long serialVersionUID = 1874338515811832197L;

	/**
	 * Starts as an empty form, so the getter returns non-null unless setFriendForm is given null.
	 */
	private InviteFriendForm friendForm = new InviteFriendForm();

	/**
	 * @return the friendForm
	 */
	public InviteFriendForm getFriendForm() {
		return friendForm;
	}

	/**
	 * @param friendForm
	 *            the friendForm to set
	 */
	public void setFriendForm(InviteFriendForm friendForm) {
		this.friendForm = friendForm;
	}

}
