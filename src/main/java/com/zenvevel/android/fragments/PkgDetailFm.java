/*
 * Loads one package and builds a PkgDetailView into contentLayout through a chain of replies.
 * onCreateView fetches the server time (what 102), which sets BlossomApp.startTime and requests
 * the package (203). A logged-in user then gets an activation check (370): if active ("0"), the
 * account list is fetched (what 3) and the view is built in mode 12, and otherwise in mode 11.
 * Users who are not logged in get mode 12 directly. Package state 4 first requests change details
 * (206), which are passed to the view. The view calls onAmountChanged, which keeps the entry and
 * goes to login; onActivityResult with request 1 starts the load again.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.ChangeInfoResult;
import com.zenvevel.android.data.financingpackage.FinancingPkg;
import com.zenvevel.android.data.financingpackage.FinancingPkgDetailResult;
import com.zenvevel.android.data.jgtresult.JgtActiveStepResult;
import com.zenvevel.android.data.member.account.JGTAccountResult;
import com.zenvevel.android.data.system.time.TimeResult;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.request.ServiceCaller;
import com.zenvevel.android.trust.PkgDetailView;
import com.zenvevel.android.trust.TrustAmountCallback;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TimeUtil;

import java.text.ParseException;

public class PkgDetailFm extends AbstractFragment implements View.OnClickListener, TrustAmountCallback {

	/** <b>Logger log</b> (日志) */
	private static Logger log = new Logger("PkgDetailFm");

	// ---- Variable
	/** <b>TextView leftButton</b> (左边的按钮) */
	private TextView leftButton;

	/** <b>TextView rightButton</b> (右边的按钮) */
	private TextView rightButton;

	/** <b>TextView titleView</b> (标题按钮) */
	private TextView titleView;

	/** <b>FinancingPkgDetailResult detailResult</b> (基金包结果对象) */
	private FinancingPkgDetailResult detailResult;

	/** <b>PkgDetailView pkgDialogs</b> (基金包详情界面) */
	private PkgDetailView pkgDialogs;

	/** <b>ViewGroup contentLayout</b> (基金包主布局) */
	private ViewGroup contentLayout;

	/** <b>int pkgState</b> (基金包状 态) */
	private int pkgState;

	/** <b>long pkgId</b> (基金包id) */
	private long pkgId = -1;

	/*data*/
	private FinancingPkg pkg; // 基金包对象
	/**
	 * Stays null until the account list reply; PkgDetailView gets it either way.
	 */
	private JGTAccountResult accountResult = null;
	/**
	 * balance and autoActivate keep the user's entry across the login round trip and are restored
	 * on the view built from the account reply.
	 */
	private double balance = 0;
	private Boolean autoActivate = null;

	/*JGT状态检测*/
	private JgtActiveStepResult activeStep;

	// ---- Methods
	/**
	 * 请求数据
	 * @param pkgId
	 * @return void
	 * @description 
	 */
	private void requestDetail(long pkgId) {
		// The reply comes back as what 203.
		new PackageRequester(context, handler, 1).loadPackage(pkgId);
		showProgressMessage(null);
	}

	private void requestPkgInfo(long pkgId) {
		// The reply comes back as what 206; no progress dialog is started here.
		new PackageRequester(context, handler, 1).loadPackageDetails(pkgId);
	}

	@Override
	public final void onAmountChanged(Double amount, Boolean autoActivate) {
		// A null amount is stored as 0, which the account handler treats as nothing to restore.
		balance = amount == null ? 0 : amount.doubleValue();
		this.autoActivate = autoActivate;
		goToLogin();
	}

	// ---- Events handler
	@Override
	protected final void onResultMessage(Message message) {
		if(message == null || message.obj == null) return;
		Result result = (Result)message.obj;
		if(result == null) return;
		switch(result.getResultCode())
		{
		case 1:
			dismissProgress();
			// For what 206, even a failure code builds the view, only without change info.
			if (206 == message.what) {
				dismissProgress();
				pkgDialogs = new PkgDetailView(this.getActivity(), contentLayout, detailResult, accountResult, 12);
				pkgDialogs.setTrustListener(this);
				break;
			} else {
				showMessageWithCallback(result.getMessage(),true);
				break;
			}
		case 2:
			dismissProgress();
			break;
		case 3:
		case 4:
			dismissProgress();
			showMessageWithRetry(R.string.network_error, false);
			break;
		default:
			switch(message.what)
			{
			case 102:
				TimeResult timeResult = (TimeResult)message.obj;
				if(timeResult != null) {
					String time = timeResult.getTime();
					try {
						// startTime becomes the local clock minus the parsed server time, for
						// example 1,000,500 - 1,000,000 = 500. On a parse error it keeps its old
						// value and the package is still requested.
						BlossomApp.startTime = System.currentTimeMillis() - TimeUtil.parseTime(time);
					} catch (ParseException e) {
						log.logError("", "时间字符串不对？");
					}
					requestDetail(pkgId);
				}
				break;
			case 203:
				detailResult = (FinancingPkgDetailResult) message.obj;
				// pkgState is stored because the later replies 370 and 3 branch on it.
				pkgState = detailResult.getPackageState();
				if(detailResult != null) {
					// A logged-in user's activation state is checked before the view is built.
					if (GlobalState.isLoggedIn()) {
						showProgressMessage(null);
						new MemberCall(context, handler, 1).getJgtActiveStep();
					} else {
						// State 4 needs the change details first, so the view is built in the 206
						// handler instead.
						switch(pkgState) {
						case 4:
							requestPkgInfo(pkgId);
							break;
						default:
							dismissProgress();

							pkgDialogs = new PkgDetailView(this.getActivity(), contentLayout, detailResult, accountResult, 12);
							pkgDialogs.setTrustListener(this);
							break;
						}
					}
				} else {
					showMessageWithRetry(R.string.financing_pkg_trust_get_pkg_error, true);
				}
				break;
			case 206:
				dismissProgress();
				ChangeInfoResult changeInfo = (ChangeInfoResult) message.obj;
				pkgDialogs = new PkgDetailView(this.getActivity(), contentLayout, detailResult, accountResult, 12);
				pkgDialogs.setTrustListener(this);
				pkgDialogs.setChangeInfo(changeInfo);
				break;
			case 370:
				activeStep = (JgtActiveStepResult)result;
				if(activeStep != null)
				{
					// The sync flag is true exactly when the active state is "0".
					GlobalState.setSyncFlag("0".equals(activeStep.getActiveState()));
				}
				if(activeStep != null) {
					switch(pkgState) {
					case 4:
						requestPkgInfo(pkgId);
						break;
					default:
						if ("0".equals(activeStep.getActiveState())) {
							// This local id comes from the reply and shadows the field.
							long pkgId = detailResult.getPackageId();
							//如果成功激活了，就显示资金账户列表
							new MemberCall(context, handler, 1).listJGTAccounts(pkgId);
							showProgressMessage(null);
						} else {
							dismissProgress();
							pkgDialogs = new PkgDetailView(this.getActivity(), contentLayout, detailResult, accountResult, 11);
							pkgDialogs.setTrustListener(this);
						}
						break;
					}
				}
				break;
			// This case is message.what 3, the account list reply, not result code 3, which the
			// outer switch handles as a network failure.
			case 3:
				dismissProgress();
				accountResult = (JGTAccountResult) result;
				// A missing or empty account list falls back to mode 11.
				if(accountResult != null && accountResult.getAccountList().size() > 0) {
					// 更新基金包基本资料和资金账户资料
					switch(pkgState) {
					case 4:
						requestPkgInfo(pkgId);
						break;
					default:
						pkgDialogs = new PkgDetailView(this.getActivity(), contentLayout, detailResult, accountResult, 12);
						if(balance > 0)
							pkgDialogs.setTrustMoney(balance);
						if(autoActivate != null)
							pkgDialogs.setAgreeChecked(autoActivate);
						break;
					}
				} else {
					// 没有获取到资金账户
					pkgDialogs = new PkgDetailView(this.getActivity(), contentLayout, detailResult, accountResult, 11);
					pkgDialogs.setTrustListener(this);
				}
				break;
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		switch (requestCode) {
			case 1:
				// Request code 1 is the return from login; old views are removed and the chain
				// restarts at the package request, without fetching the time again.
				if (GlobalState.isLoggedIn()) {
					//成功回到此界面
					contentLayout.removeAllViews();
					requestDetail(pkgId);
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.active_left_btn: // 左边的按钮 -- 返回
			this.finishFragment();
			break;
		}
	}

	// ---- Lifecycle
	@Override
	public void onCreate(Bundle bundle) {
		// The arguments are read before super.onCreate: "financingPkg" if present, otherwise
		// "pkgId".
		Bundle arguments = getArguments();
		pkg = (FinancingPkg)arguments.getSerializable("financingPkg");
		if (null != pkg) {
			pkgId = pkg.getPackageId();
		} else {
			pkgId = arguments.getLong("pkgId");
		}
		super.onCreate(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_pkg_detail_wrap, container,false);
		// 初始化 contentLayout
		contentLayout = (ViewGroup) view.findViewById(R.id.mainLayout);
		// 初始化返回/编辑按钮
		leftButton = (TextView) view.findViewById(R.id.active_left_btn);
		rightButton = (TextView) view.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.INVISIBLE);
		titleView = (TextView) view.findViewById(R.id.activity_title_view);
		leftButton.setOnClickListener(this);

		//下载服务器时间
		new ServiceCaller(context, handler).fetchSystemInfo();
		showProgressMessage(null);

		titleView.setText(R.string.pkg_detail_title);
		return view;
	}

	@Override
	public void onPause() {
		// These calls go to the detail view only once it has been built.
		if (null != pkgDialogs) {
			pkgDialogs.reserved();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (null != pkgDialogs) {
			pkgDialogs.reservedStatic();
		}
		super.onResume();
	}
}
