/*
 * Caches the views of one recommend-menu row so that RecommendMenuAdapter binds them without
 * searching the layout again.
 */
package com.zenvevel.android.adapter.trading;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 推荐菜单Adapter与界面的粘合剂
 * 
 */
public final class RecommendMenuViewHolder {
	
	/**
	 * 所属Adapter
	 */
	final RecommendMenuAdapter adapter;
	
	public ImageView icon;
	public TextView title;
	public LinearLayout divider;

	public RecommendMenuViewHolder(RecommendMenuAdapter adapter) {
		this.adapter = adapter;
	}
}
