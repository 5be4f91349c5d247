/*
 * Opens a package detail for asgId "501" and waits for its roadshow hall entry, then opens the
 * hall. The test waits for its two sections and taps the first room in the second section. It
 * checks that a chat activity is started with the expected room id and room type.
 */
package com.zenvevel.android.fragments.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.view.MulChatActivity;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A package's roadshow hall: its rooms (432) are listed and the roadshow's room tapped opens its chat (a report room). */
@RunWith(RobolectricTestRunner.class)
public class MemberLookRoadshowTest {

	@Test
	public void roomOfThePackageOpensItsChat() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", AsgDetail.class).putExtra("asgId", "501");
		final PublicFmActivity detail = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		// The hall entry only turns visible once the detail has loaded, so the click waits for
		// that.
		assertTrue(TestEnv.waitFor(() -> detail.findViewById(R.id.layout_roadshow_hall).getVisibility() == View.VISIBLE));
		detail.findViewById(R.id.layout_roadshow_hall).performClick();

		final PublicFmActivity hall = TestEnv.startNext(PublicFmActivity.class);
		// two sections: the rooms she is in (the investors' group), then the others (the roadshow's report room)
		final LinearLayout sections = (LinearLayout) hall.findViewById(R.id.layout_hall_list);
		// Exactly two sections are expected. The second one is read as the other rooms.
		assertTrue(TestEnv.waitFor(() -> sections.getChildCount() == 2));
		View others = sections.getChildAt(1);
		assertEquals("项目路演", ((TextView) others.findViewById(R.id.theme)).getText().toString());
		// The tap goes to the first item inside the section's child list, which starts the chat.
		others.findViewById(R.id.layout_hall_child).findViewById(R.id.item).performClick();
		Intent chat = shadowOf(app).getNextStartedActivity();
		assertEquals(MulChatActivity.class.getName(), chat.getComponent().getClassName());
		// roomId is read as a long and roomType as an int and joined with a space; a missing extra
		// would show as its default 0.
		assertEquals("7003 2", chat.getLongExtra("roomId", 0) + " " + chat.getIntExtra("roomType", 0));
	}
}
