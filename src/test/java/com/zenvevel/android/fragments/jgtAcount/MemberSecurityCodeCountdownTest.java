/*
 * Feeds the to-do detail fragment a code-sent message straight through its handler and checks how
 * the security button counts down. Robolectric's main looper is paused, so idleMainLooper moves
 * the clock forward. This lets the two-minute lock be checked at its start, after one minute and
 * after it has run out, without any real waiting.
 */
package com.zenvevel.android.fragments.jgtAcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.data.member.no.CodeSendResult;
import com.zenvevel.android.view.PublicFmActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The to-do matter's security-code button: once a code is sent it is locked and counts the seconds
 * down on itself, and after two minutes offers a new code.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberSecurityCodeCountdownTest {

	@Test
	public void sentCodeLocksTheButtonForTwoMinutes() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", ToDoMattersDetailFm.class)
				.putExtra("applyId", "A1");
		PublicFmActivity activity = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		ToDoMattersDetailFm fm = (ToDoMattersDetailFm) activity.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container);

		// The code-sent reply, as MemberCall.sendCode delivers it.
		CodeSendResult sent = new CodeSendResult();
		sent.setCode("123456");
		sent.setBingTarget("138****0000");
		// The message goes through the fragment's own handler, so no request is made, and idling
		// the looper once delivers it.
		fm.handler.sendMessage(fm.handler.obtainMessage(8, sent));
		ShadowLooper.idleMainLooper();

		String tips = app.getString(R.string.reg_get_security_tips);
		assertFalse(fm.accountPanel.securityButton.isEnabled());
		// Right after the message the button already shows 119, so the count starts one below the
		// 120 seconds of the lock.
		assertEquals("119" + tips, fm.accountPanel.securityButton.getText().toString());
		assertEquals(View.VISIBLE, fm.accountPanel.sendTip.getVisibility());

		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		// One minute on, 119 − 60 leaves 59 in front of the tips text.
		assertEquals("59" + tips, fm.accountPanel.securityButton.getText().toString());

		// 61 more seconds, 121 in all since the send, pass the end of the count. The button is
		// enabled again with its plain label, and the sent tip is gone.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertTrue(fm.accountPanel.securityButton.isEnabled());
		assertEquals(app.getString(R.string.reg_get_security), fm.accountPanel.securityButton.getText().toString());
		assertEquals(View.GONE, fm.accountPanel.sendTip.getVisibility());
	}
}
