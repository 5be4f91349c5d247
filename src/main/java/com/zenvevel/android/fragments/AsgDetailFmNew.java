/*
 * Shows the details of one equity holding and lets the user start a transfer of it. onCreate reads
 * the MyEquity object from the host activity's intent, and onCreateView fills the text views from
 * it, so onCreate must run first. The back button closes the fragment. The entrust button opens
 * PublicFmActivity with the same equity object. Result messages close the progress indicator and,
 * for codes 1, 3 and 4, show a dialog.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MyEquity;
import com.zenvevel.android.trust.AsgDetailView;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.view.PublicFmActivity;

/**
 * @desc 资产收益权详情
 */
public class  AsgDetailFmNew extends AbstractFragment implements View.OnClickListener {
	
	private static Logger logger = new Logger("AsgDetailFmNew");
	private AsgDetailView tracker;
	private TextView leftBtn, rightBtn, titleView;
	private TextView asgTitleView, busiNumView, interestTypeView, holdAccountView, holdNumView, lockNumView;
	private BlossomSpinner lookCertSpinner, distRecordsSpinner;
	private BlossomTextView goEntrustView;
	/**
	 * Read once in onCreate from the "myEquity" intent extra. onCreateView dereferences it without
	 * a null check, so the starting intent has to carry it.
	 */
	private MyEquity equity;
	/**
	 * Suffix appended to both the held count and the locked count.
	 */
	private String moneyUnit; //货币单位
		
	@Override
	protected final void onResultMessage(Message msg) {
		if (msg == null || msg.obj == null) {
			return;
		}
		
		Result result = (Result) msg.obj;
		if (result != null) {
			switch (result.getResultCode()) {
			// Code 1 shows the server's message in a dialog with a callback, code 2 only closes
			// the progress indicator, and codes 3 and 4 show the network-error dialog with a retry
			// option.
			case 1:
				dismissProgress();
				showMessageWithCallback(result.getMessage(), true);
				break;
	
			case 2:
				dismissProgress();
				break;
	
			case 3:
			case 4:
				dismissProgress();
				showMessageWithRetry(R.string.network_error, true);
				break;
	
			default:
				int what = msg.what;
				switch (what) {
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.active_left_btn:
			//返回
			finishFragment();
			break;
		case R.id.GoEntrust:
			//去委托转让
			Intent intent = new Intent(GlobalUtils.appContext, PublicFmActivity.class);
			intent.putExtra("Class", MyAsgTransferEntrustFm.class);
			intent.putExtra("myEquity", equity);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onCreate(Bundle data) {
		// The holding comes from the activity's intent, not from fragment arguments, so every
		// fragment in that activity sees the same extra.
		equity = (MyEquity) getActivity().getIntent().getSerializableExtra("myEquity");
		moneyUnit = context.getString(R.string.money_unit_fen); // 货币单位为 “份”
		super.onCreate(data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fm_my_asgpkg_detail, container, false);
		
		leftBtn = (TextView) v.findViewById(R.id.active_left_btn);
		rightBtn = (TextView) v.findViewById(R.id.active_right_btn);
		// INVISIBLE rather than GONE keeps the title bar layout balanced around the centred title.
		rightBtn.setVisibility(View.INVISIBLE);
		titleView = (TextView) v.findViewById(R.id.activity_title_view);
		
		asgTitleView = (TextView) v.findViewById(R.id.my_asg_detail_title);
		busiNumView = (TextView) v.findViewById(R.id.my_asg_detail_busi_num);
		interestTypeView = (TextView) v.findViewById(R.id.interest_type);
		holdAccountView = (TextView) v.findViewById(R.id.hold_account);
		holdNumView = (TextView) v.findViewById(R.id.hold_num);
		lockNumView = (TextView) v.findViewById(R.id.lock_num);
		lookCertSpinner = (BlossomSpinner) v.findViewById(R.id.look_cert);
		distRecordsSpinner = (BlossomSpinner) v.findViewById(R.id.dist_records);
		goEntrustView = (BlossomTextView) v.findViewById(R.id.GoEntrust);
		
		leftBtn.setOnClickListener(this);
		goEntrustView.setOnClickListener(this);
		lookCertSpinner.setOnClickListener(this);
		distRecordsSpinner.setOnClickListener(this);
		
		titleView.setText(R.string.my_sellable_rights_detail);
		asgTitleView.setText(equity.getEquityName());
		// The equity number is shown in parentheses only when it is non-null and non-empty;
		// otherwise the view is GONE and takes no space.
		if (equity.getEquityNo() != null && !"".equals(equity.getEquityNo())) {
			busiNumView.setText("(" + equity.getEquityNo() + ")");
			busiNumView.setVisibility(View.VISIBLE);
		} else {
			busiNumView.setVisibility(View.GONE);
		}
		interestTypeView.setText(equity.getEquityTypeName());
		holdAccountView.setText(equity.getHoldBlossomId());
		holdNumView.setText(equity.getHoldCount() + moneyUnit);
		// Locked count is the held count minus the maximum sellable count, both parsed as
		// integers. For example, hold "100" and max sell "30" give "70" plus the unit. A
		// non-numeric value throws NumberFormatException here.
		lockNumView.setText((Integer.valueOf(equity.getHoldCount()) - Integer.valueOf(equity.getMaxSellCount())) + moneyUnit);
		return v;
	}
	
	@Override
	public void onPause() {
		// The static AsgDetailView calls run only while tracker is set: pause calls prepare and
		// resume calls release.
		if (tracker != null) {
			AsgDetailView.prepare();
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		if (tracker != null) {
			AsgDetailView.release();
		}
		super.onResume();
	}
}
