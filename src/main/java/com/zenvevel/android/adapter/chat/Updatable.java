/*
 * Declares one method with no arguments and no result, for implementers to define.
 */
package com.zenvevel.android.adapter.chat;

public interface Updatable {

	void update();

}
