/*
 * Callback contract with one no-argument update method for implementers.
 */
package com.zenvevel.android.util.ui;

public interface ActionCallback {
	
	public void update();
}
