/*
 * Shows the confirmation step for entrusting an equity package for sale, using the package,
 * priority phases, price, count, fee and total read from the hosting activity's intent. onCreate
 * requests the supervised account list, and onCreateView fills in the equity details,
 * priority-phase tables and computed net price. Server replies arrive in onResultMessage: the
 * account list sets the available amount, and a code-send reply starts the countdown on the code
 * button. The confirm button checks the net price, then the security code the server returned,
 * then the password, before submitting a whole-sale or directed-sale request.
 */
package com.zenvevel.android.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.PriorityPhaseAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MyEquity;
import com.zenvevel.android.data.financingpackage.SelleeMemberInfo;
import com.zenvevel.android.data.financingpackage.TEPriorityPhase;
import com.zenvevel.android.data.financingpackage.TEPriorityPhaseResult;
import com.zenvevel.android.data.member.account.JGTAccountInfo;
import com.zenvevel.android.data.member.account.JGTAccountResult;
import com.zenvevel.android.data.member.no.CodeSendResult;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.request.TradeRequests;
import com.zenvevel.android.trust.AsgDetailView;
import com.zenvevel.android.trust.OnTrustListener;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.BlossomScrollView;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.util.ui.WheelPickerCallback;

import java.util.List;

/**
 * 我的股权包 --> 确认委托
 */
