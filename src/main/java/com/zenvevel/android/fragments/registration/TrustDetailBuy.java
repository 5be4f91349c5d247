/*
 * Shows the details of one buy order, passed in as the exgTrust extra, and lets the user switch
 * between its entrust figures and its deal figures or ask to revoke it. onCreate sends a
 * trade-order query and shows progress, while onCreateView keeps the content hidden. When
 * onResultMessage receives the reply under msg.what 404, it replaces trust, calls refreshView to
 * fill the header, status seal and figures, and reveals the layout. Numeric fields arrive as
 * strings and pass through parseDouble and TextFormatUtil before display. The cancellable flag,
 * set in refreshView, decides whether setCancelVisible(true) really shows the revoke row.
 */
package com.zenvevel.android.fragments.registration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.CancelDealResult;
import com.zenvevel.android.data.financingpackage.TETrust;
import com.zenvevel.android.data.registration.TETrustResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.RightsDetailFm;
import com.zenvevel.android.fragments.reservation.AsgDetail;
import com.zenvevel.android.fragments.reservation.PkgDetail;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.request.TradeRequests;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.view.PublicFmActivity;

/**
 * 购买委托详情
 */
public class TrustDetailBuy extends AbstractFragment implements View.OnClickListener {
	private static Logger LOG = new Logger("TrustDetailBuy");

	private TextView leftButton;
	private TextView titleView;
	private TextView rightButton;
	private LinearLayout headLayout;
	private TextView typeIcon;		// 资产包类型标记，资管、融资
	private TextView nameView;		// 资产包名字
	private TextView moreIcon;		// 是否可查看
	private TextView buyAccountView;
	private TextView sealIcon;		// 委托状态（印章）
	private TextView dealRecordsTab;		// 成交记录，有数据时显示“成交记录”，否则显示“”
	private TextView entrustRecordsTab;		// 委托货物记录
	
	// 从资产包购买类型的委托记录，会显示转让方，从系统购买类型的委托记录，不显示转让方。
	private LinearLayout sellerLayout;
	private TextView sellerNameView;		// 转让方昵称
	private View sellerDivider;
	
	// 当委托单选中委托货物记录时，显示以下三个部分。
	private LinearLayout timeLayout;
	private View timeDivider;
	private TextView buyTimeLabel;			// 委托时间
	private TextView buyTimeView;
	private TextView buyPriceLabel;			// 委托价
	private TextView buyPriceView;
	
	private TextView buyAmountLabel;		// 委托数量
	private TextView buyAmountView;
	private TextView buyTotalLabel;			// 委托总计
	private TextView buyTotalView;
	private LinearLayout feeLayout;			// 点击显示服务费说明。
	private TextView feeLabel;				// 手续费
	private TextView feeView;
	private TextView realPaidLabel;			// 实际付款（转让款 + 手续费）
	private TextView realPaidView;
	
	private LinearLayout cancelTrustLayout;
	private BlossomTextView cancelButton;
	
	private LinearLayout rootLayout;
	/**
	 * Asset type code taken from the trust. ASSET, RZB, QYFE and QYB choose the header icon, and
	 * in onClick they choose which detail screen the header opens.
	 */
	private String equityType;
	private TETrust trust;
	/**
	 * Null until the query reply arrives; refreshView fills the page only once it is set.
	 */
	private TETrustResult trustResult;
	/**
	 * Holds the reply under msg.what 317; a trust state of "4" in it brings up the confirmation
	 * dialog.
	 */
	private CancelDealResult cancelResult;
	
