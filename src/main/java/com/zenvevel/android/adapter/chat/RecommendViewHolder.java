package com.zenvevel.android.adapter.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.RoundImageView;

/**
 * Views of one recommend row. The two right buttons take their roles from actionType.
 */
public final class RecommendViewHolder {
	RoundImageView avatar;
	TextView name;
	ImageView icon;
	TextView statusText;
	BlossomTextView actionButton;
	BlossomTextView inviteButton;
}
