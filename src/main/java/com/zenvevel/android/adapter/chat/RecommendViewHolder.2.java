package com.zenvevel.android.adapter.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.RoundImageView;

/**
 * Holds a row's child views; every field is public and stays null until assigned.
 */
public final class RecommendViewHolder {
	
	public RoundImageView avatar;
	
	public ImageView icon;
	
	public TextView name;
	
	public TextView statusText;
	
	public BlossomTextView inviteButton;
	
	public BlossomTextView actionButton;
	
}
