/*
 * Feeds a list view with one row per open period of a financing package, showing its start and
 * stop times, a title and a coloured status tip. getView gets the period through getCondition and
 * fills a new or recycled row through the OpenTimeViewHolder stored in the row tag. The tip is
 * chosen from the mode, the remaining money of the range, the result of computeStatus and the
 * login state. The selected position is kept in the adapter and only changes the row background.
 */
package com.zenvevel.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.OpenCondition;
import com.zenvevel.android.util.text.TimeUtil;

import java.util.List;

/**
 * @描述：开放时间列表适配器
 */
public final class OpenTimeAdapter extends BaseAdapter {
	
	/** 上下文 */
	private Context context = GlobalUtils.getAppContext();
	
	/** 选中的位置 */
	private int selectedPosition = 0;
	
	/** 布局填充器 */
	private LayoutInflater inflater = LayoutInflater.from(context);
	
	/** 开放时间列表 */
	private List<OpenCondition> conditions;

	/**
	 * When mode is -1, getView skips the status check and shows every row as pre-open with both
	 * times replaced by the wait label.
	 */
	private int mode;     //为-1时时间显示为待定
	private String startLabel ;	//开始标签
	private String stopLabel ;  //结束标签
	private String waitLabel ;  //待定标签

	public OpenTimeAdapter(List<OpenCondition> pConditions, int pSelectedPosition, int mode) {
		this.conditions = pConditions;
		this.selectedPosition = pSelectedPosition;
		this.mode = mode;
		startLabel = context.getString(R.string.start);
		stopLabel = context.getString(R.string.stop);
		// The labels are read once here so each getView call only joins strings.
		waitLabel = context.getString(R.string.wait);
	}
	
	/**
	 * @描述：计算代购状态，计算失败时返回-2
	 */
	private static int computeStatus(OpenCondition condition) {
		// The current time text comes from TimeUtil.timeAgo on the app start time and is compared
		// with the period's start and stop times. Any exception is printed and turned into -2,
		// which getView shows as pre-open.
		String nowTime = TimeUtil.timeAgo(BlossomApp.startTime);
		int compare = 0;
		try {
			compare = TimeUtil.isInRange(nowTime, condition.getStartTime(), condition.getStopTime());
		} catch (Exception e) {
			e.printStackTrace();
			return -2;
		}
		return compare;
	}
	
	/**
	 * @描述：获取开放时间对象
	 * @param position 列表项索引位置
	 * @return 开放时间对象
	 */
	private OpenCondition getCondition(int position) {
		OpenCondition condition = null;
		if (conditions == null) return condition;
		// An out-of-range index throws inside get, and the catch turns that into a null result, as
		// a null list also does.
		try {
			condition = conditions.get(position);
		} catch (Exception e) {
			return condition;
		}
		return condition;
	}
	
	/**
	 * @描述：获取当前选中行
	 * @return 当前选中行号
	 */
	public final int getSelectedPosition() {
		return this.selectedPosition;
	}

	/**
	 * @描述：设置当前选中行
	 * @param selectedPosition 选中的行号
	 */
	public final void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
	
	@Override
	public final int getCount() {
		// A null list counts as empty.
		if (conditions == null) return 0;
		return conditions.size();
	}
	
	@Override
	public final Object getItem(int position) {
		return getCondition(position);
	}
	
	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids follow row order.
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		OpenTimeViewHolder holder = null;
		// Rows are inflated only when there is nothing to recycle; reused views give back their
		// holder from the tag.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.fm_pkg_detail_opentime_item, null);				
			holder = new OpenTimeViewHolder();	
			holder.titleView = (TextView) convertView.findViewById(R.id.title);	
			holder.tipsView = (TextView) convertView.findViewById(R.id.tips);	
			holder.startView = (TextView) convertView.findViewById(R.id.start);	
			holder.stopView = (TextView) convertView.findViewById(R.id.stop);	
			convertView.setTag(holder);
		}
		else {
			holder = (OpenTimeViewHolder)convertView.getTag();
		}	

		convertView.setId(position);
		
		//获取开放时间对象
		OpenCondition condition = getCondition(position);
		
		//时间范围
		holder.startView.setText(startLabel + "：" + condition.getStartTime());
		// Unlike the dates in the equity adapter, these times are shown exactly as the condition
		// returns them, with no substitution for empty values.
		holder.stopView.setText(stopLabel + "：" + condition.getStopTime());
		
		//标题
		if(1 != condition.getBuyType()){
			// Any buy type other than 1 gets the trust_first text followed by the one-based
			// position, so the first row ends in 1.
			holder.titleView.setText(context.getString(R.string.trust_first)+(position+1));
		}
		else{
			holder.titleView.setText(R.string.trust_all);
		}
		
		int desc = 0;
		int descColor = 0;
		
		if (-1 == mode){ //时间显示为待定
			descColor = R.color.round_yellow;
			desc = R.string.pre_open;
			// This overwrites the times set above, so in mode -1 real times are never shown.
			holder.startView.setText(startLabel + "：" + waitLabel);
			holder.stopView.setText(stopLabel + "：" + waitLabel);
		}
		else{
			int status = computeStatus(condition);
			// A status of 1, or a remaining range amount of exactly zero, marks the row closed in
			// gray before the switch runs.
			if(1 == status || 0D == condition.getRangeRemindMoney()){
				descColor = R.color.round_gray;
				desc = R.string.closed;
			}
			else{
				switch (status) {
					case -2:
						descColor = R.color.round_yellow;
						desc = R.string.pre_open;
						break;
					case -1:
						// A logged-out user sees the hopeful tip whatever the buy flag is. Only a
						// logged-in user whose flag is not 1 sees gray cannot_trust.
						if (1 == condition.getCanBuy() || !GlobalState.isLoggedIn()){
							descColor = R.color.round_yellow;
							desc = R.string.pre_open;
						}
						else{
							descColor = R.color.round_gray;
							desc = R.string.cannot_trust;
						}
						break;
					case 0:
						if (1 == condition.getCanBuy() || !GlobalState.isLoggedIn()){
							descColor = R.color.round_green;
							desc = R.string.can_trust;
						}
						else{
							descColor = R.color.round_gray;
							desc = R.string.cannot_trust;
						}
						break;
				}
			}
		}
		
		// The tip is reset on every call because the row may have been used for another position
		// before.
		holder.tipsView.setTextColor(context.getResources().getColor(descColor));
		holder.tipsView.setText(desc);
		
		//设置背景色
		if (position == selectedPosition) {
			// Both branches set the background so that a recycled row drops any earlier highlight.
			convertView.setBackgroundColor(Color.rgb(217, 217, 217));
		}
		else {
			convertView.setBackgroundColor(Color.rgb(255, 255, 255));
		}
		return convertView;
	}
}
