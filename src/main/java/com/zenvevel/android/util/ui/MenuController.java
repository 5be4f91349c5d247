package com.zenvevel.android.util.ui;

import android.app.Activity;

/**
 * The menu of the drawer: belongs to one activity and opens and closes through its
 * DrawerController.
 */
public class MenuController
{
	final Activity activity;
	final DrawerController drawer;

	public MenuController(Activity activity, DrawerController drawer)
	{
		this.activity = activity;
		this.drawer = drawer;
	}

	public final void toggle()
	{
		if (drawer.isOpen())
			drawer.close();
		else
			drawer.open();
	}
}
