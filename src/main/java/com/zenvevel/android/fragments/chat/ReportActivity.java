/*
 * Hosts a two-step report flow in one container: ReportReasonFm is step one and ReportDescFm is
 * step two. Both fragments call back through MemberActionCallback. onAction with a bundle moves
 * from step one to step two, handing the bundle over, and finishes the activity after step two.
 * onAction without data either pops back to step one or closes the activity.
 */
package com.zenvevel.android.fragments.chat;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.zenvevel.android.R;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.view.BasicActivity;
import com.zenvevel.android.view.member.MemberActionCallback;

public class ReportActivity extends BasicActivity implements MemberActionCallback {

	private static Logger LOG = new Logger("ReportActivity");
	private ReportReasonFm reasonFragment;
	private ReportDescFm descFragment;

	@Override
	public final void onAction(int action) {
		// Action 2 returns from step two to step one through the back stack, and action 1 closes
		// the activity.
		switch (action) {
		case 2:
			getSupportFragmentManager().popBackStack();
			break;
		case 1:
			finish();
			break;

		}
	}

	@Override
	public final void onAction(int action, Bundle data) {
		try {
			switch (action) {
			case 1:
				// Step one's bundle becomes step two's arguments. Adding the transaction to the
				// back stack lets Back return to step one with the reverse animations.
				descFragment.setArguments(data);
				FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
				tran.setCustomAnimations(R.anim.in_screen_r_to_l,
						R.anim.out_screen_r_to_l,
						R.anim.in_screen_l_to_r,
						R.anim.out_screen_l_to_r);
				tran.replace(R.id.fragment_container, descFragment, "STEP_2").addToBackStack(null).commit();
				break;
			case 2:
				LOG.debug("", "第二步完毕");
				finish();
				break;
			}
		} catch (Exception e) {
			// Any exception raised while switching steps is logged and not rethrown, so the
			// activity stays on its current step.
			LOG.logError("onNext", e.toString());
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/** 重载
	 * 初始化
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 * */
	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		this.setContentView(R.layout.template_fm_activity);
		// A recreated activity gets its steps back from the fragment manager.
		this.reasonFragment = (ReportReasonFm) getSupportFragmentManager().findFragmentByTag("STEP_1");
		this.descFragment = (ReportDescFm) getSupportFragmentManager().findFragmentByTag("STEP_2");
		// A new step-two fragment is created up front but is only added when action 1 arrives.
		if (this.descFragment == null)
			this.descFragment = new ReportDescFm();
		this.descFragment.setCallback(this);
		// If step one already exists, it is already back in the container, so it only needs its
		// callback reattached and must not be added again.
		if (this.reasonFragment != null) {
			this.reasonFragment.setCallback(this);
			return;
		}
		this.reasonFragment = new ReportReasonFm();
		this.reasonFragment.setCallback(this);
		// The launching intent's extras become step one's arguments.
		this.reasonFragment.setArguments(getIntent().getExtras());
		this.getSupportFragmentManager()
		.beginTransaction()
		.add(R.id.fragment_container, this.reasonFragment, "STEP_1")
		.commit();
	}

}
