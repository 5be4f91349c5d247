/*
 * Keeps the name and id text views of one member row, plus the SelleeMemberAdapter that built it.
 */
package com.zenvevel.android.fragments.registration.adapter;

import android.widget.TextView;

/**
 * 会员列表单项viewholder
 *
 */
final class MemberViewHolder {

	final SelleeMemberAdapter adapter;
	/** 名字组 */
	TextView nameView;
	/** id组 */
	TextView idView;

	MemberViewHolder(SelleeMemberAdapter selleeMemberAdapter) {
		adapter = selleeMemberAdapter;
	}

}
