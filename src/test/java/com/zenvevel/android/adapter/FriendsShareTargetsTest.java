/*
 * Installs one extra package in the shadow package manager, builds the share adapter, and checks
 * the item keys in order and the label shown in the first row.
 */
package com.zenvevel.android.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The share dialog's targets: SMS always first, then the installed apps (WeChat gives chat and moments). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FriendsShareTargetsTest {

	@Test
	public void smsFirstThenInstalledApps() {
		Context context = RuntimeEnvironment.getApplication();
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Registering the package through the Robolectric shadow makes the package manager report
		// it as installed, so this must come before the adapter is built.
		shadowOf(context.getPackageManager()).installPackage(wechat);

		ShareDialogAdapter adapter = new ShareDialogAdapter(context, LayoutInflater.from(context));

		// Three items: the SMS entry, plus two entries keyed "weixin" and "friend" for the one
		// installed package.
		assertEquals(3, adapter.getCount());
		assertEquals("msg", ((ShareTarget) adapter.getItem(0)).getKey());
		assertEquals("weixin", ((ShareTarget) adapter.getItem(1)).getKey());
		assertEquals("friend", ((ShareTarget) adapter.getItem(2)).getKey());
		// With a null convertView the adapter inflates a new row, and its appName text is compared
		// with the expected label.
		View row = adapter.getView(0, null, null);
		assertEquals("短信", ((TextView) row.findViewById(R.id.appName)).getText().toString());
	}
}
