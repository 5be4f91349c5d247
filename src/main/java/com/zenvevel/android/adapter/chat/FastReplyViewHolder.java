/*
 * Holds the child views of one fast-reply row so that FastReplyAdapter.getView can rebind a reused
 * row without looking them up again. Fields are grouped into the content block, the quoted block,
 * the four-button row, the three-button row and the single reply button. The adapter reference is
 * fixed at construction.
 */
package com.zenvevel.android.adapter.chat;

import android.view.View;
import android.widget.TextView;

import com.zenvevel.android.util.ui.BlTextView;
import com.zenvevel.android.util.ui.FileView;
import com.zenvevel.android.util.ui.ImgVideoView;
import com.zenvevel.android.util.ui.RoundImageView;

public final class FastReplyViewHolder {
	// content views start
	RoundImageView avatar;
	TextView name, time;
	BlTextView text;
	TextView all;
	ImgVideoView picVideo;
	FileView file;
	View conLayout;
	// reference views start
	View refLayout;
	TextView refName, refTime;
	BlTextView refText;
	ImgVideoView refPicVideo;
	FileView refFile;
	TextView refAll;
	// button layout
	View btn4Layout;
	TextView display, reply, delay, del;
	// button 3 layout
	View btn3Layout;
	TextView display3, reply3, del3;
	TextView reply1;
	
	final FastReplyAdapter adapter;
	
	public FastReplyViewHolder(FastReplyAdapter _adapter) {
		adapter = _adapter;
	}
}
