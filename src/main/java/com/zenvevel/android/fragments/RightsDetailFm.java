/*
 * Shows the detail of an equity package through a RightsDetailView built into mainLayout at the
 * end of a chain of requests. onCreateView asks for server time; reply 102 stores the clock offset
 * in BlossomApp.startTime and requests the package history, and reply 320 keeps the detail. A
 * logged-in user then gets an active-step check (370): state "0" sets the sync flag and lists
 * accounts (reply 3), and any other state builds the panel at once. A logged-out user gets the
 * panel straight from 320. onTrustSubmit stores the amount and agree flag and starts login, and
 * onActivityResult for request 1 restarts the chain so the account reply can restore them.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackage;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageDetailResult;
import com.zenvevel.android.data.jgtresult.JgtActiveStepResult;
import com.zenvevel.android.data.member.account.JGTAccountResult;
import com.zenvevel.android.data.system.time.TimeResult;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.request.ServiceCaller;
import com.zenvevel.android.trust.RightsDetailView;
import com.zenvevel.android.trust.TrustSubmitListener;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TimeUtil;

import java.text.ParseException;

public class RightsDetailFm extends AbstractFragment implements
		OnClickListener, TrustSubmitListener {

	private static Logger logger = new Logger ("RightsDetailFm");

	private TextView leftButton, rightButton, titleView;


	private String packageId;
	private MTradeEquityPackage equityPackage;
	private MTradeEquityPackageDetailResult detailResult;
	private JgtActiveStepResult activeStep;

	/**
	 * These keep the amount and agree state from the last onTrustSubmit so they survive the reload
	 * after login. enableMoney falls back to 0 when the amount is null.
	 */
	private JGTAccountResult accountResult = null;
	private Double enableMoney = 0.;
	private Boolean flag = null;

	private RightsDetailView panel;

	private ViewGroup mainLayout;

	@Override
	public final void onTrustSubmit (Double money, Boolean flag) {
		this.enableMoney = money == null ? 0. : money;
		this.flag = flag;
		goToLogin ();
	}

	
	/**
	 * Requests the package history for the given ID. The same call restarts the chain after login.
	 */
	private void fetchEquityDetail (String packageId) {
		new PackageRequester (context, handler, 1)
			.loadPackageHistory (packageId);
	}

	@Override
	protected final void onResultMessage (Message msg) {

		if (msg == null || msg.obj == null)
			return;

		Result result = (Result) msg.obj;
		if (result == null)
			return;

		// Code 1 shows the server message, 2 only hides progress, and 3 or 4 offers a retry. Any
		// other code is dispatched on msg.what.
		switch (result.getResultCode ()) {

		case 1:
			dismissProgress();
			showMessageWithCallback(result.getMessage(), true);
			break;

		case 2:
			dismissProgress ();
			break;

		case 3:
		case 4:
			dismissProgress ();
			showMessageWithRetry (R.string.network_error, true);
			break;
			
		default:

			switch (msg.what) {

			case 102:

				// The progress shown in onCreateView is not dismissed here; it stays up through
				// the detail request. If parsing fails, startTime keeps its value but the detail
				// is still fetched.
				TimeResult tmrst = (TimeResult) msg.obj;
				if (tmrst != null) {
					String tms = tmrst.getTime ();
					try {
						BlossomApp.startTime 
							= System.currentTimeMillis () - TimeUtil.parseTime (tms);
					} catch (ParseException e) {
						logger.logError ("", "时间字符串不对？");
					}

					fetchEquityDetail (packageId);
				}
				
				break;

			case 3:

				dismissProgress();

				// With no accounts, the panel uses mode 11 and this fragment as its submit
				// listener. With accounts, it uses mode 12 and gets back the stored amount (when
				// positive) and the agree state.
				accountResult = (JGTAccountResult) msg.obj;
				if (accountResult == null
						|| accountResult.getAccountList().size() <= 0) {
					
					panel = new RightsDetailView (
								getActivity(),
								mainLayout,
								detailResult,
								accountResult,
								11);
					panel.setListener (this);
					
				} else {
					panel = new RightsDetailView (
									getActivity(),
									mainLayout,
									detailResult,
									accountResult,
									12);
					if (enableMoney > 0) {
						panel.setInputMoney (enableMoney);
					}
					
					if (flag != null)
						panel.setAgreeChecked (flag);
				}
				
				break;

			case 370:
				
				// The sync flag is set to true only when the active state is "0".
				activeStep = (JgtActiveStepResult) result;
				if (activeStep != null)
					GlobalState.setSyncFlag (Boolean.valueOf ("0".equals (activeStep.getActiveState ())));

				JgtActiveStepResult activeResult = activeStep;
				if (activeResult != null) {
					
					// State "0" goes on to the account-list request for -1L with progress still
					// showing. Any other state builds a mode 11 panel with the accounts held so
					// far, which may be null.
					if ("0".equals (activeResult.getActiveState())) {
						new MemberCall (context, handler, 1)
							.listJGTAccounts (-1L);
						
						showProgressMessage (null);
						
					} else {
						
						dismissProgress ();
						panel = new RightsDetailView (
									getActivity(),
									mainLayout,
									detailResult,
									accountResult,
									11);
						panel.setListener (this);
						
					}
				}
				break;

			case 320:

				detailResult = (MTradeEquityPackageDetailResult) msg.obj;
				if (detailResult != null) {
					
					// Logged-in users go on to the active-step check. Others get a mode 12 panel
					// right away with no accounts loaded.
					if (GlobalState.isLoggedIn ()) {
						showProgressMessage (null);
						new MemberCall (context, handler, 1)
							.getJgtActiveStep ();
					} else {
						dismissProgress ();
						panel = new RightsDetailView (
									getActivity(),
									mainLayout,
									detailResult,
									accountResult,
									12);
						panel.setListener (this);
					}
				}
				
				break;

			default:
				break;
			} // END Inner switch
			break;
		}
		
	}

	/**
	 * Arguments are read before super.onCreate. A serialized package in "asg" takes precedence
	 * over the plain "asgId" string.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		equityPackage = (MTradeEquityPackage) bundle.getSerializable("asg");
		if (equityPackage != null) {
			packageId = this.equityPackage.getPackageId();
		} else {
			packageId = bundle.getString("asgId");
		}
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fm_pkg_detail_wrap,
				container, false);

		mainLayout = (ViewGroup) rootView.findViewById (R.id.mainLayout);
		leftButton = (TextView) rootView.findViewById(R.id.active_left_btn);
		rightButton = (TextView) rootView.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.INVISIBLE);
		titleView = (TextView) rootView.findViewById(R.id.activity_title_view);

		leftButton.setOnClickListener(this);

		titleView.setText(R.string.rights_detail_title);

		// Starts the request chain. Its progress stays visible until a panel is built or an error
		// code arrives.
		ServiceCaller requester = new ServiceCaller (context, handler);
		requester.fetchSystemInfo ();
		
		showProgressMessage (null);
		
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.active_left_btn:
			finishFragment();
			break;

		default:
			break;
		}
	}

	/**
	 * Request code 1 is the return from login. If the user is now logged in, the old panel views
	 * are removed and the chain restarts from the detail request, skipping the time request.
	 */
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		
		case 1:
			
			if (GlobalState.isLoggedIn ()) {
				this.mainLayout.removeAllViews ();
				fetchEquityDetail (packageId);
			}
			break;

		default:
			break;
		}
	}

	
	@Override
	public void onPause() {
		
		// The panel's static state is set up with initStatics on pause and cleared with
		// clearStatics on resume, each before the superclass call. Nothing happens while no panel
		// has been built.
		if (panel != null)
			panel.initStatics ();
		
		super.onPause();
	}

	
	@Override
	public void onResume() {
		if (panel != null)
			panel.clearStatics ();
		
		super.onResume();
	}
	
}
