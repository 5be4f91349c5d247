/*
 * Shows the member menu and opens the basic-info, signing, real-name certification or
 * account-setting screens. onCreate reads the cached step result from GlobalState before
 * onCreateView builds the menu. When that cached member cert state is 2, the signing and
 * certification items show at once; otherwise they are hidden and a fresh step request is sent.
 * The reply in onResultMessage caches the new result and reveals the items when its state is 2,
 * and onClick checks the same state again before opening either screen.
 */
package com.zenvevel.android.view.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.data.JgtStepResult;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.WebActivity;

public class MemberInfoFm extends AbstractFragment implements View.OnClickListener {

	private LinearLayout basicInfoItem;
	private LinearLayout signInfoItem;
	private LinearLayout settingItem;
	private LinearLayout realCertItem;

	private TextView titleView;
	private TextView leftButton;
	private TextView rightButton;
	public Logger logger = new Logger("MemberInfoFm");
	/**
	 * Null until a cached or fetched step result exists; the signing and certification items
	 * depend on its member cert state being 2.
	 */
	private JgtStepResult certResult;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.member_info, container, false);

		leftButton = (TextView) v.findViewById(R.id.active_left_btn);
		rightButton = (TextView) v.findViewById(R.id.active_right_btn);
		titleView = (TextView) v.findViewById(R.id.activity_title_view);
		rightButton.setVisibility(View.INVISIBLE);
		titleView.setText(R.string.member_info);
		basicInfoItem = (LinearLayout) v
				.findViewById(R.id.settings_basic_info);
		signInfoItem = (LinearLayout) v.findViewById(R.id.settings_sign_info);
		settingItem = (LinearLayout) v.findViewById(R.id.member_setting);
		realCertItem = (LinearLayout) v.findViewById(R.id.settings_real_cert);

		// signing and real-name items are only offered in cert state 2
		if (certResult == null
				|| 2 != certResult
						.getMemberCertState()) {
			// INVISIBLE hides these items but keeps their space in the layout, so the menu does
			// not shift when they appear.
			signInfoItem.setVisibility(View.INVISIBLE);
			realCertItem.setVisibility(View.INVISIBLE);
		}

		leftButton.setOnClickListener(this);
		basicInfoItem.setOnClickListener(this);
		signInfoItem.setOnClickListener(this);
		settingItem.setOnClickListener(this);
		realCertItem.setOnClickListener(this);

		if (certResult == null
				|| 2 != certResult
						.getMemberCertState()) {
			showProgressMessage(null);
			new MemberCall(context, handler, 1)
					.getJgtStep();
		}
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before onCreateView, which reads certResult to decide visibility and whether to
		// fetch.
		certResult = GlobalState.getJgtStep();
	}

	@Override
	protected final void onResultMessage(Message msg) {
		// Progress is dismissed for every reply, including empty ones, before anything else is
		// checked.
		dismissProgress();
		if (msg == null || msg.obj == null) {
			logger.logError("onMessage", "null");
			return;
		}

		Result result = (Result) msg.obj;
		if (result == null) {
			return;
		}

		switch (result.getResultCode()) {
		case 1:
			showMessageWithCallback(result.getMessage(), true);
			break;
		case 2:
			break;
		case 3:
		case 4:
			showMessageWithRetry(R.string.network_error, true);
			break;
		default:
			switch (msg.what) {
			case 256:
				// The result is cached globally even when its state is not 2; onCreateView still
				// sends a new request on every opening until state 2 is cached.
				certResult = (JgtStepResult) result;
				GlobalState.saveJgtStep(certResult);
				if (certResult != null
						&& 2 == certResult
								.getMemberCertState()) {
					signInfoItem.setVisibility(View.VISIBLE);
					realCertItem.setVisibility(View.VISIBLE);
				}
				break;
			}

			break;
		}
	}

	/**
	 * Sub-screens open through PublicFmActivity, with the fragment class placed in the extras
	 * under the key Class.
	 */
	@Override
	public void onClick(View v) {
		if (v != null) {
			Intent intent = null;
			Bundle bundle = null;
			Class<?> targetCls = null;
			switch (v.getId()) {
			case R.id.active_left_btn:
				finishFragment();
				break;
			case R.id.settings_basic_info:
				intent = new Intent(context, PublicFmActivity.class);
				bundle = new Bundle();
				// Member type 0 opens the personal form; any other type opens OrgBasicInfoFm.
				if (GlobalState.getMemberType() == 0) {
					targetCls = MemberBasicInfoFm.class;
				} else {
					targetCls = OrgBasicInfoFm.class;
				}
				bundle.putSerializable("Class", targetCls);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.settings_sign_info:
				// With a null certResult these taps do nothing; a state other than 2 shows a
				// not-activated tip.
				if (certResult != null) {
					if (2 == certResult
							.getMemberCertState()) {
						intent = new Intent(context,
								PublicFmActivity.class);
						bundle = new Bundle();
						targetCls = AgreeEditFm.class;
						bundle.putSerializable("Class", targetCls);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						showMessageRes(R.string.tips_jgt_not_activate);
					}
				}
				break;
			case R.id.settings_real_cert:
				if (certResult != null) {
					if (2 == certResult
							.getMemberCertState()) {
						intent = new Intent(context,
								PublicFmActivity.class);
						bundle = new Bundle();
						targetCls = RealNameCertInfoFm.class;
						bundle.putSerializable("Class", targetCls);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						showMessageRes(R.string.tips_jgt_not_activate);
					}
				}
				break;
			case R.id.member_setting:
				// Account settings open as a web page at ApiUrls.ACCOUNT_SETTING_URL in
				// WebActivity.
				intent = new Intent(context, WebActivity.class);
				intent.putExtra("url", ApiUrls.ACCOUNT_SETTING_URL);
				startActivity(intent);
				break;
			}
		}
	}
}
