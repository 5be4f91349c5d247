/*
 * Holds the icon and name views of one share row, so the adapter finds them once per inflated
 * view.
 */
package com.zenvevel.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * @功能：分享视图控制对象
 */
public final class ShareViewHolder {
	
	/** 图标 */
	public ImageView icon;
	
	/** 名称视图 */
	public TextView nameView;
	
	/** 所属适配器 */
	final ShareDialogAdapter owner;
	
	public ShareViewHolder(final ShareDialogAdapter owner) {
		this.owner = owner;
	}
}
