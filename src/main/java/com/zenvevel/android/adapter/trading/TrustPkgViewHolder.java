/*
 * Caches the four text views of one trust-package row so TrustPkgAdapter can rebind a recycled row
 * without searching the layout again.
 */
package com.zenvevel.android.adapter.trading;

import android.widget.TextView;

/**
 * 信任包Adapter与界面的粘合剂
 * 
 */
public final class TrustPkgViewHolder {
	
	/**
	 * 所属Adapter
	 */
	final TrustPkgAdapter adapter;
	
	/**
	 * 申请日期
	 */
	public TextView trustDateView;
	/**
	 * 权限名称
	 */
	public TextView packageNameView;
	/**
	 * 申请金额
	 */
	public TextView requestMoneyView;
	/**
	 * 回复金额
	 */
	public TextView responseMoneyView;

	public TrustPkgViewHolder(TrustPkgAdapter adapter) {
		this.adapter = adapter;
	}
}
