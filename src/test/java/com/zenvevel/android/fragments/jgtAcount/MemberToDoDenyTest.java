package com.zenvevel.android.fragments.jgtAcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.view.PublicFmActivity;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A friend's request to help activate his JGT account, refused: a reason of under 5 characters is
 * asked again; a proper one refuses the request at the backend (386), and the request then shows as refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberToDoDenyTest {

	private static PublicFmActivity openApply(Application app) throws Exception {
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", ToDoMattersDetailFm.class)
				.putExtra("applyId", "A1");
		final PublicFmActivity todo = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		assertTrue(TestEnv.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() || ShadowDialog.getLatestDialog()
				.findViewById(R.id.ok) != null));
		return todo;
	}

	/** Types the reason into the refusal dialog and confirms it. */
	private static void refuse(PublicFmActivity todo, String reason) {
		todo.findViewById(R.id.btnCancel).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((TextView) edit.findViewById(R.id.dialog_content)).setText(reason);
		assertTrue(TestEnv.tap(edit.getWindow().getDecorView(), todo.getString(R.string.confirm)));
		ShadowLooper.idleMainLooper();
	}

	/** The message the latest dialog shows ("" for the loading dialog). */
	private static String shown() {
		TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
		return content == null ? "" : content.getText().toString();
	}

	@Test
	public void helperRefusesWithAReason() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		new URL("http://127.0.0.1:8082/stub/reseed?list=applies").openStream().close(); // the seeded apply A1 pending again
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		PublicFmActivity todo = openApply(app);

		refuse(todo, "不方便");
		assertEquals(app.getString(R.string.input_reject_reason), shown());

		refuse(todo, "近期不方便转账");
		assertTrue(TestEnv.waitFor(() -> app.getString(R.string.reject_success).equals(shown())));
		assertTrue(TestEnv.received("/member/super/denyActiveApply").contains("近期不方便转账"));

		openApply(app);
		assertEquals(app.getString(R.string.state_rejected), shown());
	}
}
