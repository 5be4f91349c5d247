/*
 * Confirmation screen for buying a transfer listing through a regulated custody account. onCreate
 * reads the price, count, fee and total from the host activity's intent and requests the account
 * list. onCreateView binds the views and fills in the product and amount fields. Server replies
 * come back through onResultMessage, keyed by message what: 3 loads the accounts, 8 handles a sent
 * security code and 307 handles the submission. onClick checks the chosen account, the balance,
 * the security code and the password before it submits the order, and a security code must be
 * requested for the account that is shown when submitting.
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
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.TEProduct;
import com.zenvevel.android.data.member.account.JGTAccountInfo;
import com.zenvevel.android.data.member.account.JGTAccountResult;
import com.zenvevel.android.data.member.no.CodeSendResult;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.request.TradeRequests;
import com.zenvevel.android.trust.AsgDetailView;
import com.zenvevel.android.trust.OnTrustListener;
import com.zenvevel.android.util.crypto.PasswordEncrypter;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.BlossomScrollView;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.util.ui.WheelPickerCallback;
import com.zenvevel.android.util.ui.WheelPickerDialog;

import java.util.List;

public class AllTransferConfirmTrustFm extends AbstractFragment implements View.OnClickListener, OnTrustListener, WheelPickerCallback {
    
    /**
     * Tagged with the class's simple name; used when a picked index is out of range and to log the
     * test-environment security code.
     */
    private static Logger logger = new Logger(AllTransferConfirmTrustFm.class.getSimpleName());
	
    private LinearLayout mainLayout;
    private LinearLayout bottomLayout;
    
    BlossomScrollView scrollView;
    
    private TextView leftButton;
    private TextView titleView;
    private TextView rightButton;
    
    private TextView interestsName;
    private LinearLayout busiNoLayout;
    private View busiNoDivider;
    private TextView busiNum;
    private TextView interestsType;
    private TextView licensor;
    private TextView assignee;
    private TextView licensorPrice;
    private TextView licensorNum;
    private TextView serviceFee;
    private TextView regulatedAmount;
    private TextView regulatedAccount;
    private TextView availableAmount;
    private TextView regulatedAmountTwo;
    private TextView passwordInput;
    private BlossomTextView goEntrustButton;
    private LinearLayout accountChooseIcon;
    private EditText securityInput;
    BlossomTextView getSecurityButton;
    /**
     * Code returned by the send-code reply and compared with the user's input on submit; cleared
     * on every new request.
     */
    private String securityCode;
    /**
     * Account text captured when a code is requested; submit requires the shown account to still
     * equal it, so switching accounts means requesting a new code.
     */
    private String checkedAccount;
    TextView sendTip;
    View sendTipDivider;
    /**
     * Delivery target text from the send-code reply; when it equals the checkcode_send_tip string,
     * no countdown or tip is shown.
     */
    private String bingTarget;
    /**
     * 托管帐户查询结果
     */
    private JGTAccountResult accountResult = null;
    private Double balance = 0.0;
    private Boolean balanceFlag = null;
    public JGTAccountInfo selectedAccount = null;
    
	private AsgDetailView refreshManager;
	
	private TEProduct product;
	private String productId = null;
	/**
	 * Money of the account currently shown, set from the first listed account or from the picked
	 * one; checked against totalPrice before submitting.
	 */
	private double accountMoney = 0.0;
	String securityTips = null;		// 倒计时显示在剩余秒数后的提示语
	
	//传入的值
	private Double buyPrice;
	/**
	 * Defaults to 1 when the intent carries no buyCount extra.
	 */
	private int buyCount;
	private Double buyFee;
	private Double totalPrice;
	
    /**
     * Posts an AllTransferConfirmDismissTask for this fragment after 300 ms; called at the end of
     * onCreateView and after a failed code check.
     */
    final void update(){
		handler.postDelayed(new AllTransferConfirmDismissTask(this), 300);
	}

	/** 在获取验证码按钮上显示倒计时 */
	static void showCountdown(AllTransferConfirmTrustFm fm, long count) {
		// Shows one less than the count it is given, e.g. a count of 60 displays "59" followed by
		// the tip text.
		long remaining = count - 1L;
		if (fm.securityTips == null) {
			// The tip string is looked up once and reused on later ticks.
			fm.securityTips = fm.context.getString(R.string.reg_get_security_tips);
		}
		// Guarded because the button is only bound in onCreateView.
		if (fm.getSecurityButton != null) {
			fm.getSecurityButton.setText(String.valueOf(remaining) + fm.securityTips);
		}
	}
	
	@Override
	public final void onTrustChanged(Double trust, Boolean isLock) {
		// A null trust value becomes 0.0 and the lock flag is stored as given before goToLogin
		// runs.
		balance = trust == null ? 0.00 : trust;
	    balanceFlag = isLock;
	    goToLogin();
	}
    
	/**
	 * 托管账户选定后的回调
	 * 
	 * @see com.zenvevel.android.util.ui.WheelPickerCallback#onPicked(int,
	 *      int, int)
	 */
	@Override
	public final void onPicked(int dlgID, int selectedIndex, int param) {
		// Relies on accountResult being set; onClick only opens the picker after the list has
		// loaded with more than one entry.
		List<JGTAccountInfo> accountInfoList = this.accountResult
				.getAccountList();
		// An out-of-range index logs an error and keeps the previous selection and fields.
		if ((selectedIndex < 0) || (selectedIndex >= accountInfoList.size())) {
			logger.logError("", "监管账户选择错误");
			return;
		}
		
		this.selectedAccount = accountInfoList.get(selectedIndex);
		if (this.selectedAccount == null) {
			 regulatedAccount.setText("");
           	 availableAmount.setText("");
		} else {
			regulatedAccount.setText(this.selectedAccount.getBlossomId());
            // Updating accountMoney makes the balance check in onClick use the picked account
            // instead of the first one.
            accountMoney = this.selectedAccount.getMoney();
            // The formatted amount is wrapped in red HTML and rendered with Html.fromHtml.
            String breakField = HtmlColor.wrapRed(TextFormatUtil.formatDecimal(this.selectedAccount.getMoney()));
            availableAmount.setText(Html.fromHtml(breakField));
		}
	}
    
	@Override
	protected final void onResultMessage(android.os.Message m) {
		// A null message or a message without an object is ignored.
		if (m != null) {
			if (null == m.obj) {
				return;
			}
		} else {
			return;
		}
		Result result = (Result) m.obj;
		if(result == null){
			return;
		}
		// Result codes 1 to 4 are handled here for every request type. Code 1 shows the message in
		// a dialog, 2 only dismisses progress, and 3 and 4 offer a retry. Only other codes reach
		// the switch on m.what.
		if(result.getResultCode() == 1){
			dismissProgress();
			final String msg = result.getMessage();
			showDialogWithListener(msg, new AllTransferConfirmPwdClickListener(this, msg));
			return;
		}else if (result.getResultCode() == 2) {
			dismissProgress();
			return;
		}else if (result.getResultCode() == 3
			|| result.getResultCode() == 4) {
			dismissProgress();
			// 网络失败或服务器出错
			showMessageWithRetry(R.string.network_error, true);
			return;
		}
		switch(m.what){
			// 发送验证码
	        case 8:
	        	dismissProgress();
				// Replies with what 8 are cast to CodeSendResult.
				CodeSendResult  sendResult = (CodeSendResult)result;	
				this.securityCode = sendResult.getCode();
				this.bingTarget = sendResult.getBingTarget();
				//如果是测试环境
	            if (BlossomApp.isRunning) {
	            	CustomToast.makeToast(getActivity(), "测试环境安保验证码:" + securityCode, Toast.LENGTH_LONG);
		            logger.debug("测试环境", securityCode);
	            }
				// For any other target, the button is disabled and grayed, the countdown timer
				// starts, and the tip line and its divider show the target.
				if(!getString(R.string.checkcode_send_tip).equals(bingTarget)){
					getSecurityButton.setEnabledState(false);
					getSecurityButton.setBackgroundResource(R.color.gray_a0);
					new AllTransferConfirmCountDownTimer(this).start();
					sendTip.setText(getString(R.string.code_tip) + bingTarget);
					sendTip.setVisibility(View.VISIBLE);
					sendTipDivider.setVisibility(View.VISIBLE);
				}
	        	break;
	        case 3:
	        	dismissProgress();
				// A null or empty list shows an error and leaves the account field blank, which
				// the empty-account check in onClick then rejects.
				this.accountResult = (JGTAccountResult) m.obj;
				if(accountResult == null || accountResult.getAccountList().size() == 0){
					showMessageRes(R.string.financing_pkg_trust_jgt_null_error);
					return;
				}
				// The first account is shown by default until one is picked.
				regulatedAccount.setText(this.accountResult.getAccountList().get(0).getBlossomId());
	            accountMoney = this.accountResult.getAccountList().get(0).getMoney();
	            String space = HtmlColor.wrapRed(TextFormatUtil.formatDecimal(accountMoney));
	            availableAmount.setText(Html.fromHtml(space));
	            break;
	        // 提交托管
			case 307:
				dismissProgress();
				if (result != null) {
					int code = result.getResultCode();
					if(1 == code){
						showMessage(result.getMessage());
					}else{
						// Messages with a non-1 code are shown in a dialog whose listener holds
						// this fragment.
						showDialogWithListener(result.getMessage(), new AllTransferConfirmTrustListClickListener(this));
					}
				}
				break;
        }
	}
	
	/**
	 * @see View.OnClickListener#onClick(View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mainLayout:
			case R.id.bottomRLayout:
				GlobalUtils.hideKeyboardFromActivity(getActivity());
				break;
			case R.id.active_left_btn:
				finishFragment();
				break;
			case R.id.GoEntrust:
				GlobalUtils.hideKeyboardFromActivity(getActivity());
				
				// Checks run in order: account chosen, then accountMoney at least totalPrice, then
				// code and account match, then a password is present. Only after all four does the
				// request go out. Example: accountMoney 100.0 against totalPrice 120.5 stops at
				// the balance message.
				String regulatedAccounts = regulatedAccount.getText().toString();
				if(regulatedAccounts.length() == 0){
					showMessage(getString(R.string.please_choose_acount));
					break;
				}
				if(accountMoney < totalPrice){
					showMessage(getString(R.string.financing_pkg_trust_money_not_enough));
					break;
				}
				String string = securityInput.getText().toString();
				String accountStr = regulatedAccount.getText().toString();
				// Fails when no code was received, when the input differs, or when the account
				// changed after the code was requested.
				if(securityCode == null || (!securityCode.equals(string)) || (!accountStr.equals(checkedAccount))){
					showMessageRes(R.string.code_err);
					securityInput.requestFocus();
					update();
				}else if(passwordInput.getText().toString().length() == 0){
					// An empty password opens a dialog with the submit listener instead of
					// sending.
					showDialogWithListener(getString(R.string.asg_trust_no_password), new AllTransferConfirmSubmitClickListener(this));
				}else{
					//调用购买接口
					String price = String.valueOf(buyPrice);
					String num = String.valueOf(buyCount);
					String subAccounts = regulatedAccount.getText().toString();
					String asg_password = passwordInput.getText().toString();
					// Only the encrypted form of the password is passed to the request.
					String encryptedPwd = PasswordEncrypter.encrypt(asg_password);
					String busiId = productId;
					// The request is only sent while isIdle() is true, and markBusy() runs before
					// it, so a second tap while busy sends nothing.
					boolean allow = isIdle();
					if(allow) {
						markBusy();
						new TradeRequests(context, handler, 1).submitTrust(busiId, price, num, subAccounts, encryptedPwd);
						showProgress(getString(R.string.financing_pkg_trust_status_title), getString(R.string.financing_pkg_trust_status_message1));
						// Progress cancel is disabled while the submission is pending.
						disableProgressCancel();
					}
				}
				break;
			case R.id.acount_choose_icon:
				// Ignored until the account list has loaded.
				if (this.accountResult == null) {
					break;
				}
				List<JGTAccountInfo> accountInfoList = this.accountResult
						.getAccountList();
				int size = accountInfoList.size();
				// With zero or one account there is nothing to choose; a single account is already
				// shown.
				if(size <= 1){
					break;
				}
				String[] data = new String[size];
				for (int i = 0; i < size; i++) {
					JGTAccountInfo accountInfo = accountInfoList.get(i);
					// Entries read "id(name)" in list order, so the picker index maps straight
					// back to accountInfoList in onPicked.
					data[i] = accountInfo.getBlossomId() + "("
							+ accountInfo.getBlossomName() + ")";
				}
				WheelPickerDialog wpd = new WheelPickerDialog(getActivity(),
						getString(R.string.financing_pkg_trust_select_jgt_account),
						1, data, null);
				wpd.setPickListener(this);
				wpd.show();
				break;
			case R.id.reg_get_security:
				// Clearing the old code first means a stale code cannot pass while the new one is
				// pending.
				this.securityCode = null;
				String mobileNo="";
				if(GlobalState.getLoginResult()!=null){
					mobileNo=GlobalState.getLoginResult().getAccountInfo().getMobile();
				}
				int bindType =0;
				// A value containing "@" selects bind type 1; otherwise 0 is sent.
				if(mobileNo.indexOf("@") != -1){
					//邮箱
					bindType = 1;
				}
				this.checkedAccount = regulatedAccount.getText().toString();
				// Requests a code of type "trust_code" tied to the captured account; the reply is
				// handled under what 8.
				new MemberCall(context, handler, 1).sendCode("trust_code", bindType, mobileNo, this.checkedAccount);
				break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Values come from the hosting activity's intent. Price, fee and total default to 0.0 and
		// count to 1.
		Intent intent = getActivity().getIntent();
		GlobalUtils.hideKeyboardFromActivity(getActivity());
		this.product = (TEProduct) intent.getSerializableExtra("pro");
		if(this.product != null){
			this.productId = this.product.getProductId();
		}
		this.buyPrice = intent.getDoubleExtra("buyPrice", 0.00);
		this.buyCount = intent.getIntExtra("buyCount", 1);
		this.buyFee = intent.getDoubleExtra("buyFee", 0.00);
		this.totalPrice = intent.getDoubleExtra("totalPrice", 0.00);
		
		//查询托管账户信息
		new MemberCall(context, handler, 1).listJGTAccounts(-1);
		showProgressMessage(null);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fm_all_transfer_confirm_trust,	container, false);
		mainLayout = (LinearLayout) rootView.findViewById(R.id.mainLayout);
		bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottomRLayout);
		this.scrollView = (BlossomScrollView) rootView.findViewById(R.id.scrollView);
		
		this.leftButton = (TextView) rootView.findViewById(R.id.active_left_btn);
		this.rightButton = (TextView) rootView.findViewById(R.id.active_right_btn);
		// INVISIBLE hides the button but keeps its space in the title bar.
		this.rightButton.setVisibility(View.INVISIBLE);
		this.titleView = (TextView) rootView.findViewById(R.id.activity_title_view);
		
		this.interestsName = (TextView) rootView.findViewById(R.id.interests_name);
		this.busiNoLayout = (LinearLayout) rootView.findViewById(R.id.layout_busi_no);
		this.busiNoDivider = rootView.findViewById(R.id.divider_busi_no);
		this.busiNum = (TextView) rootView.findViewById(R.id.busi_num);
		this.interestsType = (TextView) rootView.findViewById(R.id.interests_type);
		this.licensor = (TextView) rootView.findViewById(R.id.licensor);
		this.assignee = (TextView) rootView.findViewById(R.id.assignee);
		this.licensorPrice = (TextView) rootView.findViewById(R.id.licensor_price);
		this.licensorNum = (TextView) rootView.findViewById(R.id.licensor_num);
		this.serviceFee = (TextView) rootView.findViewById(R.id.service_fee);
		this.regulatedAmount = (TextView) rootView.findViewById(R.id.regulated_amount);
		this.regulatedAccount = (TextView) rootView.findViewById(R.id.regulated_account);
		this.availableAmount = (TextView) rootView.findViewById(R.id.available_amount);
		this.regulatedAmountTwo = (TextView) rootView.findViewById(R.id.regulated_amount_two);
		this.passwordInput = (TextView) rootView.findViewById(R.id.password);
		this.goEntrustButton = (BlossomTextView) rootView.findViewById(R.id.GoEntrust);
		this.accountChooseIcon = (LinearLayout) rootView.findViewById(R.id.acount_choose_icon);
		this.securityInput = (EditText) rootView.findViewById(R.id.reg_input_security);
		this.getSecurityButton = (BlossomTextView) rootView.findViewById(R.id.reg_get_security);
		this.sendTip = (TextView)rootView.findViewById(R.id.send_tip);
		this.sendTipDivider = rootView.findViewById(R.id.divider_send_tip);
		
		mainLayout.setOnClickListener(this);
		bottomLayout.setOnClickListener(this);
		this.leftButton.setOnClickListener(this);
		this.goEntrustButton.setOnClickListener(this);
		this.accountChooseIcon.setOnClickListener(this);
		this.getSecurityButton.setOnClickListener(this);
		this.titleView.setText(R.string.affirm_buy_trust);

		this.interestsName.setText(product.getEquityName());
		// A null or empty equity number hides that row and its divider.
		if(this.product.getEquityNo() == null || "".equals(this.product.getEquityNo())){
			busiNoLayout.setVisibility(View.GONE);
			busiNoDivider.setVisibility(View.GONE);
		}else{
			busiNoLayout.setVisibility(View.VISIBLE);
			busiNoDivider.setVisibility(View.VISIBLE);
			this.busiNum.setText(this.product.getEquityNo());
		}
		this.interestsType.setText(this.product.getEquityTypeName());
		String lic = context.getString(R.string.all_member);
		this.licensor.setText(lic);
		this.assignee.setText(ChatManager.currentUser.getUserName());
		// Each amount is formatted to two decimals as text, parsed back to a double and formatted
		// again with formatDecimal.
		String pr = TextFormatUtil.formatTwoDecimals(String.valueOf(this.buyPrice));
		pr = TextFormatUtil.formatDecimal(Double.valueOf(pr));
		this.licensorPrice.setText(pr);
		this.licensorNum.setText(String.valueOf(this.buyCount));
		String fe = TextFormatUtil.formatTwoDecimals(String.valueOf(this.buyFee));
		fe = TextFormatUtil.formatDecimal(Double.valueOf(fe));
		this.serviceFee.setText(fe);
		String tp = TextFormatUtil.formatTwoDecimals(String.valueOf(this.totalPrice));
		tp = TextFormatUtil.formatDecimal(Double.valueOf(tp));
		// The same red HTML total is shown in two places.
		String total = HtmlColor.wrapRed(tp);
		this.regulatedAmount.setText(Html.fromHtml(total));
		this.regulatedAmountTwo.setText(Html.fromHtml(total));
		
		// Schedules the same delayed task that a failed code check does.
		update();
		
        return rootView;
	}
	
	/** 当前Fragment暂停时的准备工作 */
    @Override
    public void onPause(){
    	if(refreshManager != null){
    		refreshManager.prepare();
    	}
    	super.onPause();
    }
    
    /** 当前Fragment恢复时要执行的动作 */
    @Override
    public void onResume(){
    	if(refreshManager != null){
    		refreshManager.release();
    	}
    	super.onResume();
    }

}
