package com.zenvevel.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.fragments.registration.MyTrustList;
import com.zenvevel.android.fragments.registration.RightsAttic;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.PublicFmActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;

/**
 * Selling holdings: from the sellable list through the holding's detail, the entrust screen with the
 * buyers chosen on the buyer screen (the fee follows the amount) and the confirm screen with the SMS
 * code and the trade password; the backend stand-in receives the sell order and the screen shows its
 * answer. Asset rights go to all buyers on the market, rights packages to a buyer added by name.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeSellTest {

	static PublicFmActivity open(Intent intent) {
		return Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
	}

	static Fragment shown(PublicFmActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	static Intent next(Application app) {
		return Shadows.shadowOf(app).getNextStartedActivity();
	}

	static String text(PublicFmActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Logs the seeded member in and puts the seed's orders back (a sell order holds the shares it offers). */
	static void loginWithSeededOrders(Application app) throws Exception {
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		new URL("http://127.0.0.1:8082/stub/reseed?list=trusts").openStream().close();
	}

	/** The confirm screen: the code sent to the member's mobile, the trade password, submit; the answer. */
	static void confirm(final PublicFmActivity confirm) throws Exception {
		confirm.findViewById(R.id.reg_get_security).performClick();
		assertTrue(TestEnv.waitFor(() -> text(confirm, R.id.send_tip).length() > 0));
		try (InputStream in = new URL("http://127.0.0.1:8082/stub/sms?mobile=" + TestEnv.MEMBER_MOBILE).openStream()) {
			String sms = new String(in.readAllBytes(), "UTF-8").replaceAll(".*\"code\":\"(\\w+)\".*", "$1");
			((EditText) confirm.findViewById(R.id.reg_input_security)).setText(sms);
		}
		((EditText) confirm.findViewById(R.id.password)).setText("888888");
		confirm.findViewById(R.id.GoEntrust).performClick();
		assertTrue(TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null));
		assertEquals("委托已提交", shownMessage());
	}

	/** The last order of the member that the stand-in received on path. */
	static JSONObject lastOrder(String path) throws Exception {
		JSONObject order = null;
		JSONArray sent = new JSONObject(TestEnv.received(path)).getJSONArray("received");
		for (int i = 0; i < sent.length(); i++) {
			JSONObject params = sent.getJSONObject(i).getJSONObject("params");
			order = "lily".equals(params.optString("trustBlossomId")) ? params : order;
		}
		return order;
	}

	/** The rights attic's sell button opens the sellable rights (stubs/seed.json: 200 of E1 at least); the first one's entrust screen. */
	static PublicFmActivity entrust(Application app) throws Exception {
		open(new Intent(app, PublicFmActivity.class).putExtra("Class", RightsAttic.class)).findViewById(R.id.active_right_btn).performClick();
		final SellAbleRightsFm list = (SellAbleRightsFm) shown(open(next(app)));
		assertTrue(TestEnv.waitFor(() -> list.adapter != null && list.adapter.getCount() > 0));
		((PullDownView) list.getView().findViewById(R.id.idPullDownView)).getListView().performItemClick(null, 0, 0);
		PublicFmActivity detail = open(next(app));
		assertEquals("城东资产包A收益权", text(detail, R.id.my_asg_detail_title));
		detail.findViewById(R.id.GoEntrust).performClick();
		return open(next(app));
	}

	/** All buyers, chosen on the buyer screen the entrust screen opens. */
	static void chooseAllBuyers(PublicFmActivity entrust) throws Exception {
		entrust.findViewById(R.id.chooseBuyer).performClick();
		ShadowActivity.IntentForResult chooser = Shadows.shadowOf(entrust).getNextStartedActivityForResult();
		final PublicFmActivity buyers = open(chooser.intent);
		assertTrue(TestEnv.waitFor(() -> ((ViewGroup) buyers.findViewById(R.id.all_table)).getChildCount() > 0));
		buyers.findViewById(R.id.allLayout).performClick();
		buyers.findViewById(R.id.active_right_btn).performClick();
		Shadows.shadowOf(entrust).receiveResult(chooser.intent, Shadows.shadowOf(buyers).getResultCode(),
				Shadows.shadowOf(buyers).getResultIntent());
		assertEquals(entrust.getString(R.string.all_transfer), text(entrust, R.id.assignee));
	}

	static String shownMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString();
	}

	@Test
	public void sellOrderIsPlacedWithTheFeeOfItsAmount() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		loginWithSeededOrders(app);

		final PublicFmActivity entrust = entrust(app);
		chooseAllBuyers(entrust);

		((EditText) entrust.findViewById(R.id.licensor_price)).setText("1.50");
		((EditText) entrust.findViewById(R.id.licensor_num)).setText("100");
		// each field's change asks for the fee on its own thread: all its replies are in before the
		// count changes, else one for the old count could come after the new one's
		TestEnv.waitForReplies();
		assertEquals("0.45", text(entrust, R.id.service_fee));
		((EditText) entrust.findViewById(R.id.licensor_num)).setText("200");
		TestEnv.waitForReplies();
		assertEquals("0.90", text(entrust, R.id.service_fee));
		entrust.findViewById(R.id.GoEntrust).performClick();

		// The confirm screen shows the entrust's fee; submitted with the SMS code and trade password.
		final PublicFmActivity confirm = open(next(app));
		assertEquals("0.90", text(confirm, R.id.service_fee));
		assertTrue(TestEnv.waitFor(() -> text(confirm, R.id.available_amount).length() > 0));
		confirm(confirm);

		// The order the stand-in received; OK goes on to my orders.
		JSONObject order = lastOrder("/financingexchange/freesell/trustHttps");
		assertEquals("E1 200 1.5 2", order.getString("equityId") + " " + order.getString("trustCount") + " "
				+ order.getString("trustPrice") + " " + order.getString("tradeType"));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertEquals(MyTrustList.class, next(app).getSerializableExtra("Class"));
	}

	@Test
	public void entrustRefusesWhatCannotBeSold() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		loginWithSeededOrders(app);
		final PublicFmActivity entrust = entrust(app);
		// No buyer chosen yet: the entrust is refused.
		entrust.findViewById(R.id.GoEntrust).performClick();
		assertEquals(app.getString(R.string.please_choose_buyer), shownMessage());
		chooseAllBuyers(entrust);
		// More than can be sold (the holding less what is on offer): the count is cleared.
		((EditText) entrust.findViewById(R.id.licensor_price)).setText("1.50");
		// A count too long for an int is refused as more than can be sold.
		((EditText) entrust.findViewById(R.id.licensor_num)).setText("12345678901");
		assertEquals(app.getString(R.string.beyond_max_scope), shownMessage());
		assertEquals("", text(entrust, R.id.licensor_num));
		((EditText) entrust.findViewById(R.id.licensor_num)).setText("" + (Integer.parseInt(text(entrust, R.id.max_assignee_num)) + 1));
		assertEquals(app.getString(R.string.beyond_max_scope), shownMessage());
		assertEquals("", text(entrust, R.id.licensor_num));
		((EditText) entrust.findViewById(R.id.licensor_num)).setText("20");
		TestEnv.waitForReplies();
		assertEquals("0.09", text(entrust, R.id.service_fee));
		entrust.findViewById(R.id.GoEntrust).performClick();

		// A code that was never sent is refused before anything is submitted.
		final PublicFmActivity confirm = open(next(app));
		((EditText) confirm.findViewById(R.id.reg_input_security)).setText("000000");
		((EditText) confirm.findViewById(R.id.password)).setText("888888");
		confirm.findViewById(R.id.GoEntrust).performClick();
		assertEquals(app.getString(R.string.code_err), shownMessage());
	}

	@Test
	public void directedSellOrderIsPlacedForTheChosenBuyer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		loginWithSeededOrders(app);

		// The sellable rights packages (stubs/seed.json: 200 of E1 at least).
		final MyRightsTabsFmNew list = (MyRightsTabsFmNew) shown(open(new Intent(app, PublicFmActivity.class)
				.putExtra("Class", MyRightsTabsFmNew.class)));
		assertTrue(TestEnv.waitFor(() -> list.equityAdapter != null && list.equityAdapter.getCount() > 0));
		((PullDownView) list.getView().findViewById(R.id.idPullDownView)).getListView().performItemClick(null, 0, 0);
		PublicFmActivity detail = open(next(app));
		assertEquals("(ZCB-501-01)", text(detail, R.id.my_asg_detail_busi_num));
		detail.findViewById(R.id.GoEntrust).performClick();

		// The entrust screen: a direct transfer to mike, found by his account on the buyer screen.
		final PublicFmActivity entrust = open(next(app));
		entrust.findViewById(R.id.chooseBuyer).performClick();
		ShadowActivity.IntentForResult chooser = Shadows.shadowOf(entrust).getNextStartedActivityForResult();
		final PublicFmActivity buyers = open(chooser.intent);
		final ViewGroup direct = (ViewGroup) buyers.findViewById(R.id.direct_table);
		assertTrue(TestEnv.waitFor(() -> direct.getChildCount() > 0));
		buyers.findViewById(R.id.directLayout).performClick();
		((EditText) buyers.findViewById(R.id.editTextName)).setText("mike");
		buyers.findViewById(R.id.tvAdd).performClick();
		final int rows = direct.getChildCount();
		assertTrue(TestEnv.waitFor(() -> direct.getChildCount() > rows));
		assertEquals(" 王明(mike)", ((TextView) direct.getChildAt(rows).findViewById(R.id.memberName)).getText().toString());
		buyers.findViewById(R.id.active_right_btn).performClick();
		Shadows.shadowOf(entrust).receiveResult(chooser.intent, Shadows.shadowOf(buyers).getResultCode(),
				Shadows.shadowOf(buyers).getResultIntent());
		assertEquals(entrust.getString(R.string.direct_transfer), text(entrust, R.id.assignee));

		((EditText) entrust.findViewById(R.id.licensor_price)).setText("1.50");
		((EditText) entrust.findViewById(R.id.licensor_num)).setText("100");
		TestEnv.waitForReplies();
		assertEquals("0.30", text(entrust, R.id.service_fee));
		// A count too long for an int is refused as more than can be sold.
		((EditText) entrust.findViewById(R.id.licensor_num)).setText("12345678901");
		assertEquals(app.getString(R.string.beyond_max_scope), shownMessage());
		((EditText) entrust.findViewById(R.id.licensor_num)).setText("50");
		TestEnv.waitForReplies();
		assertEquals("0.15", text(entrust, R.id.service_fee));
		entrust.findViewById(R.id.GoEntrust).performClick();

		final PublicFmActivity confirm = open(next(app));
		assertEquals("0.15", text(confirm, R.id.service_fee));
		assertTrue(TestEnv.waitFor(() -> text(confirm, R.id.available_amount).length() > 0));
		confirm(confirm);

		JSONObject order = lastOrder("/financingexchange/direcsell/trustHttps");
		assertEquals("E1 50 1.5 1", order.getString("equityId") + " " + order.getString("trustCount") + " "
				+ order.getString("trustPrice") + " " + order.getString("tradeType"));
		assertTrue(order.getString("selleeMemberInfoList"), order.getString("selleeMemberInfoList").contains("blossomId=mike"));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertEquals("2", next(app).getStringExtra("trustType"));
	}
}
