/*
 * Caches the views of one buyer row so recycled rows skip repeated view lookups.
 */
package com.zenvevel.android.fragments.registration.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holder
 *
 */
final class BuyerHolder {

	LinearLayout itemLayout;
	/**
	 * 对号
	 */
	TextView icon;
	/**
	 * 名字
	 */
	TextView name;
	/**
	 * ID
	 */
	TextView blossomId;

}
