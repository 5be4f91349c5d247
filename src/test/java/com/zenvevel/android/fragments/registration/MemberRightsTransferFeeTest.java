package com.zenvevel.android.fragments.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.registration.TREquityInfo;
import com.zenvevel.android.view.PublicFmActivity;

import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A rights transfer to all buyers: the expected fee is asked of the backend as the price and the
 * count are typed, and follows the amount (count x price x the seeded free-sell rate 0.3%).
 */
@RunWith(RobolectricTestRunner.class)
public class MemberRightsTransferFeeTest {

	@Test
	public void feeFollowsTheAmount() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		// The seed's holdings and orders back (other tests sell the shares).
		new URL("http://127.0.0.1:8082/stub/reseed?list=holdings").openStream().close();
		new URL("http://127.0.0.1:8082/stub/reseed?list=trusts").openStream().close();

		// The holding as the rights attic lists it, handed on as its row click does.
		Intent attic = new Intent(app, PublicFmActivity.class).putExtra("Class", RightsAttic.class);
		PublicFmActivity atticActivity = Robolectric.buildActivity(PublicFmActivity.class, attic).setup().get();
		final RightsAttic list = (RightsAttic) atticActivity.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container);
		assertTrue(TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.adapter != null && list.adapter.getCount() > 0;
			}
		}));
		TREquityInfo holding = list.adapter.getEquity(0);

		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", RightsTransfer.class)
				.putExtra("equityInfo", holding);
		PublicFmActivity activity = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		RightsTransfer transfer = (RightsTransfer) activity.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container);
		// Back from the buyer choice with "all buyers" chosen.
		GlobalState.tabIndex = 1;
		transfer.onActivityResult(0, 0, null);

		((EditText) activity.findViewById(R.id.licensor_price)).setText("1.50");
		((EditText) activity.findViewById(R.id.licensor_num)).setText("100");
		// each field's change asks for the fee on its own thread: all its replies are in before the
		// count changes, else one for the old count could come after the new one's
		TestEnv.waitForReplies();
		final TextView fee = (TextView) activity.findViewById(R.id.expect_fee);
		assertTrue(TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "0.45".equals(fee.getText().toString());
			}
		}));

		((EditText) activity.findViewById(R.id.licensor_num)).setText("200");
		TestEnv.waitForReplies();
		assertTrue(TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "0.90".equals(fee.getText().toString());
			}
		}));
		assertEquals("300.00", ((TextView) activity.findViewById(R.id.sell_total)).getText().toString());

		// A count too long for an int is over the limit too: refused and cleared, no crash.
		EditText num = (EditText) activity.findViewById(R.id.licensor_num);
		num.setText("99999999999");
		assertEquals("", num.getText().toString());

		// A count over the limit typed before the price is refused once the price is typed.
		EditText price = (EditText) activity.findViewById(R.id.licensor_price);
		price.setText("");
		num.setText(String.valueOf(Long.parseLong(holding.getMaxSellCount()) + 1));
		price.setText("1.50");
		assertEquals("", num.getText().toString());
	}
}
