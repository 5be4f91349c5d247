/*
 * Feeds a list with a fixed menu taken from a static table, where each row pairs a drawable id
 * with a string id. getView inflates a row layout once per recycled view and keeps its divider,
 * icon and title in a RecommendMenuViewHolder stored as the view tag. It then binds the row's icon
 * and title from the table, and only row 0 shows its divider.
 */
package com.zenvevel.android.adapter.trading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;

/**
 * 
 * 推荐菜单
 * 
 */
public final class RecommendMenuAdapter extends BaseAdapter {

	/**
	 * 菜单项：图标与标题
	 */
	private static int[][] menuItems = {
		{R.drawable.my_recommend_code_ico,R.string.my_recommend_code},
		{R.drawable.my_recommend_guide_ico,R.string.my_recommend_guide},
		{R.drawable.my_recommend_records_ico,R.string.my_recommend_records}};
	
	/**
	 * 铺填布局对象
	 */
	private LayoutInflater inflater = null;

	/**
	 * 构造函数
	 * @param context
	 */
	public RecommendMenuAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}
	@Override
	public final int getCount() {
		// The row count comes straight from the static table, so adding an entry to menuItems adds
		// a menu row.
		return menuItems.length;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, autoboxed as an Integer, rather than the table row; a click
		// handler can read the chosen index from it.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RecommendMenuViewHolder menuViewHolder = null;
		// 如果缓存对象为empty，则创建和绑定缓存对象
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fm_recommend_guide_list_item, null);
			menuViewHolder = new RecommendMenuViewHolder(this);
			
			menuViewHolder.divider = (LinearLayout)convertView.findViewById(R.id.divider_first);
			menuViewHolder.icon = (ImageView) convertView.findViewById(R.id.menu_image);
			menuViewHolder.title = (TextView) convertView.findViewById(R.id.menu_title);
			
			// Keeping the holder as the tag lets a recycled view skip the findViewById lookups in
			// the else branch below.
			convertView.setTag(menuViewHolder);
		} else {
			menuViewHolder = (RecommendMenuViewHolder) convertView.getTag();
		}


		// 如项目列表在数据集合中的取值越界
		if (position < 0 || position >= menuItems.length) {
			return convertView;
		}
		
		// For example, position 0 shows the divider and positions 1 and 2 hide it. Because views
		// are recycled, the GONE branch must reset a reused view that last showed row 0.
		if (position == 0) {
			menuViewHolder.divider.setVisibility(View.VISIBLE);
		} else {
			menuViewHolder.divider.setVisibility(View.GONE);
		}
		
		// Column 0 of each table row is the drawable id, and column 1 is the string id.
		menuViewHolder.icon.setImageResource(menuItems[position][0]);
		menuViewHolder.title.setText(menuItems[position][1]);
		
		return convertView;
	}
}
