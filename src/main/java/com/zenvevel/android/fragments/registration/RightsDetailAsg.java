/*
 * Shows the detail screen for one held equity. onCreate reads the equity passed in the launching
 * activity's Intent and sends a holding request, with a progress indicator shown. onResultMessage
 * takes the reply, stores it in result and equityInfo, and calls update. update branches on
 * equityType (ASSET, RZB, RZB_JE, QYFE, QYB or RZM) to pick the icon, labels, sections, record
 * adapters, the terms row and the transfer button. onCreateView binds every view with the root
 * hidden, and onClick dispatches all registered clicks using the shared equityType and equityInfo.
 */
package com.zenvevel.android.fragments.registration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.registration.RightsAtticsResult;
import com.zenvevel.android.data.registration.TREquityDetail;
import com.zenvevel.android.data.registration.TREquityInfo;
import com.zenvevel.android.data.registration.TREquitySettle;
import com.zenvevel.android.data.registration.TRTradeLog;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.RightsDetailFm;
import com.zenvevel.android.fragments.registration.adapter.AssetSettleAdapter;
import com.zenvevel.android.fragments.registration.adapter.DealRecordsAdapter;
import com.zenvevel.android.fragments.registration.adapter.EquityDetailAdapter;
import com.zenvevel.android.fragments.registration.adapter.EquitySettleAdapter;
import com.zenvevel.android.fragments.registration.adapter.QybDealRecordsAdapter;
import com.zenvevel.android.fragments.registration.adapter.RightsDetailAdapter;
import com.zenvevel.android.fragments.registration.adapter.RzbJeSettleAdapter;
import com.zenvevel.android.fragments.registration.adapter.RzbJeTradeLogAdapter;
import com.zenvevel.android.fragments.registration.adapter.SettleRecordsAdapter;
import com.zenvevel.android.fragments.registration.adapter.RzmDealRecordsAdapter;
import com.zenvevel.android.fragments.registration.adapter.RzmSettleAdapter;
import com.zenvevel.android.fragments.reservation.AsgDetail;
import com.zenvevel.android.fragments.reservation.PkgDetail;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.WebActivity;

import java.util.List;

/**
 * The fragment is its own click listener, so the seven views registered in onCreateView all go
 * through one onClick that switches on view id.
 */
public class RightsDetailAsg extends AbstractFragment implements View.OnClickListener {
	
	private final static Logger logger = new Logger("RightsDetailAsg");
	/**
	 * Starts empty and is overwritten in onCreate by the Intent's "holdType" extra, which is null
	 * if the extra is absent; update shows the transfer area only when it equals "1".
	 */
	private String holdType = "";

	private TextView leftBtn;
	private TextView rightBtn;
	private TextView titleView;
	private LinearLayout rootLayout;
	
	private LinearLayout headLayout;
	private TextView typeIcon;
	private TextView nameView;
	private TextView moreIcon;
	private TextView holdAccount;
	private TextView currHoldsLabel;
	private TextView currHolds;
	private LinearLayout totalDisLayout;
	private TextView totalDisEarnings;
	
	/** 其他权益类型 */
	private LinearLayout otherLayout;
	private View otherDivider;
	/** 日金额 */
	private LinearLayout rzbJeLayout;
	private TextView cooperateFinance;
	private TextView rateLabel;
	private TextView rate;
	private TextView cooperationBenefitsLabel;
	private TextView cooperationBenefits;
	
	/** 投募/权益金投募相关的条款 */
	private LinearLayout rightsTermsLayout;
	private View termsUpDivider;
	private View termsDownDivider;
	private View termsBottomDivider;
	
	private LinearLayout tvLayout;
	private View tvUpDivider;
	/**
	 * Each instance of this fragment holds its own record layouts, bound in its own
	 * onCreateView.
	 */
	public LinearLayout dealRecordsLayout;	// 交易记录
	public LinearLayout distRecordsLayout;	// 分配记录
	private TextView dealRecordsTab;	// 交易记录选项卡
	private View divider;		// 分隔符
	private TextView distRecordsTab;	// 分配记录选项卡
	private View tvBottomDivider;
	