	//0 还未开始成交  1 部分成交   2全部成交  3 挂单中   4用户自己取消R挂单   5 平台取消挂单
	private boolean cancellable = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// If the extra is missing, no query is sent and the page stays hidden, because only the
		// reply handler makes rootLayout visible.
		trust = (TETrust) getActivity().getIntent().getSerializableExtra("exgTrust");
		if (null != trust) {
			equityType = trust.getEquityType();

			String tradeType = trust.getTradeType();
			String tradeDirection = trust.getTradeDirection();
			String trustId = trust.getTrustId();
			PackageRequester therequest = new PackageRequester(context, handler, 1); 
			therequest.queryTradeOrders(tradeType, tradeDirection, trustId);
			showProgressMessage(null);
		}
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fm_trust_detail_buy, container, false);
		
		rootLayout = (LinearLayout) rootView.findViewById(R.id.layout_root);
		// Kept hidden until the trust reply has been bound, so the page never appears half filled.
		rootLayout.setVisibility(View.GONE);
		leftButton = (TextView) rootView.findViewById(R.id.active_left_btn);
		rightButton = (TextView) rootView.findViewById(R.id.active_right_btn);
		titleView = (TextView) rootView.findViewById(R.id.activity_title_view);
		headLayout = (LinearLayout) rootView.findViewById(R.id.layout_head);
		typeIcon = (TextView) rootView.findViewById(R.id.icon_type);
		nameView = (TextView) rootView.findViewById(R.id.name);
		moreIcon = (TextView) rootView.findViewById(R.id.icon_more);
		buyAccountView = (TextView) rootView.findViewById(R.id.buy_account);
		sealIcon = (TextView) rootView.findViewById(R.id.icon_seal);
		dealRecordsTab = (TextView) rootView.findViewById(R.id.tv_deal_records);
		entrustRecordsTab = (TextView) rootView.findViewById(R.id.tv_entrust_records);
		sellerLayout = (LinearLayout) rootView.findViewById(R.id.layout_seller);
		sellerNameView = (TextView) rootView.findViewById(R.id.seller);
		sellerDivider = rootView.findViewById(R.id.divider);
		timeLayout = (LinearLayout) rootView.findViewById(R.id.layout_time);
		timeDivider = rootView.findViewById(R.id.divider_time);
		buyTimeLabel = (TextView) rootView.findViewById(R.id.tv_buy_time);
		buyTimeView = (TextView) rootView.findViewById(R.id.buy_time);
		buyPriceLabel = (TextView) rootView.findViewById(R.id.tv_buy_price);
		buyPriceView = (TextView) rootView.findViewById(R.id.buy_price);
		buyAmountLabel = (TextView) rootView.findViewById(R.id.tv_buy_amount);
		buyAmountView = (TextView) rootView.findViewById(R.id.buy_amount);
		buyTotalLabel = (TextView) rootView.findViewById(R.id.tv_buy_total);
		buyTotalView = (TextView) rootView.findViewById(R.id.buy_total);
		feeLayout = (LinearLayout) rootView.findViewById(R.id.layout_icon_fee);
		feeLabel = (TextView) rootView.findViewById(R.id.tv_fee);
		feeView = (TextView) rootView.findViewById(R.id.fee);
		realPaidLabel = (TextView) rootView.findViewById(R.id.tv_deal_real_paid);
		realPaidView = (TextView) rootView.findViewById(R.id.deal_real_paid);
		cancelTrustLayout = (LinearLayout) rootView.findViewById(R.id.layout_cancel_trust);
		cancelButton  = (BlossomTextView) rootView.findViewById(R.id.btn_cancel);
		
		rightButton.setVisibility(View.INVISIBLE);
		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		headLayout.setOnClickListener(this);
		dealRecordsTab.setOnClickListener(this);
		entrustRecordsTab.setOnClickListener(this);
		feeLayout.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		// If the reply has not arrived yet, trustResult is null and only the title is set; the
		// reply handler calls refreshView again.
		refreshView();
		return rootView;
	}
	
	/**
	 * The revoke row is shown only when the caller asks for it and cancellable is also true; any
	 * other combination hides it.
	 */
	private void setCancelVisible(boolean b){
		if (b) {
			if (cancellable) {
				cancelTrustLayout.setVisibility(View.VISIBLE);
			} else {
				cancelTrustLayout.setVisibility(View.GONE);
			}
		} else {
			cancelTrustLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Any parse failure, including null or text such as "abc", is logged and yields 0, so a bad
	 * field shows as zero instead of failing; "12.5" gives 12.5.
	 */
	private static double parseDouble(String s) {
		double a;
		try {
			a = Double.valueOf(s);
		} catch (Exception e) {
			LOG.debug("getDouble", e.toString());
			a = 0;
		}
		
		return a;
	}
	
	private void setHeaderBackground(int i) {
		typeIcon.setBackgroundResource(i);
	}
	
	/**
	 * Drops the last three characters, so a formatted "25.00" becomes "25". Input shorter than
	 * three characters throws StringIndexOutOfBoundsException; both callers pass formatDecimal
	 * output.
	 */
	private static String stripSuffix(String s) {
		return s.substring(0, s.length() - 3);
	}
	
	/**
	 * Beyond the title, does nothing until trustResult is set. Afterwards every branch below reads
	 * the current trust, so the reply handler must replace trust before calling this.
	 */
	private void refreshView() {
		titleView.setText(R.string.buy_entrust_detail);
		if (null != trustResult) {
			if ("ASSET".equals(equityType)) {
				setHeaderBackground(R.drawable.attic_asg);
			} else if ("RZB".equals(equityType)) {
				setHeaderBackground(R.drawable.attic_pkg);
			} else if ("QYFE".equals(equityType)) {
				setHeaderBackground(R.drawable.attic_rights);
				headLayout.setEnabled(false); //股权转让不让进入详情
				moreIcon.setVisibility(View.GONE);
			} else if ("QYB".equals(equityType)) {
				setHeaderBackground(R.drawable.attic_rights);
				headLayout.setEnabled(false);
				moreIcon.setVisibility(View.GONE);
			}
			
			nameView.setText(trust.getEquityName());
			// Every combination other than direction "1" with state "0" or "1" clears the flag, so
			// a later setCancelVisible(true) still hides the revoke row.
			if ("1".equals(trust.getTradeDirection())) {
				if ("0".equals(trust.getState()) || "1".equals(trust.getState())) {
					//挂单 部分成交   显示
					cancellable = true;
				} else {
					cancellable = false;
				}
			} else {
				cancellable = false;
			}
			
			String state = trust.getState();
			// States 0, 3 and 5, and state 4 with a deal count of "0", have no deal to show, so
			// hidePrice blanks and disables the deal tab. States 1 and 2, and state 4 with deals,
			// keep it. An unlisted state gets no seal at all.
			if ("0".equals(state)) {
				sealIcon.setBackgroundResource(R.drawable.no_deal_big);
				hidePrice();
			} else if ("1".equals(state)) {
				sealIcon.setBackgroundResource(R.drawable.part_deal_big);
			} else if ("2".equals(state)) {
				sealIcon.setBackgroundResource(R.drawable.all_deal_big);
			} else if ("3".equals(state)) {
				sealIcon.setBackgroundResource(R.drawable.condominium_big);
				hidePrice();
			} else if ("4".equals(state)) {
				if ("0".equals(trust.getDealCount())) {
					hidePrice();
				}
				sealIcon.setBackgroundResource(R.drawable.already_cancel);
			} else if ("5".equals(state)) {
				sealIcon.setBackgroundResource(R.drawable.already_abandoned);
				hidePrice();
			}
			
			String buyAccount = trust.getTrustBlossomId();
			buyAccount = TextFormatUtil.maskCardNumber(buyAccount);
			buyAccountView.setText(buyAccount);
			
			// 判断是否显示委托记录还是成交记录。0 还未开始成交   3 挂单中    4用户自己取消R挂单   5 平台取消挂单
			String s = trust.getState();
			// The same no-deal states open on the entrust figures; state "4" with deal count "2",
			// for example, falls through to the deal figures. A state-4 order with no deals shows
			// entrust figures but never the revoke row.
			if ("0".equals(s) || "3".equals(s)||("4".equals(s)&&"0".equals(trust.getDealCount()))||"5".equals(s)) {
				showEntrustFields();
				bindEntrustValues();
				//如果是已经取消的单子，则隐藏撤销委托
				if ("4".equals(s)) {
					setCancelVisible(false);
				}else{
					setCancelVisible(true);
				}
			} else {
				showDealFields();
				bindDealValues();
				setCancelVisible(false);
			}
			
			// 是否显示转让方。
			if ("1".equals(trust.getTradeType()) || "3".equals(trust.getTradeType())) {
				sellerLayout.setVisibility(View.VISIBLE);
				sellerDivider.setVisibility(View.VISIBLE);
				sellerNameView.setText(trust.getSellMemberName());
			} else {
				// 其他情况不用显示转让方。
				sellerLayout.setVisibility(View.GONE);
				sellerDivider.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Only the deal tab is touched: its text is cleared, clicks are turned off and it is greyed,
	 * leaving the entrust tab as the only view.
	 */
	private void hidePrice() {
		dealRecordsTab.setText("");
		dealRecordsTab.setClickable(false);
		dealRecordsTab.setBackgroundResource(R.color.gray_ee);
	}
	
	/**
	 * Switches labels to the deal wording and hides the time row. Trade type "2" labels the price
	 * as an average, any other type as a plain deal price. Values come separately from
	 * bindDealValues, so the two are called together or labels and figures disagree.
	 */
	private void showDealFields() {
		timeLayout.setVisibility(View.GONE);
		timeDivider.setVisibility(View.GONE);
		buyTimeLabel.setText(R.string.deal_time_single);
		if("2".equals(trust.getTradeType())){
			buyPriceLabel.setText(R.string.deal_avg_single);
		}else{
			buyPriceLabel.setText(R.string.deal_price_single);
		}
		buyAmountLabel.setText(R.string.deal_amount_single);
		buyTotalLabel.setText(R.string.deal_total);
		feeLabel.setText(R.string.service_fee);
		realPaidLabel.setText(R.string.deal_real_paid);
	}
	
	private void bindDealValues() {
		// The deal time is always blank here; its row is already hidden by showDealFields.
		String dealTime = "";
		buyTimeView.setText(dealTime);
		
		String dealPrice = trust.getDealPrice();
		double a = parseDouble(dealPrice);
		buyPriceView.setText(TextFormatUtil.formatDecimal(a));
		
		String dealAmount = trust.getDealCount();
		a = parseDouble(dealAmount);
		// The deal count is formatted, stripped of its last three characters and prefixed with
		// "×". For example, "× 10" appears if formatDecimal gave "10.00".
		String dealAmountStr = stripSuffix(TextFormatUtil.formatDecimal(a));
		String s = "× " + dealAmountStr;
		buyAmountView.setText(s);

		String buyTotal = trust.getDealAmount();
		a = parseDouble(buyTotal);
		buyTotalView.setText(TextFormatUtil.formatDecimal(a));
		
		String fee = trust.getDealFee();
		a = parseDouble(fee);
		// The "+" and "×" prefixes are display text only: no sums are computed here, and every
		// figure, the real-paid total included, comes straight from the trust.
		s = "+ " + TextFormatUtil.formatDecimal(a);
		feeView.setText(s);
		
		String realPaid = trust.getDealTotalAmount();
		a = parseDouble(realPaid);
		realPaidView.setText(TextFormatUtil.formatDecimal(a));
	}

	/**
	 * Unlike showDealFields, this also styles the entrust tab as selected. It shows the time row,
	 * filled with the trust time by bindEntrustValues.
	 */
	private void showEntrustFields() {
		entrustRecordsTab.setBackgroundResource(R.color.white);
		entrustRecordsTab.setTextColor(getResources().getColor(R.color.black_text));
		timeLayout.setVisibility(View.VISIBLE);
		timeDivider.setVisibility(View.VISIBLE);
		buyTimeLabel.setText(R.string.buy_time);
		buyPriceLabel.setText(R.string.accept_price);
		buyAmountLabel.setText(R.string.assignee_num);
		buyTotalLabel.setText(R.string.buy_total);
		feeLabel.setText(R.string.expect_fee);
		realPaidLabel.setText(R.string.expect_total_deal_money);
	}
	
	/**
	 * Same formatting as bindDealValues, but reading the order-side fields: trust time, price,
	 * count, amount, fee and total amount.
	 */
	private void bindEntrustValues() {
		buyTimeView.setText(trust.getTrustTime());
		
		String price = trust.getTrustPrice();
		double a = parseDouble(price);
		
		buyPriceView.setText(TextFormatUtil.formatDecimal(a));

		String amount = trust.getTrustCount();
		a = parseDouble(amount);
		String amountNoDetail = stripSuffix(TextFormatUtil.formatDecimal(a));
		String s = "× " + amountNoDetail;
		buyAmountView.setText(s);
		
		String totalStr = trust.getTrustAmount();
		a = parseDouble(totalStr);
		buyTotalView.setText(TextFormatUtil.formatDecimal(a));

		String feeStr = trust.getFee();
		a = parseDouble(feeStr);
		s = "+ " + TextFormatUtil.formatDecimal(a);
		feeView.setText(s);
		
		String realPaidStr = trust.getTrustTotalAmount();
		a = parseDouble(realPaidStr);
		realPaidView.setText(TextFormatUtil.formatDecimal(a));
	}
	
	/**
	 * Sends the trust-order query only while the fragment is idle, marking it busy first so a
	 * repeat call while busy is ignored; the progress dialog cannot be cancelled.
	 */
	protected final void markBusyAndQuery() {
		if (isIdle()) {
			markBusy();
			
			TradeRequests request = new TradeRequests(context, handler, 1);
			request.queryTrustOrder(trust.getTrustId(), trust.getTradeType(), trust.getTradeDirection());
			showProgress(getString(R.string.financing_pkg_trust_status_title),
					getString(R.string.financing_pkg_trust_status_message1));
			disableProgressCancel();
		}
	}
	
	@Override
	protected final void onResultMessage(Message msg) {
		// msg.obj is read as a Result first. Result codes 1 to 4 are handled the same whatever
		// msg.what is: 1 shows the server message, 2 only closes progress, and 3 and 4 offer a
		// network-error retry. Only other codes reach the msg.what switch.
		if (null != msg) {
			Object obj = msg.obj;
			if (null != obj) {
				Result result = (Result)obj;
				if (null != result) {
					switch (result.getResultCode()) {
					case 1:
						dismissProgress();
						showMessageWithCallback(result.getMessage(), false);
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
						case 404:
							dismissProgress();
							// Here msg.obj is the TETrustResult itself. Its trust replaces the one
							// from the intent before the page is redrawn and revealed.
							trustResult = (TETrustResult) msg.obj;
							if (null != trustResult) {
								equityType = trustResult.getTrust().getEquityType();
								trust = trustResult.getTrust();
								refreshView();
								rootLayout.setVisibility(View.VISIBLE);
							}
							break;
						case 317:
							dismissProgress();
							cancelResult=(CancelDealResult) msg.obj;
							// The dialog appears only when the returned trust state is "4";
							// otherwise progress just closes.
							if ("4".equals(cancelResult.getTrustState())) {
								showDialogWithListener(result.getMessage(), new BuyOkClickListener(this));
							}
							break;
						}
						break;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.active_left_btn:
			finishFragment();
			break;
			
		case R.id.layout_head:
			// 根据购买委托单的类别以及资产包的类别，打开不同的资产包详情页面。
			if ("ASSET".equals(equityType)) {
				Intent intent = new Intent(context, PublicFmActivity.class);
				intent.putExtra("asgId", trust.getPackageId());
				intent.putExtra("Class", AsgDetail.class);
				intent.putExtra("classType", "1");
				startActivity(intent);
			} else if ("RZB".equals(equityType)) {
				Intent pkgIntent = new Intent(context, PublicFmActivity.class);
				long a;
				try {
					a = Long.valueOf(trust.getPackageId());
				} catch (Exception e) {
					LOG.debug("exgTrust.getPackageId()", e.toString());
					a = 0;
				}
				pkgIntent.putExtra("pkgId", a);
				pkgIntent.putExtra("Class", PkgDetail.class);
				pkgIntent.putExtra("classType", "1");
				startActivity(pkgIntent);
			}  else if ("QYB".equals(equityType)) {
				Intent pkgIntent = new Intent(context, PublicFmActivity.class);
				pkgIntent.putExtra("asgId", trust.getPackageId());
				pkgIntent.putExtra("Class", RightsDetailFm.class);
				startActivity(pkgIntent);
			}
			break;
			
		case R.id.layout_icon_fee:
			// 显示由平台服务器返回的服务费说明。
			showTrustNote(trust.getFeeNote());
			break;
			
		case R.id.tv_entrust_records:
			// 委托货物记录过去看该委托货物最初的详情记录信息。
			entrustRecordsTab.setBackgroundResource(R.color.white);
			entrustRecordsTab.setTextColor(getResources().getColor(R.color.black_text));
			dealRecordsTab.setBackgroundResource(R.color.gray_ee);
			dealRecordsTab.setTextColor(getResources().getColor(R.color.gray_7e));
			showEntrustFields();
			bindEntrustValues();
			setCancelVisible(true);
			break;
			
		case R.id.tv_deal_records:
			// 委托货物成交记录详情。
			dealRecordsTab.setBackgroundResource(R.color.white);
			dealRecordsTab.setTextColor(getResources().getColor(R.color.black_text));
			entrustRecordsTab.setBackgroundResource(R.color.gray_ee);
			entrustRecordsTab.setTextColor(getResources().getColor(R.color.gray_7e));
			showDealFields();
			bindDealValues();
			setCancelVisible(false);
			break;
			
		case R.id.btn_cancel:
			// 撤销委托。
			showCustomDialog("撤销委托","确认要撤销该委托么？",R.string.btnConfirm, R.string.btnCancel, true, new BuyCancelClickListener(this));
			break;
		}
	}
}
