package com.zenvevel.android.util.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Slide-out drawer of an activity: open() moves the page aside by the menu width (to the right for
 * mode 0, to the left for mode 1) and shows the menu behind it, close() brings it back. A swipe from
 * the screen's edge on the menu's side opens it. While open, a tap on the page goes to the
 * MenuListener instead of the page's views; touches on the menu reach the menu.
 */
public class DrawerController
{
	/** Width of the edge strip where the opening swipe starts. */
	private static final int EDGE_DP = 24;

	private Activity activity;
	private MenuListener menuListener;
	private MenuController menuController;
	private int mode = 0;
	private boolean open = false;
	private View content;
	/** Where a touch that may become the opening swipe started; -1 for none. */
	private float swipeStartX = -1;
	/** The rest of the swipe that opened the drawer is swallowed. */
	private boolean swiping = false;
	/** The touch going on started on the page (not on the menu). */
	private boolean onPage = false;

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

	/**
	 * Takes the activity's page (the top child of its content view), which open and close move; the
	 * views behind it (the menu) show only while open.
	 */
	public final void init()
	{
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		content = root != null && root.getChildCount() > 0 ? root.getChildAt(root.getChildCount() - 1) : root;
		showMenu(false);
	}

	private void showMenu(boolean show)
	{
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		for (int i = 0; root != null && i < root.getChildCount(); i++)
		{
			if (root.getChildAt(i) != content)
				root.getChildAt(i).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		}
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
		showMenu(true);
		open = true;
	}

	public final void close()
	{
		if (content != null)
			content.setTranslationX(0);
		showMenu(false);
		open = false;
	}

	/**
	 * While open: a tap on the page (the finger lifted) is told to the menu listener and the page
	 * gets none; a touch on the menu goes to the menu's views.
	 */
	public final boolean dispatchTouchEvent(MotionEvent ev)
	{
		int action = ev.getActionMasked();
		if (swiping)
		{
			swiping = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
			return true;
		}
		if (action == MotionEvent.ACTION_DOWN)
		{
			float left = content.getLeft() + content.getTranslationX();
			onPage = ev.getX() >= left && ev.getX() < left + content.getWidth();
		}
		if (!onPage)
			return activity.getWindow().superDispatchTouchEvent(ev);
		if (action == MotionEvent.ACTION_UP && menuListener != null)
		{
			menuListener.onClick(content);
		}
		return true;
	}

	/**
	 * While closed: a touch starting at the screen's edge on the menu's side (the right edge for
	 * mode 1) and moving away from it opens the drawer, and the page's views lose the gesture.
	 * Returns whether the drawer took the event.
	 */
	public final boolean onSwipe(MotionEvent ev)
	{
		if (content == null)
			return false;
		float edge = EDGE_DP * activity.getResources().getDisplayMetrics().density;
		switch (ev.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			boolean atEdge = mode == 1 ? ev.getX() >= content.getWidth() - edge : ev.getX() <= edge;
			swipeStartX = atEdge ? ev.getX() : -1;
			return false;
		case MotionEvent.ACTION_MOVE:
			float moved = mode == 1 ? swipeStartX - ev.getX() : ev.getX() - swipeStartX;
			if (swipeStartX < 0 || moved <= edge)
				return false;
			swipeStartX = -1;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			activity.getWindow().superDispatchTouchEvent(cancel);
			cancel.recycle();
			open();
			swiping = true;
			return true;
		default:
			swipeStartX = -1;
			return false;
		}
	}
}
