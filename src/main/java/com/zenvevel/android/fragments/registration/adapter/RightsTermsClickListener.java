/*
 * Opens the agreement page for one trade record: on click it starts WebActivity with the prebuilt
 * URL and a title, using the owning adapter's context.
 */
package com.zenvevel.android.fragments.registration.adapter;

import android.content.Intent;
import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.view.WebActivity;

/**
 * 查看股权转让及联合增资协议的监听器
 *
 */
final class RightsTermsClickListener implements View.OnClickListener {

	/** 转让协议地址 */
	private final String url;
	final EquityDetailAdapter owner;

	/**
	 * @param url - 转让协议地址
	 */
	RightsTermsClickListener(EquityDetailAdapter detailAdapter, String url) {
		owner = detailAdapter;
		this.url = url;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View v) {
		// 股权转让及联合增资协议
		Intent intent = new Intent(owner.context, WebActivity.class);
		intent.putExtra("url", url);
		// The title goes in as the int resource id, not as resolved text.
		intent.putExtra("title", R.string.rights_terms);
		// This flag lets the start succeed when the owner's context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.context.startActivity(intent);
	}

}
