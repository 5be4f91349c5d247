package com.zenvevel.android.fragments;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.financingpackage.TEProduct;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TradeSmoke2ScratchTest {
	static void pump(int ms) throws Exception { for (int i = 0; i < ms / 25; i++) { Thread.sleep(25); ShadowLooper.idleMainLooper(); } }
	static void walk(View v, StringBuilder sb) {
		if (v instanceof ListView) {
			ListAdapter a = ((ListView) v).getAdapter();
			if (a != null) for (int i = 0; i < a.getCount(); i++) { View row = a.getView(i, null, (ViewGroup) v); if (row != null) text(row, sb); }
		}
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), sb);
	}
	static void text(View v, StringBuilder sb) {
		if (v instanceof android.widget.TextView) { CharSequence t = ((android.widget.TextView) v).getText(); if (t.length() > 0) sb.append(t).append(" | "); }
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) text(((ViewGroup) v).getChildAt(i), sb);
	}
	void open(Intent i, String tag) {
		try {
			PublicFmActivity a = Robolectric.buildActivity(PublicFmActivity.class, i).setup().get();
			Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
			for (String m : new String[] {"loadIfEmpty", "loadIfNeeded", "ensureLoaded", "refresh", "update"}) {
				try { f.getClass().getMethod(m).invoke(f); break; } catch (NoSuchMethodException e) { }
			}
			pump(2500);
			StringBuilder sb = new StringBuilder(); walk(f.getView(), sb); text(f.getView(), sb);
			System.out.println("SMOKE OK " + tag + " :: " + sb.toString().replace('\n', ' ').substring(0, Math.min(400, sb.length())));
		} catch (Throwable t) {
			System.out.println("SMOKE FAIL " + tag); t.printStackTrace(System.out);
		}
	}
	@Test public void smoke() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.passPackageCheck(app);
		GlobalState.sendLoginRequest("13800000004", "123456");
		for (int i = 0; i < 200 && !(GlobalState.isLoggedIn() && "13800000004".equals(ChatManager.currentUser.getMobile())); i++) pump(25);
		System.out.println("LOGGED " + GlobalState.isLoggedIn());
		Class<?>[] plain = { PkgListFm.class, AsgListFm.class, RightsListFm.class, EquityTradAllTransferListFm.class, EquityTradDirectTransferListFm.class,
			MyDealTrustListFm.class, MyPkgTrustListFm.class, MyAsgTrustListFm.class, MyRightsTrustListFm.class, MyRecordTrustListFm.class, MyAsgFm.class, MyRightsFm.class, MyPkgFm.class, MyDealFm.class,
			SellAbleRightsFm.class, MyRightsTabsFmNew.class, MyAsgTabsFmNew.class, MyTrustTabsFm.class };
		for (Class<?> c : plain) open(new Intent(app, PublicFmActivity.class).putExtra("Class", c), c.getSimpleName());
		open(new Intent(app, PublicFmActivity.class).putExtra("Class", PkgDetailFm.class).putExtra("pkgId", 301L), "PkgDetailFm301");
		TEProduct p = new TEProduct(); p.setProductId("P1"); p.setEquityName("E"); p.setMaxBuyCount(100); p.setLatestPrice("1.05");
		open(new Intent(app, PublicFmActivity.class).putExtra("Class", AllTransferDetailFm.class).putExtra("pro", p), "AllTransferDetailFm");
	}
}
