package com.zenvevel.android.adapter;

import android.widget.TextView;

/**
 * @描述：开放时间视图控制类
 */
public final class OpenTimeViewHolder {
	
	/** 标题 */
	TextView titleView;

	/** 代购状态*/
	TextView tipsView;
	
	/** 开始时间 */
	TextView startView;
	
	/** 结束时间 */
	TextView stopView;
}
