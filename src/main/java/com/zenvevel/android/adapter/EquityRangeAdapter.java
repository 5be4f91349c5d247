/*
 * Feeds a list view with one row per range of an equity package, showing its start and end dates,
 * a title and a coloured status tip. getView fetches the range through getRange and fills either a
 * new row or a recycled one through the EquityRangeViewHolder kept in the row's tag. The tip is
 * chosen from the mode, the remaining investable money, the result of computeStatus and the login
 * state. The selected position lives in the adapter and only sets the row background, so after
 * setSelectedPosition the list must be redrawn for the highlight to move.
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
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageRange;
import com.zenvevel.android.util.text.TimeUtil;

import java.util.List;

/**
 * @描述：权益
 *         开放时间列表适配器
 */
public final class EquityRangeAdapter extends BaseAdapter {
	
	/** 上下文 */
	private Context context = GlobalUtils.getAppContext();
	
	/** 选中的位置 */
	private int selectedPosition = 0;
	
	/** 布局填充器 */
	private LayoutInflater inflater = LayoutInflater.from(context);
	
	/** 开放时间列表 */
	private List<MTradeEquityPackageRange> ranges;

	/**
	 * When mode is 3, getView skips the status check and shows every row as pre-open, with both
	 * times replaced by the wait label.
	 */
	private int mode;     //为3时时间显示为待定
	private String startLabel ;	//开始标签
	private String stopLabel ;  //结束标签
	private String waitLabel ;  //待定标签

	/**
	 * The three labels are read once here from the application context, so getView only joins
	 * strings.
	 */
	public EquityRangeAdapter(List<MTradeEquityPackageRange> pRanges, int pSelectedPosition, int mode) {
		this.ranges = pRanges;
		this.selectedPosition = pSelectedPosition;
		this.mode = mode;
		startLabel = context.getString(R.string.start);
		stopLabel = context.getString(R.string.stop);
		waitLabel = context.getString(R.string.wait);
	}
	
	/**
	 * @描述：计算代购状态，计算失败时返回-2
	 */
	private static int computeStatus(MTradeEquityPackageRange range) {
		// The current time text comes from TimeUtil.timeAgo applied to the app start time, and it
		// is compared with the range's start and end dates. Any exception from that comparison is
		// printed and turned into -2, which getView shows as pre-open in yellow.
		String nowTime = TimeUtil.timeAgo(BlossomApp.startTime);
		int compare = 0;
		try {
			compare = TimeUtil.isInRange(nowTime, range.getStartDate(), range.getEndDate());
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
	private MTradeEquityPackageRange getRange(int position) {
		MTradeEquityPackageRange condition = null;
		if (ranges == null) return condition;
		// An index outside the list throws inside get, and the catch turns that into a null
		// result; a null list also gives null.
		try {
			condition = ranges.get(position);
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
		// A null list counts as empty, so the list view shows no rows.
		if (ranges == null) return 0;
		return ranges.size();
	}
	
	@Override
	public final Object getItem(int position) {
		return getRange(position);
	}
	
	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids follow row order rather than the range itself.
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		EquityRangeViewHolder holder = null;
		// A row view is inflated only when the list has none to recycle; a recycled view carries
		// its holder in its tag, so findViewById runs once per row view.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.fm_pkg_detail_opentime_item, null);				
			holder = new EquityRangeViewHolder();	
			holder.titleView = (TextView) convertView.findViewById(R.id.title);	
			holder.tipsView = (TextView) convertView.findViewById(R.id.tips);	
			holder.startView = (TextView) convertView.findViewById(R.id.start);	
			holder.stopView = (TextView) convertView.findViewById(R.id.stop);	
			convertView.setTag(holder);
		}
		else {
			holder = (EquityRangeViewHolder)convertView.getTag();
		}	

		convertView.setId(position);
		
		//获取开放时间对象
		MTradeEquityPackageRange range = getRange(position);
		
		//时间范围
		String startDate = range.getStartDate();
		// A null or empty date shows the wait label instead; for example, an empty end date gives
		// the stop label, "：" and the wait label.
		if(startDate == null || startDate.length()==0){
			startDate= waitLabel;
		}
		String endDate = range.getEndDate();
		if(endDate == null || endDate.length()==0){
			endDate= waitLabel;
		}
		holder.startView.setText(startLabel + "：" + startDate);
		holder.stopView.setText(stopLabel + "：" + endDate);

		//标题
		if(1 != range.getApplyType()){
			// Any apply type other than 1 gets a numbered title, the trust_first text followed by
			// the one-based position, so position 2 shows that text followed by 3.
			holder.titleView.setText(context.getString(R.string.trust_first)+(position+1));
		}
		else{
			holder.titleView.setText(R.string.trust_all);
		}
		
		int desc = 0;
		int descColor = 0;
		// This overwrites the date texts set above, so in mode 3 real dates are never shown.
		if (3 == mode){ //时间显示为待定
			descColor = R.color.round_yellow;
			desc = R.string.pre_open;
			holder.startView.setText(startLabel + "：" + waitLabel);
			holder.stopView.setText(stopLabel + "：" + waitLabel);
		}
		else{
			int status = computeStatus(range);
			// A status of 1, or a remaining amount of exactly zero, marks the row closed in gray
			// whatever the status is; only the other cases reach the switch.
			if(1 == status || 0D == range.getRemindCanInvestMoney()){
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
						// A logged-out user always sees the hopeful tip here, yellow pre-open for
						// -1 and green can_trust for 0. Gray cannot_trust appears only for a
						// logged-in user whose buy flag is not 1.
						if (1 == range.getCanBuy() || !GlobalState.isLoggedIn()){
							descColor = R.color.round_yellow;
							desc = R.string.pre_open;
						}
						else{
							descColor = R.color.round_gray;
							desc = R.string.cannot_trust;
						}
						break;
					case 0:
						if (1 == range.getCanBuy() || !GlobalState.isLoggedIn()){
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
		
		// Colour and text are set on every call because the row view may have been used for
		// another position before.
		holder.tipsView.setTextColor(context.getResources().getColor(descColor));
		holder.tipsView.setText(desc);
		
		//设置背景色
		if (position == selectedPosition) {
			// Both branches set a colour so that a recycled row does not keep an old highlight:
			// the selected row is light gray and every other row is white.
			convertView.setBackgroundColor(Color.rgb(217, 217, 217));
		}
		else {
			convertView.setBackgroundColor(Color.rgb(255, 255, 255));
		}
		return convertView;
	}
}
