/*
 * Shows a direct purchase screen for one trust sell offer, which it reads from the activity intent
 * under "trustSell". The user sets a share count, and the screen forwards the count, fee and total
 * to a confirmation screen. onCreateView fills the views, sets the count to the offer's maximum
 * and sends a fee query; if the user is logged in, it also asks for the activation step.
 * onTextChanged sends a new fee query when the count changes, and onResultMessage routes replies
 * by message code: 370 for the activation step, 305 for the fee, 3 for the account list.
 * pendingFeeQueries counts fee queries still without a reply, so the purchase button waits, and
 * update() recomputes the fee and total shown from feeResult and the current count.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.FeeResult;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageDetailResult;
import com.zenvevel.android.data.financingpackage.TETrustSell;
import com.zenvevel.android.data.jgtresult.JgtActiveStepResult;
import com.zenvevel.android.data.member.account.JGTAccountResult;
import com.zenvevel.android.fragments.jgtAcount.ActiveMyJGTAccountFm;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.request.TradeRequests;
import com.zenvevel.android.trust.AsgDetailView;
import com.zenvevel.android.trust.OnTrustListener;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.BlossomCountDown;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.WebActivity;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * 直接购买页面
 */
public class DirectTransferDetailFm extends AbstractFragment implements
		View.OnClickListener, View.OnFocusChangeListener, TextWatcher ,OnTrustListener{
	private static Logger logger = new Logger("DirectTransferDetailFm");
	private LinearLayout mainLayout;
	private TextView reduceButton, increaseButton;
	private TextView totalPriceView, serviceFeeView;
	private TextView leftButton, rightButton;
	private LinearLayout buttonLayout;
	private TextView titleView;
	private TextView busiNumView;
	private LinearLayout busiNoLayout;
	private View busiNoDivider;
	private TextView interestsNameView, interestsTypeView, licensorView,
			renView;
	private TextView maxAssigneeView, licensorPriceView, licensorPriceLabel,
			licensorNumLabel;
	private EditText licensorNumInput;
	private LinearLayout maxNumLayout;// 上限的layout，QYFE类别没有
	private View maxNumDivider;
	/**
	 * Count for which the last fee query was sent; onTextChanged resets it to 0 when the box is
	 * empty, so re-entering the same number queries again.
	 */
	private int lastBuyCount = 0;
	/**
	 * Fee queries sent whose 305 reply has not arrived yet.
	 */
	private int pendingFeeQueries = 0;
	/**
	 * Offer read from the intent in onCreate; every later method dereferences it, so the intent
	 * must carry it.
	 */
	private TETrustSell trustSell;
	/**
	 * Fee from the latest 305 reply; added into the total by update and passed on as "buyFee".
	 */
	private double buyFee = 0;
	/**
	 * Unformatted total from the last update() that had both price and count; null until then.
	 */
	private String totalPrice = null;
	private MTradeEquityPackageDetailResult packageDetail;
	private TextView loginView;
	private JgtActiveStepResult activeStepResult;

	/**
	 * 倒计时
	 */
	BlossomCountDown countDown;
	/* 倒计时显示 */
	LinearLayout countDownLayout;
	/* 天 */
	TextView dayView;
	/* 时 */
	TextView hourView;
	/* 分 */
	TextView minuteView;
	/* 秒 */
	TextView secondView;
	BlossomTextView goEntrustButton;
	/**
	 * Latest fee reply; null until the first 305 message arrives, and update() skips the fee line
	 * while it is null.
	 */
	private FeeResult feeResult;
	
	private JGTAccountResult accountResult=null;
	/**
	 * Set by onTrustChanged and applied to the account dialog only when above zero.
	 */
	private Double availableAmount=0d;
	/**
	 * Null until onTrustChanged runs; applied to the account dialog only when non-null.
	 */
	private Boolean balanceFlag =null;
	/**
	 * Built when the account list reply (code 3) arrives; onResume and onPause call into it only
	 * once it exists.
	 */
	private AsgDetailView accountDialog;
	private ViewGroup dialogContainer;
	/**
	 * showCountDown reads five entries from this list: days, hours, minutes, seconds and the part
	 * shown after the dot.
	 */
	List<String> countDownParts = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so trustSell is set before onCreateView uses it.
		trustSell = (TETrustSell) getActivity().getIntent().getSerializableExtra(
				"trustSell");
		GlobalUtils.hideKeyboardFromActivity(getActivity());
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_direct_transfer_go_trust,
				container, false);
		mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
		buttonLayout = (LinearLayout) view.findViewById(R.id.layout_btn);
		leftButton = (TextView) view.findViewById(R.id.active_left_btn);
		rightButton = (TextView) view.findViewById(R.id.active_right_btn);
		// Hidden with INVISIBLE rather than GONE, so it keeps its space in the title bar.
		rightButton.setVisibility(View.INVISIBLE);
		titleView = (TextView) view.findViewById(R.id.activity_title_view);
		interestsNameView = (TextView) view.findViewById(R.id.interests_name);
		busiNoLayout = (LinearLayout)view.findViewById(R.id.layout_busi_no);
		busiNoDivider =view.findViewById(R.id.divider_busi_no);
		busiNumView =(TextView)view.findViewById(R.id.busi_num);
		interestsTypeView = (TextView) view.findViewById(R.id.interests_type);
		licensorView = (TextView) view.findViewById(R.id.licensor);
		renView = (TextView) view.findViewById(R.id.tvRen);
		maxAssigneeView = (TextView) view.findViewById(R.id.max_assignee_num);
		reduceButton = (TextView) view.findViewById(R.id.btnReduce);
		increaseButton = (TextView) view.findViewById(R.id.btnIncrease);
		licensorPriceLabel = (TextView) view
				.findViewById(R.id.tvLicensorPrice);
		licensorPriceView = (TextView) view.findViewById(R.id.licensor_price);
		licensorNumLabel = (TextView) view.findViewById(R.id.tvLicensorNum);
		licensorNumInput = (EditText) view.findViewById(R.id.licensor_num);
		serviceFeeView = (TextView) view.findViewById(R.id.service_fee);
		guideLayout = view.findViewById(R.id.guideLayout);
		guideLayout.setVisibility(View.GONE);
		loginView =(TextView) view.findViewById(R.id.regedit);
		loginView.setText(getString(R.string.login));
		countDownLayout = (LinearLayout) view
				.findViewById(R.id.countDownLayout);
		dayView = (TextView) view.findViewById(R.id.day);
		hourView = (TextView) view.findViewById(R.id.hour);
		minuteView = (TextView) view.findViewById(R.id.minute);
		secondView = (TextView) view.findViewById(R.id.second);

		totalPriceView = (TextView) view.findViewById(R.id.total_price);
		goEntrustButton = (BlossomTextView) view.findViewById(R.id.GoEntrust);
		maxNumLayout = (LinearLayout) view.findViewById(R.id.layout_max_num);
		maxNumDivider = view.findViewById(R.id.divider_max_num);
		mainLayout.setOnClickListener(this);
		buttonLayout.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		reduceButton.setOnClickListener(this);
		increaseButton.setOnClickListener(this);
		goEntrustButton.setOnClickListener(this);
		licensorNumInput.setOnFocusChangeListener(this);
		licensorNumInput.addTextChangedListener(this);
		titleView.setText(R.string.buy_trust);
		licensorPriceLabel.setText(R.string.accept_price);
		licensorNumLabel.setText(R.string.assignee_num);
		
		/* 权益名称 */
		String name = trustSell.getEquityName();
		interestsNameView.setText(name);
		// 业务号
		if(trustSell.getEquityNo()!=null && !"".equals(trustSell.getEquityNo())){
			busiNoLayout.setVisibility(View.VISIBLE);
			busiNoDivider.setVisibility(View.VISIBLE);
			busiNumView.setText(trustSell.getEquityNo());
		}else{
			busiNoLayout.setVisibility(View.GONE);
			busiNoDivider.setVisibility(View.GONE);
		}
		/* 权益类别 */
		interestsTypeView.setText(trustSell.getEquityTypeName());
		// 出让方名称
		licensorView.setText(trustSell.getSellMemberName());
		// The {0} placeholder in the unit string is always filled with "1".
		String ren = context.getString(R.string.ren)
				.replace("{0}", "1");

		renView.setText(ren);
		// QYFE类别没有可购份额上限，其它类别有
		if ("QYFE".equals(trustSell.getEquityType())) {
			maxNumLayout.setVisibility(View.GONE);
			maxNumDivider.setVisibility(View.GONE);
		} else {
			maxNumLayout.setVisibility(View.VISIBLE);
			maxNumDivider.setVisibility(View.VISIBLE);
			maxAssigneeView.setText("" + trustSell.getMaxBuyCount());//把最大份数反显
		}
		/* 受赠单价 */
		trustPrice=trustSell.getTrustPrice();
		// The price is first cut to two decimals, then parsed and formatted again for display.
		String price = TextFormatUtil.formatDecimal(Double.valueOf(TextFormatUtil
				.formatTwoDecimals(trustSell.getTrustPrice())));
		licensorPriceView.setText(price);
		/* 受赠份数 */
		licensorNumInput.setText("" + trustSell.getMaxBuyCount());

		/* 查询费用接口 */
		queryFee(trustSell.getSeleeId(), Integer.valueOf(trustSell.getTradeType()),
				Integer.valueOf(licensorNumInput.getText().toString()), Double
						.valueOf(trustSell.getTrustPrice()));

		/* 受赠费用 */
		update();
		goEntrustButton.setText(getString(R.string.go_entrust));
		// Logged in: the activation step request replies as 370. Not logged in and the upload flag
		// is not TRUE: the guide shows and the button switches to the activation text.
		if (GlobalState.isLoggedIn()) {
			showProgressMessage(null);
			new MemberCall(context, handler, 1).getJgtActiveStep();
		} else if (!Boolean.TRUE.equals(GlobalState.getUploadFlag())) {
			guideLayout.setVisibility(View.VISIBLE);
			goEntrustButton.setText(getString(R.string.pkg_sum_index_goto_jgt));
		}
		/* 有优先购买截止时间时显示倒计时 */
		if (trustSell.getPriorityEndTime() != null
				&& !"".equals(trustSell.getPriorityEndTime())) {
			// The countdown object is reused if it already exists; ticks go to countDownHandler.
			if (countDown == null) {
				countDown = new BlossomCountDown(getActivity());
			}
			countDownLayout.setVisibility(View.VISIBLE);
			// countDownHandler is a field initializer, so it is already set even though it is declared
			// below this method.
			countDown.configure(trustSell.getPriorityEndTime(), 50, countDownHandler);
			countDown.start();
		} else {
			countDownLayout.setVisibility(View.GONE);
		}
		return view;
	}
	
	
	/**
	 * Handler given to countDown.configure in onCreateView.
	 */
	Handler countDownHandler = new DetailMessageHandler(this);
	private String trustPrice="";// 信托单价
	private View guideLayout ;

	/* 查询费用 */
	private void queryFee(String seleeId, Integer tradeType, Integer buyCount,
			Double price) {
		// Incremented before the request is sent and decremented in the 305 branch of
		// onResultMessage; onClick refuses to go on while it is above zero.
		pendingFeeQueries++;
		new TradeRequests(context, handler, 1).placeTradeOrder(seleeId, tradeType,
				buyCount, price);
	}

	/* 显示倒计时 */
	static void showCountDown(DirectTransferDetailFm fm) {
		// Indexes 0 to 4 must exist in countDownParts, or get() throws.
		fm.dayView.setText(fm.countDownParts.get(0));
		fm.hourView.setText(fm.countDownParts.get(1));
		fm.minuteView.setText(fm.countDownParts.get(2));
		fm.secondView.setText(fm.countDownParts.get(3) + "."
				+ fm.countDownParts.get(4));
	}
	
	@Override
	public void onResume() {
		if(accountDialog!=null){
			accountDialog.release();
		}
		super.onResume();
	}
	
	@Override
	public void onPause() {
		if(accountDialog!=null){
			accountDialog.prepare();
		}
		super.onPause();
	}
	
	/**
	 * Recomputes the total as multiply2(trustPrice, count) plus buyFee. For example, price 10.5,
	 * count 3 and fee 2 give an amount of 31.5 and a total of 33.5; the raw value goes to
	 * totalPrice and the two-decimal form into the total_price string.
	 */
	private void update(){
		if (feeResult != null) {
			/* 受赠费用 */
			buyFee = (feeResult.getFee());
			String serviceFee = TextFormatUtil
					.formatDecimal(Double.valueOf(TextFormatUtil
							.formatTwoDecimals(String.valueOf(buyFee))));
			serviceFeeView.setText(serviceFee);
		}
		String licensorPrice = licensorPriceView.getText().toString();
		String licensor = licensorNumInput.getText().toString();
		// With the price or the count empty, nothing changes here; onTextChanged already shows the
		// placeholder for that case.
		if (!"".equals(licensorPrice) && !"".equals(licensor)) {
			String totalPriceFormat = context.getString(R.string.total_price);
			double tradeAmount = TextFormatUtil.multiply2(trustPrice,
					licensorNumInput.getText().toString());
			double totalPriceDouble = TextFormatUtil.add2(
					Double.toString(buyFee),Double.toString( tradeAmount));
			String totalPriceRes = TextFormatUtil.formatDecimal(Double
					.valueOf(TextFormatUtil.formatTwoDecimals(Double.toString(totalPriceDouble))));
	
			totalPrice = Double.toString(totalPriceDouble);
			String tips = totalPriceFormat.replace("{0}",totalPriceRes);
			totalPriceView.setText(tips);
		}
	}	

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reacts to every change of the count box, including changes made by setText from the
		// buttons and from onCreateView.
		String licensorPrice = licensorPriceView.getText().toString();
		String licensorNum = licensorNumInput.getText().toString();
		if ("".equals(licensorPrice) || "".equals(licensorNum)) {
			serviceFeeView.setText(getString(R.string.lin));
			String totalPriceFormat = context.getString(R.string.total_price);
			String tips = totalPriceFormat.replace("{0}",
					getString(R.string.lin));

			totalPriceView.setText(tips);
			// Resetting to 0 means typing the previous number again still triggers a fee query.
			lastBuyCount = 0;
		} else {
			// Above the maximum and not QYFE: clearing the box runs this method again with empty
			// text, which resets lastBuyCount.
			if (new BigInteger(licensorNumInput.getText().toString()).compareTo(
					BigInteger.valueOf(trustSell.getMaxBuyCount())) > 0
					&& !"QYFE".equals(trustSell.getEquityType())) {// 如果超过上限，toast提醒并清空输入框
				showMessage(getString(R.string.beyond_max_scope));
				licensorNumInput.setText("");

				serviceFeeView.setText(getString(R.string.lin));
				String totalPriceFormat = context
						.getString(R.string.total_price);
				String tips = totalPriceFormat.replace("{0}",
						getString(R.string.lin));

				totalPriceView.setText(tips);
			} else if (lastBuyCount != Integer.valueOf(licensorNumInput
					.getText().toString())) {
				queryFee(trustSell.getSeleeId(), Integer.valueOf(trustSell.getTradeType()),
						Integer.valueOf(licensorNumInput.getText().toString()),
						Double.valueOf(trustSell.getTrustPrice()));
				lastBuyCount = Integer
						.valueOf(licensorNumInput.getText().toString());
			}

		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mainLayout:
		case R.id.layout_btn:
			GlobalUtils.hideKeyboardFromActivity(getActivity());
			break;
		case R.id.btnReduce:
			// Never goes below 0; an empty box is left alone. The setText fires onTextChanged,
			// which queries the new fee.
			if (!"".equals(licensorNumInput.getText().toString())) {
				int amounts = Integer
						.valueOf(licensorNumInput.getText().toString());
				if (amounts > 0) {
					amounts--;
					licensorNumInput.setText(amounts + "");
				}
			}

			break;
		case R.id.btnIncrease:
			if (!"".equals(licensorNumInput.getText().toString())) {
				int amounts = Integer
						.valueOf(licensorNumInput.getText().toString());
				// QYFE类别没有上限，其它的有上限，超过上限toast提醒
				if (amounts == trustSell.getMaxBuyCount()
						&& !"QYFE".equals(trustSell.getEquityType())) {
					showMessage(getString(R.string.beyond_max_scope));
				} else {
					amounts++;
					licensorNumInput.setText(amounts + "");
				}
			}
			break;
		case R.id.active_left_btn:
			finishFragment();
			break;
		case R.id.GoEntrust://直接购买
			//如未激活，会先去激活
			if(Boolean.FALSE.equals(GlobalState.getUploadFlag())){
				// Member type 0 opens the registration web page; any other type opens
				// ActiveMyJGTAccountFm inside PublicFmActivity.
				if (GlobalState.getMemberType() == 0) {
					Intent intent = new Intent(GlobalUtils.appContext,
							WebActivity.class);
					intent.putExtra("url", ApiUrls.REGISTER_JGT_URL);
					startActivity(intent);
				}else{
					Intent intent = new Intent(GlobalUtils.appContext,
							PublicFmActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("Class", ActiveMyJGTAccountFm.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} else {
				// Rejects an empty box, "0", and anything that parses to zero, such as "00".
				if (licensorNumInput.getText().toString().length() == 0	|| "0".equals(licensorNumInput.getText().toString())|| Integer.valueOf(licensorNumInput.getText().toString()) == 0) {// 购买份数不能为空或0 提示
					showMessage(getString(R.string.buy_count_not_allow_null));
				} else if (Integer.valueOf(licensorNumInput.getText().toString()) > trustSell.getMaxBuyCount()
						&& !"QYFE".equals(trustSell.getEquityType())) {// 超出可购份数提示
					showMessage(getString(R.string.beyond_max_scope));
				} else if (pendingFeeQueries > 0) {// 费用未返回时等待
					showProgressMessage(null);
				} else {
					GlobalUtils.hideKeyboardFromActivity(getActivity());

					// The confirmation screen gets the offer, the count as an int, the fee and the
					// total parsed back to a Double.
					Intent intent = new Intent(context,
							PublicFmActivity.class);
					// buyFee is from the fee reply for the current count.
					intent.putExtra("trustSell", trustSell);
					/* 此处传入的是类型为int的数值份数 */
					intent.putExtra("buyCount", Integer
							.valueOf(licensorNumInput.getText().toString()));
					intent.putExtra("buyFee", buyFee);
					intent.putExtra("totalPrice",
							Double.valueOf(totalPrice));
					intent.putExtra("Class",
							DirectTransferConfirmTrustFm.class);
					startActivity(intent);
				}
			}
			break;
		}
	}

	@Override
	protected final void onResultMessage(Message message) {
		// Result codes 1 to 4 are handled by kind: a server message, silent, or network error. Any
		// other code is dispatched on message.what.
		if (message != null && message.obj != null) {
			Result result = (Result) message.obj;
			if (result != null) {
				switch (result.getResultCode()) {
				case 1:
					dismissProgress();
					String messageFromServer = result.getMessage();
					showMessageWithCallback(messageFromServer, true);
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
					switch (message.what) {
					case 370:
						activeStepResult = (JgtActiveStepResult) result;
						if(activeStepResult!=null){
							// The sync flag becomes true only when activeState is "0".
							GlobalState.setSyncFlag(Boolean.valueOf("0".equals(activeStepResult.getActiveState())));
						}
						if (activeStepResult != null) {
							if ("0".equals(activeStepResult.getActiveState())) {
								goEntrustButton.setText(getString(R.string.go_entrust));
								guideLayout.setVisibility(View.GONE);
							} else {
								dismissProgress();
								guideLayout.setVisibility(View.VISIBLE);
								goEntrustButton.setText(getString(R.string.pkg_sum_index_goto_jgt));
							}
						}
						break;
					case 3:
						dismissProgress();
						accountResult = (JGTAccountResult) message.obj;
						// With at least one trade account, the dialog is built in mode 12 with any
						// stored amount and agree flag. Otherwise it is built in mode 11, with
						// this fragment listening for onTrustChanged.
						if (accountResult != null
								&& accountResult.getAccountList().size() > 0) {
							// 有交易账号时显示账号选择
							AsgDetailView dialogView =new AsgDetailView(getActivity(),dialogContainer,packageDetail,
											accountResult,12);
							accountDialog = dialogView;
							if(availableAmount>0){
								dialogView.setTrustMoney(availableAmount);
							}
							if(balanceFlag!=null){
								dialogView.setAgree(balanceFlag);
							}
						}else{
							AsgDetailView dialogView =new 
									AsgDetailView(getActivity(),dialogContainer,packageDetail,
																		 accountResult,11);
							accountDialog = dialogView;
							dialogView.setListener(this);
						}
						break;
					case 305:// 费用查询
						dismissProgress();
						feeResult = (FeeResult) message.obj;
						// The guard keeps the counter from going below zero if a reply arrives
						// without a matching query.
						if (pendingFeeQueries > 0) {
							pendingFeeQueries--;
						}
						update();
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
	public final void onTrustChanged(Double money,Boolean balance) {
		// A null amount is stored as 0, so the dialog later skips setTrustMoney for it.
		availableAmount =(money==null?0d:money);
		balanceFlag = balance;
		goToLogin();
	}
}
