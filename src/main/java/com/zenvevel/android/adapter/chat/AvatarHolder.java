package com.zenvevel.android.adapter.chat;

import com.zenvevel.android.util.ui.RoundImageView;

/**
 * Holder to maintain a avatar view only
 */
public final class AvatarHolder {
	/**
	 * Set once when a template_avatar cell is inflated, then kept with the recycled cell.
	 */
	RoundImageView avatar;
}
