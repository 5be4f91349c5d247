package com.zenvevel.android.fragments.jgtAcount;

import android.widget.TextView;

/**
 * 人工激活视图
 * 
 */
final class HumanViewHolder {
	/**
	 * 提示信息
	 */
	TextView tipText;
}
