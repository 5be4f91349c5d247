/*
 * Holds one search row's views, including its three status icons and function area, plus the
 * position the row was last bound to.
 */
package com.zenvevel.android.adapter.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.util.ui.RoundImageView;

final class SearchViewHolder {
	
	int position;
	
	TextView name;
	
	TextView mobileLabel;
	
	TextView mobile;
	
	RoundImageView avatar;
	
	/**
	 * 真实名字的小标志
	 */
	ImageView realNameIcon;
	
	/**
	 * 权威认证的小标志
	 */
	ImageView powerIcon;
	
	/**
	 * 是否是金管通的标志
	 */
	ImageView jgtIcon;
	
	View item;
	
	LinearLayout functionLayout;
	
}
