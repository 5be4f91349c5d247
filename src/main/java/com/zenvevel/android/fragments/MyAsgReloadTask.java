/*
 * Runnable that calls reload on the holdings list fragment.
 */
package com.zenvevel.android.fragments;

final class MyAsgReloadTask implements Runnable {
	
	final MyAsgFm myAsgFm;
	
	
	MyAsgReloadTask(MyAsgFm myAsgFm) {
		this.myAsgFm = myAsgFm;
	}


	@Override
	public void run() {
		myAsgFm.reload();
	}
	
}
