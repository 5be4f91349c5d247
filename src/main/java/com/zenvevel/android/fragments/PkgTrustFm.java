/*
 * Runs the purchase form for one financing package. It reads the package detail, the chosen
 * open-period index, the amount and the account list from its arguments, fetches server time, and
 * then shows a FinancingTrustPanel built on that data. Panel events arrive on resultHandler, and a
 * submit attempt runs update, which checks the panel's TrustRequestData and sends it through
 * PackageRequester. Server replies come back to onResultMessage, which first filters by result
 * code and then dispatches on message.what: 102 for server time, 3 for account lists, 213 for the
 * submit reply and 214 for the final trust state.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.FinancingPkgDetailResult;
import com.zenvevel.android.data.financingpackage.OpenCondition;
import com.zenvevel.android.data.financingpackage.TrustRequestData;
import com.zenvevel.android.data.financingpackage.TrustResult;
import com.zenvevel.android.data.financingpackage.TrustSheetResult;
import com.zenvevel.android.data.member.account.JGTAccountInfo;
import com.zenvevel.android.data.member.account.JGTAccountResult;
import com.zenvevel.android.data.system.time.TimeResult;
import com.zenvevel.android.fragments.registration.MyTrustList;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.request.ServiceCaller;
import com.zenvevel.android.trust.FinancingTrustPanel;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.text.TimeUtil;
import com.zenvevel.android.util.ui.BlossomScrollView;
import com.zenvevel.android.util.ui.DialogClickListener;
import com.zenvevel.android.util.ui.WheelPickerCallback;
import com.zenvevel.android.util.ui.WheelPickerDialog;
import com.zenvevel.android.view.ActivityCollector;
import com.zenvevel.android.view.PublicFmActivity;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 理财包购买
 */

