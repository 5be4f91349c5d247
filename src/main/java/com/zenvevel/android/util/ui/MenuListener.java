package com.zenvevel.android.util.ui;

import android.view.View;

/**
 * Told by the DrawerController when the page beside the open menu is tapped.
 */
public interface MenuListener
{
	public void onClick(View v);
}