	private LinearLayout bottomLayout;
	private TextView noteIcon;
	private BlossomTextView gotoButton;
	
	/**
	 * Each adapter is built on the first fill and then reused. It only produces row views that are
	 * added by hand into the record layouts; it is never attached to a list view.
	 */
	private BaseAdapter dealAdapter;
	private BaseAdapter distAdapter;
	
	// 请求到的数据结果值
	private RightsAtticsResult result;
	/**
	 * First holds the Intent's copy. Once the reply arrives it is replaced by the reply's equity
	 * info, so update and onClick then read the server's data.
	 */
	private TREquityInfo equityInfo;	// 产品详情
	/**
	 * These three are copied from the Intent's equityInfo in onCreate and stay null when that
	 * extra is missing; the reply does not change them.
	 */
	String equityType;			// 权益类型
	String equityTypeName;		// 权益类型名称
	String equityId;			// 权益Id
	/**
	 * These lists are loaded from result on the first fill and kept afterwards, so a later fill
	 * shows the same rows.
	 */
	List<TREquityDetail> equityDetails;
	List<TREquitySettle> equitySettles;
	List<TRTradeLog> tradeLogs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The Intent is read before super.onCreate so the request below can go out at once. If the
		// extra is missing, the request is sent with null type and id.
		Intent intent = getActivity().getIntent();
		equityInfo = (TREquityInfo) intent.getSerializableExtra("equityInfo");
		holdType = intent.getStringExtra("holdType");
		if (equityInfo != null) {
			equityType = equityInfo.getEquityType();		// 权益类型
			equityTypeName = equityInfo.getEquityTypeName();// 权益类型名称
			equityId = equityInfo.getEquityId();			// 权益Id
		}
		// 请求产品详情
		new PackageRequester(context, handler, 1).queryEquityHolding(equityType, equityId, holdType);
		// The progress indicator stays up until onResultMessage dismisses it, for both failures
		// and success.
		showProgressMessage(null);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected final void onResultMessage(Message msg) {
		if (msg == null || msg.obj == null) {
			return;
		}
		Result obj = (Result) msg.obj;
		if (obj == null) {
			return;
		}
		// Result code 1 shows the server message, code 2 just closes progress, and codes 3 and 4
		// offer a network-error retry. Any other code is treated as a payload and handled by
		// msg.what.
		switch (obj.getResultCode()) {
		case 1:
			dismissProgress();
			showMessageWithCallback(obj.getMessage(), true);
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
			// Only what 401 is handled as holding details; for any other what, progress stays
			// shown and nothing changes.
			switch (msg.what) {
			case 401:
				dismissProgress();
				// 产品详情
				result = (RightsAtticsResult) msg.obj;
				if (result != null) {
					equityInfo = result.getEquityInfo();
					update();
					// The root is only revealed once data has arrived; the null check covers a
					// reply that comes before onCreateView has bound the views.
					if (rootLayout != null) {
						rootLayout.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.active_left_btn: // 返回
			finishFragment();
			break;
		// ASSET and QYB pass the package id under "asgId", and RZB and RZB_JE pass it under
		// "pkgId", each with the fragment class under "Class". update disables the head for QYFE,
		// QYB and RZM.
		case R.id.layout_head: 
			if ("ASSET".equals(equityType)) {
				Intent intent = new Intent(context, PublicFmActivity.class);
				intent.putExtra("asgId", equityInfo.getPackageId());
				intent.putExtra("Class", AsgDetail.class);
				startActivity(intent);
			} else if ("RZB_JE".equals(equityType)) {
				Intent intent = new Intent(context, PublicFmActivity.class);
				intent.putExtra("pkgId", equityInfo.getPackageId());
				intent.putExtra("Class", PkgDetail.class);
				startActivity(intent);
			} else if ("RZB".equals(equityType)) {
				Intent intent = new Intent(context, PublicFmActivity.class);
				intent.putExtra("pkgId", equityInfo.getPackageId());
				intent.putExtra("Class", PkgDetail.class);
				startActivity(intent);
			} else if ("QYB".equals(equityType)) {
				Intent intent = new Intent(context, PublicFmActivity.class);
				intent.putExtra("asgId", equityInfo.getPackageId());
				intent.putExtra("Class", RightsDetailFm.class);
				startActivity(intent);
			}
			break;
		// Selecting a tab turns it white with black text, greys the other tab (gray_ee background,
		// gray_7e text) and swaps which record layout is visible.
		case R.id.tv_deal_records: 		// 交易记录
			dealRecordsTab.setBackgroundResource(R.color.white);
			dealRecordsTab.setTextColor(getResources().getColor(R.color.black_text));
			distRecordsTab.setBackgroundResource(R.color.gray_ee);
			distRecordsTab.setTextColor(getResources().getColor(R.color.gray_7e));
			dealRecordsLayout.setVisibility(View.VISIBLE);
			distRecordsLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_dist_records: 		// 分配记录
			distRecordsTab.setBackgroundResource(R.color.white);
			distRecordsTab.setTextColor(getResources().getColor(R.color.black_text));
			dealRecordsTab.setBackgroundResource(R.color.gray_ee);
			dealRecordsTab.setTextColor(getResources().getColor(R.color.gray_7e));
			distRecordsLayout.setVisibility(View.VISIBLE);
			dealRecordsLayout.setVisibility(View.GONE);
			break;
		case R.id.icon_note: 		// 不可转让说明
			if (equityInfo != null) {
				showTrustNote(equityInfo.getCantSellNote());
			}
			break;
		// Sends the current equityInfo, which is the server's copy once the reply has been
		// handled.
		case R.id.btnGoto: 			// 转让权益
			Intent intent = new Intent(context, PublicFmActivity.class);
			intent.putExtra("Class", RightsTransfer.class);
			intent.putExtra("equityInfo", equityInfo);//产品
			startActivity(intent);
			break;
		case R.id.layout_rights_terms: // 投募条款协议
			// The query parameters are appended directly to ApiUrls.DETAIL_AGREEMENT_URL. For
			// example, type RZM and id 42 gives "equityType=RZM&detailId=42" after the base.
			String url = ApiUrls.DETAIL_AGREEMENT_URL + "equityType=" + equityType + "&detailId=" + equityInfo.getEquityId();
			intent = new Intent(context, WebActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", R.string.rights_terms);
			startActivity(intent);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fm_rights_detail_asg, container,
				false);
		
		rootLayout = (LinearLayout) view.findViewById(R.id.layout_root);
		// Kept hidden so that empty views are not shown while the request is in flight.
		rootLayout.setVisibility(View.GONE);
		
		leftBtn = (TextView) view.findViewById(R.id.active_left_btn);
		rightBtn = (TextView) view.findViewById(R.id.active_right_btn);
		rightBtn.setVisibility(View.INVISIBLE);
		titleView = (TextView) view.findViewById(R.id.activity_title_view);
		titleView.setText(R.string.rights_detail);
		
		headLayout  = (LinearLayout) view.findViewById(R.id.layout_head);
		typeIcon = (TextView) view.findViewById(R.id.icon_type);
		nameView = (TextView) view.findViewById(R.id.name);
		moreIcon = (TextView) view.findViewById(R.id.icon_more);
		holdAccount = (TextView) view.findViewById(R.id.hold_account);
		currHoldsLabel = (TextView) view.findViewById(R.id.tv_curr_holds);
		currHolds = (TextView) view.findViewById(R.id.curr_holds);
		totalDisLayout = (LinearLayout) view.findViewById(R.id.layout_total_dis);
		totalDisEarnings = (TextView) view.findViewById(R.id.total_dis_earnings);
		otherLayout = (LinearLayout) view.findViewById(R.id.layout_other);
		otherDivider = view.findViewById(R.id.divider_other);
		rzbJeLayout= (LinearLayout) view.findViewById(R.id.layout_rzb_je);
		cooperateFinance = (TextView) view.findViewById(R.id.coorperate_finance);
		rateLabel = (TextView) view.findViewById(R.id.tv_rate);
		rate = (TextView) view.findViewById(R.id.rate);
		cooperationBenefitsLabel = (TextView) view.findViewById(R.id.tv_cooperation_benefits);
		cooperationBenefits = (TextView) view.findViewById(R.id.cooperation_benefits);
		rightsTermsLayout = (LinearLayout) view.findViewById(R.id.layout_rights_terms);
		termsUpDivider = view.findViewById(R.id.divider_terms_up);
		termsDownDivider = view.findViewById(R.id.divider_terms_down);
		termsBottomDivider = view.findViewById(R.id.terms_bottom);
		tvLayout = (LinearLayout) view.findViewById(R.id.layout_tv);
		tvUpDivider = view.findViewById(R.id.divider_tv_up);
		tvBottomDivider = view.findViewById(R.id.divider_tv_bottom);
		dealRecordsTab = (TextView) view.findViewById(R.id.tv_deal_records);
		divider = view.findViewById(R.id.divider);
		distRecordsTab = (TextView) view.findViewById(R.id.tv_dist_records);
		dealRecordsLayout = (LinearLayout) view.findViewById(R.id.layout_deal_records);
		distRecordsLayout = (LinearLayout) view.findViewById(R.id.layout_dist_records);
		bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
		// Hidden by default; update decides whether the transfer area appears.
		bottomLayout.setVisibility(View.GONE);
		noteIcon = (TextView) view.findViewById(R.id.icon_note);
		gotoButton = (BlossomTextView) view.findViewById(R.id.btnGoto);
		gotoButton.setText(R.string.transfer_rights);
		
		leftBtn.setOnClickListener(this);
		headLayout.setOnClickListener(this);
		dealRecordsTab.setOnClickListener(this);
		distRecordsTab.setOnClickListener(this);
		noteIcon.setOnClickListener(this);
		rightsTermsLayout.setOnClickListener(this);
		gotoButton.setOnClickListener(this);
		
		// 更新界面
		update();
		
		return view;
	}
	
	/**
	 * Fills every section from equityInfo. Nothing happens until result is set, so the call in
	 * onCreateView only has an effect if the reply was already stored.
	 */
	private void update() {

		if (result != null) {
			// 根据不同的权益类型设不同的标题和图标
			if ("ASSET".equals(equityType)) {		// 资产管理
				setIconBackground(R.drawable.attic_asg);
				currHoldsLabel.setText(R.string.curr_holds);
				showHoldCount();
				setJeMode(false);
			} else if ("RZB".equals(equityType)) {	// 融资宝
				setIconBackground(R.drawable.attic_pkg);
				currHoldsLabel.setText(R.string.curr_holds);
				showHoldCount();
				setJeMode(false);
			} else if ("RZB_JE".equals(equityType)) {
				setIconBackground(R.drawable.attic_pkg);
				currHoldsLabel.setText(R.string.cooperation_amount);
				setJeMode(true);
				// The local parseDouble turns a missing or malformed amount into 0, so "abc" is
				// shown as formatted zero rather than failing.
				double corporateFinance = parseDouble(equityInfo.getCorporateFinance());
				cooperateFinance.setText(TextFormatUtil.formatDecimal(corporateFinance));
				// getActual 1 adds the "actual" prefix to both labels and 0 adds the "expect"
				// prefix; any other value leaves the labels as the layout defines them.
				if (1 == equityInfo.getActual()) {//实际（已到账）
					rateLabel.setText(new StringBuilder(getString(R.string.actual))
					.append(getString(R.string.expect_return)).toString());
					cooperationBenefitsLabel.setText(new StringBuilder(getString(R.string.actual))
							.append(getString(R.string.expect_coop_bens)).toString());
				} else if (equityInfo.getActual() == 0) {//预期
					rateLabel.setText(new StringBuilder(getString(R.string.expect))
							.append(getString(R.string.expect_return)).toString());
					cooperationBenefitsLabel.setText(new StringBuilder(getString(R.string.expect))
					.append(getString(R.string.expect_coop_bens)).toString());
				}
				rate.setText(equityInfo.getRate());
				double miniCooperationBenefits = parseDouble(equityInfo.getMiniCooperationBenefits());
				cooperationBenefits.setText(TextFormatUtil.formatDecimal(miniCooperationBenefits));
			} else if ("QYFE".equals(equityType)) {	// 权益份额
				setIconBackground(R.drawable.attic_rights);
				currHoldsLabel.setText(R.string.curr_holds);
				showHoldCount();
				// 权益份额屏蔽详情和累计分配
				headLayout.setEnabled(false);
				moreIcon.setVisibility(View.GONE);
				totalDisLayout.setVisibility(View.GONE);
				setJeMode(false);
			} else if ("QYB".equals(equityType)) {	// 权益宝
				setIconBackground(R.drawable.attic_rights);
				currHoldsLabel.setText(R.string.curr_holds);
				showHoldCount();
				headLayout.setEnabled(false);
				moreIcon.setVisibility(View.GONE);
				setJeMode(false);
			} else if ("RZM".equals(equityType)) {	// 融资贷
				setIconBackground(R.drawable.attic_rzm);
				currHoldsLabel.setText(R.string.cooperation_amount);
				// RZM shows the hold amount rather than a hold count. Appending "" makes a string
				// for TextFormatUtil.parseDouble.
				double money = TextFormatUtil.parseDouble(equityInfo.getHoldAmount() + "");
				currHolds.setText(TextFormatUtil.formatDecimal(money));
				headLayout.setEnabled(false);
				moreIcon.setVisibility(View.GONE);
				setJeMode(false);
			}
			nameView.setText(equityInfo.getEquityName());		// 权益名称
			holdAccount.setText(TextFormatUtil.maskCardNumber(equityInfo.getHoldBlossomId()));
			if (equityInfo.isSettled()) {
				double totalDistEarnings = parseDouble(equityInfo.getSettledTotalAmount());
				totalDisEarnings.setText(TextFormatUtil.formatDecimal(totalDistEarnings));
			} else {
				totalDisEarnings.setText(R.string.todo_dist);
			}
			
			if (result != null) {
				// RZM has only distribution records. Its deal tab is blanked and made unclickable,
				// and its distribution tab is styled as selected.
				if ("RZM".equals(equityType)) {  // 只显示分配记录
					dealRecordsTab.setText("");
					dealRecordsTab.setClickable(false);
					dealRecordsTab.setBackgroundResource(R.color.gray_ee);
					distRecordsTab.setTextColor(getResources().getColor(R.color.black_text));
					distRecordsTab.setBackgroundResource(R.color.white);
					distRecordsLayout.setVisibility(View.VISIBLE);
					dealRecordsLayout.setVisibility(View.GONE);
					// When RZM is not yet settled, the whole tab strip and its dividers are
					// hidden, although the distribution rows are still filled.
					if (!equityInfo.isSettled()) {  // 未结算时隐藏记录选项卡
						tvUpDivider.setVisibility(View.GONE);
						tvLayout.setVisibility(View.GONE);
						tvBottomDivider.setVisibility(View.GONE);
					}
					fillDistRecords();
				} else {
					// Other types open on the deal tab. The distribution tab becomes usable only
					// when the equity is settled; otherwise it is blanked and unclickable, so no
					// unsettled distribution rows are built.
					dealRecordsTab.setVisibility(View.VISIBLE);
					dealRecordsTab.setTextColor(getResources().getColor(R.color.black_text));
					dealRecordsLayout.setVisibility(View.VISIBLE);
					distRecordsLayout.setVisibility(View.GONE);
					fillDealRecords();
					if (equityInfo.isSettled()) {
						fillDistRecords();
						// 权益分配记录
						distRecordsTab.setVisibility(View.VISIBLE);
						divider.setVisibility(View.VISIBLE);
						distRecordsTab.setBackgroundResource(R.color.gray_ee);
						distRecordsTab.setTextColor(getResources().getColor(R.color.gray_7e));
					} else {
						distRecordsTab.setText("");
						distRecordsTab.setClickable(false);
						distRecordsTab.setBackgroundResource(R.color.gray_ee);
					}
				}
			}
			
			// The terms row and its three dividers are shown only for RZM and RZB_JE, which are
			// the types the terms click builds a URL for.
			if ("RZM".equals(equityType) || "RZB_JE".equals(equityType)) {// 只有融资贷和基金日金额显示投募条款协议
				rightsTermsLayout.setVisibility(View.VISIBLE);
				termsUpDivider.setVisibility(View.VISIBLE);
				termsDownDivider.setVisibility(View.VISIBLE);
				termsBottomDivider.setVisibility(View.VISIBLE);
			} else {
				rightsTermsLayout.setVisibility(View.GONE);
				termsUpDivider.setVisibility(View.GONE);
				termsDownDivider.setVisibility(View.GONE);
				termsBottomDivider.setVisibility(View.GONE);
				
			}
			// With holdType "1" the transfer area is shown. If the equity can't be sold, the
			// button is greyed and disabled and the note icon explains why.
			if ("1".equals(holdType)) {
				if (equityInfo.isCanSell()) {
					bottomLayout.setVisibility(View.VISIBLE);
					noteIcon.setVisibility(View.GONE);
				} else {
					bottomLayout.setVisibility(View.VISIBLE);
					gotoButton.setBackgroundResource(R.drawable.btn_gray);
					gotoButton.setEnabledState(false);
					noteIcon.setVisibility(View.VISIBLE);
				}
			} else {
				bottomLayout.setVisibility(View.GONE);
			}
			// This runs after the holdType check, so RZB_JE and RZM never show the transfer area,
			// whatever the holdType.
			if ("RZB_JE".equals(equityType) || "RZM".equals(equityType)) {
				bottomLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 根据情况显示普通权益和基金日金额的布局
	 * 
	 * @param isJeMode
	 */
	private void setJeMode(boolean isJeMode) {
		// Shows either the regular holdings block or the RZB_JE block, never both; the divider
		// follows the regular block.
		if (isJeMode) {
			otherLayout.setVisibility(View.GONE);
			otherDivider.setVisibility(View.GONE);
			rzbJeLayout.setVisibility(View.VISIBLE);
		} else {
			otherLayout.setVisibility(View.VISIBLE);
			otherDivider.setVisibility(View.VISIBLE);
			rzbJeLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 解析字符型数字为double型，失败时返回0
	 * 
	 * @param number
	 */
	private static double parseDouble(String number) {
		// Starts at 0 so that a null argument, which makes Double.valueOf throw, or an unparsable
		// string such as "1,2" is logged and read as 0. "12.5" gives 12.5.
		double num = 0;
		try {
			num = Double.valueOf(number);
		} catch (Exception e) {
			logger.logError("getDouble", e.toString());
		}
		return num;
	}

	private void setIconBackground(int resId) {
		typeIcon.setBackgroundResource(resId);
	}
	
	/**
	 * 显示当前持有份数
	 */
	private void showHoldCount() {
		// The count is turned into a string, parsed, formatted with formatDecimal and then passed
		// through dropLastThree before display.
		double holdCount = TextFormatUtil.parseDouble(equityInfo.getHoldCount() + "");
		String holdCountString = TextFormatUtil.formatDecimal(holdCount);
		currHolds.setText(TextFormatUtil.dropLastThree(holdCountString));
	}
	
	/**
	 * 填充交易记录List
	 */
	private void fillDealRecords() {
		// Deal rows come from the reply's equity details, except for RZB_JE, which uses the trade
		// logs and renames the tab.
		if (equityDetails == null) {
			equityDetails = result.getEquityInfo().getEquityDetails();
		}
		
		if ("ASSET".equals(equityType)) {			// 资产管理
			if (dealAdapter == null) {
				dealAdapter = new DealRecordsAdapter(getActivity(), equityType, equityDetails);
			}
		} else if ("RZB".equals(equityType)) {		// 融资宝
			if (dealAdapter == null) {
				dealAdapter = new EquityDetailAdapter(getActivity(), equityType, equityDetails);
			}
		} else if ("RZB_JE".equals(equityType)) {      // 融资宝金额
			dealRecordsTab.setText(getString(R.string.my_pkg_trade_rec_title));
			
			if (tradeLogs == null) {
				tradeLogs = result.getEquityInfo().getTradeLogs();
			}
			
			if (dealAdapter == null) {
				dealAdapter = new RzbJeTradeLogAdapter(getActivity(), tradeLogs);
			}
		} else if ("QYB".equals(equityType)) {	    // 权益宝
			if (dealAdapter == null) {
				dealAdapter = new QybDealRecordsAdapter(getActivity(), equityType, equityDetails);
			}
		} else if ("QYFE".equals(equityType)) {	    // 权益份额
			if (dealAdapter == null) {
				dealAdapter = new RightsDetailAdapter(getActivity(), equityDetails);
			}
		} else if ("RZM".equals(equityType)) { // 融资贷
			if (dealAdapter == null) {
				dealAdapter = new RzmDealRecordsAdapter(getActivity(), equityDetails);
			}
		}
		// The row count must come from the same list the adapter was built on: the trade logs for
		// RZB_JE and the equity details for every other type.
		int size;
		if ("RZB_JE".equals(equityType)) {
			size = tradeLogs.size(); 
		} else {
			size = equityDetails.size();
		}
		View view;
		// Each row is built with a null convertView, so a new view is made for each row. Rows are
		// added to whatever the layout already holds.
		for (int i = 0; i < size; i++) {
			view = dealAdapter.getView(i, null, dealRecordsLayout);
			dealRecordsLayout.addView(view);
		}
	}
	
	/**
	 * 填充分配记录List
	 */
	private void fillDistRecords() {
		// Distribution rows always come from the reply's equity settles. The adapter class depends
		// on the type, and QYFE and QYB share SettleRecordsAdapter.
		if (equitySettles == null) {
			equitySettles = result.getEquityInfo().getEquitySettles();
		}
		
		if ("ASSET".equals(equityType)) {			// 资产管理
			if (distAdapter == null) {
				distAdapter = new AssetSettleAdapter(getActivity(), equitySettles);
			}
		} else if ("RZB_JE".equals(equityType)) { // 融资宝-基金日金额
			if (distAdapter == null) {
				distAdapter = new RzbJeSettleAdapter(getActivity(), equitySettles);
			}
		} else if ("RZB".equals(equityType)) {		// 融资宝
			if (distAdapter == null) {
				distAdapter = new EquitySettleAdapter(getActivity(), equitySettles);
			}
		} else if ("QYFE".equals(equityType)
				|| "QYB".equals(equityType)) {      // 权益宝、权益份额
			if (distAdapter == null) {
				distAdapter = new SettleRecordsAdapter(getActivity(), equitySettles);
			}
		} else if ("RZM".equals(equityType)) {	 // 融资贷
			if (distAdapter == null) {
				distAdapter = new RzmSettleAdapter(getActivity(), equitySettles);
			}
		}
		
		final int size = equitySettles.size();
		View view;
		// As with deal records, one freshly built row per settle is appended to the distribution
		// layout in list order.
		for (int i = 0; i < size; i++) {
			view = distAdapter.getView(i, null, distRecordsLayout);
			distRecordsLayout.addView(view);
		}
	}

}
