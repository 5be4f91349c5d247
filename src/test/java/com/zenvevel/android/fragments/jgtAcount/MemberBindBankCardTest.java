package com.zenvevel.android.fragments.jgtAcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.BankForm;
import com.zenvevel.android.data.ItemData;
import com.zenvevel.android.view.PublicFmActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * JGT activation by bank card: the card filled in on the activation-way screen is bound at the
 * backend, and the bound card then shows on the "look at my activation way" screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberBindBankCardTest {

	@Test
	public void boundCardShowsOnTheAccount() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);

		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", ChooseActiveWayFm.class)
				.putExtra("currChoosen", 0);
		PublicFmActivity activity = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		final ChooseActiveWayFm fm = (ChooseActiveWayFm) activity.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container);
		// The certified name (253) fills the account name; the super banks (387) fill the bank list.
		assertTrue(TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return fm.isIdle() && "李丽".equals(fm.bankViews.accountNameView.getText().toString())
						&& fm.bankViews.bankSpinner.getText().length() > 0;
			}
		}));

		fm.bankViews.bankSpinner.setSelectedIndex(1);
		fm.bankViews.bankSpinner.setText("中国工商银行");
		ItemData province = new ItemData();
		province.setId(3);
		province.setName("上海市");
		ItemData city = new ItemData();
		city.setId(111);
		city.setName("浦东新区");
		fm.onItemsChanged(province, city);
		fm.bankViews.branchEdit.setText("上海浦东支行");
		fm.bankViews.accountNoEdit.setText("6222000011112222");
		// Back from the bank chooser with the card's bank.
		BankForm bank = new BankForm();
		bank.setBank("GSYH");
		fm.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("bForm", bank));

		activity.findViewById(R.id.btnGoto).performClick();
		// The bind reply (255) closes this screen and opens the waiting screen for the same way.
		assertTrue(TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent next = shadowOf(app).peekNextStartedActivity();
				return next != null && WaitActiveFm.class.equals(next.getSerializableExtra("Class"));
			}
		}));

		Intent look = new Intent(app, PublicFmActivity.class).putExtra("Class", LookActiveWayFm.class)
				.putExtra("currChoosen", 0);
		final PublicFmActivity lookActivity = Robolectric.buildActivity(PublicFmActivity.class, look).setup().get();
		assertTrue(TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "6222 0000 1111 2222".equals(((TextView) lookActivity.findViewById(R.id.account_no)).getText().toString());
			}
		}));
		assertEquals("李丽", ((TextView) lookActivity.findViewById(R.id.account_name)).getText().toString());
		assertEquals("上海浦东支行", ((TextView) lookActivity.findViewById(R.id.bank_name)).getText().toString());
	}
}
