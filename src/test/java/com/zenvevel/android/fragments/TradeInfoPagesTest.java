/*
 * Opens package 304's detail screen through PublicFmActivity, waits for it to load, then follows
 * each link in turn and checks that the screen it starts shows the expected text. Each click
 * starts an activity, and `next` takes that intent, asserts its Class extra and opens the
 * fragment, so clicks and `next` calls must pair up in order.
 */
package com.zenvevel.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.util.text.LinkClickSpan;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The pages a package's detail opens: its base information, its project description, its
 * agreement (the template's LinkClickSpan) and its share changes, each showing what the backend
 * stand-in holds for package 304 (stubs/seed.json, a package in state 4 with a share change).
 */
@RunWith(RobolectricTestRunner.class)
public class TradeInfoPagesTest {

	/** The texts a page shows, joined. */
	static String texts(View view) {
		// Depth-first walk: a TextView gives its text plus a newline, a ViewGroup gives its
		// children's joined texts, and any other view gives an empty string.
		if (view instanceof TextView) return ((TextView) view).getText() + "\n";
		StringBuilder all = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}

	/**
	 * Robolectric's getNextStartedActivity removes the intent it returns, so each call sees the
	 * next intent started since the previous call.
	 */
	static Fragment next(Application app, Class<?> cls) {
		Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(cls, intent.getSerializableExtra("Class"));
		return TradeSubscribeTest.open(intent);
	}

	@Test
	public void detailPagesShowThePackagesContent() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, "13800000002", "123456");

		final View detail = TradeSubscribeTest.open(new Intent(app, PublicFmActivity.class).putExtra("Class", PkgDetailFm.class)
				.putExtra("pkgId", 304L)).getView().findViewById(R.id.mainLayout);
		// The template row appears only once the detail has loaded, so clicking any link earlier
		// would find no views to use.
		TradeSubscribeTest.waitFor(() -> detail.findViewById(R.id.pkg_sum_template) != null);

		detail.findViewById(R.id.pkg_sum_basic_info).performClick();
		String base = texts(next(app, FinancingBaseInfoFm.class).getView());
		assertTrue(base, base.contains("仓储物流"));

		detail.findViewById(R.id.pkg_sum_pro_desc).performClick();
		String desc = texts(next(app, FinancingProjectDescFm.class).getView());
		assertTrue(desc, desc.contains("王经理") && desc.contains("已转让部分份额。"));

		// The agreement link is a LinkClickSpan inside the template's text, so the test calls the
		// first span's onClick instead of clicking the TextView.
		TextView template = (TextView) detail.findViewById(R.id.pkg_sum_template);
		((Spanned) template.getText()).getSpans(0, template.length(), LinkClickSpan.class)[0].onClick(template);
		final View agreement = next(app, FinancingAgreementFm.class).getView();
		// The agreement's text loads after the screen opens, so this polls until it appears
		// instead of asserting once.
		TradeSubscribeTest.waitFor(() -> texts(agreement).contains("会员须如实提供身份信息"));

		// The change row shows only once the detail has loaded the package's changes.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.pkg_sum_change_info).getVisibility());
		detail.findViewById(R.id.pkg_sum_change_info).performClick();
		final View changes = next(app, PkgChangeInfoFm.class).getView();
		TradeSubscribeTest.waitFor(() -> texts(changes).contains("陈晨") && texts(changes).contains("李丽"));
	}
}
