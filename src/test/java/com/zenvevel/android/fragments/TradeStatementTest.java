/*
 * Robolectric tests that open product screens through PublicFmActivity, choosing the fragment with
 * the "Class" extra and the record with "packageId". Each test logs in first, then polls with
 * TestEnv.waitFor until the asynchronous load shows on screen. The helper open builds an activity
 * from an intent and runs its full lifecycle, and text reads a TextView's string. The gallery test
 * chains screens: the intent a click started is read back from the application shadow and passed
 * to open again. The picture that gets saved is then checked byte for byte against what its URL
 * serves.
 */
package com.zenvevel.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.GalleryData;
import com.zenvevel.android.util.file.FileUtils;
import com.zenvevel.android.util.ui.GalleryViewPager;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Statements and settlements of a product, as its detail rows open them: the statement pages load
 * from the backend stand-in and hand its statement pictures to the gallery, which shows and saves them;
 * the package's settlement lists the member's subscription.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeStatementTest {

	/**
	 * setup() runs create, start and resume, so the views exist and the fragment has begun loading
	 * by the time the activity returns.
	 */
	static PublicFmActivity open(Intent intent) {
		return Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
	}

	/**
	 * Casts without checking, so a missing id or a view that is not a TextView fails the test with
	 * an exception instead of an assertion.
	 */
	static String text(PublicFmActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void statementPictureIsShownAndSaved() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		final PublicFmActivity statement = open(new Intent(app, PublicFmActivity.class)
				.putExtra("packageId", "501").putExtra("Class", AsgStatementFm.class));
		// The test treats mainLayout becoming visible as the point where the statement has loaded.
		assertTrue(TestEnv.waitFor(() -> statement.findViewById(R.id.mainLayout).getVisibility() == View.VISIBLE));
		// The request log must hold the path for package 501, which shows that the packageId extra
		// reached the request.
		assertTrue(TestEnv.received("/financingasg/tepackage/statement/501").contains("statement/501"));

		// The first statement party's pictures open in the gallery; its save button keeps the one shown.
		statement.findViewById(R.id.asg_state_opt).performClick();
		// Robolectric records the started intent without launching it, so the gallery is opened by
		// hand below from that intent.
		Intent next = Shadows.shadowOf(app).getNextStartedActivity();
		String url = ((GalleryData) next.getSerializableExtra("gallery_list")).getListData().get(0).getOrigPicLink();
		assertTrue(url, url.endsWith("/file/statement-501-1.png"));
		PublicFmActivity gallery = open(next);
		assertEquals("1 of 1", text(gallery, R.id.activity_title_view));
		final GalleryViewPager pager = (GalleryViewPager) gallery.findViewById(R.id.pager);
		// The bitmap arrives asynchronously, so the test polls until touchImage holds a
		// BitmapDrawable with a bitmap; the width of 16 then ties it to the served file.
		assertTrue(TestEnv.waitFor(() -> pager.touchImage != null && pager.touchImage.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) pager.touchImage.getDrawable()).getBitmap() != null));
		assertEquals(16, ((BitmapDrawable) pager.touchImage.getDrawable()).getBitmap().getWidth());
		gallery.findViewById(R.id.active_right_btn).performClick();
		final File dir = new File(FileUtils.getPictureDir());
		// Exactly one file must appear, so this expects the picture directory to start empty; the
		// toast must also have been shown.
		assertTrue(TestEnv.waitFor(() -> dir.list() != null && dir.list().length == 1 && ShadowToast.getLatestToast() != null));
		assertEquals(app.getString(R.string.saved),
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_text)).getText().toString());
		File[] saved = dir.listFiles();
		try (InputStream in = new URL(url).openStream()) {
			// The URL is read a second time, so the saved copy must match the served bytes
			// exactly.
			assertTrue(Arrays.equals(in.readAllBytes(), Files.readAllBytes(saved[0].toPath())));
		}
	}

	@Test
	public void rightsStatementLoadsItsPictures() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		final PublicFmActivity statement = open(new Intent(app, PublicFmActivity.class)
				.putExtra("packageId", "502").putExtra("Class", RightsStatementFm.class));
		assertTrue(TestEnv.waitFor(() -> statement.findViewById(R.id.mainLayout).getVisibility() == View.VISIBLE));
		statement.findViewById(R.id.asg_state_opt).performClick();
		// Follows the same flow with RightsStatementFm and package 502, but checks only the first
		// picture's link.
		GalleryData pictures = (GalleryData) Shadows.shadowOf(app).getNextStartedActivity().getSerializableExtra("gallery_list");
		assertTrue(pictures.getListData().get(0).getOrigPicLink().endsWith("/file/statement-502-1.png"));
	}

	@Test
	public void packageSettlementListsTheSubscription() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The seeded member subscribed to package 301 (stubs/seed.json pkgTrusts).
		TestEnv.login(app, "13800000002", TestEnv.MEMBER_PASSWORD);
		// Here packageId is passed as a long (301L), while the statement tests pass a String.
		final PublicFmActivity settle = open(new Intent(app, PublicFmActivity.class)
				.putExtra("packageId", 301L).putExtra("Class", PkgSettleResultFm.class));
		final ListView rows = ((PullDownView) settle.findViewById(R.id.idPullDownView)).getListView();
		assertTrue(TestEnv.waitFor(() -> rows.getAdapter() != null));
		// MessageFormat fills the resource's placeholders with "360" and "8.50", so changing those
		// placeholders changes the expected text.
		assertEquals(MessageFormat.format(app.getString(R.string.financing_pkg_settle_title1), "360", "8.50"), text(settle, R.id.bottomTips));
		// Passing a null convertView makes the adapter inflate row 0 directly, without the list
		// laying it out.
		View row = rows.getAdapter().getView(0, null, rows);
		// startsWith pins only the start of the row's content and leaves the rest of the text
		// free.
		assertTrue(((TextView) row.findViewById(R.id.content1)).getText().toString().startsWith("委托3501本金200000.00"));
		assertEquals("2024-03-01 10:00:00", ((TextView) row.findViewById(R.id.date1)).getText().toString());
	}
}
