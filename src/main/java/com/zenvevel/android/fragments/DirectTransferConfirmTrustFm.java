/*
 * Runs the confirmation screen where the logged-in user takes up a listed transfer. It reads the
 * listing, share count, fee and total from the launching intent, fills a read-only summary, and
 * has the user pick a JGT account, request a security code and enter a password before submitting.
 * Every network call reports back through the shared handler into onResultMessage, which filters
 * on the result code first and then dispatches on msg.what. The account list loaded in onCreate
 * feeds showSelectedAccount, the chooser and onPicked, and the submit check reads the account text
 * and availableMoney they set.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.JgtStepResult;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageDetailResult;
import com.zenvevel.android.data.financingpackage.TETrustSell;
import com.zenvevel.android.data.member.account.JGTAccountInfo;
import com.zenvevel.android.data.member.account.JGTAccountResult;
import com.zenvevel.android.data.member.no.CodeSendResult;
import com.zenvevel.android.data.system.time.TimeResult;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.request.TradeRequests;
import com.zenvevel.android.trust.AsgDetailView;
import com.zenvevel.android.trust.OnTrustListener;
import com.zenvevel.android.util.crypto.PasswordEncrypter;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.text.TimeUtil;
import com.zenvevel.android.util.ui.BlossomScrollView;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.util.ui.WheelPickerCallback;
import com.zenvevel.android.util.ui.WheelPickerDialog;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.member.CertPwdFm;

import java.text.ParseException;
import java.util.List;

public class DirectTransferConfirmTrustFm extends AbstractFragment implements View.OnClickListener,OnTrustListener,WheelPickerCallback {
	private static Logger log = new Logger("DirectTransferConfirmTrustFm");
	private LinearLayout mainLayout;
	private LinearLayout bottomLayout;
	BlossomScrollView scrollView;
	private TextView equityTypeView,equityNameView,busiNumView;
	private LinearLayout busiNoLayout;
	private View busiNoDivider;
	private TextView licensorText;//出让方
	private TextView assigneeText;//受让方
	private TextView licensorPriceText;//出让价格
	private TextView licensorNumText;//受让份数
	private TextView serviceFeeText;//服务费
	private TextView regulatedAmountText;//应付金额
	private TextView regulatedAccountText;//监管账户
	private TextView availableAmountText;//可用余额
	private TextView regulatedAmountTwoText;//监管金额
	private TextView passwordText;
	private BlossomTextView entrustButton;//确定按钮
	private LinearLayout accountChooseIcon;

	private TETrustSell trustSell;//转让信息
	/**
	 * Number of shares being bought. Read from the "buyCount" extra, which defaults to 1.
	 */
	private int buyCount;//购买的数量
	private Double buyFee;//服务费
	/**
	 * Amount payable for the purchase. Read from the "totalPrice" extra, which defaults to 0. It
	 * is shown in both amount rows and compared against availableMoney on submit.
	 */
	private Double totalPrice;//总价
	/**
	 * Where the server says the code went, from the send-code reply. Shown after the
	 * R.string.code_tip text.
	 */
	private String bindTarget;//验证码发送目标
	private JgtStepResult stepResult;
	private MTradeEquityPackageDetailResult packageDetail;
	private AsgDetailView accountPopup;
	private String sessionId;
	/**
	 * Reply to the submit request, kept after it arrives.
	 */
	private Result lastResult;
	private TextView titleView,leftButton,rightButton;//标题栏
	private ViewGroup container;
	private JGTAccountResult  accountResult = null;//监管账户列表
	/**
	 * Price reported by the AsgDetailView callback. A null price is stored as 0.0.
	 */
	private Double sellPrice = 0.0;
	/**
	 * Flag passed with the price by the AsgDetailView callback. It stays null until that callback
	 * fires.
	 */
	private Boolean feeFlag = null;
	/**
	 * Account chosen in the wheel picker. It is not set when the first account is picked
	 * automatically.
	 */
	public JGTAccountInfo selectedAccount = null;
	private String sellerId = null;
	/**
	 * Balance of the account currently shown. Every path that changes the displayed account also
	 * refreshes this, and submit refuses when it is below totalPrice.
	 */
	private double availableMoney = 0;
	/**
	 * When non-empty, the account is fixed to this id and the chooser does nothing. When empty,
	 * the user may choose among the listed accounts.
	 */
	private String sellerBlossomId ="";

	private EditText securityInput;//验证码输入
	BlossomTextView getSecurityButton;//获取验证码按钮
	/**
	 * Code returned by the send-code reply. It is reset to null on every new request, so a submit
	 * before the reply arrives fails the code check.
	 */
	private String sentCode;//验证码
	/**
	 * Account shown when the code was requested. Submit requires the same account to still be
	 * shown.
	 */
	private String selectedAccountId;
	TextView sendTipView;
	View sendTipDivider;
	/**
	 * Suffix for the countdown label. It is loaded from resources on first use and cached here.
	 */
	String countdownTip = null;
	
	final void update() {
		// Schedules DirectTransferConfirmRunnable on the fragment's handler after 400 ms. It runs
		// once when the view is built and again after a failed code check.
		handler.postDelayed(new DirectTransferConfirmRunnable(this), 400L);
	}

	//倒计时中显示剩余秒数
	static void showReTime(DirectTransferConfirmTrustFm fm, long remaining){
		// Shows one less than the remaining count. For example, remaining 60 displays "59"
		// followed by the tip text.
		long second = remaining - 1L;
		if (fm.countdownTip == null) {
			fm.countdownTip = fm.context.getString(R.string.reg_get_security_tips);
		}
		if (fm.getSecurityButton != null) {
			// The null check covers ticks that arrive before the view has been created.
			fm.getSecurityButton.setText(second + fm.countdownTip);
		}
	}

	private void queryDetail(String sessionId) {
		// The detail reply comes back to onResultMessage as case 238.
		PackageRequester requester = new PackageRequester(context, handler, 1);
		requester.queryPackageDetail(sessionId);
	}

	@Override
	protected final void onResultMessage(Message msg) {
		// The first switch looks at the result code. Code 1 shows the server message in a dialog,
		// 2 only closes the progress, and 3 or 4 show a network error with retry. Each of these
		// returns before any dispatch on msg.what.
		if(msg != null && msg.obj != null){
			Result message = (Result) msg.obj;
			if(message != null){
				switch(message.getResultCode()){
					case 1:
						dismissProgress();
						String errMsg = message.getMessage();
						showDialogWithListener(errMsg, new ConfirmPwdClickListener(this,errMsg));
						return;
					case 2:
						dismissProgress();
						return;
					case 3:
					case 4:
						dismissProgress();
						showMessageWithRetry(R.string.network_error,true);
						return;
				}
				//异步网络回调:
				switch (msg.what) {
					// Security-code reply. It stores the code and target, then starts the
					// countdown only when the target differs from the R.string.checkcode_send_tip
					// text.
					case 8: {
						dismissProgress();
						CodeSendResult cResult =(CodeSendResult) message;
						sentCode = cResult.getCode();
						bindTarget =cResult.getBingTarget();
						if(BlossomApp.isRunning){
							//测试环境下显示验证码
							CustomToast.makeToast(getActivity(), "测试环境安保验证码:"+sentCode, Toast.LENGTH_LONG);
							log.debug("测试环境", sentCode);
						}
						String nowTarget = bindTarget;
						if(!getString(R.string.checkcode_send_tip).equals(nowTarget)){
							// The button stays disabled while SecurityCodeCountdown runs. This
							// keeps a second code from being requested mid-countdown.
							getSecurityButton.setEnabledState(false);
							getSecurityButton.setBackgroundResource(R.color.gray_a0);
							SecurityCodeCountdown cTimer = new SecurityCodeCountdown(this);
							cTimer.start();
							sendTipView.setText(getString(R.string.code_tip)+nowTarget);
							sendTipView.setVisibility(View.VISIBLE);
							sendTipDivider.setVisibility(View.VISIBLE);
						}
					}break;
					case 102: {
						//服务器时间
						TimeResult rsTime = (TimeResult)msg.obj;
						if (null != rsTime) {
							String currentTime = rsTime.getTime();
							try {
								// Stores local time minus the parsed server time. If parsing
								// fails, the old value is kept and the detail query still runs.
								BlossomApp.startTime = System.currentTimeMillis() - TimeUtil.parseTime(currentTime);
							} catch (ParseException e) {
								log.logError("", "时间字符串不对？");
							}
							//执行接下来的操作:
							queryDetail(sessionId);
						}
					} break;
					// Package-detail reply. A logged-in user moves on to the JGT step query, while
					// anyone else gets an AsgDetailView in mode 12 whose callback leads to login.
					case 238: {
						packageDetail = (MTradeEquityPackageDetailResult) msg.obj;
						if (packageDetail != null) {
							if (GlobalState.isLoggedIn()) {
								MemberCall mCall = new MemberCall(context, handler, 1);
								mCall.getJgtStep();
							} else {
								dismissProgress();
								accountPopup = new AsgDetailView(getActivity(), container, packageDetail, accountResult, 12);
								accountPopup.setListener(this);
							}
						}
					} break;
					//监管账户信息列表
					case 3: {
						dismissProgress();
						accountResult = (JGTAccountResult)msg.obj;
						if(accountResult!=null && accountResult.getAccountList().size()!=0){
							showSelectedAccount();
						}else{
							showMessageRes(R.string.financing_pkg_trust_jgt_null_error);
						}
					} break;
					// JGT step reply. The upload flag is true only for active state 1, which also
					// loads the accounts.
					case 256: {
						//交易流程_用户监管流程
						stepResult =(JgtStepResult) message;
						GlobalState.setUploadFlag(Boolean.valueOf(1 == stepResult.getActiveState()));
						if (stepResult != null) {
							if (1 == stepResult.getActiveState()) {
								loadAccountInfo();
							} else {
								// When every step except the password has passed, the user is sent
								// to CertPwdFm and this screen closes. Otherwise AsgDetailView
								// opens in mode 11.
								if(stepResult.isAllPassExceptPwd()){
									Intent intent = new Intent(context, PublicFmActivity.class);
									intent.putExtra("Class", CertPwdFm.class);
									startActivity(intent);
									finishFragment();
								}else{
									dismissProgress();
									accountPopup = new AsgDetailView(getActivity(), container, packageDetail, accountResult, 11);
									accountPopup.setListener(this);
								}
							}
						}
					} break;
					// Submit reply. Any message that reaches this case is shown in a dialog wired
					// to TrustListClickListener.
					case 308: //确认转让
					{
						dismissProgress();
						lastResult = (Result) msg.obj;
						if (lastResult != null) {
							if (1 == lastResult.getResultCode()) {
								showMessage(lastResult.getMessage());
							} else {
								showDialogWithListener(lastResult.getMessage(), new TrustListClickListener(this));
							}
						}
					}
						break;

					default:
						break;
				}
			}
		}
	}
	
	/**
	 * 显示当前用户选择的账户信息
	 * */
	private void showSelectedAccount() {
			// Chooses between two display rules: the account fixed by sellerBlossomId, or the
			// first account left after the listing's own trust account is removed.
			if(sellerBlossomId==null||"".equals(sellerBlossomId)){
				//显示第一个:
				List<JGTAccountInfo> accList = accountResult.getAccountList();
				int len = accList.size();
				for(int i=0; i<len; i++){
					JGTAccountInfo acc = accList.get(i);
					// Removes at most one match from the list held by accountResult. The chooser
					// and onPicked later index this same shortened list.
					if(trustSell.getTrustBlossomId().equals(acc.getBlossomId())){
						accList.remove(i);
						break;
					}
				}
				// If the only account was the listing's own, nothing valid remains to show. The
				// error is reported and the rows are left as they were.
				if(accList.isEmpty()){
					showMessageRes(R.string.financing_pkg_trust_jgt_null_error);
					return;
				}
				regulatedAccountText.setText(accList.get(0).getBlossomId());
				availableMoney = accList.get(0).getMoney();
				String colorStr = HtmlColor.wrapRed(TextFormatUtil.formatDecimal(availableMoney));
				availableAmountText.setText(Html.fromHtml(colorStr));
			}else{
				//显示指定账号:
				regulatedAccountText.setText(sellerBlossomId);
				int len = accountResult.getAccountList().size();
				for(int i=0; i<len; i++){
					// If no listed account matches sellerBlossomId, the id is still shown but
					// availableMoney keeps its previous value.
					if(sellerBlossomId.equals(accountResult.getAccountList().get(i).getBlossomId())){
						availableMoney = accountResult.getAccountList().get(i).getMoney();
						String colorStr = HtmlColor.wrapRed(TextFormatUtil.formatDecimal(availableMoney));
						availableAmountText.setText(Html.fromHtml(colorStr));
						return;
					}
				}
		}
	}

	private void loadAccountInfo() {
		MemberCall call = new MemberCall(context, handler, 1);
		// The list reply is handled as msg.what 3 in onResultMessage.
		call.listJGTAccounts(-1L);
		showProgressMessage(null);
	}
	
	@Override
	public final void onPicked(int winNo, int optionNo, int level) {
		List<JGTAccountInfo> list = accountResult.getAccountList();
		// optionNo indexes accountResult's list. That list is in the same order as the labels
		// built in onClick, so the picked row maps straight to the account.
		if(optionNo>=0 && optionNo<list.size()){
			selectedAccount =list.get(optionNo);
			if(selectedAccount==null){
				regulatedAccountText.setText("");
				availableAmountText.setText("");
				return;
			}
			regulatedAccountText.setText(selectedAccount.getBlossomId());
			//现有监管账户的资金小于要转让的金额时，就无法转让
			availableMoney =selectedAccount.getMoney();
			String colorStr = HtmlColor.wrapRed(TextFormatUtil.formatDecimal(selectedAccount.getMoney()));
			availableAmountText.setText(Html.fromHtml(colorStr));
		}else{
			log.logError("", "监管账户选择错误");
		}
	}
	
	@Override
	public final void onTrustChanged(Double sellPackPrice, Boolean isOver100k) {
		sellPrice =(null==sellPackPrice)?0.0:sellPackPrice;
		feeFlag =isOver100k;
		// The price and flag are stored before leaving for login. The login result then comes back
		// through onActivityResult with request code 1.
		goToLogin();
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
			case 1:
				// Only after a successful login does it clear the container and restart the detail
				// query. That query leads back through cases 238 and 256.
				if(GlobalState.isLoggedIn()){
					container.removeAllViews();
					queryDetail(sessionId);
				}
				break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.mainLayout:
		case R.id.bottomRLayout:
			GlobalUtils.hideKeyboardFromActivity(getActivity());
			break;
		case R.id.acount_choose_icon:
			// The chooser works only when no fixed account was supplied and the list has loaded.
			// Otherwise the tap is ignored.
			if(sellerBlossomId==null||"".equals(sellerBlossomId)){
				if(accountResult!=null){
					List<JGTAccountInfo> accList = accountResult.getAccountList();
					int len = accList.size();
					for(int i=0; i<len; i++){
						JGTAccountInfo acc = accList.get(i);
						// Repeats the removal done in showSelectedAccount and decrements len so
						// the label array matches the list. If the match was already removed,
						// nothing changes.
						if(trustSell.getTrustBlossomId().equals(acc.getBlossomId())){
							accList.remove(i);
							--len;
							break;
						}
					}
					// A picker appears only with two or more choices. A single remaining account
					// was already filled in by showSelectedAccount.
					if(len>1){
						String[] opts = new String[len];
						for(int i=0; i<len; i++){
							opts[i] = accList.get(i).getBlossomId()+"("+accList.get(i).getBlossomName()+")";
						}
						WheelPickerDialog selector = new WheelPickerDialog(getActivity(), getString(R.string.financing_pkg_trust_select_jgt_account), 1, opts, null);
						selector.setPickListener(this);
						selector.show();
					}
				}
			}
			
			break;
		case R.id.reg_get_security:
			//1.获取验证码，检查是否存在对应的手机信息：
			sentCode = null;
			String target = "";
			// Sends to the logged-in user's mobile. With no login result the target stays empty.
			if (null!=GlobalState.getLoginResult()){
				target =GlobalState.getLoginResult().getAccountInfo().getMobile();
			}
			int bindType = 0;
			// A target containing "@" is sent with bind type 1, and anything else with type 0.
			if(target.indexOf("@")!=-1){
				bindType=1;
			}
			//2.获取当前用户选择的账户信息：
			String accountId =regulatedAccountText.getText().toString();
			// Records the account shown at request time so submit can detect a switch afterwards.
			selectedAccountId = accountId;
			MemberCall call = new MemberCall(context, handler, 1);
			call.sendCode("trust_code", Integer.valueOf(bindType), target,accountId);
			break;
		case R.id.GoEntrust:
			GlobalUtils.hideKeyboardFromActivity(getActivity());
			//1.检查监管账户
			String jgtId =regulatedAccountText.getText().toString();
			// An empty account text means no account has been filled in yet.
			if(jgtId.length()==0){
				showMessage(getString(R.string.please_choose_acount));
				break;
			}
			//2.持有资金是否大于要投入的金额
			if(availableMoney < totalPrice){
				showMessage(getString(R.string.financing_pkg_trust_money_not_enough));
				break;
			}
			//3.安保验证码对比
			String inputCode = securityInput.getText().toString();
			String inputId =regulatedAccountText.getText().toString();
			// The code typed must equal the stored sentCode. The shown account must also still be
			// the one recorded when the code was sent, so changing accounts requires a fresh code.
			if(null==sentCode || !sentCode.equals(inputCode) || !inputId.equals(selectedAccountId)){
				showMessageRes(R.string.code_err);
				securityInput.requestFocus();
				update();
				return;
			}
			//4.检查是否已输入密码
			if(passwordText.getText().toString().length()==0){
				String msg = getString(R.string.asg_trust_no_password);
				showDialogWithListener(msg, new ConfirmClickListener(this));
				break;
			}
			String equityCode = trustSell.getTrustId();//被挂牌资产ID
			String price =trustSell.getTrustPrice();//挂牌价(转让价)
			String count =String.valueOf(buyCount);//转让份额
			String jgtBlossomId = regulatedAccountText.getText().toString();
			// The password is passed through PasswordEncrypter before it is placed in the trade
			// request.
			String password = PasswordEncrypter.encrypt(passwordText.getText().toString());
			
			String prodType = trustSell.getTradeType();
			// isIdle and markBusy keep a double tap from sending two trade requests. The reply
			// arrives as msg.what 308.
			if(isIdle()){
				markBusy();
				//交易请求
				TradeRequests tradeCall = new TradeRequests(context, handler, 1);
				tradeCall.submitTrustSell(equityCode,sellerId,price,count,jgtBlossomId,password,prodType);
				showProgress(getString(R.string.financing_pkg_trust_status_title), getString(R.string.financing_pkg_trust_status_message1));
				// The progress dialog cannot be cancelled while the trade request is pending.
				disableProgressCancel();
			}
			break;
		case R.id.active_left_btn:
			finishFragment();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The activity intent must carry the "trustSell" extra. onCreateView reads trustSell's
		// fields without checking for null.
		Intent intent = getActivity().getIntent();
		trustSell =(TETrustSell) intent.getSerializableExtra("trustSell");
		if(trustSell!=null){
			sellerId =trustSell.getSeleeId();
			sellerBlossomId = trustSell.getSelleeBlossomId();
		}

		buyCount =intent.getIntExtra("buyCount", 1);
		buyFee =intent.getDoubleExtra("buyFee", 0);
		totalPrice =intent.getDoubleExtra("totalPrice", 0);
		//1.查询监管账户信息：
		loadAccountInfo();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_direct_transfer_confirm_trust, container, false);
		mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
		bottomLayout = (LinearLayout) view.findViewById(R.id.bottomRLayout);
		scrollView = (BlossomScrollView) view.findViewById(R.id.scrollView);
		leftButton = (TextView) view.findViewById(R.id.active_left_btn);
		rightButton = (TextView) view.findViewById(R.id.active_right_btn);
		// The right title-bar button is hidden but still takes up its space.
		rightButton.setVisibility(View.INVISIBLE);
		titleView = (TextView) view.findViewById(R.id.activity_title_view);
		equityTypeView =(TextView) view.findViewById(R.id.interests_name);
		busiNoLayout = (LinearLayout) view.findViewById(R.id.layout_busi_no);
		busiNoDivider = view.findViewById(R.id.divider_busi_no);
		busiNumView = (TextView) view.findViewById(R.id.busi_num);
		equityNameView =(TextView) view.findViewById(R.id.interests_type);
		licensorText = (TextView) view.findViewById(R.id.licensor);
		assigneeText = (TextView) view.findViewById(R.id.assignee);
		licensorPriceText = (TextView) view.findViewById(R.id.licensor_price);
		licensorNumText = (TextView) view.findViewById(R.id.licensor_num);
		serviceFeeText = (TextView) view.findViewById(R.id.service_fee);
		regulatedAmountText = (TextView) view.findViewById(R.id.regulated_amount);
		regulatedAccountText = (TextView) view.findViewById(R.id.regulated_account);
		availableAmountText = (TextView) view.findViewById(R.id.available_amount);
		regulatedAmountTwoText = (TextView) view.findViewById(R.id.regulated_amount_two);
		passwordText = (TextView) view.findViewById(R.id.password);
		entrustButton = (BlossomTextView) view.findViewById(R.id.GoEntrust);
		accountChooseIcon = (LinearLayout) view.findViewById(R.id.acount_choose_icon);
		securityInput = (EditText) view.findViewById(R.id.reg_input_security);
		getSecurityButton = (BlossomTextView) view.findViewById(R.id.reg_get_security);
		sendTipView = (TextView) view.findViewById(R.id.send_tip);
		sendTipDivider = view.findViewById(R.id.divider_send_tip);
		
		mainLayout.setOnClickListener(this);
		bottomLayout.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		entrustButton.setOnClickListener(this);
		accountChooseIcon.setOnClickListener(this);
		getSecurityButton.setOnClickListener(this);
		
		titleView.setText(R.string.confirm_entrust);
		equityTypeView.setText(trustSell.getEquityName());
		String equityNo = trustSell.getEquityNo();
		// The business-number row and its divider appear only for a non-null, non-empty equity
		// number.
		if (null != equityNo && !"".equals(equityNo)) {
			busiNoLayout.setVisibility(View.VISIBLE);
			busiNoDivider.setVisibility(View.VISIBLE);
			busiNumView.setText(trustSell.getEquityNo());
		} else {
			busiNoLayout.setVisibility(View.GONE);
			busiNoDivider.setVisibility(View.GONE);
		}
		equityNameView.setText(trustSell.getEquityTypeName());
		licensorText.setText(trustSell.getSellMemberName());
		// Shows the buyer's name from ChatManager.currentUser, which must already be set.
		assigneeText.setText(ChatManager.currentUser.getUserName());
		// Parses the listing price string as a Double. A value that does not parse throws
		// NumberFormatException.
		String formatPrice = TextFormatUtil.formatDecimal(Double.valueOf(trustSell.getTrustPrice()));
		licensorPriceText.setText(formatPrice);
		licensorNumText.setText(String.valueOf(buyCount));
		String formatFee = TextFormatUtil.formatDecimal(buyFee);
		serviceFeeText.setText(formatFee);
		//应付金额，保留2位小数
		String reguAmount =TextFormatUtil.formatTwoDecimals(String.valueOf(totalPrice));
		String formatTotal = TextFormatUtil.formatDecimal(Double.valueOf(reguAmount));
		String money = HtmlColor.wrapRed(formatTotal);
		regulatedAmountText.setText(Html.fromHtml(money));
		regulatedAmountTwoText.setText(Html.fromHtml(money));
		
		
		
		update();
		return view;
	}
	
	@Override
	public void onPause() {
		if(accountPopup!=null){
			// AsgDetailView.prepare is called only if a popup was created on this screen.
			AsgDetailView.prepare();
		}
		super.onPause();
		
	}

	@Override
	public void onResume() {
		if(accountPopup!=null)
			AsgDetailView.release();
		super.onResume();
	}

}
