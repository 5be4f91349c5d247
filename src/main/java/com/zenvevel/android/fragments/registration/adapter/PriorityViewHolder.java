/*
 * Holds a phase row's title view and the LinearLayout that PriorityPhaseAdapter clears and refills
 * with one view per member.
 */
package com.zenvevel.android.fragments.registration.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 档位viewholder
 *
 */
final class PriorityViewHolder {

	final PriorityPhaseAdapter adapter;

	/** 档位名称字段 */
	TextView levelView;

	/** 档位详情列表(这只是个列表布局,存放会员信息的列表) */
	LinearLayout childLayout;

	PriorityViewHolder(PriorityPhaseAdapter priorityPhaseAdapter) {
		adapter = priorityPhaseAdapter;
	}

}
