package com.zenvevel.android.util.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zenvevel.android.R;
import com.zenvevel.android.fragments.EquityTradingTabsFm;
import com.zenvevel.android.fragments.MyAsgTabsFm;
import com.zenvevel.android.fragments.MyDealRecordTabsFm;
import com.zenvevel.android.fragments.MyDealTabsFm;
import com.zenvevel.android.fragments.MyRightsTabsFm;
import com.zenvevel.android.fragments.MyTrustTabsFm;
import com.zenvevel.android.fragments.PkgTabsFm;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.financingpackage.PkgSearchActivity;

/**
 * The menu of the drawer: belongs to one activity and opens and closes through its
 * DrawerController. Its entries (layout menu_drawer, put behind the activity's page) open the
 * financing screens: the tab screens in PublicFmActivity with their Class extra, the package
 * search as its activity.
 */
public class MenuController implements View.OnClickListener
{
	private static final int[] ENTRY_IDS = { R.id.menu_pkg, R.id.menu_pkg_search, R.id.menu_equity_trading,
			R.id.menu_my_trust, R.id.menu_my_deal, R.id.menu_my_deal_record, R.id.menu_my_asg, R.id.menu_my_rights };

	final Activity activity;
	final DrawerController drawer;

	public MenuController(Activity activity, DrawerController drawer)
	{
		this.activity = activity;
		this.drawer = drawer;
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		View menu = activity.getLayoutInflater().inflate(R.layout.menu_drawer, root, false);
		for (int id : ENTRY_IDS)
		{
			menu.findViewById(id).setOnClickListener(this);
		}
		// Behind the page: the drawer uncovers it when the page slides aside.
		root.addView(menu, 0);
	}

	public final void toggle()
	{
		if (drawer.isOpen())
			drawer.close();
		else
			drawer.open();
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
		case R.id.menu_pkg_search:
			intent = new Intent(activity, PkgSearchActivity.class);
			break;
		case R.id.menu_pkg:
			intent = screen(PkgTabsFm.class);
			break;
		case R.id.menu_equity_trading:
			intent = screen(EquityTradingTabsFm.class);
			break;
		case R.id.menu_my_trust:
			intent = screen(MyTrustTabsFm.class);
			break;
		case R.id.menu_my_deal:
			intent = screen(MyDealTabsFm.class);
			break;
		case R.id.menu_my_deal_record:
			intent = screen(MyDealRecordTabsFm.class);
			break;
		case R.id.menu_my_asg:
			intent = screen(MyAsgTabsFm.class);
			break;
		case R.id.menu_my_rights:
			intent = screen(MyRightsTabsFm.class);
			break;
		default:
			return;
		}
		drawer.close();
		activity.startActivity(intent);
	}

	private Intent screen(Class<?> fragment)
	{
		Intent intent = new Intent(activity, PublicFmActivity.class);
		intent.putExtra("Class", fragment);
		return intent;
	}
}
