/*
 * Logs in the test member, opens MemberInfoFm, follows its basic info entry to the next
 * PublicFmActivity, and waits for the member's mobile to load. It then edits the address and
 * checks that a /member/infoHttps request received after the save click carries the new address.
 */
package com.zenvevel.android.view.member;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.view.PublicFmActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Member profile: the basic info opened from my member info is read from the backend and saved back. */
@RunWith(RobolectricTestRunner.class)
public class MemberProfileSaveTest {

	@Test
	public void editedAddressIsSaved() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", MemberInfoFm.class);
		PublicFmActivity info = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		info.findViewById(R.id.settings_basic_info).performClick();

		final PublicFmActivity basic = TestEnv.startNext(PublicFmActivity.class);
		// Polls until the passport field shows 13800000001, so the address typed next goes into a
		// form that has already loaded.
		assertTrue(TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "13800000001".equals(((TextView) basic.findViewById(R.id.passport)).getText().toString());
			}
		}));
		((TextView) basic.findViewById(R.id.address)).setText("世纪大道100号");
		// what the backend received after the click, not an earlier run's save
		final int before = TestEnv.receivedCount("/member/infoHttps");
		basic.findViewById(R.id.active_right_btn).performClick();
		// Only requests counted after before are searched, as their serialized text, for the new
		// address.
		assertTrue(TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return TestEnv.receivedSince("/member/infoHttps", before).toString().contains("世纪大道100号");
			}
		}));
	}
}
