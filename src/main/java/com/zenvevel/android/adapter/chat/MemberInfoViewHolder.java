/*
 * Caches the avatar, name and role views of a member row for MemberInfoAdapter's view reuse.
 */
package com.zenvevel.android.adapter.chat;

import android.widget.TextView;

import com.zenvevel.android.util.ui.RoundImageView;

final class MemberInfoViewHolder {

    RoundImageView avatar;

    TextView nameView;

    TextView roleView;

}
