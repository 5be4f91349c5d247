/*
 * Tests ApplyTrustAdapter directly, with no backend. Rows come from a helper that varies only
 * name, count and state. Page 1 and then page 2 go through updateTrusts, after which the test
 * checks the count and each rendered row's name, count, state text and deal icon. A second page 1
 * then shows that the list was replaced rather than extended.
 */
package com.zenvevel.android.fragments.registration.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.registration.TRApplyTrust;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My trust list rows: a first page replaces, later pages append; each row shows whole shares and its state. */
@RunWith(RobolectricTestRunner.class)
public class MemberTrustListRowsTest {

	/**
	 * Type, price and money are fixed here, so differences between rows come only from name, count
	 * and state.
	 */
	private static TRApplyTrust trust(String name, String count, String state) {
		TRApplyTrust t = new TRApplyTrust();
		t.setEquityName(name);
		t.setTrustType("ASSET");
		t.setTrustCount(count);
		t.setTrustPrice("1.5");
		t.setTrustMoney("1500");
		t.setState(state);
		return t;
	}

	@Test
	public void pagesAppendAndRowsShowState() {
		Context context = RuntimeEnvironment.getApplication();
		ApplyTrustAdapter adapter = new ApplyTrustAdapter(context, new ArrayList<TRApplyTrust>());
		// A page number of 1 starts the list; the page 2 call after it must add to it for the
		// count to be 2.
		adapter.updateTrusts(new ArrayList<TRApplyTrust>(Arrays.asList(trust("金桐一号", "1000.00", "0"))), 1);
		adapter.updateTrusts(Arrays.asList(trust("金桐二号", "20", "2")), 2);

		assertEquals(2, adapter.getCount());
		View pending = adapter.getView(0, null, null);
		assertEquals("金桐一号", ((TextView) pending.findViewById(R.id.tv_name)).getText().toString());
		// A count of "1000.00" is shown as whole shares with a grouping separator, "1,000".
		assertEquals("1,000", ((TextView) pending.findViewById(R.id.trust_amount)).getText().toString());
		// State "0" shows the cancel_state_0 text and hides the deal icon; the page 2 row in state
		// "2" does the opposite.
		assertEquals(context.getString(R.string.cancel_state_0),
				((TextView) pending.findViewById(R.id.state)).getText().toString());
		assertEquals(View.GONE, pending.findViewById(R.id.deal_icon).getVisibility());

		View dealt = adapter.getView(1, null, null);
		assertEquals(View.GONE, dealt.findViewById(R.id.state).getVisibility());
		assertEquals(View.VISIBLE, dealt.findViewById(R.id.deal_icon).getVisibility());

		List<TRApplyTrust> fresh = new ArrayList<TRApplyTrust>(Arrays.asList(trust("金桐三号", "5", "4")));
		// Page 1 again brings the count from 2 down to 1. The single row in state "4" shows the
		// cancel_done text.
		adapter.updateTrusts(fresh, 1);
		assertEquals(1, adapter.getCount());
		assertEquals(context.getString(R.string.cancel_done),
				((TextView) adapter.getView(0, null, null).findViewById(R.id.state)).getText().toString());
	}
}
