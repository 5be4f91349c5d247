/*
 * Logs in a member, opens WebActivity on the recommend-code page with sharing on, and presses the
 * title's right button. It then picks the first share target and inspects the SMS intent that is
 * started. The looper idle after the button click lets the share dialog fragment be added under
 * the tag "dialog" before it is looked up.
 */
package com.zenvevel.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.request.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recommend-code page's share button opens the share dialog; SMS carries the member's referral link. */
@RunWith(RobolectricTestRunner.class)
public class FriendsShareDialogTest {

	@Test
	public void smsCarriesReferralLink() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		// as the recommend guide opens it
		Intent open = new Intent(app, WebActivity.class).putExtra("url", ApiUrls.REGISTER_MYCODE_URL)
				.putExtra("title", R.string.my_recommend_code).putExtra("isShare", Boolean.TRUE);
		WebActivity page = Robolectric.buildActivity(WebActivity.class, open).setup().get();

		page.findViewById(R.id.active_right_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShareDialogFm share = (ShareDialogFm) page.getSupportFragmentManager().findFragmentByTag("dialog");
		GridView targets = (GridView) share.getDialog().findViewById(R.id.gridView);
		// Position 0 of the target grid is the SMS entry, as the SENDTO intent below shows. A null
		// view and id 0 are enough for performItemClick.
		targets.performItemClick(null, 0, 0);

		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// Java's + binds tighter than ^, so 1001 and 10000000 are added first and the sum is then
		// XORed with the mask. The SMS body must end in the register URL with that value as
		// shareId.
		long code = 1001L + 10000000L ^ 0x5397fb1L;
		assertTrue(sms.getStringExtra("sms_body").endsWith(ApiUrls.REGISTER_URL + "?shareId=" + code));
	}
}
