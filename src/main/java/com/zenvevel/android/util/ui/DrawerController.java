package com.zenvevel.android.util.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Slide-out drawer of an activity: open() moves the page aside by the menu width (to the right for
 * mode 0, to the left for mode 1), close() brings it back. While open, a tap on the page goes to
 * the MenuListener instead of the page's views.
 */
public class DrawerController
{
	private Activity activity;
	private MenuListener menuListener;
	private MenuController menuController;
	private int mode = 0;
	private boolean open = false;
	private View content;

	public DrawerController(Activity activity)
	{
		this.activity = activity;
	}

	public final void setActivity(Activity activity)
	{
		this.activity = activity;
	}

	public final void setMenuListener(MenuListener listener)
	{
		menuListener = listener;
	}

	public final void setMenuController(MenuController controller)
	{
		menuController = controller;
	}

	public final MenuController getMenuController()
	{
		return menuController;
	}

	public final void setMode(int mode)
	{
		this.mode = mode;
	}

	/** Takes the activity's page (its content view), which open and close move. */
	public final void init()
	{
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		content = root != null && root.getChildCount() > 0 ? root.getChildAt(0) : root;
	}

	public final boolean isOpen()
	{
		return open;
	}

	public final void open()
	{
		if (content == null)
			init();
		int menuWidth = content.getWidth() * 3 / 4;
		content.setTranslationX(mode == 1 ? -menuWidth : menuWidth);
		open = true;
	}

	public final void close()
	{
		if (content != null)
			content.setTranslationX(0);
		open = false;
	}

	/** While open: a tap (the finger lifted) is told to the menu listener; the page gets none. */
	public final boolean dispatchTouchEvent(MotionEvent ev)
	{
		if (ev.getAction() == MotionEvent.ACTION_UP && menuListener != null)
		{
			menuListener.onClick(content);
		}
		return true;
	}
}
