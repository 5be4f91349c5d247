/*
 * Invoked by LinkClickSpan when a link is clicked with no user logged in.
 */
package com.zenvevel.android.util.text;

public interface LoginCallback {

	void onLoginRequired();
}
