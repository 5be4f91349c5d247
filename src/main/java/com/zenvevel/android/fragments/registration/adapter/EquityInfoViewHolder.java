/*
 * Holds the six child views of one holdings row, found once by EquityInfoAdapter and kept in the
 * row's tag, plus the adapter that created it.
 */
package com.zenvevel.android.fragments.registration.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 股权类型列表项viewholder
 *
 */
final class EquityInfoViewHolder {

	final EquityInfoAdapter adapter;

	/** 股权类型图标 */
	TextView iconView;
	/** 股权系列名称 */
	TextView nameView;
	/** 当前持有(该属性会更变) */
	TextView holdLabel;
	/** 当前持有（持有数量或者股权分配总额）值 */
	TextView holdValue;
	// 股权总览列表特有组件(股权总览里面会显示分配总额,其他情况是没有的)
	/** 股权分配总额布局(分隔线:"/",持有描述:分配,持有值:金额) */
	LinearLayout disValueLayout;
	/** 股权分配的分配值 */
	TextView disValueView;

	EquityInfoViewHolder(EquityInfoAdapter equityInfoAdapter) {
		adapter = equityInfoAdapter;
	}

}
