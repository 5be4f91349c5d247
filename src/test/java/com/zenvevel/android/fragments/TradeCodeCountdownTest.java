/*
 * Opens the market buy's confirm screen with a made-up product and prices, and feeds its handler
 * the code-sent message. It then advances the main looper's clock to watch the security-code
 * button count down and reset.
 */
package com.zenvevel.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.TEProduct;
import com.zenvevel.android.data.member.no.CodeSendResult;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/**
 * The security-code button of the market buy's confirm screen: once a code is sent it counts the
 * seconds down, disabled, and after two minutes asks for a code again.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeCodeCountdownTest {

	@Test
	public void sentCodeLocksTheButtonForTwoMinutes() {
		Application app = RuntimeEnvironment.getApplication();
		TEProduct product = new TEProduct();
		product.setProductId("P1");
		product.setEquityName("E1");
		// The total of 50.5 is 4 shares at 12.5 plus the 0.5 fee.
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", AllTransferConfirmTrustFm.class)
				.putExtra("pro", product).putExtra("buyPrice", 12.5).putExtra("buyCount", 4)
				.putExtra("buyFee", 0.5).putExtra("totalPrice", 50.5);
		PublicFmActivity activity = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		AllTransferConfirmTrustFm fm = (AllTransferConfirmTrustFm) activity.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container);

		// The code-sent reply, as MemberCall.sendCode delivers it.
		CodeSendResult sent = new CodeSendResult();
		sent.setCode("123456");
		sent.setBingTarget("138****0000");
		// The result is posted straight to the fragment's handler with what = 8, and idling the
		// looper delivers it without any request.
		fm.handler.sendMessage(fm.handler.obtainMessage(8, sent));
		ShadowLooper.idleMainLooper();

		String tips = app.getString(R.string.reg_get_security_tips);
		assertFalse(fm.getSecurityButton.isEnabled());
		// Right after the send, the button is disabled and shows 119 followed by the tips text.
		assertEquals("119" + tips, fm.getSecurityButton.getText().toString());
		assertEquals(View.VISIBLE, fm.sendTip.getVisibility());

		// Sixty virtual seconds later the count reads 119 − 60 = 59.
		ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("59" + tips, fm.getSecurityButton.getText().toString());

		// Sixty-one more seconds makes 121 in all, past the two-minute lock, so the button is
		// enabled again, its label is reset and the tip is hidden.
		ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(fm.getSecurityButton.isEnabled());
		assertEquals(app.getString(R.string.reg_get_security), fm.getSecurityButton.getText().toString());
		assertEquals(View.GONE, fm.sendTip.getVisibility());
	}
}
