/*
 * Starts an app update check from the home fragment's activity, then refreshes the fragment's
 * unread count.
 */
package com.zenvevel.android.view;

import com.zenvevel.android.AppUpdater;

final class HomeRefreshRunnable implements Runnable
{

	final HomeFm fragment;

	HomeRefreshRunnable(HomeFm fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		// update
		new AppUpdater(fragment.getActivity(), false).checkUpdate();

		fragment.refreshUnreadCount();
	}

}
