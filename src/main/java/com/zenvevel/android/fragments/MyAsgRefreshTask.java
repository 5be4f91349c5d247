/*
 * Runnable that calls reload on the holdings list fragment.
 */
package com.zenvevel.android.fragments;

final class MyAsgRefreshTask implements Runnable {
	
	final MyAsgFm myAsgFm;
	
	
	MyAsgRefreshTask(MyAsgFm myAsgFm) {
		this.myAsgFm = myAsgFm;
	}


	@Override
	public void run() {
		myAsgFm.reload();
	}
	
}
