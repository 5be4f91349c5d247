package com.zenvevel.android.adapter.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.RoundImageView;

/**
 * Views of one recommend row. The two right buttons take their roles from actionType.
 * Holds a row's child views; every field is public and stays null until assigned.
 */
public final class RecommendViewHolder {
	public RoundImageView avatar;
	public TextView name;
	public ImageView icon;
	public TextView statusText;
	public BlossomTextView actionButton;
	public BlossomTextView inviteButton;
}
