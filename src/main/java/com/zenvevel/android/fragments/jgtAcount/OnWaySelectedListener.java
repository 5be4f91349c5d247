/*
 * Callback receiving the chosen way constant, 0, 1 or 2, from ChooseActiveWayDialog.
 */
package com.zenvevel.android.fragments.jgtAcount;

public interface OnWaySelectedListener {
	void onWaySelected(int way);
}
