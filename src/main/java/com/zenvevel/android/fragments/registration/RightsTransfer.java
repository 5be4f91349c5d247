/*
 * Drives a screen where a holder lists an equity position for transfer: it shows the position,
 * lets the user choose a price, a share count and a way of choosing buyers, and previews the
 * proceeds after the service fee. Requests go out through TradeRequests and MemberCall with the
 * fragment's handler, and their replies come back into onResultMessage, which routes them by
 * msg.what and fills the state fields. Buyer choice happens in a SpecifyBuyer screen; its outcome
 * is read from GlobalState in onActivityResult and sets transferMode. Submission runs in two
 * steps: onClick validates the inputs and opens a SecurityCodeDialog, and the dialog's listener
 * then calls submitTransfer with the entered code and password. submitTransfer only succeeds after
 * update() has requested a code and the reply has stored it in code.
 */
package com.zenvevel.android.fragments.registration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.FeeResult;
import com.zenvevel.android.data.financingpackage.SelleeMemberInfo;
import com.zenvevel.android.data.financingpackage.TEPriorityPhase;
import com.zenvevel.android.data.financingpackage.TEPriorityPhaseResult;
import com.zenvevel.android.data.member.no.CodeSendResult;
import com.zenvevel.android.data.registration.TREquityInfo;
import com.zenvevel.android.data.registration.TransferStateResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.request.TradeRequests;
import com.zenvevel.android.util.crypto.PasswordEncrypter;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.util.ui.SecurityCodeDialog;
import com.zenvevel.android.util.ui.SecurityCodeListener;
import com.zenvevel.android.view.PublicFmActivity;

/**
 * Handles its own clicks. The text watchers and the security-code listener are separate classes
 * that get a reference to this fragment.
 */
public class RightsTransfer extends AbstractFragment implements View.OnClickListener {
	private static Logger logger = new Logger("RightsTransfer");
	private LinearLayout priorityLayout, specifiedLayout, bottomLayout, feeLayout, maxIconLayout;
	private View divider, scrollView;
	private TextView leftBtn, rightBtn, titleView, btnReduce, btnIncrease, iconType, nameView, priorityCount, transferWay, transferMembers, 
	sellTotal, expectFee, totalDealPaid, maxAssigneeNum, imgAndStrText, iconNote;
	private BlossomTextView btnGoto;
	EditText priceInput, numInput;
	
	/**
	 * code holds the last verification code received from the server, and submitTransfer compares
	 * the user's input against it. It is null until a code arrives, and update() clears it again.
	 */
	String equityType, equityTypeName, code;
	private String bingTarget;
	String price, num, produceId = "";
	/**
	 * Static, so it is shared by every instance. It receives the binding target or the sent-tip
	 * string when a code request finishes.
	 */
	static StringResultCallback resultHandler;
	/**
	 * 0 means no buyer mode has been chosen yet, 1 means all buyers and 2 means specified buyers.
	 * Only onActivityResult changes it.
	 */
	int transferMode = 0;
	/**
	 * fee keeps the last fee the server reported, and total is price times count minus that fee,
	 * as computed in showFeeAndTotal.
	 */
	private double fee = 0.0;
	double total = 0.0;
	TREquityInfo equityInfo;
	private TEPriorityPhaseResult priorityResult;
	private TransferStateResult transferState;
	private FeeResult feeResult;
	/**
	 * Both flags are copied from the transfer-state reply and passed to the buyer selection screen
	 * as allState and directState.
	 */
	private boolean freeSale, directSale;

	/**
	 * The arguments are passed on in id, count, price, mode order, so count and price are swapped
	 * relative to this method's own parameters.
	 */
	final void requestTransferFee(String id, Integer mode, Double price, Integer count) {
		new TradeRequests(context, handler, 1).placeTrustOrderWithMode(id, count, price, mode);
	}

