/*
 * Hosts the main screen by wiring a DrawerController and a MenuController to each other and
 * showing HomeFm in the main container. While the drawer is open, touches and Back go to the
 * drawer. The activity registers itself as current in ActivityCollector on create and clears that
 * on destroy. It also prepares the ExplosionManager overlay for itself.
 */
package com.zenvevel.android.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DrawerController;
import com.zenvevel.android.util.ui.ExplosionManager;
import com.zenvevel.android.util.ui.MenuController;
import com.zenvevel.android.util.ui.MenuListener;
import com.zenvevel.android.util.ui.Particle;

public class MenuActivity extends FragmentActivity implements View.OnClickListener,
		MenuListener {
	private MenuController menuController;
	private DrawerController drawerController;

	boolean finishing = false;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While the drawer is open, every touch goes to the drawer controller, which passes those on
		// the menu to the menu's views.
		if (drawerController.isOpen())
			return drawerController.dispatchTouchEvent(ev);
		// A swipe from the screen's edge opens the drawer.
		if (drawerController.onSwipe(ev))
			return true;

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer first; Back reaches the default handling only when the drawer
		// is closed.
		if (drawerController.isOpen())
			drawerController.close();
		else
			super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		drawerController.close();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Passing null instead of the saved state means no saved fragments are restored, so HomeFm
		// below is added anew after a recreate.
		super.onCreate(null);
		ActivityCollector.getInstance().setCurrent(this);
		ExplosionManager.getInstance().initOverlay(this);
		ExplosionManager.getInstance().dismiss();
		ExplosionManager.getInstance();
		Particle.setMaxLifetime();
		// The no-title feature must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_main);

		drawerController = new DrawerController(this);
		drawerController.setActivity(this);
		drawerController.setMenuListener(this);
		drawerController.setMode(0);
		drawerController.setMode(1);

		// MenuController takes the drawer, and setMenuController links it back before init() runs.
		menuController = new MenuController(this, drawerController);

		drawerController.setMenuController(menuController);

		HomeFm h = new HomeFm();
		drawerController.init();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.main_fragment, h, "fragment")
				.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.commit();
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.getInstance().setCurrent(null);
		super.onDestroy();
	}
}