public class MyRightsConfirmEntrustFm extends AbstractFragment implements View.OnClickListener,
		OnTrustListener, WheelPickerCallback {

	/**
	 * Shared by every instance; used here only to log an out-of-range account pick.
	 */
	private static Logger logger = new Logger("MyRightsConfirmEntrustFm");
	/**账户信息列表*/
	private JGTAccountResult accountResult = null;
	/**可用金额*/
	private Double amount = 0d;
	/**
	 * Stored as passed to onTrustChanged, so it may be null.
	 */
	private Boolean flag = null;

	/** 选中的监管银行账户 */
	public JGTAccountInfo selectedAccount = null;

	BlossomScrollView scrollView;
	/**主布局*/
	private LinearLayout mainLayout;
	/**操作区域底层*/
	private LinearLayout bottomLayout;
	private TextView titleView, equityNameView, busiNumView, interestsTypeView, assigneeView,
			licensorNumView, serviceFeeView, regulatedAmountView, regulatedAccountView,
			availableAmountView, regulatedAmountTwoView, passwordView, leftButton, rightButton,
			licensorPriceView;
	TextView sendTip;
	View sendTipDivider;
	/** 获取驗證碼 */
	BlossomTextView  getSecurityButton;
	/** 安保碼输入框  */
	private EditText securityInput;
	private BlossomTextView goEntrustButton;// 委托按钮
	private LinearLayout accountChooseIcon;// 选择账号

	private TableLayout parentTable;
	private PriorityPhaseAdapter phaseAdapter;

	private AsgDetailView lifecycleTracker;
	/** 转让方式：1全部转让，2定向转让 */
	private int memberType=0;
	/** 验证码发送目标 */
	private String bindTarget;
	/** 服务器返回的验证码 */
	private String code;

	/** 转让设置数据 */
	private MyEquity equity;
	/* 优先承购信息 */
	private TEPriorityPhaseResult priorityResult;

	private double availableMoney = 0d;
	private double netPrice = 0d; // 净价
	/**
	 * Read from the intent in onCreate with 0 as the default for each of these.
	 */
	private Double sellPrice, totalPrice, sellFee;
	/**
	 * Defaults to 1 when the intent has no count.
	 */
	private int sellCount;
	/**
	 * Cached on first use by showCountdown so the resource is looked up once.
	 */
	String tipSuffix = null;



	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The data comes from the activity's intent, not from fragment arguments, so this fragment
		// needs a host started with these extras.
		Intent intent = getActivity().getIntent();
		// Neither priResult nor myEquity is checked for null here; onCreateView reads both
		// directly.
		priorityResult = (TEPriorityPhaseResult)intent.getSerializableExtra("priResult");
		equity = (MyEquity)intent.getSerializableExtra("myEquity");
		// A missing extra counts as a whole-package sale (1).
		memberType = intent.getIntExtra("chooseMemberType",1);
		sellPrice = intent.getDoubleExtra("sellPrice", 0d);
		sellCount = intent.getIntExtra("sellCount", 1);
		sellFee = intent.getDoubleExtra("sellFee", 0d);
		totalPrice = intent.getDoubleExtra("totalPrice",0d);

		//加载账户信息列表
		new MemberCall(context, handler, 1).listJGTAccounts(-1L);
		// The progress indicator stays up until onResultMessage dismisses it on the account-list
		// reply or an error code.
		showProgressMessage(null);

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fm_my_rightspkg_detail_confirm_entrust,
				container, false); // 禁止附加到container

		mainLayout = (LinearLayout) rootView.findViewById(R.id.mainLayout);
		bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottomRLayout);
		scrollView = (BlossomScrollView) rootView.findViewById(R.id.scrollView);
		leftButton = (TextView) rootView.findViewById(R.id.active_left_btn);
		rightButton = (TextView) rootView.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.INVISIBLE);
		titleView = (TextView) rootView.findViewById(R.id.activity_title_view);
		equityNameView = (TextView) rootView.findViewById(R.id.interests_name);
		busiNumView = (TextView) rootView.findViewById(R.id.busi_num);
		interestsTypeView = (TextView) rootView.findViewById(R.id.interests_type);
		assigneeView = (TextView) rootView.findViewById(R.id.assignee);
		licensorPriceView = (TextView) rootView.findViewById(R.id.licensor_price);
		licensorNumView = (TextView) rootView.findViewById(R.id.licensor_num);
		serviceFeeView = (TextView) rootView.findViewById(R.id.service_fee);
		regulatedAmountView = (TextView) rootView.findViewById(R.id.regulated_amount);
		regulatedAccountView = (TextView) rootView.findViewById(R.id.regulated_account);
		availableAmountView = (TextView) rootView.findViewById(R.id.available_amount);
		regulatedAmountTwoView = (TextView) rootView.findViewById(R.id.regulated_amount_two);
		passwordView = (TextView) rootView.findViewById( R.id.password);
		goEntrustButton = (BlossomTextView)rootView.findViewById(R.id.GoEntrust);
		accountChooseIcon = (LinearLayout)rootView.findViewById(R.id.acount_choose_icon);
		parentTable = (TableLayout)rootView.findViewById(R.id.parentTable);
		securityInput = (EditText) rootView.findViewById(R.id.reg_input_security);
		getSecurityButton =	(BlossomTextView) rootView.findViewById(R.id.reg_get_security);
		sendTip = (TextView) rootView.findViewById(R.id.send_tip);
		sendTipDivider = rootView.findViewById(R.id.divider_send_tip);
		// 设置各种事件
		{
			mainLayout.setOnClickListener(this);
			bottomLayout.setOnClickListener(this);
			leftButton.setOnClickListener(this);
			goEntrustButton.setOnClickListener(this);
			accountChooseIcon.setOnClickListener(this);
			getSecurityButton.setOnClickListener(this);
		}
		
		// 设置titler和view
		{
			titleView.setText(R.string.confirm_entrust);
			equityNameView.setText(equity.getEquityName());
			busiNumView.setText(equity.getEquityNo());
			interestsTypeView.setText(equity.getEquityTypeName());

			String assignInstruction = null;
			// Any memberType other than 1 or 2 leaves the label text null.
			if(1==memberType){
				assignInstruction = context.getString(R.string.all_transfer);
			}else if(2 == memberType){
				assignInstruction = context.getString(R.string.direct_transfer);
			}
			assigneeView.setText(assignInstruction);

			// For a whole-package sale, phases are added in order until the first phase with no
			// members; that phase and all later ones are skipped, even if later ones have members.
			if(1==memberType){
				if(priorityResult.getTePriorityPhases().size() == 0){
					parentTable.setVisibility(View.GONE);
				}else{
					int size = priorityResult.getTePriorityPhases().size();
					for(int i = 0; i < size; i++){
						if(priorityResult.getTePriorityPhases().get(i).getMemberInfoList().size() == 0){
							break;
						}
						phaseAdapter = new PriorityPhaseAdapter(getActivity(), priorityResult.getTePriorityPhases().get(i), memberType);
						View view = phaseAdapter.getView(i, null, parentTable);
						parentTable.addView(view);
					}
				}
			}else{
				// For a directed sale, every phase is shown, then one extra phase built from the
				// chosen buyers in GlobalState is appended. Its description is the after-priority
				// text only when earlier phases exist; otherwise it stays empty.
				String description = "";
				if(priorityResult.getTePriorityPhases().size() != 0){
					int size = priorityResult.getTePriorityPhases().size();
					for(int i = 0; i < size; i++){
						phaseAdapter = new PriorityPhaseAdapter(getActivity(), priorityResult.getTePriorityPhases().get(i), memberType);
						View view = phaseAdapter.getView(i, null, parentTable);
						parentTable.addView(view);
					}
					description  = getString(R.string.after_priority);
				}
				TEPriorityPhase priorityPhase = new TEPriorityPhase();
				priorityPhase.setDescription(description);
				priorityPhase.setPriorityPhase(getString(R.string.direct_no));
				priorityPhase.setMemberInfoList(GlobalState.getSellerMembers());
				phaseAdapter = new PriorityPhaseAdapter(getActivity(), priorityPhase, memberType);
				View view = phaseAdapter.getView(0, null, parentTable);
				parentTable.addView(view);
			}

			// Each amount is rounded to a two-decimal string, parsed back to a Double and then
			// formatted for display.
			licensorPriceView.setText(TextFormatUtil.formatDecimal(Double.valueOf(TextFormatUtil.formatTwoDecimals(String.valueOf(sellPrice)))));
			licensorNumView.setText(String.valueOf(sellCount));
			serviceFeeView.setText(TextFormatUtil.formatDecimal(Double.valueOf(TextFormatUtil.formatTwoDecimals(String.valueOf(sellFee)))));
			// The fee is shown a second time here, wrapped in red.
			regulatedAmountTwoView.setText(Html.fromHtml(HtmlColor.wrapRed(TextFormatUtil.formatDecimal(Double.valueOf(TextFormatUtil.formatTwoDecimals(String.valueOf(sellFee)))))));
			//计算净价
			netPrice = TextFormatUtil.subtract2(String.valueOf(totalPrice), String.valueOf(sellFee));
			//显示净价
			regulatedAmountView.setText(Html.fromHtml(HtmlColor.wrapRed(TextFormatUtil.formatDecimal(
					Double.valueOf(TextFormatUtil.formatTwoDecimals(String.valueOf(netPrice))))
					)));
			// Until an account is picked, the account shown is the equity's holding account, and
			// the confirm path submits whatever this view shows.
			regulatedAccountView.setText(equity.getHoldBlossomId());
			update();
		}
		return rootView;
	}

	/**
	 * Posts a task on the shared handler with a 400 ms delay; it is called both when the view is
	 * built and after a wrong security code.
	 */
	final void update() {
		handler.postDelayed(new RightsConfirmEntrustTask(this), 400L);
	}

	/** 更新获取验证码按钮上的倒计时 */
	void showCountdown(long remaining) {
		// The displayed number is one less than the value passed in. For example, 60 shows "59"
		// followed by the suffix.
		long seconds = remaining - 1L;
		if (tipSuffix == null) {
			tipSuffix = context.getString(R.string.reg_get_security_tips);
		}
		// The button may not exist yet if this runs before onCreateView.
		if (getSecurityButton != null) {
			getSecurityButton.setText(String.valueOf(seconds) + tipSuffix);
		}
	}

	/** 
	 * 选择监管银行账户 
	 */
	@Override
	public final void onPicked(int requestCode, int currentIndex, int resultCode) {
		List<JGTAccountInfo> accountList = accountResult.getAccountList();
		// Indexes outside the list are only logged; the shown account and amount stay as they
		// were.
		if (currentIndex>=0 && currentIndex < accountList.size()) {
			selectedAccount = accountList.get(currentIndex);
			
			// A null entry in the list clears both the account and amount views instead of showing
			// stale data.
			if (selectedAccount == null) {
				regulatedAccountView.setText("");
				availableAmountView.setText("");
				return;
			}

			regulatedAccountView.setText(selectedAccount.getBlossomId());

			//设置可用金额
			availableAmountView.setText(Html.fromHtml(HtmlColor.wrapRed(TextFormatUtil.formatDecimal(selectedAccount.getMoney()))  
			));			
		} else {
			logger.logError("","监管账户选择错误");
		}
	}

	@Override
	public final void onTrustChanged(Double amount, Boolean flag) {
		this.amount = (amount==null) ? 0d : amount;
		this.flag = flag;
		goToLogin();
	}

	@Override
	protected final void onResultMessage(Message msg) {
		// Results come in msg.obj; a message without one is ignored.
		if (msg == null || msg.obj == null) {
			return;
		}
		
		Result result = (Result) msg.obj;			
		if (result == null) {				
			return;
		}			

		// 通用基本错误
		switch (result.getResultCode()) {
		case 1: {
			dismissProgress();
			final String msgStr = result.getMessage();
			// The dialog's listener gets this fragment and the message text.
			showDialogWithListener( msgStr, new RightsConfirmPwdClickListener(this, msgStr));
			return;
		}
		
		case 2: {
			// 客户端错误
			dismissProgress();
			return;
		}
		
		case 3:
		case 4:
			// 服务器错误
			dismissProgress();
			// Both server-error codes show the same network error with a retry option.
			showMessageWithRetry(R.string.network_error, true);
			return;
		
		default:
			switch (msg.what) {
				case 3: { // 监管账户列表
					dismissProgress();
					accountResult = (JGTAccountResult)msg.obj;
					// The amount is set only when the equity's holding account is in the list;
					// with no match, availableMoney stays 0 and the view is left as it was.
					if (accountResult!=null && accountResult.getAccountList().size()>0) {
						
						for(int i=0,size=accountResult.getAccountList().size();i<size;i++){
							// Comparison is from equity.getHoldBlossomId(), so a null holding ID
							// would fail here.
							if(equity.getHoldBlossomId().equals(accountResult.getAccountList().get(i).getBlossomId())){
								
								availableMoney = accountResult.getAccountList().get(i).getMoney();
								availableAmountView.setText(Html.fromHtml(HtmlColor.wrapRed(TextFormatUtil.formatDecimal(availableMoney))));
								
								break;
							}
						}	
					} else {
						showMessageWithRetry(R.string.financing_pkg_trust_jgt_null_error, true);
					}
					break;
				}
				
				case 8:
					// 获取验证码的操作结果
					dismissProgress();
					CodeSendResult csResult = (CodeSendResult)result;
					// The code returned by the server is kept and compared with the user's input
					// when they confirm.
					code = csResult.getCode();
					bindTarget= csResult.getBingTarget();
					if(GlobalState.debugMode) {
						CustomToast.makeToast(getActivity(), "测试环境安保验证码:"+code, Toast.LENGTH_LONG);
						logger.debug("测试环境", code);
					}
					String accountInfo  = bindTarget;
					// The countdown and the send tip start only when the bind target differs from
					// the checkcode_send_tip string resource.
					if(!getString(R.string.checkcode_send_tip).equals(accountInfo)){
						//get security code button disabled
						getSecurityButton.setEnabledState( false);
						getSecurityButton.setBackgroundResource(R.color.gray_a0);
						// The timer gets this fragment; showCountdown changes the button text for
						// each remaining value.
						RightsConfirmCountdownTimer countDownTimer = new RightsConfirmCountdownTimer(this);
						countDownTimer.start();

						sendTip.setText(getString(R.string.code_tip)+accountInfo);
						sendTip.setVisibility(View.VISIBLE);
						sendTipDivider.setVisibility(View.VISIBLE);
					}
					break;                            
				
				case 311:
				case 312: {
					dismissProgress();
					if(result!=null){
						if (1 == result.getResultCode()) {
							showMessage(result.getMessage());
						} else {
							showDialogWithListener(result.getMessage(), new RightsConfirmTrustClickListener(this));
						}
					}
					break;
				}
			}
			return;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.mainLayout:
			case R.id.bottomRLayout: {
				GlobalUtils.hideKeyboardFromActivity(getActivity());
				break;
			}
			case R.id.reg_get_security:
				// Clearing the stored code means an older code cannot pass the check while a new
				// one is pending.
				code = null;
				String accountId = "";
				if (GlobalState.getLoginResult() != null) {
					accountId = GlobalState.getLoginResult().getAccountInfo().getMobile();
				}
				int isEmail = accountId.indexOf("@") != -1 ? 1 : 0;
				// The code request uses whatever account the view currently shows, whether the
				// default holding account or one picked later.
				String jgtAccountId = regulatedAccountView.getText().toString();
				new MemberCall(context, handler, 1).sendCode("trust_code", Integer.valueOf(isEmail), accountId, jgtAccountId);
				break;
			case R.id.GoEntrust:
				GlobalUtils.hideKeyboardFromActivity(getActivity());
				// Checks run in order: net price, then security code, then password. Each failure
				// stops the submission.
				if(0d > netPrice){
					showMessage(getString(R.string.service_price_greater));
					break;
				}
				String inputCode = securityInput.getText().toString();
				// When no code has been received, code is null and any input fails here.
				if(code==null||!(code.equals(inputCode))){
					showMessageRes(R.string.code_err);
					securityInput.requestFocus();
					update();
					break;
				}
				
				String passwordText = passwordView.getText().toString();
				if(passwordText.length()==0) {
					
					showDialogWithListener(getString(R.string.asg_trust_no_password), new RightsConfirmOkClickListener(this));
					break;
				}
				
				String tranPriceStr = String.valueOf(sellPrice);
				String tranNumStr = String.valueOf(sellCount);

				String account = regulatedAccountView.getText().toString();
				String passWord = passwordView.getText().toString();
				String busiNum = equity.getEquityType();


				// Sale type 1 submits a whole-package entrust with the literal "2"; type 2 submits
				// with "1" plus the buyer list. Any other value submits nothing.
				if(1==memberType){
					String equityId = equity.getEquityId();
					String equitySegmentId = equity.getSubType();
					// While a submission is in flight, isIdle() is false, so repeated taps are
					// ignored.
					if (isIdle()) {
						markBusy(); // 防止重复提交
						//增加等待对话框
						TradeRequests trade =  new TradeRequests(context, handler, 1);
						trade.submitEquityTrust(equityId, busiNum,equitySegmentId, tranPriceStr, tranNumStr, account, passWord,"2");

						showProgress(getString(R.string.financing_pkg_trust_status_title),getString(R.string.entrust_send_tip_message));
						// The user cannot cancel the progress dialog while the request is
						// outstanding.
						disableProgressCancel();
					}

				}else if(2 == memberType){
					StringBuffer buffer = new StringBuffer("");
					// Each buyer becomes "name=..&mobile=..&blossomId=..", joined by '|'. For two
					// buyers: "name=A&mobile=1&blossomId=x|name=B&mobile=2&blossomId=y".
					for(int i = 0, size = GlobalState.getSellerMembers().size(); i < size; i++){
						SelleeMemberInfo sInfo = GlobalState.getSellerMembers().get(i);
						buffer.append("name=").append(sInfo.getName()).append("&mobile=")
								.append(sInfo.getMobile()).append("&blossomId=")
								.append(sInfo.getBlossomId()).append("|");
					}
					// The trailing '|' is removed; with no buyers the string is empty.
					String sellees = buffer.length() == 0 ? "" : buffer.substring(0, buffer.length() - 1);
					String equityId = equity.getEquityId();
					String equitySegmentId = equity.getSubType();
					if (isIdle()) {
						markBusy(); // 防止重复提交
						//增加等待对话框
						new TradeRequests(context, handler, 1).submitEquityTrustWithSellees(equityId, busiNum, equitySegmentId, tranPriceStr, tranNumStr, account, passWord, "1", sellees);
						showProgress(getString(R.string.financing_pkg_trust_status_title),getString(R.string.financing_pkg_trust_status_message1));
						disableProgressCancel();
					}
				}
				break;
			case R.id.active_left_btn:
				finishFragment();
				break;
		}
	}

	@Override
	public void onPause() {
		if (lifecycleTracker != null)
			AsgDetailView.prepare();
		super.onPause();
	}

	@Override
	public void onResume() {
		if (lifecycleTracker != null)
			AsgDetailView.release();
		super.onResume();
	}


}
