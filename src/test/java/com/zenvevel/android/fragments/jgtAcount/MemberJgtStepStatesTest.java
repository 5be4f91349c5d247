/*
 * Feeds step results straight into ActiveMyJGTAccountFm's handler, with no login or backend. After
 * each one it checks which status texts the rows show and which rows are clickable. The second
 * result follows the first on the same screen, so the test also shows the rows are updated and not
 * only set once.
 */
package com.zenvevel.android.fragments.jgtAcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.jgtresult.JgtActiveStepResult;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The JGT activation overview: each step row opens only once the steps before it allow it, and shows
 * its state (a rejected certificate shows the reason).
 */
@RunWith(RobolectricTestRunner.class)
public class MemberJgtStepStatesTest {

	/**
	 * Builds a step result from five state strings in the order active, certificate, password, way
	 * chosen and audit. The certificate message is always the same reason text, which the rejected
	 * case expects in its tip, and the audit message is empty.
	 */
	private static JgtActiveStepResult step(String active, String cert, String pwd, String choose, String audit) {
		JgtActiveStepResult r = new JgtActiveStepResult();
		r.setActiveState(active);
		r.setMemberCertState(cert);
		r.setSetPwdState(pwd);
		r.setChooseType(choose);
		r.setAuditState(audit);
		r.setCertMmessage("证件照片不清晰");
		r.setAuditMessage("");
		return r;
	}

	private static String text(PublicFmActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void rowsFollowTheStepState() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", ActiveMyJGTAccountFm.class);
		PublicFmActivity a = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		ActiveMyJGTAccountFm fm = (ActiveMyJGTAccountFm) a.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container);

		// Certificate handed in, password not set yet: only the password row opens.
		fm.handler.sendMessage(fm.handler.obtainMessage(370, step("2", "1", "0", "0", "1")));
		// sendMessage only queues the message, so idling the main looper is what runs it before
		// the views are read.
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.jgt_verify), text(a, R.id.tv_submit_cert));
		assertEquals(app.getString(R.string.not_setting), text(a, R.id.tv_set_account_pwd));
		assertTrue(a.findViewById(R.id.layout_set_account_pwd).isClickable());
		assertFalse(a.findViewById(R.id.layout_choose_active_way).isClickable());
		assertFalse(a.findViewById(R.id.layout_go_active).isClickable());

		// Certificate rejected, password set, no way chosen: the reason shows, the way row opens.
		fm.handler.sendMessage(fm.handler.obtainMessage(370, step("1", "3", "1", "0", "1")));
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.not_approve), text(a, R.id.tv_submit_cert));
		assertEquals("证件照片不清晰", text(a, R.id.tip_cert));
		assertEquals(app.getString(R.string.already_setting), text(a, R.id.tv_set_account_pwd));
		assertEquals(app.getString(R.string.not_choosen), text(a, R.id.tv_choose_active_way));
		// The way row was not clickable after the first result and is now, so this shows the
		// handler turns clickability back on, not only off.
		assertTrue(a.findViewById(R.id.layout_choose_active_way).isClickable());
		assertFalse(a.findViewById(R.id.layout_go_active).isClickable());
	}
}
