/*
 * Callbacks that ReconnectTask fires after a password connect (onConnected) or after an anonymous
 * login (onLogin).
 */
package com.zenvevel.android.manager;

public interface ConnListener {
	public void onConnected();

	public void onLogin(String nickname);
}
