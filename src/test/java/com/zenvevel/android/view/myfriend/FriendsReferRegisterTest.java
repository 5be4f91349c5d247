/*
 * Builds a contact match holding one phone number and opens ReferRegisterFm with it through
 * PublicFmActivity. With Robolectric's activity checking on, starting the SMS intent finds no
 * activity and fails. The test then reads the text of the latest dialog and expects the
 * send-failed string.
 */
package com.zenvevel.android.view.myfriend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.myfriend.ContactInfo;
import com.zenvevel.android.data.myfriend.ContactMatchInfo;
import com.zenvevel.android.view.PublicFmActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A contact who is no member, opened as the contacts match list opens it: SMS with no messaging app says send failed. */
@RunWith(RobolectricTestRunner.class)
public class FriendsReferRegisterTest {

	@Test
	public void smsWithoutMessagingAppSaysSendFailed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		// The single number in the contact list is the one the SMS is addressed to.
		ContactInfo number = new ContactInfo();
		number.setNo("13900000009");
		ContactMatchInfo contact = new ContactMatchInfo();
		contact.setName("赵六");
		contact.setState(1);
		contact.setContactList(Collections.singletonList(number));
		Intent open = new Intent(app, PublicFmActivity.class).putExtra("Class", ReferRegisterFm.class)
				.putExtra("contactInfo", contact);
		PublicFmActivity page = Robolectric.buildActivity(PublicFmActivity.class, open).setup().get();

		// Once checking is on, Robolectric's startActivity throws ActivityNotFoundException when
		// nothing resolves the intent; it has to be set before the click.
		shadowOf(app).checkActivities(true); // no app answers smsto:
		page.findViewById(R.id.sms_btn).performClick();
		// Idling the main looper runs any posted work, so the dialog exists before getLatestDialog
		// reads it.
		shadowOf(Looper.getMainLooper()).idle();
		TextView shown = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
		assertEquals(app.getString(R.string.send_failed), shown.getText().toString());
	}
}
