/*
 * Forwards an index picked on the holdings tab bar to selectTab, with no extra handling for any
 * index.
 */
package com.zenvevel.android.fragments;

import com.zenvevel.android.util.ui.OnIndexSelectedListener;

public final class MyAsgTabSelectedListener implements OnIndexSelectedListener {
	
	final MyAsgTabsFm myAsgTabsFm;
	
	public MyAsgTabSelectedListener(MyAsgTabsFm myAsgTabsFm) {
		this.myAsgTabsFm = myAsgTabsFm;
	}

	
	@Override
	public void onIndexSelected(int index) {
		myAsgTabsFm.selectTab(index);
	}
	
}
