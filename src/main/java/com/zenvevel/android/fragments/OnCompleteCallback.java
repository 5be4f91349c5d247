/*
 * Callback contract with a single no-argument update method.
 */
package com.zenvevel.android.fragments;

public interface OnCompleteCallback {
	// 完成回掉
	public void update();
}
