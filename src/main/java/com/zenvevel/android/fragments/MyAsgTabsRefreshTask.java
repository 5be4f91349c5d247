/*
 * Runnable that refreshes the new holdings tabs screen by calling its update method.
 */
package com.zenvevel.android.fragments;

final class MyAsgTabsRefreshTask implements Runnable {
	
	final MyAsgTabsFmNew myAsgTabsFmNew;
	
	MyAsgTabsRefreshTask(MyAsgTabsFmNew myAsgTabsFmNew) {
		this.myAsgTabsFmNew = myAsgTabsFmNew;
	}


	@Override
	public void run() {
		myAsgTabsFmNew.update();
	}
	
}
