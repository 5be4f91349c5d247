/*
 * Builds the hall search screen (SearchServiceHallFm in PublicFmActivity), types a keyword and
 * fires the search editor action, then waits for a preview section to fill. Tapping that section's
 * "more" starts SearchHallSearchActivity, whose fragment container holds a DemandFm or a
 * ServiceHallIndexFm. The tests poll that fragment's adapter. One test reads the title of the
 * single matching demand. The other checks that a list already holding every match carries no
 * load-more footer.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.PublicFmActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Searching the hall's demands: matches are previewed, and "more" lists them page by page. */
@RunWith(RobolectricTestRunner.class)
public class MemberHallSearchTest {

	/** The hall search screen, the keyword typed and searched. */
	private static PublicFmActivity searchFor(String keyword) {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.passPackageCheck(app);
		// The fragment class and the "type" extra travel in the intent, so the screen is built
		// with them from the start.
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", SearchServiceHallFm.class)
				.putExtra("type", 3);
		PublicFmActivity search = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		EditText edit = (EditText) search.findViewById(R.id.editTextName);
		edit.setText(keyword);
		// Calling onEditorAction with IME_ACTION_SEARCH goes through the field's editor-action
		// handling, as the keyboard's search key would, so no button is clicked.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return search;
	}

	@Test
	public void keywordFindsDemandsAndMoreListsThem() throws Exception {
		final PublicFmActivity search = searchFor("城东");
		// One child in layout_service is the single demand preview expected for this keyword.
		assertTrue(TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((LinearLayout) search.findViewById(R.id.layout_service)).getChildCount() == 1;
			}
		}));

		search.findViewById(R.id.more_service).performClick();
		// startNext returns the activity that the "more" click started.
		final SearchHallSearchActivity more = TestEnv.startNext(SearchHallSearchActivity.class);
		assertTrue(TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The fragment is looked up on every poll, so each try reads whatever the
				// container holds at that moment.
				DemandFm list = (DemandFm) more.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
				return list.requireAdapter != null && list.requireAdapter.getCount() == 1;
			}
		}));
		// It is fetched again because the lambda's local is not visible here. The wait above
		// guarantees its adapter has one row.
		DemandFm list = (DemandFm) more.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		TextView title = (TextView) list.requireAdapter.getView(0, null, null).findViewById(R.id.title);
		assertEquals("寻找城东项目合作方", title.getText().toString());
	}

	@Test
	public void allHallsListedLeaveNoLoadMoreFooter() throws Exception {
		final PublicFmActivity search = searchFor("资产");
		// Here the hall preview section, layout_hall, is the one polled.
		assertTrue(TestEnv.waitFor(() -> ((LinearLayout) search.findViewById(R.id.layout_hall)).getChildCount() == 1));

		search.findViewById(R.id.more_hall).performClick();
		final SearchHallSearchActivity more = TestEnv.startNext(SearchHallSearchActivity.class);
		// This lookup happens once, before any waiting, so the fragment must already be in the
		// container when startNext returns.
		final ServiceHallIndexFm list = (ServiceHallIndexFm) more.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		assertTrue(TestEnv.waitFor(() -> list.adapter != null && list.adapter.getCount() == 1));
		// Pending replies are let finish first, so the footer count below is read after every page
		// reply has been handled.
		TestEnv.waitForReplies();
		// the one hall that matches is all there is: no footer offers to load more
		ListView rows = ((PullDownView) more.findViewById(R.id.idPullDownView)).getListView();
		assertEquals(0, rows.getFooterViewsCount());
	}
}