public class PkgTrustFm extends AbstractFragment
		implements OnClickListener, WheelPickerCallback {

	private static Logger log = new Logger("PkgTrustFm");
	
	private long packageId = -1;
	private FinancingPkgDetailResult packageDetail = null;
	/**
	 * Account list for the regulated account. It is seeded from the "jgtResult" argument, replaced
	 * by each message 3 reply, and set to null when the panel reports that the account ID changed.
	 */
	private JGTAccountResult jgtResult = null;

	private TrustRequestData trustRequest = null;
	TrustResult trustResult = null;

	/**
	 * Index into the package's open conditions, chosen by the caller. It also reaches the panel as
	 * "timeNum".
	 */
	private int timeNum;
	/**
	 * Milliseconds by which the device clock differs from server time. It starts as the
	 * "tolerance" argument, is recomputed on each 102 reply, and is formatted before it is handed
	 * to the panel.
	 */
	private Long timeOffset;
	private double money;

	private TextView leftButton, rightButton, titleView;
	BlossomScrollView scrollView;
	private OpenCondition openCondition;
	private View mainLayout;

	boolean waitingTrust;
	boolean tipShown = false;
	/**
	 * Cleared once the user types an amount, so that later account refreshes stop overwriting the
	 * chosen account with the first one in the list.
	 */
	boolean autoSelectAccount = true;
	
	private boolean retried = false;
	
	/**
	 * These are defaults used when the package has no project info; otherwise onCreate copies the
	 * project's purchase type and unit price, and the panel is built with them.
	 */
	private String purchaseType = "0";
	private double unitPrice = 1;
	
	private FinancingTrustPanel trustPanel;
	
	private Handler delayHandler = new Handler ();
	
	/**
	 * Posted on delayHandler after a submit reply whenever GlobalState reports a positive trust
	 * wait time.
	 */
	private Runnable delayedRetry = new PkgTrustRefreshTask (this);
	
	/**
	 * Requests trust info for the given ID, which is the trust ID taken from a submit reply. It
	 * does nothing while another request is marked busy.
	 */
	final void loadPackageDetail (long packageId) {
		if (!isIdle ())
			return;

		markBusy ();
		new PackageRequester (context, handler, 1)
			.loadTrustInfo (packageId);
	}

	/**
	 * Finishes every activity held by ActivityCollector, then opens MyTrustList with trust type "0" in
	 * a new PublicFmActivity.
	 */
	private void openTrustList () {
		ActivityCollector.getInstance ().finishAll ();
		Intent intent = new Intent (context, PublicFmActivity.class);
		intent.putExtra ("isBackShow", true);
		intent.putExtra ("slideToFinish", false);
		intent.putExtra ("Class", MyTrustList.class);
		intent.putExtra ("trustType", "0");
		startActivity (intent);
	}

	private static void finishOpenActivities () {
		ActivityCollector.getInstance ().finishAll ();
	}


	@Override
	protected final void onResultMessage(Message message) {

		if (message == null || message.obj == null)
			return;

		Result result = (Result) message.obj;
		if (result == null)
			return;

		// First pass on the result code. Code 1 is an error that carries a message, 2 only hides
		// progress, and 3 or 4 is a network failure; every other code falls through to the
		// dispatch on message.what.
		switch (result.getResultCode()) {
		case 1:
			dismissProgress();
			// For message 214 the error dialog is skipped and the code breaks out, so the 214
			// branch below shows its own status dialog.
			if (message.what != 214) {
				String errorMsg = result.getMessage();
				String pwdError = getString(R.string.pwd_error_item);
				// An error containing the password-error text keeps the form open; its OK scrolls
				// down to the password field. All other errors go through
				// showMessageWithCallback.
				if (errorMsg != null && errorMsg.indexOf(pwdError) != -1) {
					showDialogWithListener (errorMsg, new PkgTrustPwdClickListener (this, errorMsg, pwdError));
					return;
				}
				showMessageWithCallback (errorMsg, true);
				return;
			}
			break;

		case 2:
			dismissProgress();
			return;

		case 3:
		case 4:
			dismissProgress();
			showMessageWithRetry (R.string.network_error, true);
			return;
			
		default:
			break;
		}

		switch (message.what) {

		case 213:

			trustResult = (TrustResult) message.obj;
			
			// With a positive wait, the status check is deferred and waitingTrust records that it
			// is pending. With zero or less, trust info is requested at once using the trust ID
			// from this reply.
			if (GlobalState.getTrustWaitTime () > 0) {

				waitingTrust = true;
				delayHandler.postDelayed (delayedRetry, GlobalState.getTrustWaitTime());
				
			} else
				loadPackageDetail (trustResult.getTrustId ());
			
			break;

		case 3:

			dismissProgress();

			jgtResult = (JGTAccountResult) message.obj;

			refreshAccountInfo ();

			// tipShown keeps the trust note from appearing more than once, whichever of the 3 and
			// 102 replies arrives first.
			if (!tipShown) {
				showPopTrustMsg ();
				tipShown = true;
			}

			break;

		case 102:

			dismissProgress();
			
			TimeResult tmrst = (TimeResult) message.obj;
			if (tmrst != null) {
				String tms = tmrst.getTime ();
				try {
					// Example: if the device clock is 5 seconds ahead of the server, the offset is
					// 5000. If parsing fails, the previous offset is kept and the form is still
					// shown.
					timeOffset 
						= System.currentTimeMillis () - TimeUtil.parseTime (tms);
				} catch (ParseException e) {
					log.logError ("", "时间字符串不对？");
				}

				refreshAccountInfo ();

				if (!tipShown) {
					showPopTrustMsg ();
					tipShown = true;
				}
				
				// The form has been hidden since onCreateView and is revealed only once server
				// time has arrived.
				mainLayout.setVisibility (View.VISIBLE);

				// This call rebinds the detail even when refreshAccountInfo found no account and
				// skipped its own showDetail call.
				showDetail (packageDetail, TimeUtil.formatTime (timeOffset), timeNum);
				
			}
			
			break;

		case 214: {
				
				// The result code is checked again, now for the trust-state reply. Code 1 reaches
				// this point because the first switch breaks for 214 instead of returning.
				switch (((Result) message.obj).getResultCode()) {

				case 3:
				case 4:
				case 5:
					dismissProgress();
					showMessageWithRetry (R.string.network_error, true);
					break;

				case 1:
					dismissProgress();
					// On failure, OK finishes every collected activity and then this fragment.
					showTitledDialog(
							getString(R.string.financing_pkg_trust_status_title),
							getString(R.string.financing_pkg_trust_status_message2),
							getString(R.string.ok),
							new DialogClickListener() {
								@Override
								public void onClick(View v) {
									finishOpenActivities();
									finishFragment();
								}
							});
					break;

				case 0:
					dismissProgress();

					TrustSheetResult tsr = (TrustSheetResult) message.obj;
					
					// A missing sheet or missing trust info maps to -1, which sends it to the
					// default branch. Only state 1 counts as success.
					switch (tsr == null || tsr.getTrustInfo () == null ? -1 : tsr.getTrustInfo ().getState ()) {
					case 1:
						String resultPatten = getString(R.string.financing_pkg_trust_success);
						// MessageFormat fills {0} of the success text with the formatted response
						// amount. OK then leads to the trust list through openTrustList.
						String resultMsg = new MessageFormat(resultPatten).format(
								new String[] { TextFormatUtil.formatAmount(tsr.getTrustInfo().getResponseMoney()) });

						showTitledDialog(
								null, 
								resultMsg, 
								null, 
								new DialogClickListener () {
									@Override
									public void onClick (View v) {
										openTrustList();
									}
								});
						break;

					default:

						if (tsr == null || tsr.getTrustInfo () == null) {
							finishFragment ();
							
						} else {
							final String errorMsg = tsr.getTrustInfo ().getMessage ();
							if (errorMsg == null) {
								finishFragment ();
							} else {
								// A message that mentions a wrong password is only shown, which
								// leaves the form open for another try. Any other message finishes
								// the fragment when it is dismissed.
								if (errorMsg.contains ("密码错误")) {
									showMessage(errorMsg);
								} else {
									showTitledDialog (null,
											errorMsg, null,
											new DialogClickListener() {

										@Override
										public void onClick(View v) {
											finishFragment ();
										}
										
									});
								}
							}
						} 

						break;

					} // END switch state
					break;

				default:
					break;
				} // END switch result code
		}
			break;

		default:
			break;

		} // END switch what
	}

	
	/**
	 * Packs the package detail, the formatted clock offset and the period index under the keys the
	 * panel reads. It binds them and then registers the panel's layout listener.
	 */
	private void showDetail (
			final FinancingPkgDetailResult pkgResult,
			final String time,
			final int ui) {

		Map<String, Object> extras = new HashMap<String, Object> ();
		extras.put ("packageDetail", pkgResult);
		extras.put ("systemTime", time);
		extras.put ("timeNum", ui);
		
		trustPanel.bindDetail (extras);
		trustPanel.registerLayoutListener ();

	}
	
	private void showPopTrustMsg () {
		showTrustNote (getString(R.string.pop_trust_msg));
	}

	
	/**
	 * Works only after onCreateView has built the panel. An empty or missing account list shows
	 * the missing-account error with retry. Otherwise the first account is selected, unless the
	 * user has already typed an amount, and the detail is rebound.
	 */
	private void refreshAccountInfo () {
		if (trustPanel != null) {
			if (jgtResult == null || jgtResult.getAccountList().size() <= 0) {
				showMessageWithRetry(R.string.financing_pkg_trust_jgt_null_error, true);
				
			} else {
				List<JGTAccountInfo> accountInfos = jgtResult.getAccountList();
				JGTAccountInfo jgtAccountInfo = accountInfos.get(0);
				if (autoSelectAccount)
					trustPanel.setAccount (jgtAccountInfo);
				showDetail(packageDetail, TimeUtil.formatTime(timeOffset), timeNum);
			}
		}
	}
	
	
	private class ImageOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			finishFragment();
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle arguments = getArguments();
		// getArguments must not be null. The package detail may be null, in which case the
		// purchase-type defaults stay and packageId and openCondition are left unset.
		this.packageDetail = (FinancingPkgDetailResult) arguments.getSerializable("pkgDetail");

		if (packageDetail != null && packageDetail.getProjectInfo() != null) {
			this.purchaseType = packageDetail.getProjectInfo().getPurchaseType();
			this.unitPrice = packageDetail.getProjectInfo().getUnitPrice();
		}
		
		// Bundle getters return 0 for missing int, long and double keys, so a missing "tolerance"
		// means a zero clock offset.
		this.timeNum = arguments.getInt ("timeNum");
		this.timeOffset = arguments.getLong ("tolerance");
		this.money = arguments.getDouble ("money");
		this.jgtResult = (JGTAccountResult) arguments.getSerializable ("jgtResult");
		
		if (packageDetail != null) {
			this.packageId = packageDetail.getPackageId ();
			// timeNum must be a valid index into the open-conditions list, because update reads
			// canBuy from this entry.
			this.openCondition = packageDetail.getOpenConditions ().get (timeNum);
		}
		
	}


	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fm_trust_pkg, container, false);

		leftButton = (TextView) rootView.findViewById(R.id.active_left_btn);
		rightButton = (TextView) rootView.findViewById(R.id.active_right_btn);
		titleView = (TextView) rootView.findViewById(R.id.activity_title_view);
		scrollView = (BlossomScrollView) rootView.findViewById (R.id.scroll);
		
		View accountLayout = rootView.findViewById (R.id.accountLayout);
		View trustPkgItems = rootView.findViewById (R.id.trustPkgItems);
		View buyLayout = rootView.findViewById (R.id.bottomLayout);
		mainLayout = rootView.findViewById (R.id.mainLayout);
		
		mainLayout.setVisibility (View.GONE);
		trustPkgItems.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		buyLayout.setOnClickListener(this);
		
		// The panel reports its events on resultHandler and receives the amount, unit price and
		// purchase type read in onCreate.
		trustPanel = new FinancingTrustPanel (
				getActivity (), 
				resultHandler, 
				rootView,
				money,
				unitPrice,
				purchaseType);
		trustPanel.setGotoClickListener (new PkgTrustSubmitClickListener (this));
		
		// Starts the time request that reveals the form. Its progress is dismissed by the 102
		// reply or by an error code.
		requestSystemInfo ();

		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.refresh);
		titleView.setText(R.string.financing_pkg_trust_title);

		leftButton.setOnClickListener(new PkgTrustBackClickListener(this));

		// Refresh drops the current request and the panel input before it asks for server time
		// again.
		rightButton.setOnClickListener (new OnClickListener () {

			@Override
			public void onClick(View v) {
				clearInput ();
				requestSystemInfo ();
			}
		});

		return rootView;
	}

	final void clearInput () {
		trustRequest = null;
		if (trustPanel != null)
			trustPanel.clear ();
	}

	final void requestSystemInfo () {
		ServiceCaller call = new ServiceCaller (context, handler);
		call.fetchSystemInfo ();
		showProgressMessage (null);
	}

	/**
	 * Posts PkgTrustDismissTask on the main handler after 300 ms. It is used only after the
	 * missing-password message.
	 */
	final void scheduleRetry () {
		handler.postDelayed (new PkgTrustDismissTask (this), 300);
	}
	
	/**
	 * Receives the panel's callbacks. Only account selection, an account-ID change, amount input
	 * and submit attempts change anything here; the other callbacks are only logged.
	 */
	protected Handler resultHandler = new Handler () {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case FinancingTrustPanel.CALLBACK_SCAN_JGTID:
				log.debug ("handleMessage", "收到回调>>扫描监管ID");
				break;

			case FinancingTrustPanel.CALLBACK_SELECT_JGTACCOUNT:
				log.debug ("handleMessage", "收到回调>>选择监管账户");
				showAccountChooser ();
				break;

			case FinancingTrustPanel.CALLBACK_JGTID_CHANGED:
				log.debug ("handleMessage", "收到回调>>监管号更改");
				// With the list gone, showAccountChooser does nothing until a new 3 reply arrives.
				jgtResult = null;
				break;

			case FinancingTrustPanel.CALLBACK_INPUT_MONEY:
				autoSelectAccount = false;
				break;
				
			case FinancingTrustPanel.CALLBACK_JGTPSW_CHANGED:
				log.debug ("handleMessage", "收到回调>>监管密码更改");
				break;
				
			case FinancingTrustPanel.CALLBACK_ATTEMPT_SUBMIT:
				update ();
				break;
				
			default:
				break;
			}
			
		}

	};
	
	/**
	 * Checks run in a fixed order and stop at the first failure, which shows one message: negative
	 * amount, amount over balance, empty password, closed period, then blank regulated ID. For
	 * example, an amount of 6000 against a balance of 5000 shows the not-enough message. Only when
	 * every check passes and no request is busy is the request sent. The progress dialog cannot be
	 * cancelled.
	 */
	public final void update ()  { 

		if (trustPanel.getRequest () == null)
			return;

		// The cast assumes the panel returns a TrustRequestData. The field is kept so that
		// clearInput can drop it.
		trustRequest = (TrustRequestData) trustPanel.getRequest ();
		
		// An empty amount reaches here as the panel's negative marker, scaled by TrustRequestData
		// (x10000, and /10000 first in fen mode), so any negative amount is the no-money case.
		if (trustRequest.getMoney() < 0)
			showMessageRes(R.string.financing_pkg_trust_no_money_error);
		else if (trustRequest.getMoney() > trustRequest.getBalance())
			showMessage(getString(R.string.financing_pkg_trust_money_not_enough));
		else if (trustRequest.getAccountPassword() == null || 
				trustRequest.getAccountPassword().length() == 0) {
			showMessageRes(R.string.financing_pkg_trust_no_password);
			scheduleRetry ();
			
		} else if (openCondition.getCanBuy() == 0)
			showMessageWithRetry(R.string.financing_pkg_trust_opentime_error, true);
		else if (trustRequest.getBlossomId () == null || trustRequest.getBlossomId().trim().length() == 0)
			showMessageWithRetry (R.string.financing_pkg_trust_jgt_null_error, true);
		else if (isIdle()) {
			
			markBusy ();
			PackageRequester requester = new PackageRequester(context, handler, 1);
			requester.submitTrustRequest(trustRequest);
			showProgress(getString(R.string.financing_pkg_trust_status_title),
					getString(R.string.financing_pkg_trust_status_message1));
			
			disableProgressCancel();
		}

	}


	private OnClickListener panelClickListener = new OnClickListener () {

		@Override
		public void onClick (View v) {
			scrollView.requestChildFocus (v, null);
			GlobalUtils.hideKeyboardFromActivity (getActivity ());
		}
		
	};

	/**
	 * Opens a one-column wheel only when there are two or more accounts; with one or none, nothing
	 * happens. Labels take the form "id(name)" in list order, so onPicked can index the list
	 * directly.
	 */
	public final void showAccountChooser () {
		if (null != this.jgtResult) {
			List<JGTAccountInfo> accounts = jgtResult.getAccountList();
			int selectAccountSize = accounts.size();
			if (selectAccountSize > 1) {
				String[] selectAccount = new String[selectAccountSize];
	
				for (int i = 0; i < selectAccountSize; i++) {
					JGTAccountInfo jgtAccount = accounts.get(i);
					selectAccount[i] = jgtAccount.getBlossomId() + "("
							+ jgtAccount.getBlossomName() + ")";
				}
	
				WheelPickerDialog dlg = new WheelPickerDialog(getActivity(),
						getString(R.string.financing_pkg_trust_select_jgt_account), 1,
						selectAccount, null);
				dlg.setPickListener(this);
				dlg.show();
			}
		}
	}


	@Override
	public final void onPicked(int type, int selected1, int selected2) {
		List<JGTAccountInfo> accounts = jgtResult.getAccountList();
		if (selected1 >= 0 && selected1 < accounts.size()) {
			JGTAccountInfo jgtAccountInfo = accounts.get(selected1);
			trustPanel.setAccount (jgtAccountInfo);
		} else {
			log.logError("", "监管账户选择错误");
		}
	}


	/**
	 * Tapping any of the three layout areas only hides the soft keyboard.
	 */
	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.bottomLayout:
			case R.id.trustPkgItems:
			case R.id.accountLayout:
				GlobalUtils.hideKeyboardFromActivity (getActivity ());
				break;

			default:
				break;
			}
		}
	}
}
