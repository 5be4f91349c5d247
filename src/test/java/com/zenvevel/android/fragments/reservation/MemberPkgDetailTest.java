/*
 * Opens PublicFmActivity showing PkgDetail for package id "301", as a link from outside the app
 * would. It first passes the package check, then waits for the page's root layout to become
 * visible and compares the shown name with the seeded package name.
 */
package com.zenvevel.android.fragments.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A financing package opened by id (a chat link): its detail (203) and roadshow hall (432) fill the page. */
@RunWith(RobolectricTestRunner.class)
public class MemberPkgDetailTest {

	@Test
	public void packageDetailShows() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// This runs before the activity is built, so setup() already sees the check as passed.
		TestEnv.passPackageCheck(app);
		// The "Class" extra names the fragment class the activity hosts, and "pkgId" chooses the
		// package.
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", PkgDetail.class).putExtra("pkgId", "301");
		final PublicFmActivity detail = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		// The root is polled, not checked once; waitFor returning false means it never became
		// visible, and assertTrue then fails.
		assertTrue(TestEnv.waitFor(() -> detail.findViewById(R.id.layout_root).getVisibility() == View.VISIBLE));
		assertEquals("臻汇稳健一号", ((TextView) detail.findViewById(R.id.name)).getText().toString());
	}
}
