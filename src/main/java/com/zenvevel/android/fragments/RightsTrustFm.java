/*
 * Screen for buying a rights-transfer trust package. Arguments supply the package detail, the
 * chosen range index, the supervised account list and an amount. onCreateView builds
 * RightsTrustBuyView and asks the server for the system time. The time reply (102) computes the
 * clock offset, picks a default account and fills the trade view. update validates the form and
 * sends a bid; replies 324 (bid accepted, refreshed later by a delayed task) and 325 (final state)
 * are shown as dialogs. The static helpers let the separate listener and task classes act on this
 * fragment.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageDetailResult;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageProcess;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageRange;
import com.zenvevel.android.data.financingpackage.RightsTrustResult;
import com.zenvevel.android.data.financingpackage.TrustAsgData;
import com.zenvevel.android.data.financingpackage.TrustRightsResult;
import com.zenvevel.android.data.member.account.JGTAccountInfo;
import com.zenvevel.android.data.member.account.JGTAccountResult;
import com.zenvevel.android.data.system.time.TimeResult;
import com.zenvevel.android.fragments.registration.MyTrustList;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.request.ServiceCaller;
import com.zenvevel.android.trust.RightsTrustBuyView;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.text.TimeUtil;
import com.zenvevel.android.util.ui.BlossomScrollView;
import com.zenvevel.android.util.ui.WheelPickerCallback;
import com.zenvevel.android.util.ui.WheelPickerDialog;
import com.zenvevel.android.view.ActivityCollector;
import com.zenvevel.android.view.PublicFmActivity;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RightsTrustFm extends AbstractFragment implements
		View.OnClickListener, WheelPickerCallback {

	// /////////////////////////////////////////////////////////
	// 数据区
	// ///////////////////////////////////////////////////////
	// 日志
	private final static Logger logger = new Logger("RightsTrustFm");

	/**
	 * Index into the package's range list; it is also passed on to the trade view.
	 */
	private int timeNum;

	private MTradeEquityPackageDetailResult asgResult = null;

	private MTradeEquityPackageRange range;

	/**
	 * Local clock minus server clock in milliseconds; it starts from the arguments and is
	 * recomputed from each system-time reply.
	 */
	private Long tolerance;
	/**
	 * Amount handed unchanged to RightsTrustBuyView.
	 */
	private double count;

	private JGTAccountResult jgtResult = null;

	private RightsTrustBuyView tradeHelper;

	/**
	 * Stored from the 324 reply; the 325 success text reads its final down money, so a 324 reply
	 * must arrive first.
	 */
	TrustRightsResult trustRightsResult = null;

	private View rootView;

	/**
	 * Stays hidden until a system-time reply makes it visible.
	 */
	private View mainLayout;

	// 是否显示过 “说明”
	boolean trustTipShown = false;

	// 是否默认自动选择账号
	boolean autoSelectAccount = true;

	// 滚动视图
	BlossomScrollView scrollView;

	// //////////////////////////////////////////////////////
	// 生命期
	// /////////////////////////////////////////////////////
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Arguments must be present. range is read only when a package detail was passed, and
		// timeNum must then be a valid index into its range list.
		asgResult = (MTradeEquityPackageDetailResult) bundle
				.getSerializable("asgResult");
		timeNum = bundle.getInt("timeNum");
		tolerance = bundle.getLong("tolerance");
		count = bundle.getDouble("count");
		jgtResult = (JGTAccountResult) bundle.getSerializable("jgtResult");
		if (asgResult != null)
			range = asgResult.getmTradeEquityPackageRangeList().get(timeNum);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = this.rootView = inflater.inflate(
				R.layout.fm_trust_rights, container, false);

		final View accountLayout = rootView.findViewById(R.id.accountLayout);
		final View trustPkgItems = rootView.findViewById(R.id.trustPkgItems);
		final View bottomLayout = rootView.findViewById(R.id.bottomLayout);
		mainLayout = rootView.findViewById(R.id.mainLayout);
		mainLayout.setVisibility(View.GONE);

		scrollView = (BlossomScrollView) rootView.findViewById(R.id.scroll);

		// 设置一些 收起键盘的 click
		trustPkgItems.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		bottomLayout.setOnClickListener(this);

		// 下面启动单个产品的信息更新
		tradeHelper = new RightsTrustBuyView(getActivity(), tradeHandler, rootView,
				count);

		// tradeHelper reports through tradeHandler, not through the fragment's own handler.
		tradeHelper.setGotoClickListener(accountClickListener);

		// 通过 handler 获取系统时间
		requestAccountInfo();

		leftButton = (TextView) rootView.findViewById(R.id.active_left_btn);
		rightButton = (TextView) rootView.findViewById(R.id.active_right_btn);
		titleView = (TextView) rootView.findViewById(R.id.activity_title_view);
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.refresh);
		titleView.setText(R.string.financing_pkg_trust_title);

		// Back and refresh taps are handled by separate listener classes that call back into this
		// fragment.
		leftButton.setOnClickListener(new RightsTrustBackClickListener(this));
		rightButton
				.setOnClickListener(new RightsTrustSubmitClickListener(this));

		return rootView;
	}

	// ///////////////////////////////////////////////////////
	// 内部方法
	// ///////////////////////////////////////////////////////

	private TextView leftButton;
	private TextView rightButton;
	private TextView titleView;

	// 设置要交易的项目，时间等，给 tradeHelper
	private void showTradeDetail(MTradeEquityPackageDetailResult result,
			String systemTime, int timeNum) {
		// 更新UI
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("asgResult", result);
		info.put("systemTime", systemTime);
		info.put("timeNum", timeNum);
		// bindDetail receives the package detail, the offset-adjusted time string and the range
		// index through a map keyed by name.
		tradeHelper.bindDetail(info);

		tradeHelper.bindScrollListener();
	}

	// 空闲时按 id 发起查询
	static void queryTrustProcess(RightsTrustFm fm, String id) {
		// Only one request runs at a time: markBusy blocks further queries until the base class is
		// idle again, and the reply comes back through this fragment's handler.
		if (fm.isIdle()) {
			fm.markBusy();
			PackageRequester requester = new PackageRequester(fm.context,
					fm.handler, 1);
			requester.queryTrustRecords(id);
		}
	}

	static void postDelayedTask(RightsTrustFm fm) {
		// Runs RightsTrustDelayedTask on the fragment's handler after 300 ms.
		fm.handler.postDelayed(new RightsTrustDelayedTask(fm), 300L);
	}

	// 关闭所有页面，打开交易记录列表
	static void openTrustList(RightsTrustFm fm) {
		// Closes all tracked activities first, then opens the trust list with trustType "0" for
		// MyTrustList.
		ActivityCollector.getInstance().finishAll();
		Intent intent = new Intent(fm.context, PublicFmActivity.class);
		intent.putExtra("isBackShow", true);
		intent.putExtra("slideToFinish", false);
		intent.putExtra("Class", MyTrustList.class);
		intent.putExtra("trustType", "0");
		fm.startActivity(intent);
	}

	static void disableAutoSelectAccount(RightsTrustFm fm) {
		// Once this is false, later system-time replies keep the current account instead of
		// resetting it to the first one.
		fm.autoSelectAccount = false;
	}

	static void finishAllActivities() {
		ActivityCollector.getInstance().finishAll();
	}

	// 清空输入的密码
	final void clearInput() {
		// Does nothing before onCreateView has built the trade view.
		if (tradeHelper != null)
			tradeHelper.passwordInput.setText("");
	}

	// 去查询系统时间。
	final void requestAccountInfo() {
		// The reply returns as message 102, and the progress indicator stays up until a reply
		// arrives.
		ServiceCaller caller = new ServiceCaller(context, handler);
		caller.fetchSystemInfo();
		showProgressMessage(null);
	}

	/**
	 * Field initialisers run while the object is constructed, so this listener and tradeHandler
	 * exist before onCreateView uses them.
	 */
	private View.OnClickListener accountClickListener = new RightsTrustConfirmClickListener(this);

	// 执行提交申请
	public final void update() {
		final TrustAsgData data;

		// Without a request from the trade view there is nothing to submit, and the method returns
		// silently.
		if (tradeHelper.getRequest() != null) {
			data = (TrustAsgData) tradeHelper.getRequest();
		} else
			return;

		// The checks below run in order and only the first failure is reported: amount, balance,
		// password, open time, supervised account. For example, an empty password with enough
		// balance shows the password message even when the range is closed.
		final String rangeId = range.getRangeId();
		// 认购的金额（交保证金的数额）
		Double money = data.getMoney();
		final String blossomId = data.getBlossomId();
		final String accountPassword = data.getAccountPassword();
		// 检查 money 对不对
		if (-3.1415926 == money) {
			// Reached when getMoney returns exactly -3.1415926.
			showMessageRes(R.string.asg_trust_no_money_error);
		}
		// 余额不足
		else if (money > tradeHelper.account.getMoney()) {
			// Compared with the balance of the account currently set on the trade view.
			showMessage(getString(R.string.financing_pkg_trust_money_not_enough));
		}
		// 没有密码
		else if (accountPassword.length() == 0) {
			showMessageRes(R.string.asg_trust_no_password);
			// As on the package screen, the form scrolls down to the password field.
			handler.postDelayed(new RightsTrustDismissTask(this), 300L);
		}
		// 不在开放时间内则不给购买
		else if (range.getCanBuy() == 0) {
			// A range whose getCanBuy is 0 blocks the purchase.
			showMessageWithRetry(R.string.financing_pkg_trust_opentime_error,
					true);
		}
		// 监管账户未选中或监管账户为空则不给购买
		else if (blossomId.length() == 0) {
			showMessageWithRetry(R.string.financing_pkg_trust_jgt_null_error,
					true);
		}
		// 一切 ok，允许购买
		else {
			// The bid is sent only when idle, so a second tap while busy does nothing. The amount
			// is passed twice to submitBid, and the progress dialog cannot be cancelled while
			// waiting.
			if (isIdle()) {

				this.markBusy();
				PackageRequester requester = new PackageRequester(context,
						handler, 1);
				requester.submitBid(rangeId, money, money, blossomId,
						accountPassword);
				showProgress(getString(R.string.financing_pkg_trust_status_title),
						getString(R.string.financing_pkg_trust_status_message1));
				this.disableProgressCancel();
			}

		}
	}

	// //////////////////////////////////////////////////////////
	// 覆写
	// //////////////////////////////////////////////////////////

	

	// 选择监管账户
	public final void chooseAccount() {
		// No-op without account data. With fewer than two accounts no picker opens.
		if (jgtResult == null)
			return;
		List<JGTAccountInfo> accounts = jgtResult.getAccountList();
		int size = accounts.size();
		if (size > 1) {
			// 选择监管，设定到 wheel 里。
			String[] args = null;
			args = new String[size];
			JGTAccountInfo ac;
			for (int i = 0; i < size; i++) {
				ac = accounts.get(i);
				// Label is "id(name)". The wheel index equals the list index that
				// onPicked uses.
				args[i] = ac.getBlossomId() + "(" + ac.getBlossomName() + ")";
			}
			// The picker reports the chosen wheel index back to onPicked.
			WheelPickerDialog picker = new WheelPickerDialog(getActivity(),
					getString(R.string.financing_pkg_trust_select_jgt_account),
					1, args, null);
			picker.setPickListener(this);
			picker.show();
		}
	}

	@Override
	public final void onPicked(int which, int selected, int largeRound) {
		List<JGTAccountInfo> accounts = jgtResult.getAccountList();
		// An index outside the account list is logged and ignored, leaving the current account in
		// place.
		if (selected >= 0 && selected < accounts.size()) {
			tradeHelper.setAccount(accounts.get(selected));
		} else {
			logger.logError("", "监管账户选择错误");
		}
	}

	@Override
	protected final void onResultMessage(Message msg) {
		// Messages without a Result payload are ignored.
		if (msg == null || msg.obj == null)
			return;
		Result result = (Result) msg.obj;
		if (result == null)
			return;
		Long remote = null;
		switch (result.getResultCode()) {
		// API Error, Show dialog
		case 1:
			dismissProgress();
			// For 242 the status dialog is shown instead of the server message, and the reset
			// listener handles its button.
			if (242 == msg.what) {
				String tip = getString(R.string.financing_pkg_trust_status_message2);
				showTitledDialog(getString(R.string.financing_pkg_trust_status_title), tip, null,
						new RightsTrustResetClickListener(this));
			} else {
				String message = result.getMessage();
				String pwdError = getString(R.string.pwd_error_item);
				// When the message contains the localized password-error text, a dialog is shown
				// whose listener receives both strings.
				if (message != null && message.indexOf(pwdError) != -1) {
					showDialogWithListener(message, new RightsTrustPwdClickListener(this, message,
							pwdError));
				} else {
					showMessageWithCallback(message, true);
				}
			}
			break;
		// Network error, Show Dialog
		case 3:
		case 4:
			dismissProgress();
			showMessageWithRetry(R.string.network_error, true);
			break;
		// Code 2 only closes the progress indicator.
		case 2:
			dismissProgress();
			break;
		// Connected ok, handle message
		default:
			switch (msg.what) {
			case 102:

				// 得到系统时间，就是取消通讯中断提示
				dismissProgress();
				// tolerance is now minus the parsed server time. For example, local 1,000,001,000
				// ms and server 1,000,000,000 ms give 1000. An unparsable string keeps the
				// previous tolerance.
				TimeResult timeResult = (TimeResult) msg.obj;
				if (timeResult != null) {
					// fetch server time,so we can caculate some time attr
					String date = timeResult.getTime();
					try {
						remote = TimeUtil.parseTime(date);
						tolerance = System.currentTimeMillis() - remote;
					} catch (ParseException e1) {
						logger.logError("", "时间字符串不对？");
					}
					if (tradeHelper != null) {
						// 在下面处理监管账户，同时往图形控件送数据。
						if (jgtResult != null
								&& jgtResult.getAccountList().size() > 0) {
							final JGTAccountInfo defaultJgt = jgtResult
									.getAccountList().get(0);
							// 设置默认监管账户
							if (autoSelectAccount) {
								tradeHelper.setAccount(defaultJgt);
							}
							// Caculate the systemTime
							String systemTime = TimeUtil.timeAgo(tolerance);
							// 填数据到图形控件里。
							showTradeDetail(asgResult, systemTime, timeNum);
						} else {
							// 没有账户信息需要提示
							showMessageWithRetry(
									R.string.financing_pkg_trust_jgt_null_error, true);
						}
					}
					// 第一次显示提示
					if (!trustTipShown) {
						// The note appears at most once per fragment instance.
						showTrustNote(getString(R.string.pop_trust_msg));
						trustTipShown = true;
					}
					// The form becomes visible on any time reply, whether or not accounts exist.
					mainLayout.setVisibility(View.VISIBLE);
					// Caculate the systemTime
					String systemTime = TimeUtil.timeAgo(tolerance);
					// Show information on UI
					showTradeDetail(asgResult, systemTime, timeNum);
				}
				break;
			case 324:
				// Saves the bid result and schedules the refresh task after the configured wait
				// plus 3000 ms; for example, a 2000 ms wait schedules it at 5000 ms.
				trustRightsResult = (TrustRightsResult) msg.obj;
				handler.postDelayed(new RightsTrustRefreshTask(this),
						GlobalState.getTrustWaitTime() + 3000L);
				break;
			case 325: // 权益转让结果
				dismissProgress();
				RightsTrustResult res = (RightsTrustResult) msg.obj;
				MTradeEquityPackageProcess process = res
						.getmTradeEquityPackageProcess();
				if (process != null)
					logger.debug("", process.getRemark());
				// A missing process counts as state -1 and falls to the default branch.
				int bidResult = process != null ? process.getState() : -1;
				switch (bidResult) {
				case 1:// 成功
					String notice = getString(R.string.asg_trust_success);
					// "{0}" in the success text is replaced with the formatted final down money
					// from the stored 324 result.
					notice = notice.replace("{0}",
							TextFormatUtil.formatAmount(trustRightsResult
									.getFinalDownMoney()));
					showTitledDialog(null, notice, null, new RightsTrustReloadClickListener(this));
					break;
				default:
					// Without a remark the fragment closes. A remark containing 密码错误 is shown as a
					// plain message. A remark containing 共管 is swapped for the status_message3
					// string and shown, like other remarks, in a titled dialog with the clear
					// listener.
					if (process == null || process.getRemark() == null) {
						finishFragment();
					} else {
						String remark = process.getRemark();
						if (remark.contains("密码错误"))
							showMessage(remark);
						else {
							if (remark.contains("共管"))
								remark = getString(R.string.financing_pkg_trust_status_message3);
							showTitledDialog(null, remark, null,
									new RightsTrustClearClickListener(this));
						}
					}
					break;
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Taps on the three background layouts only hide the soft keyboard.
		if (v != null)
			switch (v.getId()) {
			case R.id.accountLayout:
			case R.id.trustPkgItems:
			case R.id.bottomLayout:
				GlobalUtils.hideKeyboardFromActivity(this.getActivity());
				break;
			}
	}

	/**
	 * Given to RightsTrustBuyView, so its messages go to RightsTrustHandler and not to
	 * onResultMessage.
	 */
	protected Handler tradeHandler = new RightsTrustHandler(this);
}
