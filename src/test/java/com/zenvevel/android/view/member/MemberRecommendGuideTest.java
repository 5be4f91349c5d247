/*
 * Logs in the test member, opens RecommendGuideFm, checks that its list has three entries and
 * checks the title of the second. It then clicks that entry and checks the URL loaded by the
 * WebView of the WebActivity that starts.
 */
package com.zenvevel.android.view.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The me tab's recommend guide: its three web pages; the register page carries the member who recommends. */
@RunWith(RobolectricTestRunner.class)
public class MemberRecommendGuideTest {

	@Test
	public void registerPageNamesTheRecommendingMember() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", RecommendGuideFm.class);
		PublicFmActivity guide = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		ListView list = ((PullDownView) guide.findViewById(R.id.idPullDownView)).getListView();
		// Count and title are read through the adapter; getView(1, null, list) builds row 1
		// without the list having to lay it out.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(app.getString(R.string.my_recommend_guide),
				((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.menu_title)).getText().toString());

		// Position 1 and id 1 select the same row whose title was just checked; the view argument
		// is null.
		list.performItemClick(null, 1, 1);
		WebActivity page = TestEnv.startNext(WebActivity.class);
		// Only the prefix is compared: the register URL followed by memberId 1001 and fromXD=true,
		// and anything after it is not checked.
		assertTrue(shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl()
				.startsWith(ApiUrls.REGISTER_URL + "?memberId=1001&fromXD=true"));
	}
}