	// Checks the verification code and password, then sends the transfer request
	final boolean submitTransfer(String inputCode, String password) {
		boolean passed;
		// A negative net total (the fee exceeds price times count) is refused before the code is
		// even checked.
		if (0.0 > total) {
			Toast.makeText(context, getString(R.string.service_price_greater), Toast.LENGTH_SHORT).show();
			passed = false;
		} else if (code != null && code.equals(inputCode)) {
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(context, getString(R.string.asg_trust_no_password), Toast.LENGTH_SHORT).show();
				passed = false;
			} else {
				// Price and count are re-read from the inputs at submit time, not taken from the
				// last preview.
				price = priceInput.getText().toString();
				num = numInput.getText().toString();
				String holdBlossomId = equityInfo.getHoldBlossomId();
				String encryptedPassword = PasswordEncrypter.encrypt(password);
				if (1 == transferMode) {
					// 全部受让
					String packageId = equityInfo.getPackageId();
					String type = equityType;
					String subType = equityInfo.getSubType();
					String sellPrice = price;
					String sellNum = num;
					// The isIdle/markBusy gate drops a second submit while a request is still
					// outstanding. The progress dialog cannot be cancelled, so the user waits for
					// the reply.
					if (isIdle()) {
						markBusy();
						new TradeRequests(context, handler, 1).submitEquityTrust(packageId, type, subType, sellPrice, sellNum,
								holdBlossomId, encryptedPassword, "2");
						showProgress(getString(R.string.financing_pkg_trust_status_title),
								getString(R.string.entrust_send_tip_message));
						disableProgressCancel();
					}
				} else if (2 == transferMode) {
					// 指定受让
					int size = GlobalState.getSelectedMembers().size();
					// Builds one record per selected member, with records joined by '|'. For two
					// members A and B it gives
					// "name=A&mobile=m1&blossomId=b1|name=B&mobile=m2&blossomId=b2", and for an
					// empty list it gives "".
					StringBuffer buffer = new StringBuffer("");
					for (int i = 0; i < size; i++) {
						SelleeMemberInfo info = GlobalState.getSelectedMembers().get(i);
						buffer.append("name=").append(info.getName()).append("&mobile=").append(info.getMobile())
								.append("&blossomId=").append(info.getBlossomId()).append("|");
					}
					String members = buffer.length() == 0 ? "" : buffer.substring(0, buffer.length() - 1);
					String packageId = equityInfo.getPackageId();
					String type = equityType;
					String subType = equityInfo.getSubType();
					String sellPrice = price;
					String sellNum = num;
					if (isIdle()) {
						markBusy();
						new TradeRequests(context, handler, 1).submitEquityTrustWithSellees(packageId, type, subType, sellPrice,
								sellNum, holdBlossomId, encryptedPassword, "1", members);
						showProgress(getString(R.string.financing_pkg_trust_status_title),
								getString(R.string.financing_pkg_trust_status_message1));
						disableProgressCancel();
					}
				}
				// Returns true once the code and password checks pass, whether or not a request
				// was actually sent, for example when transferMode is 0 or the fragment was busy.
				passed = true;
			}
		} else {
			Toast.makeText(context, getString(R.string.code_err), Toast.LENGTH_SHORT).show();
			passed = false;
		}
		return passed;
	}

	private void setPriorityVisible(boolean visible) {
		if (visible) {
			priorityLayout.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
			int priorityTotal = 0;
			// Sums the members over all priority phases. Phases holding 2 and 3 members show "5".
			// priorityResult must be non-null when visible is true.
			for (int i = 0; i < priorityResult.getTePriorityPhases().size(); i++) {
				priorityTotal += priorityResult.getTePriorityPhases().get(i).getMemberInfoList().size();
			}
			priorityCount.setText(String.valueOf(priorityTotal));
		} else {
			priorityLayout.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
	}
	
	private void setIconBackground(int id) {
		iconType.setBackgroundResource(id);
	}
	
	private void showFeeAndTotal() {
		// fee is only updated when a fee reply exists, so before the first reply it stays 0.0. The
		// fee is rounded to two decimals and then reformatted for display.
		if (feeResult != null) {
			setFeeVisible(true);
			fee = feeResult.getFee();
			String expectFeeStr = feeResult.getFee() + "";
			expectFeeStr = TextFormatUtil.formatTwoDecimals(expectFeeStr);
			expectFeeStr = TextFormatUtil.formatDecimal(Double.valueOf(expectFeeStr));
			expectFee.setText(expectFeeStr);
		}
		
		// Both inputs must be non-empty. For example, price "12.5" and count "4" give psum 50.0,
		// and with a fee of 1.2 the total is 48.8.
		if (!"".equals(priceInput.getText().toString())
				&& !"".equals(numInput.getText().toString())) {
			
			try {
				double psum = TextFormatUtil.multiply2(priceInput.getText().toString(), numInput.getText().toString());
				total = TextFormatUtil.subtract2(Double.toString(psum), Double.toString(fee));
				String psumStr = psum + "";
				psumStr = TextFormatUtil.formatTwoDecimals(psumStr);
				psumStr = TextFormatUtil.formatDecimal(Double.valueOf(psumStr));
				
				sellTotal.setText(psumStr);
				totalDealPaid.setText(TextFormatUtil.formatDecimal(total));
			} catch (Exception e) {
				logger.logError("showFeeAndTotal", e.toString());
			}
		} else {
			// Either input being empty puts the placeholder back on the fee and total fields.
			resetFeeAndTotal();
		}
	}
	
	private void showTransferMembers() {
		// Joins the names with ';' and drops the trailing separator. An empty selection leaves the
		// current text unchanged.
		StringBuilder sb = new StringBuilder("");
		int size = GlobalState.selectedMembers.size();
		if (size != 0) {
			for (int i=0; i<size; i++) {
				sb.append(GlobalState.selectedMembers.get(i).getName()).append(";");
			}
			transferMembers.setText(sb.substring(0, sb.length() - 1));
		}
	}
	
	final void resetFeeAndTotal() {
		expectFee.setText(getString(R.string.lin));
		sellTotal.setText(getString(R.string.lin));
		totalDealPaid.setText(TextFormatUtil.formatDecimal(0.00d));
	}
	
	protected final void update() {
		// Clearing code first means a code from an earlier request can no longer pass
		// submitTransfer.
		code = null;
		String mobile = "";

		if (GlobalState.getLoginResult() != null) {
			mobile = GlobalState.getLoginResult().getAccountInfo().getMobile();
		}

		// A login id containing '@' is sent as type 1, anything else as type 0. With no login
		// result the id is empty and the type is 0.
		int index = mobile.indexOf("@");
		int type = index == -1 ? 0 : 1;// 0:手机号码验证，1:邮箱验证
		String bindingId = equityInfo.getHoldBlossomId();
		// The reply arrives as msg.what 8, which stores the new code and reports the binding
		// target.
		new MemberCall(context, handler, 1).sendCode("trust_code", type, mobile, bindingId);
	}
	
	protected final void setFeeVisible(boolean visible) {
		if (visible) {
			feeLayout.setVisibility(View.VISIBLE);
		} else {
			feeLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected final void onResultMessage(Message msg) {
		if (msg != null && msg.obj != null) {
			Result result = (Result) msg.obj;
			if (result != null) {
				// Result codes 1 to 4 are handled the same way for every request, and only other
				// codes reach the per-request switch on msg.what.
				switch (result.getResultCode()) {
				case 1:
					dismissProgress();
					showMessageWithCallback(result.getMessage(), false);
					if (8 == msg.what) {
						// For a code request that fails with result code 1, the callback still
						// gets the generic sent tip instead of a binding target.
						resultHandler.onResult(getString(R.string.checkcode_send_tip));
					}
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
					switch (msg.what) {
					// 验证码发送成功
					case 8:
						dismissProgress();
						CodeSendResult codeSendResult = (CodeSendResult) result;
						code = codeSendResult.getCode();
						bingTarget = codeSendResult.getBingTarget();
						resultHandler.onResult(bingTarget);
						// When BlossomApp.isRunning is set, the received code is also shown in a
						// long toast and written to the debug log.
						if (BlossomApp.isRunning) {
							CustomToast.makeToast(getActivity(), "测试环境安保验证码:" + code, Toast.LENGTH_LONG);
							logger.debug("测试环境", code);
						}
						break;

					case 280:
						// 分仓状态
						dismissProgress();
						transferState = (TransferStateResult) msg.obj;
						if (transferState != null) {
							freeSale = transferState.isFreeSale();
							directSale = transferState.isDirecSale();

						}
						break;

					case 309:
					case 310:
						// 转让费用
						dismissProgress();
						// A fee reply refreshes both the fee and the net total shown.
						feeResult = (FeeResult) msg.obj;
						showFeeAndTotal();
						break;

					case 311:
					case 312:
						// 权益分仓
						dismissProgress();
						if (result != null) {
							if (1 == result.getResultCode()) {
								showMessage(result.getMessage());
							} else {
								showDialogWithListener(result.getMessage(), new MyTrustListClickListener(this));
							}
						}
						break;

					case 313:
						// 优先购买人状态
						dismissProgress();
						// The priority-buyer reply also triggers a product-book load for the same
						// product id. The priority row is shown only when at least one phase
						// exists.
						priorityResult = (TEPriorityPhaseResult) msg.obj;
						String productId = produceId;
						this.showProgressMessage(null);
						new TradeRequests(context, handler, 1).loadProductBook(productId);

						if (priorityResult != null) {
							if (priorityResult.getTePriorityPhases().size() == 0) {
								setPriorityVisible(false);
							} else {
								setPriorityVisible(true);
							}
						}
						break;

					default:
						break;
					}
					break;
				}
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 0 comes from the SpecifyBuyer screen. The mode is taken from
		// GlobalState.tabIndex, not from the returned intent.
		switch (requestCode) {
		case 0:
			// On cancel (resultCode 0), an index other than 1 or 2 resets the mode to none and
			// clears the text.
			if (resultCode == 0) {
				// 取消
				if (1 == GlobalState.tabIndex) {
					// 全部受让
					transferMode = 1;
					transferWay.setText(R.string.all_transfer);
					transferMembers.setVisibility(View.GONE);
				} else if (2 == GlobalState.tabIndex) {
					// 指定受让
					transferMode = 2;
					transferWay.setText(R.string.direct_transfer);
					transferMembers.setVisibility(View.VISIBLE);
					showTransferMembers();
				} else {
					transferMode = 0;
					transferWay.setText("");
					transferMembers.setVisibility(View.GONE);
				}
			} else if (-1 == resultCode && data != null) {
				if (1 == GlobalState.tabIndex) {
					// 全部受让
					transferMode = 1;
					transferWay.setText(R.string.all_transfer);
					transferMembers.setVisibility(View.GONE);
				} else if (2 == GlobalState.tabIndex) {
					// 指定受让
					transferMode = 2;
					transferWay.setText(R.string.direct_transfer);
					transferMembers.setVisibility(View.VISIBLE);
					showTransferMembers();
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.scrollView:
		case R.id.bottomLayout:
			GlobalUtils.hideKeyboardFromView(scrollView);
			break;
		
		case R.id.btnGoto:// 立即转让
			// Checks run in order: mode chosen, then price, then count, then the count limit. The
			// first failing check shows its message and stops.
			if (transferMode == 0) {
				showMessage(getString(R.string.please_choose_buyer));
				break;
			}
			// The price is also rejected when it rounds to zero at two decimals, so "0.001"
			// becomes 0.00 and fails.
			if (priceInput.getText().toString().length() == 0 
					|| "0".equals(priceInput.getText().toString()) 
					|| 0 == Double.valueOf(TextFormatUtil.formatTwoDecimals(priceInput.getText().toString()))) {
				showMessage(getString(R.string.buy_price_not_allow_null));
				break;
			}
			
			if (numInput.getText().toString().length() == 0 
					|| "0".equals(numInput.getText().toString())
					|| 0 == Integer.valueOf(numInput.getText().toString())) {
				showMessage(getString(R.string.buy_count_not_allow_null));
				break;
			}
			
			// The count may equal the maximum sell count but not exceed it.
			if (Integer.valueOf(numInput.getText().toString()).intValue() > Integer.valueOf(equityInfo.getMaxSellCount()).intValue()) {
				showMessage(getString(R.string.beyond_max_scope));
				break;
			}

			if (equityInfo != null) {
				String userInfo = equityInfo.getHoldBlossomId() + "\n" + equityInfo.getHoldBlossomName();
				if (this.getActivity() != null) {
					// Shows the holder id and name. The dialog cannot be dismissed by outside
					// touch or back, and its listener performs the actual submit.
					SecurityCodeDialog dlg = new SecurityCodeDialog(this.getActivity(), userInfo, "", buyerSelectListener);
					dlg.setCanceledOnTouchOutside(false);
					dlg.setCancelable(false);
					dlg.show();
				}
			}
			break;

		case R.id.btnReduce:// -
			if (!"".equals(numInput.getText().toString())) {
				int count = Integer.valueOf(numInput.getText().toString());
				// Decrementing stops at 0, and an empty field is left alone.
				if (count > 0) {
					count--;
					numInput.setText(count + "");
				}
			}
			break;

		case R.id.btnIncrease:// +
			if (!"".equals(numInput.getText().toString())) {
				int count = Integer.valueOf(numInput.getText().toString());
				// Incrementing stops at the maximum sell count, showing the same limit message as
				// submit.
				if (count >= Integer.valueOf(equityInfo.getMaxSellCount()).intValue()) {
					showMessage(getString(R.string.beyond_max_scope));
					break;
				} else {
					count++;
					numInput.setText(count + "");
				}
			}
			break;
			
		case R.id.layout_priority_buyer:// 优先购买人
			Intent intent = new Intent(context, PublicFmActivity.class);
			intent.putExtra("Class", LookPriorityBuyers.class);
			intent.putExtra("priResult", priorityResult);
			startActivity(intent);
			break;
			
		case R.id.layout_specified_buyer:// 请指定受让人
			intent = new Intent(context, PublicFmActivity.class);
			intent.putExtra("Class", SpecifyBuyer.class);
			intent.putExtra("allState", freeSale);
			intent.putExtra("directState", directSale);
			intent.putExtra("holdBlossomId", equityInfo.getHoldBlossomId());
			intent.putExtra("pledgeBlossomIds", equityInfo.getPledgeBlossomIds());
			// Result code 0 sends the outcome to onActivityResult, case 0.
			startActivityForResult(intent, 0);
			break;
			
		case R.id.layout_icon_max:// 最大可拆分份数
			if (equityInfo != null) {
				showTrustNote(equityInfo.getSellNote());
			}
			break;
			
		case R.id.layout_icon_fee:// 预期服务费
			if (feeResult != null) {
				showTrustNote(feeResult.getFeeNote());
			}
			break;
			
		case R.id.icon_note:
			Toast.makeText(context, getString(R.string.pledge_id_tip), Toast.LENGTH_SHORT).show();
			break;
			
		case R.id.active_left_btn:
			finishFragment();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// equityInfo comes from the host activity's intent. If it is missing, produceId stays ""
		// and the depth query is sent with an empty id.
		equityInfo = (TREquityInfo) getActivity().getIntent().getSerializableExtra("equityInfo");
		if (equityInfo != null) {
			equityType = equityInfo.getEquityType();
			equityTypeName = equityInfo.getEquityTypeName();
			produceId = equityInfo.getProduceId();
		}
		String productId = produceId;
		this.showProgressMessage(null);
		// The query goes out before super.onCreate, with a progress message shown until a reply
		// dismisses it.
		new TradeRequests(context, handler, 1).queryProductDepth(productId);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_rights_transfer, container, false);
		
		scrollView = view.findViewById(R.id.scrollView);
		leftBtn = (TextView) view.findViewById(R.id.active_left_btn);
		rightBtn = (TextView) view.findViewById(R.id.active_right_btn);
		// The right header button keeps its space but is hidden.
		rightBtn.setVisibility(View.INVISIBLE);
		titleView = (TextView) view.findViewById(R.id.activity_title_view);
		iconType = (TextView) view.findViewById(R.id.icon_type);
		nameView = (TextView) view.findViewById(R.id.name);
		
		priorityLayout = (LinearLayout) view.findViewById(R.id.layout_priority_buyer);
		divider = view.findViewById(R.id.divider);
		priorityCount = (TextView) view.findViewById(R.id.priority_buyer_count);

		specifiedLayout = (LinearLayout) view.findViewById(R.id.layout_specified_buyer);
		transferWay = (TextView) view.findViewById(R.id.transfer_way);
		transferMembers = (TextView) view.findViewById(R.id.show_transfer_members);
		maxAssigneeNum = (TextView) view.findViewById(R.id.max_assignee_num);
		maxIconLayout = (LinearLayout) view.findViewById(R.id.layout_icon_max);
		priceInput = (EditText) view.findViewById(R.id.licensor_price);
		numInput = (EditText) view.findViewById(R.id.licensor_num);
		btnReduce = (TextView) view.findViewById(R.id.btnReduce);
		btnIncrease = (TextView) view.findViewById(R.id.btnIncrease);
		
		sellTotal = (TextView) view.findViewById(R.id.sell_total);
		expectFee = (TextView) view.findViewById(R.id.expect_fee);
		totalDealPaid = (TextView) view.findViewById(R.id.total_deal_paid);

		feeLayout = (LinearLayout) view.findViewById(R.id.layout_icon_fee);
		imgAndStrText = (TextView) view.findViewById(R.id.img_and_str);
		bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
		btnGoto = (BlossomTextView) view.findViewById(R.id.btnGoto);
		iconNote = (TextView) view.findViewById(R.id.icon_note);
		
		scrollView.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		priorityLayout.setOnClickListener(this);
		specifiedLayout.setOnClickListener(this);
		maxIconLayout.setOnClickListener(this);

		priceInput.addTextChangedListener(priceWatcher);
		numInput.addTextChangedListener(numWatcher);
		btnReduce.setOnClickListener(this);
		btnIncrease.setOnClickListener(this);
		feeLayout.setOnClickListener(this);
		bottomLayout.setOnClickListener(this);
		btnGoto.setOnClickListener(this);
		iconNote.setOnClickListener(this);
		
		titleView.setText(R.string.assignee_trust);
		
		// Picks the type icon. Equity types not listed keep the layout's default background.
		if ("ASSET".equals(equityType)) {
			setIconBackground(R.drawable.attic_asg);
		} else if ("RZB".equals(equityType)) {
			setIconBackground(R.drawable.attic_pkg);
		}else if ("RZB_JE".equals(equityType)) {
			setIconBackground(R.drawable.attic_pkg);
		} else if ("QYFE".equals(equityType) || "QYB".equals(equityType)) {
			setIconBackground(R.drawable.attic_rights);
		} else if ("RZM".equals(equityType)) {
			setIconBackground(R.drawable.attic_rzm);
		}

		nameView.setText(equityInfo.getEquityName());
		setPriorityVisible(false);
		transferWay.setText("");
		// The maximum count is parsed, formatted, and then has its last three characters dropped
		// for display.
		String sellCounts = TextFormatUtil.formatDecimal(TextFormatUtil.parseDouble(equityInfo.getMaxSellCount()));
		
		maxAssigneeNum.setText(TextFormatUtil.dropLastThree(sellCounts));
		// The price watcher is attached earlier, so setting the latest price here also reaches it.
		priceInput.setText(equityInfo.getLatestPrice());
		
		// The count is still empty at this point, so this only shows the fee if one is known and
		// resets the totals.
		showFeeAndTotal();
		
		imgAndStrText.setText(TextFormatUtil.createWarningText(context, R.string.sell_confirm_info_tip));
		btnGoto.setText(R.string.confirm_entrust);
		
		return view;
	}
	
	/**
	 * These are created with the fragment, before onCreateView attaches them, and each holds this
	 * fragment to call back into.
	 */
	SecurityCodeListener buyerSelectListener = new RightsTransferInputListener(this);
	
	TextWatcher priceWatcher = new TransferPriceWatcher(this);
	TextWatcher numWatcher = new TransferCountWatcher(this);
}
