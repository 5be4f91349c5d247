/*
 * Shows the details of one pending activation application and lets the user either fund it by a
 * transfer from a regulated account or reject it with a reason. onCreate reads the application id
 * from the host activity's intent and requests the application info. Every server reply then
 * arrives in onResultMessage, which first screens failures by result code and then dispatches on
 * msg.what: the application reply (384) fills the views and requests the account list, and the
 * account reply (3) preselects the first account. The code button asks the server to send a code;
 * its reply (8) stores the code that the confirm button later compares against the user's input
 * before it submits the transfer (reply 385). The reject button opens a reason dialog.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.jgtform.ActiveSupportForm;
import com.zenvevel.android.data.jgtform.TransferForActiveForm;
import com.zenvevel.android.data.jgtresult.ActiveSupportFormResult;
import com.zenvevel.android.data.member.account.JGTAccountInfo;
import com.zenvevel.android.data.member.account.JGTAccountResult;
import com.zenvevel.android.data.member.no.CodeSendResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.text.IdCardValidator;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.text.TextValidator;
import com.zenvevel.android.util.ui.BlossomScrollView;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.ClearEditText;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.util.ui.EditDialog;
import com.zenvevel.android.util.ui.WheelPickerCallback;
import com.zenvevel.android.util.ui.WheelPickerDialog;

import java.util.List;

public class ToDoMattersDetailFm extends AbstractFragment implements
		View.OnClickListener, WheelPickerCallback {

	private static Logger logger = new Logger("ToDoMattersDetailFm");

	/**
	 * Taken from the "applyId" intent extra in onCreate; it is null when the activity has no
	 * intent. It is used for the info request and set on the transfer form.
	 */
	String applyId;

	private View validLayout;

	private View bottomLayout;

	BlossomScrollView scrollView;

	private TextView leftButton;

	private TextView rightButton;

	private TextView titleView;

	private TextView memberType;

	private TextView certName;

	private TextView memberId;

	private TextView invitedMsg;

	private TextView certTypeLabel;

	private TextView certType;

	private TextView certNameLabel;

	private TextView certNameInput;

	private TextView certNoLabel;

	private TextView certNoInput;

	private BlossomTextView confirmButton;

	private BlossomTextView cancelButton;

	/**
	 * Code returned in the send-code reply. Confirm only submits when the input equals it, so it
	 * stays null until a code has been sent and is cleared each time a new code is requested.
	 */
	private String securityCode;

	private String bindTarget;

	ToDoMattersViews accountPanel;

	private TransferForActiveForm transferForm;

	private ActiveSupportFormResult supportFormResult = null;

	private ActiveSupportForm supportForm = null;

	private JGTAccountResult accountResult = null;

	public JGTAccountInfo selectedAccount = null;

	/**
	 * Money of the account currently shown, set by the account-list reply or by onPicked; confirm
	 * compares it with the transfer amount.
	 */
	private double balance = 0d;

	private Double transferAmount;

	/**
	 * Loaded once from resources on first use and reused for every countdown tick.
	 */
	String securityTipText = null;

	String cancelMessage;

	final void update() {
		super.handler.postDelayed(new ToDoRefreshTask(this), 300L);
	}

	// 倒计时：在获取验证码按钮上显示剩余秒数
	void showCountdown(long seconds) {
		// The button shows one less than the value passed in, so 60 is displayed as "59" followed
		// by the tip text.
		long remaining = seconds - 1L;
		if (securityTipText == null)
			securityTipText = context.getString(R.string.reg_get_security_tips);
		if (accountPanel.securityButton != null)
			accountPanel.securityButton.setText(remaining + securityTipText);
	}

	protected final void requestTransfer(String op, String securityCode) {
		// The reply comes back through the shared handler and is routed by onResultMessage; the
		// progress indicator shown here is dismissed there.
		MemberCall call = new MemberCall(context, handler, 1);
		call.denyActiveApply(op, securityCode);
		showProgressMessage(null);
	}

	@Override
	public void onClick(View v) {
		if (v != null)
			switch (v.getId()) {
			case R.id.acount_choose_icon:
				if (accountResult != null) {
					List<JGTAccountInfo> accounts = accountResult
							.getAccountList();
					// The picker opens only when there are two or more accounts; with one account
					// the preselection from the account-list reply stays as it is.
					int accountSize = accounts.size();
					if (accountSize > 1) {
						String[] items = new String[accountSize];
						for (int i = 0; i < accountSize; i++) {
							JGTAccountInfo account = accounts.get(i);
							// Each entry reads "id(name)" and is stored at the same index as its
							// account, so the itemIndex that onPicked receives selects from the
							// same list.
							String title = account.getBlossomId() + "("
									+ account.getBlossomName() + ")";
							items[i] = title;
						}
						WheelPickerDialog mWheelDialog = new WheelPickerDialog(
								getActivity(),
								getString(R.string.financing_pkg_trust_select_jgt_account),
								1, items, null);
						mWheelDialog.setPickListener(this);
						mWheelDialog.show();
					}
				}

				break;
			case R.id.bottomLayout:
			case R.id.valid_layout:
				// 隐藏输入法
				GlobalUtils.hideKeyboardFromView(validLayout);
				break;
			case R.id.active_left_btn:
				finishFragment();
				break;
			case R.id.get_security:
				securityCode = null;
				// With no login result the target stays "", so the request goes out with type 0
				// and an empty target.
				String target = "";
				if (GlobalState.getLoginResult() != null)
					target = GlobalState.getLoginResult().getAccountInfo()
							.getMobile();
				int type = 0;
				// A target that contains "@" is sent as type 1; any other target is sent as type
				// 0.
				if (target.indexOf("@") != -1)
					type = 1;
				// The code request is tied to the regulated account shown on screen.
				String blossomId = accountPanel.regulatedAccount.getText().toString();
				MemberCall call = new MemberCall(context, handler, 1);
				call.sendCode("trust_code", type, target, blossomId);
				break;
			case R.id.btnOk:
				boolean canSubmit = false;
				// Some failures below leave the switch at once with break. Others only clear this
				// flag, and the account, balance and code checks further down then run only while
				// it is still true.
				boolean isValied = true;
				if (this.transferForm == null)
					this.transferForm = new TransferForActiveForm();

				if (this.supportForm != null) {
					if (TextUtils.isEmpty(this.certNameInput.getText()
							.toString().trim())) {
						isValied = false;
						// Member type 0 selects the personal wording; any other value selects the
						// organisation wording. The same test decides the labels in the
						// application reply.
						if ((Integer.valueOf(supportForm.getAppMemberType()))
								.intValue() == 0)
							showMessageRes(R.string.input_cert_name);
						else
							showMessageRes(R.string.input_member_cert_name);
					} else {
						this.transferForm.setValidateName(this.certNameInput
								.getText().toString());
						String certNoStr = this.certNoInput.getText().toString()
								.trim();
						// A number whose display width is 0 or less counts as missing, and the
						// handler stops here.
						if (TextValidator.getDisplayWidth(certNoStr) <= 0) {
							isValied = false;
							if ((Integer
									.valueOf(this.supportForm.getAppMemberType()))
									.intValue() == 0)
								showMessageRes(R.string.tips_input_id);
							else
								showMessageRes(R.string.tips_org_code);
							break;
						} else {
							// Only for application card type id 1614 is the number checked with
							// IdCardValidator; for other card types any non-blank value is
							// accepted.
							if ((this.supportForm != null)
									&& (1614L == this.supportForm
											.getAppCardType().getItemData()
											.getId())
									&& !IdCardValidator.isValid(certNoStr)) {
								isValied = false;
								showMessageRes(R.string.tips_err_id);
								break;
							} else if (TextUtils.isEmpty(certNoStr)) {
								isValied = false;
								showMessageRes(R.string.input_cert_no);
							} else {
								this.transferForm.setValidateCardNo(this.certNoInput
										.getText().toString());
							}
						}
					}
				}

				// With no application loaded, this block and the submit are both skipped, so the
				// tap does nothing.
				if ((isValied) && (this.supportForm != null)
						&& (this.accountPanel != null))
					if (TextUtils.isEmpty(this.accountPanel.regulatedAccount.getText()
							.toString())) {
						showMessage(getString(R.string.please_choose_acount));
					} else {
						this.transferForm.setTransferFromId(this.accountPanel.regulatedAccount
								.getText().toString());
						// 监管账户可用余额大于
						transferAmount = Double.valueOf("1");
						// With the amount at 1, a balance of 0.5 shows the "not enough money"
						// message, while a balance of 1.0 or more passes.
						if (this.balance < transferAmount) {
							showMessage(getString(R.string.financing_pkg_trust_money_not_enough));
						} else {
							String securityInput = this.accountPanel.securityCodeInput
									.getText().toString();
							// 验证验证码
							if ((securityCode != null)
									&& (securityCode.equals(securityInput))) {
								if ((TextUtils.isEmpty(this.accountPanel.transferPassword
										.getText().toString().trim()))) {
									// A blank password does not submit. It opens a confirmation
									// dialog whose listener decides what happens next, and
									// canSubmit stays false.
									showDialogWithListener(
											getString(R.string.asg_trust_no_password),
											new ConfirmClickListener(this));
								} else {
									this.transferForm
											.setTransferPwd(this.accountPanel.transferPassword
													.getText().toString());
									transferForm.setActiveApplyId(applyId);
									transferForm.setRemark("1");
									canSubmit = true;
								}
							} else {
								showMessageRes(R.string.code_err);
								this.accountPanel.securityCodeInput.requestFocus();
								update();
							}
						}
					}

				// A request is sent only after every check above has passed; the reply is handled
				// as 385.
				if (canSubmit) {
					showProgressMessage(null);
					MemberCall theCall = new MemberCall(context, handler, 1);
					theCall.transferForActive(this.transferForm);
				}

				break;
			// 办理拒绝
			case R.id.btnCancel:
				String message = this.cancelMessage;
				ReasonInputListener listener = new ReasonInputListener(this);
				// The reason dialog needs an attached activity; if the fragment is detached, the
				// tap is ignored.
				if (getActivity() != null) {
					EditDialog editDia = new EditDialog(getActivity(), message,
							listener);
					editDia.setCanceledOnTouchOutside(true);
					editDia.setCancelable(true);
					editDia.show();
				}
				break;
			}
	}

	@Override
	public final void onPicked(int groupIndex, int itemIndex, int tag) {
		// Relies on accountResult being set, which holds because the picker is opened only after
		// the account-list reply has arrived.
		List<JGTAccountInfo> accounts = accountResult.getAccountList();
		// An index outside the list is only logged; the current selection and balance stay as they
		// were.
		if (itemIndex >= 0 && itemIndex < accounts.size()) {
			JGTAccountInfo account = accounts.get(itemIndex);
			selectedAccount = account;
			// A null entry clears the account and amount fields but leaves balance at its previous
			// value.
			if (account == null) {
				accountPanel.regulatedAccount.setText("");
				accountPanel.availableAmount.setText("");
			} else {
				accountPanel.regulatedAccount.setText(account.getBlossomId());
				balance = account.getMoney();
				String money = HtmlColor.wrapRed(TextFormatUtil
						.formatDecimal(account.getMoney()));
				// The amount is shown as formatted decimal text wrapped in red HTML markup.
				accountPanel.availableAmount.setText(Html.fromHtml(money));
			}
		} else {
			logger.logError("", "监管账户选择错误");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The application id comes from the host activity's intent, so this fragment depends on
		// the activity that launches it supplying "applyId".
		Intent intent = getActivity().getIntent();
		if (intent != null)
			applyId = intent.getStringExtra("applyId");

		String op = applyId;
		// The progress shown here is dismissed when the application reply (384) or a failure code
		// comes back.
		showProgressMessage(null);
		MemberCall call = new MemberCall(context, handler, 1);
		call.getAppInfo(op);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_todo_matters_detail, container,
				false);
		initialViews(view);
		return view;
	}

	/**
	 * Every view looked up here must exist in fm_todo_matters_detail; a missing view would fail at
	 * the setOnClickListener calls. Taps on the two layout containers hide the keyboard.
	 */
	private void initialViews(View view) {
		validLayout = view.findViewById(R.id.valid_layout);
		bottomLayout = view.findViewById(R.id.bottomLayout);
		scrollView = (BlossomScrollView) view.findViewById(R.id.scrollView);
		leftButton = (TextView) view.findViewById(R.id.active_left_btn);
		rightButton = (TextView) view.findViewById(R.id.active_right_btn);
		titleView = (TextView) view.findViewById(R.id.activity_title_view);

		memberType = (TextView) view.findViewById(R.id.member_type);
		certName = (TextView) view.findViewById(R.id.cert_name);
		memberId = (TextView) view.findViewById(R.id.member_id);
		invitedMsg = (TextView) view.findViewById(R.id.invited_msg);

		certTypeLabel = (TextView) view.findViewById(R.id.tv_cert_type);
		certType = (TextView) view.findViewById(R.id.cert_type);

		certNameLabel = (TextView) view.findViewById(R.id.tv_cert_name);
		certNameInput = (TextView) view.findViewById(R.id.cert_name_fill);

		certNoLabel = (TextView) view.findViewById(R.id.tv_cert_no);
		certNoInput = (TextView) view.findViewById(R.id.cert_no);
		accountPanel = new ToDoMattersViews();
		accountPanel.totalAmount = (TextView) view.findViewById(R.id.total_amount);
		accountPanel.regulatedAccount = (TextView) view.findViewById(R.id.regulated_account);
		accountPanel.accountChooser = (LinearLayout) view
				.findViewById(R.id.acount_choose_icon);
		accountPanel.availableAmount = (TextView) view.findViewById(R.id.available_amount);
		accountPanel.transferPassword = (ClearEditText) view.findViewById(R.id.trans_pwd);
		accountPanel.securityCodeInput = (ClearEditText) view.findViewById(R.id.security_pwd);
		accountPanel.securityButton = (BlossomTextView) view.findViewById(R.id.get_security);
		accountPanel.sendTip = (TextView) view.findViewById(R.id.send_tip);

		confirmButton = (BlossomTextView) view.findViewById(R.id.btnOk);
		cancelButton = (BlossomTextView) view.findViewById(R.id.btnCancel);

		validLayout.setOnClickListener(this);
		bottomLayout.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		accountPanel.accountChooser.setOnClickListener(this);
		accountPanel.securityButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		titleView.setText(R.string.todo_detail);
		// INVISIBLE rather than GONE keeps the button's space, so the title bar layout stays the
		// same.
		rightButton.setVisibility(View.INVISIBLE);

	}

	@Override
	protected final void onResultMessage(Message msg) {
		Result result = (Result) msg.obj;
		if (result != null) {
			// Result codes 1 to 4 end the handling here, before msg.what is examined; only other
			// codes reach the per-request switch below.
			switch (result.getResultCode()) {
			case 3:
			case 4:
				showMessageWithRetry(R.string.network_error, false);
				dismissProgress();
				return;
			case 2:
				dismissProgress();
				return;
			case 1:
				showMessageWithCallback(result.getMessage(), false);
				dismissProgress();
				return;
			default:
				break;
			}
			// These values identify which request the reply belongs to and are separate from the
			// result codes above, so "case 3" here means the account list, not a network error.
			switch (msg.what) {
			// 申请详情
			case 384:
				dismissProgress();
				supportFormResult = (ActiveSupportFormResult) result;
				if (supportFormResult != null) {
					supportForm = supportFormResult.getSupportForm();

				}
				// States "2", "3" and "4" show a message and return, so the views are not filled
				// and no account list is requested for applications that are already closed.
				if ("2".equals(supportForm.getState())) {
					showMessageWithCallback(
							getString(R.string.state_complete_transfer), true);
					return;
				} else if ("3".equals(supportForm.getState())) {
					showMessageWithCallback(getString(R.string.state_rejected),
							true);
					return;
				} else if ("4".equals(supportForm.getState())) {
					showMessageWithCallback(getString(R.string.state_cancel),
							true);
					return;
				}
				if (supportForm != null) {
					if ((Integer.valueOf(supportForm.getAppMemberType()))
							.intValue() == 0) {
						memberType.setText(getString(R.string.personal));
						certTypeLabel.setText(R.string.reg_lisence_type);
						certNameLabel.setText(R.string.cert_name);
						certNoLabel.setText(R.string.cert_no);
					} else {
						memberType.setText(getString(R.string.organ));
						certTypeLabel.setText(R.string.reg_organ_property);
						certNameLabel.setText(R.string.member_cert_name);
						certNoLabel.setText(R.string.cert_org_no);
					}
					certName.setText(TextFormatUtil.maskName(supportForm
							.getAppMemberName()));
					memberId.setText(supportForm.getAppMobile());
					invitedMsg.setText(supportForm.getAppRemark());
					// The card type name is read through a chain of getters; any exception there
					// leaves the field empty and is logged.
					try {
						certType.setText(supportForm.getAppCardType()
								.getItemData().getName());
					} catch (Exception e) {
						certType.setText("");
						logger.logError("ToDoMattersDetailFm", e.toString());
					}
					String amountStr = HtmlColor.wrapRed(TextFormatUtil
							.formatDecimal(Double.valueOf("1").doubleValue()));
					amountStr += getString(R.string.money_unit_yuan);
					accountPanel.totalAmount.setText(Html.fromHtml(amountStr));
				}
				MemberCall call = new MemberCall(context, handler, 1);
				// The account list is requested only after the application has loaded, so confirm
				// cannot find an account before the application details exist.
				call.listJGTAccounts(-1L);
				showProgressMessage(null);
				break;
			// 监管账户列表
			case 3:
				dismissProgress();
				this.accountResult = ((JGTAccountResult) msg.obj);
				if ((this.accountResult != null)
						&& (this.accountResult.getAccountList().size() != 0)) {
					accountPanel.regulatedAccount.setText(this.accountResult.getAccountList()
							.get(0).getBlossomId());
					balance = this.accountResult
							.getAccountList().get(0).getMoney();
					String moneyStr = HtmlColor
							.wrapRed(TextFormatUtil.formatDecimal(balance));
					accountPanel.availableAmount.setText(Html.fromHtml(moneyStr));
				} else {
					showMessageRes(R.string.no_account_available);
				}
				break;
			// 拒绝申请
			case 386:
				dismissProgress();
				showDialogWithListener(getString(R.string.reject_success),
						new ToDoMattersCloseListener(this));
				break;
			// 提交转账
			case 385:
				dismissProgress();
				// The server's message is shown in a dialog whose listener handles leaving the
				// screen.
				showDialogWithListener(result.getMessage(),
						new ToDoMattersBackListener(this));
				break;
			// 发送验证码
			case 8:
				dismissProgress();
				CodeSendResult sendResult = (CodeSendResult) result;
				securityCode = sendResult.getCode();
				bindTarget = sendResult.getBingTarget();
				// When this flag is set, the received code is also shown in a long toast and
				// written to the debug log.
				if (BlossomApp.isRunning) {
					// 测试环境弹出验证码
					String tip = "测试环境安保验证码:" + securityCode;
					CustomToast.makeToast(getActivity(), tip,
							Toast.LENGTH_LONG);
					logger.debug("测试环境", securityCode);
				}
				String successMessage = bindTarget;
				// When the returned bind target equals the send-tip string, handling stops there,
				// so the button stays enabled and no countdown starts.
				if (getString(R.string.checkcode_send_tip).equals(
						successMessage)) {
					return;
				} else {
					// 发送成功
					this.accountPanel.securityButton.setEnabledState(false);
					this.accountPanel.securityButton
							.setBackgroundResource(R.color.gray_a0);
					new SecurityCodeTimer(this).start();
					this.accountPanel.sendTip.setText(getString(R.string.code_tip)
							+ successMessage);
					this.accountPanel.sendTip.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	}

}
