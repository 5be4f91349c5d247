/*
 * Builds and runs the detail screen of one equity package. The constructor inflates the layout
 * into the container, binds the widgets, registers this object as click listener and then calls
 * setupViews. setupViews picks a first range, adds one row per range and sets the button from
 * state and packageType. selectRange refreshes the per-range texts, countdown and button, and
 * stores the choice in selectedIndex for the buy click. That click checks the amount, filters
 * accounts and starts the trust screen, or, when logged out, hands amount and agreement to the
 * OnTrustListener. AsgDetailHandler writes countdown ticks into the package-private fields.
 */
package com.zenvevel.android.trust;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.EquityRangeAdapter;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageDetail;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageDetailResult;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageRange;
import com.zenvevel.android.data.member.account.JGTAccountInfo;
import com.zenvevel.android.data.member.account.JGTAccountResult;
import com.zenvevel.android.fragments.AsgStatementFm;
import com.zenvevel.android.fragments.AsgTrustFm;
import com.zenvevel.android.fragments.AsgTrustInfoFm;
import com.zenvevel.android.fragments.FinancingBaseInfoFm;
import com.zenvevel.android.fragments.FinancingProjectDescFm;
import com.zenvevel.android.fragments.jgtAcount.ActiveMyJGTAccountFm;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.LinkClickSpan;
import com.zenvevel.android.util.text.LoginCallback;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.BlossomCheckBox;
import com.zenvevel.android.util.ui.BlossomCountDown;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.WebActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class AsgDetailView implements View.OnClickListener,
		AdapterView.OnItemClickListener, LoginCallback {

	private static final Logger logger = new Logger("AsgDetailHolder");

	/** adapter for the open time ranges */
	private EquityRangeAdapter rangeAdapter;

	/**
	 * Only 12 gets the per-range countdown and button logic in selectRange and the state switch in
	 * setupViews; 11 makes the buy button open a web page or the ActiveMyJGTAccountFm screen in
	 * onClick.
	 */
	private int packageType = -1;
	private JGTAccountResult accountResult = null;
	/**
	 * Index into ranges of the chosen range; the buy click reads it to pick the range and passes
	 * it on as the timeNum extra.
	 */
	private int selectedIndex = 0;

	/**
	 * Created lazily in selectRange and reused on later selections; AsgDetailHandler hides the
	 * countdown row only when this is non-null.
	 */
	BlossomCountDown countDown;

	/**
	 * Shared with AsgDetailHandler, which replaces the list with each tick's payload.
	 */
	List<String> countDownParts = new ArrayList<String>();
	/**
	 * Uses the no-argument Handler constructor, so this object must be built on a thread with a
	 * Looper, normally the UI thread, and messages are handled there.
	 */
	Handler handler = new AsgDetailHandler(this);

	// fields
	private String countDownPrefix;
	private Context context;
	private LayoutInflater inflater;
	private ViewGroup container;
	private String fenUnit;
	private MTradeEquityPackageDetailResult detailResult;
	private MTradeEquityPackageDetail packageDetail;
	private List<MTradeEquityPackageRange> ranges;
	/**
	 * Price of one unit; every range money value is divided by it to turn an amount into a count
	 * of units.
	 */
	private double unitPrice;
	/**
	 * Read once in the constructor; values 0 to 4 and 99 pick the button text in setupViews, and 1
	 * or 2 turn on the countdown logic in selectRange.
	 */
	private int state;
	private String yuanUnit;
	private OnTrustListener listener;

	private View validLayout;

	// UI fields
	private TextView title;
	private TextView totalText;
	private TextView unitPriceText;// 单价
	private TextView unitPriceAltText;
	private TextView expectRate;// 预期年化
	private TextView openTimeText;// 开放申购时间
	private TextView fullTimeText;// 满标时间
	private EditText trustMoney;
	private TextView trustTips;
	private TextView availableText;
	private TextView unitText;
	private BlossomTextView gotoButton;
	private View guideLayout;

	private TableRow basicInfoRow;
	private TableRow proDescRow;
	private TableRow trustStateRow;
	private TableRow settlesInfoRow;
	private TableRow statementRow;
	private TableRow moreDetailRow;

	/** open time range container */
	private LinearLayout openTimeListLayout;

	/** agree to template */
	private BlossomCheckBox agreeCheck;

	/** open template link */
	private TextView templateText;

	private View bottomLayout;

	private LinearLayout openTimeLayout;
	private View openTimeDivider;
	private LinearLayout fullTimeLayout;
	private View fullTimeDivider;

	/**
	 * Package-private so AsgDetailHandler can update them from countdown messages.
	 */
	LinearLayout countDownLayout;
	TextView dayText;
	TextView hourText;
	TextView minuteText;
	TextView secondText;

	public AsgDetailView(Context context, ViewGroup container,
			MTradeEquityPackageDetailResult detailResult,
			JGTAccountResult accountResult, int packageType) {

		this.context = context;
		this.countDownPrefix = context
				.getString(R.string.count_down_prefix);

		inflater = LayoutInflater.from(this.context);

		// get fields
		this.container = container;
		this.detailResult = detailResult;
		this.packageType = packageType;
		// detailResult and its package detail must be non-null, or the constructor throws here.
		this.packageDetail = this.detailResult.getmTradeEquityPackageDetail();
		this.state = packageDetail.getState();
		this.ranges = this.detailResult.getmTradeEquityPackageRangeList();
		this.accountResult = accountResult;

		yuanUnit = context
				.getString(R.string.money_unit_yuan);
		fenUnit = context.getString(R.string.money_unit_fen);
		this.unitPrice = BigDecimal.valueOf(
				packageDetail.getUnitPrice()).doubleValue();

		// inflate views
		this.container.addView(inflater.inflate(R.layout.fm_asg_detail, null));

		View layout = this.container;

		// binding control
		validLayout = layout
				.findViewById(R.id.validLayout);
		title = (TextView) layout.findViewById(R.id.title);
		totalText = (TextView) layout
				.findViewById(R.id.asg_sum_total);
		unitPriceText = (TextView) layout
				.findViewById(R.id.asg_sum_unit_price);
		unitPriceAltText = (TextView) layout
				.findViewById(R.id.asg_sum_unit_price1);
		expectRate = (TextView) layout
				.findViewById(R.id.asg_sum_expect_rate);
		openTimeText = (TextView) layout
				.findViewById(R.id.asg_sum_opentime);
		fullTimeText = (TextView) layout
				.findViewById(R.id.asg_sum_full_time);
		trustMoney = (EditText) layout
				.findViewById(R.id.asg_trust_money);
		trustTips = (TextView) layout
				.findViewById(R.id.trustTips);
		availableText = (TextView) layout
				.findViewById(R.id.asg_trust_available);
		unitText = (TextView) layout
				.findViewById(R.id.unit);
		gotoButton = (BlossomTextView) layout
				.findViewById(R.id.btnGoto);
		guideLayout = layout
				.findViewById(R.id.guideLayout);

		basicInfoRow = (TableRow) layout
				.findViewById(R.id.asg_sum_basic_info);
		// The basic info and project description rows start hidden but still get click listeners
		// below.
		basicInfoRow.setVisibility(TableRow.GONE);
		proDescRow = (TableRow) layout
				.findViewById(R.id.asg_sum_pro_desc);
		proDescRow.setVisibility(TableRow.GONE);
		trustStateRow = (TableRow) layout
				.findViewById(R.id.asg_sum_trust_state);
		settlesInfoRow = (TableRow) layout
				.findViewById(R.id.asg_sum_settles_info);
		statementRow = (TableRow) layout
				.findViewById(R.id.asg_sum_statement);
		moreDetailRow = (TableRow) layout
				.findViewById(R.id.more_detail);

		openTimeListLayout = (LinearLayout) layout
				.findViewById(R.id.layoutOpentime);

		agreeCheck = (BlossomCheckBox) layout
				.findViewById(R.id.check);

		templateText = (TextView) layout
				.findViewById(R.id.asg_sum_template);

		bottomLayout = layout
				.findViewById(R.id.bottomLayout);

		openTimeLayout = (LinearLayout) layout
				.findViewById(R.id.layout_opentime);
		openTimeDivider = layout
				.findViewById(R.id.divider_opentime);
		fullTimeLayout = (LinearLayout) layout
				.findViewById(R.id.layout_fulltime);
		fullTimeDivider = layout
				.findViewById(R.id.divider_fulltime);

		countDownLayout = (LinearLayout) layout
				.findViewById(R.id.countDownLayout);
		dayText = (TextView) layout.findViewById(R.id.day);
		hourText = (TextView) layout.findViewById(R.id.hour);
		minuteText = (TextView) layout
				.findViewById(R.id.minute);
		secondText = (TextView) layout
				.findViewById(R.id.second);

		// set up listeners.
		basicInfoRow.setOnClickListener(this);
		proDescRow.setOnClickListener(this);
		trustStateRow.setOnClickListener(this);
		settlesInfoRow.setOnClickListener(this);
		statementRow.setOnClickListener(this);
		moreDetailRow.setOnClickListener(this);

		gotoButton.setOnClickListener(this);
		validLayout.setOnClickListener(this);
		agreeCheck.setOnClickListener(this);
		bottomLayout.setOnClickListener(this);

		// Must run last, because it uses every widget bound above.
		setupViews();
	}

	/**
	 * Feeds the time derived from BlossomApp.startTime and the range's start and end dates to
	 * TimeUtil.isInRange. Callers show a countdown on -1, block the buy button on 1 and count 0 or
	 * less as selectable; any exception returns the initial -1, so a failing parse shows the
	 * countdown.
	 */
	private static int rangeDayOffset(MTradeEquityPackageRange range) {
		int offset = -1;
		String nowTime = com.zenvevel.android.util.text.TimeUtil
				.timeAgo(BlossomApp.startTime);
		try {
			offset = com.zenvevel.android.util.text.TimeUtil.isInRange(nowTime, range.getStartDate(),
					range.getEndDate());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return offset;
	}

	/**
	 * Returns the accounts allowed to buy in this range. The list is narrowed only when canApply
	 * is 2, to accounts whose blossomId is in the range's id list; otherwise the input is returned
	 * unchanged. Null means no usable account: a null argument, a null list or no match. Example:
	 * ids [A, B] against accounts [B, C] give a new result holding only B, and a repeated id adds
	 * its account again.
	 */
	private static JGTAccountResult filterAccounts(MTradeEquityPackageRange range,
			JGTAccountResult accountResult) {

		if (range == null || accountResult == null) {
			return null;
		}

		int canApply = range.getCanApply();
		if (2 != canApply) {
			return accountResult;
		}

		List<String> blossomIds = range.getBlossomIdList();
		List<JGTAccountInfo> accounts = accountResult.getAccountList();
		if (blossomIds == null || accounts == null) {
			return null;
		}

		List<JGTAccountInfo> accountList = new ArrayList<JGTAccountInfo>();
		for (String id : blossomIds) {
			for (JGTAccountInfo acc : accounts) {
				if (acc.getBlossomId() != null && acc.getBlossomId().equals(id)) {
					accountList.add(acc);
				}
			}
		}
		if (accountList.size() == 0) {
			return null;
		}
		JGTAccountResult jgtResult = new JGTAccountResult();
		jgtResult.setAccountList(accountList);

		return jgtResult;
	}

	/**
	 * Parses the amount with Double.valueOf. Empty text returns null and, if display is true,
	 * shows the no-money dialog; text that fails to parse, such as "12a", also returns null,
	 * clears the field and, if display is set, shows the number error. A null field returns null
	 * with no dialog.
	 */
	private Double readTrustMoney(boolean display) {
		Double trustMoneyDouble = null;
		if (trustMoney != null) {
			try {
				if (trustMoney.getText().length() > 0) {
					trustMoneyDouble = Double.valueOf(trustMoney.getText()
							.toString());
				} else if (display) {
					GlobalUtils
							.showMessageDialog(
									context,
									context.getString(R.string.asg_trust_no_money_error));
				}
			} catch (Exception e) {
				trustMoney.setText("");
				if (display) {
					GlobalUtils.showMessageDialog(context, context.getString(R.string.financing_asg_num_err));
				}
			}
		}
		return trustMoneyDouble;
	}

	public static void prepare() {
	}

	/**
	 * Shows the range at index. An index of -1 does nothing; with an empty list the index is still
	 * recorded, but no view is touched.
	 */
	private void selectRange(int index) {
		// only handle valid index
		if (-1 == index) {
			return;
		}

		selectedIndex = index;
		if (ranges == null || ranges.size() == 0) {
			return;
		}

		MTradeEquityPackageRange range = ranges.get(selectedIndex);

		openTimeText.setText(range.getStartDate());
		int dayOffset = rangeDayOffset(range);

		// count down and buy button state for open packages of type 12
		if (2 == state || 1 == state) {
			if (12 == packageType) {

				// On -1 the countdown to the range start is shown, and the same BlossomCountDown
				// is reconfigured and restarted on each selection, with handler receiving its
				// ticks.
				if (-1 == dayOffset) {
					countDownLayout.setVisibility(View.VISIBLE);
					String startDate = range.getStartDate();
					if (countDown == null) {
						countDown = new BlossomCountDown(context);
					}
					countDownLayout.setVisibility(View.VISIBLE);
					countDown.configure(startDate, 50, handler);
					countDown.start();
				} else {
					countDownLayout.setVisibility(View.GONE);
				}

				// Logged-in users also need canBuy 1; in both cases the button needs remaining
				// money above zero and a day offset other than 1.
				if (GlobalState.isLoggedIn()) {
					if (1 == range.getCanBuy()
							&& range.getRemindCanInvestMoney() > 0 && 1 != dayOffset) {

						gotoButton.setEnabledState(true);
						gotoButton.setBackgroundResource(R.drawable.btn_red);

					} else {

						gotoButton.setEnabledState(false);
						gotoButton.setBackgroundResource(R.drawable.btn_gray);
					}
				} else {
					if (range.getRemindCanInvestMoney() > 0 && 1 != dayOffset) {

						gotoButton.setEnabledState(true);
						gotoButton.setBackgroundResource(R.drawable.btn_red);

					} else {

						gotoButton.setEnabledState(false);
						gotoButton.setBackgroundResource(R.drawable.btn_gray);
					}
				}
			}
		}

		unitPriceText.setText(TextFormatUtil.formatDecimal(unitPrice)
				+ yuanUnit + "/" + fenUnit);
		unitPriceAltText.setText(TextFormatUtil.formatDecimal(unitPrice)
				+ yuanUnit + "/" + fenUnit);
		// A maxMoney of 0 means no cap, so the remaining amount is used; otherwise the smaller of
		// the two counts. Example: remaining 5000, max 2000 and unit price 100 give 2000 / 100 =
		// 20 units shown as available.
		double leftValue = range.getMaxMoney() == 0 ? range
				.getRemindCanInvestMoney() : Math.min(range
				.getRemindCanInvestMoney(), range.getMaxMoney());
		double available = leftValue / unitPrice;
		String availableStr = TextFormatUtil.formatNumber(available);
		availableText.setText(availableStr + fenUnit);
		unitText.setText(fenUnit);
		// Fills {0} with the minimum and {1} with the step, both converted to units: min 1000 and
		// step 500 at price 100 give 10 and 5, each followed by the unit text.
		String moneyComment = context.getString(R.string.asg_sum_money_comment).replace(
				"{0}",
				TextFormatUtil.formatNumber((range.getMinMoney() / unitPrice))
						+ fenUnit);
		String tipsText = moneyComment.replace("{1}",
				TextFormatUtil.formatNumber((range.getStepMoney() / unitPrice))
						+ fenUnit);
		int unitIndex = tipsText.indexOf(fenUnit);
		tipsText = tipsText.substring(0, unitIndex) + fenUnit
				+ tipsText.substring(unitIndex + fenUnit.length());
		// Parsed as HTML so the template string can carry markup.
		trustTips.setText(Html.fromHtml(tipsText));
	}

	public static void release() {
	}

	/**
	 * Builds the range rows and the fixed texts. Each row's view id is set to its index so the
	 * default branch of onClick can map a tap back to a range. selectRange runs before the state
	 * switch below, so for packageType 12 the switch's button settings override those it made at
	 * setup.
	 */
	private void setupViews() {
		// setup open time tabs
		int size = this.ranges.size();
		// Chosen before the adapter is built so the first row is drawn selected; -1 here, from an
		// empty list, makes selectRange do nothing.
		selectedIndex = findSelectableIndex();

		// add range list
		rangeAdapter = new EquityRangeAdapter(ranges, selectedIndex, state);
		for (int i = 0; i < size; i++) {
			View child = rangeAdapter.getView(i, null, openTimeListLayout);
			child.setOnClickListener(this);
			child.setId(i);
			openTimeListLayout.addView(child, i);
		}

		selectRange(selectedIndex);

		title.setText(packageDetail.getPackageName());

		String str = packageDetail.getExpectEquityAddRateStr();
		if (str == null || "".equals(str)) {
			expectRate.setText(packageDetail.getExpectEquityAddRate());
		} else {
			expectRate.setText(str);
		}
		// The cast drops any fraction, so 1234.9 shows as 1234.
		long total = (long) packageDetail.getTotalMoney();
		totalText.setText(total + fenUnit);

		String agreeTxt = this.context.getString(R.string.asg_sum_template);
		String templateTxt = this.context
				.getString(R.string.asg_sum_agree_tem);

		// Only the part of agreeTxt that matches templateTxt becomes clickable; LinkClickSpan gets
		// this object as its LoginCallback, which leads to onLoginRequired.
		SpannableString sp = new SpannableString(agreeTxt);
		LinkClickSpan sp1 = null;
		URLSpan url = new URLSpan("http://www.baidu.com");
		sp1 = new LinkClickSpan(this.context,
				packageDetail.getPackageId(), url.getURL(), this);
		int start = agreeTxt.indexOf(templateTxt);
		sp.setSpan(sp1, start, start + templateTxt.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Auto-link is off so it does not replace the custom span, and LinkMovementMethod is what
		// delivers taps to clickable spans.
		templateText.setAutoLinkMask(0);
		templateText.setMovementMethod(LinkMovementMethod.getInstance());
		templateText.setText(sp);

		// Only packageType 12 sets the button by state; 11 only relabels it, and other types keep
		// the layout defaults.
		switch (packageType) {
		case 12:
			// 不显截图
			guideLayout.setVisibility(View.GONE);
			// change buy button by state.
			switch (state) {
			case 2:
				// 已开放购买 , 可用时间段选择开放时间
				gotoButton.setEnabledState(true);
				break;
			case 3:
				// 已售罄
				gotoButton.setText(R.string.financing_pkg_1);
				gotoButton.setBackgroundResource(R.drawable.btn_gray);
				gotoButton.setEnabledState(false);
				break;
			case 1:
				// 未开放购买 , 不可用时间段选择开放时间
				break;
			case 0:
				gotoButton.setText(R.string.financing_pkg3);
				gotoButton.setBackgroundResource(R.drawable.btn_gray);
				gotoButton.setEnabledState(false);
				break;
			// States 4 and 99 reveal the open and full time rows, showing the first range's start
			// and the full date; 99 also reveals the settlement row.
			case 4:
				// 已募集完成
				gotoButton.setText(R.string.financing_pkg2);
				gotoButton.setBackgroundResource(R.drawable.btn_gray);
				gotoButton.setEnabledState(false);
				showOpenTimeRows();
				openTimeText.setText(getFirstStartDate());
				showFullTimeRows();
				fullTimeText.setText(packageDetail.getFullDate());
				break;
			case 99:
				// 已完結
				gotoButton.setText(R.string.state_end);
				gotoButton.setBackgroundResource(R.drawable.btn_gray);
				gotoButton.setEnabledState(false);
				showOpenTimeRows();
				openTimeText.setText(getFirstStartDate());
				showFullTimeRows();
				fullTimeText.setText(packageDetail.getFullDate());
				settlesInfoRow.setVisibility(TableRow.VISIBLE);
				break;
			// Any state not listed above gets the closed label and a disabled button.
			default:
				gotoButton.setText(R.string.closed);
				gotoButton.setBackgroundResource(R.drawable.btn_gray);
				gotoButton.setEnabledState(false);
				break;
			}
			break;
		case 11:
			gotoButton.setText(R.string.pkg_sum_index_goto_jgt);
			break;
		default:
			break;
		}

		// 信托状态
		if (state == 3 || state == 2) {
			trustStateRow.setVisibility(TableRow.GONE);
		} else {
			trustStateRow.setVisibility(TableRow.VISIBLE);
		}
	}

	private void showOpenTimeRows() {
		openTimeLayout.setVisibility(View.VISIBLE);
		openTimeDivider.setVisibility(View.VISIBLE);
	}

	private void showFullTimeRows() {
		fullTimeLayout.setVisibility(View.VISIBLE);
		fullTimeDivider.setVisibility(View.VISIBLE);
	}

	/**
	 * Falls back to the financing_pkg_1 text when there is no result or no range, and reads the
	 * list from detailResult again instead of the ranges field.
	 */
	private String getFirstStartDate() {
		String rtn = context.getString(R.string.financing_pkg_1);
		if (detailResult != null) {
			List<MTradeEquityPackageRange> ranges = detailResult
					.getmTradeEquityPackageRangeList();
			if (ranges != null && ranges.size() > 0) {
				rtn = ranges.get(0).getStartDate();
			}
		}
		return rtn;
	}

	/** find the first range index which is valid to selected */
	private int findSelectableIndex() {
		try {
			
			// A single range returns 0 unchecked and an empty list returns -1. Otherwise the first
			// range with a day offset of 0 or less and money left is picked, and logged-in users
			// also need canBuy 1; offsets [1, 0, -1] with money on every range pick index 1. A
			// null list or any exception returns 0.
			int rangeSize = ranges.size();
			int selectableIndex = -1;
			
			if(1 == rangeSize){
				return 0;
			}
			
			if(0 == rangeSize){
				return -1;
			}
			
			for (int i = 0; i < rangeSize; i++) {
				MTradeEquityPackageRange range = ranges.get(i);

				if (rangeDayOffset(range) <= 0) {
					if (GlobalState.isLoggedIn()) {
						int canBuy = range.getCanBuy();
						if (1 == canBuy && range.getRemindCanInvestMoney() > 0) {
							selectableIndex = i;
							break;
						}
					} else {
						if (range.getRemindCanInvestMoney() > 0) {
							selectableIndex = i;
							break;
						}
					}
				}
			}

			// fall back to the first range
			if (selectableIndex == -1)
				selectableIndex = 0;
			
			return selectableIndex;
		} catch (Exception e) {
			logger.logError("getSelectedCondition",e.toString());
			return 0;
		}
	}

	/**
	 * The cast to int drops any fraction, so 1500.7 shows as 1500.
	 */
	public final void setTrustMoney(double money) {
		trustMoney.setText(String.valueOf((int) money));
	}

	public final void setListener(OnTrustListener listener) {
		this.listener = listener;
	}

	/**
	 * A null agree leaves the checkbox unchanged.
	 */
	public final void setAgree(Boolean agree) {
		if (agreeCheck != null) {
			if (agree != null) {
				agreeCheck.setChecked(agree);
			}
		}
	}

	/**
	 * Called through LoginCallback from the template link; reads the amount without dialogs, so an
	 * empty or bad field passes null to the listener.
	 */
	@Override
	public final void onLoginRequired() {
		Double money = readTrustMoney(false);

		if (agreeCheck != null && listener != null) {
			listener.onTrustChanged(money, agreeCheck.isChecked());
		}
	}

	@Override
	public final void onClick(View v) {
		if (v == null || context == null) {
			return;
		}

		switch (v.getId()) {
		case R.id.btnGoto:
			// Every packageType except 11 takes this default branch, which is the buy flow.
			switch (packageType) {
			default:
				// Logged-out users get no further checks here: a parsed amount and the agreement
				// state go to the listener, and nothing happens without a listener.
				if (!GlobalState.isLoggedIn()) {
					Double amount = readTrustMoney(true);
					if (amount != null && agreeCheck != null
							&& listener != null) {
						listener.onTrustChanged(amount, agreeCheck.isChecked());
					}
					break;
				}

				// 判断信息是否完整
				if (detailResult == null || ranges.size() == 0
						|| agreeCheck == null || context == null) {
					return;
				}

				// input
				Double amount = readTrustMoney(true);
				if (amount == null) {
					return;
				}

				if (ranges == null) {
					CustomToast.makeToast(context, "没有可用的时段信息！", Toast.LENGTH_SHORT);
					return;
				}
				if (!agreeCheck.isChecked()) {
					String msg = context.getString(R.string.asg_sum_tem_tips);
					GlobalUtils.showMessageDialog(context, msg);
					return;
				}

				MTradeEquityPackageRange range = ranges.get(selectedIndex);

				// validate the amount against the selected range
				if (!GlobalState
						.checkEquityTrustMoney(context, amount, range,
								unitPrice)) {
					return;
				}

				// A null result, meaning no account may buy in this range, stops with an account
				// error toast.
				JGTAccountResult filteredResult = filterAccounts(
						range,
						accountResult);
				if (filteredResult == null) {
					CustomToast.makeToastById(context,
							R.string.err_account,
							Toast.LENGTH_SHORT);
					return;
				}

				// start trust fragment
				Intent trustView = new Intent(context, PublicFmActivity.class);
				trustView.putExtra("Class", AsgTrustFm.class);
				trustView.putExtra("asgResult", detailResult);
				trustView.putExtra("timeNum", selectedIndex);
				trustView.putExtra("jgtResult", filteredResult);
				trustView.putExtra("count", amount);
				trustView.putExtra("tolerance", BlossomApp.startTime);
				context.startActivity(trustView);
				break;
			case 11:
				// Member type 0 opens the registration web page; any other type opens
				// ActiveMyJGTAccountFm in PublicFmActivity.
				if (GlobalState.getMemberType() == 0) {

					Intent register = new Intent(GlobalUtils.appContext,
							WebActivity.class);
					register.putExtra("url", ApiUrls.REGISTER_JGT_URL);
					context.startActivity(register);

				} else {
					Intent activateAccount = new Intent(GlobalUtils.appContext,
							PublicFmActivity.class);
					Bundle bar = new Bundle();
					bar.putSerializable("Class",
							ActiveMyJGTAccountFm.class);
					activateAccount.putExtras(bar);
					context.startActivity(activateAccount);
				}
				break;
			}
			break;
		/** agree to template */
		case R.id.check:
			// Flips the checked state on each click of the checkbox.
			if (agreeCheck != null) {
				agreeCheck.setChecked(agreeCheck.isChecked() ? false : true);
			}
			break;
		// Taps on the surrounding layouts hide the soft keyboard of the amount field.
		case R.id.bottomLayout:
			GlobalUtils.hideKeyboardFromView(trustMoney);
			break;
		case R.id.validLayout:
			GlobalUtils.hideKeyboardFromView(trustMoney);
			break;
		/* loan basic info */
		case R.id.asg_sum_basic_info:
			Intent asgInfoActivity = new Intent(context, PublicFmActivity.class);
			Bundle b = new Bundle();
			b.putInt("type", FinancingBaseInfoFm.TYPE_ASSET);
			b.putSerializable("Class", FinancingBaseInfoFm.class);
			b.putSerializable("asg", packageDetail);
			asgInfoActivity.putExtras(b);
			context.startActivity(asgInfoActivity);
			break;
		/* package project description */
		case R.id.asg_sum_pro_desc:
			Intent projectDesc = new Intent(context, PublicFmActivity.class);
			b = new Bundle();
			b.putSerializable("Class",
					FinancingProjectDescFm.class);
			b.putSerializable("asg", packageDetail);
			projectDesc.putExtras(b);
			context.startActivity(projectDesc);
			break;
		/* package statement */
		case R.id.asg_sum_statement:
			Intent statement = new Intent(context, PublicFmActivity.class);
			statement.putExtra("packageId", packageDetail.getPackageId());
			statement.putExtra("Class", AsgStatementFm.class);
			context.startActivity(statement);
			break;
		/* trust state */
		case R.id.asg_sum_trust_state:
			Intent trustInfo = new Intent(context, PublicFmActivity.class);
			trustInfo.putExtra("packageId", packageDetail.getPackageId());
			trustInfo.putExtra("Class", AsgTrustInfoFm.class);
			context.startActivity(trustInfo);
			break;
		case R.id.asg_sum_settles_info:
			Intent dividend = new Intent(context, WebActivity.class);
			dividend.putExtra("url", ApiUrls.SETTLE_LIST_URL
					+ packageDetail.getPackageId());
			dividend.putExtra("title", R.string.rights_asg_sum_settles_info);
			context.startActivity(dividend);
			break;
		case R.id.more_detail:
			Intent moreDetail = new Intent(context, WebActivity.class);
			moreDetail
					.putExtra("url", ApiUrls.ZCB_DETAIL_URL + packageDetail.getPackageId());
			moreDetail.putExtra("title", R.string.more_detail);
			context.startActivity(moreDetail);
			break;
		/* check open time */
		default:
			// Any id not matched above is taken as a range row index set in setupViews. The
			// adapter's selection moves first, then the new and old rows are redrawn in place
			// through getView with their existing views, so only those two rows change before
			// selectRange updates the texts.
			int destIndex = v.getId();
			int srcIndex = rangeAdapter.getSelectedPosition();

			// select dest
			View destView = openTimeListLayout.getChildAt(destIndex);
			rangeAdapter.setSelectedPosition(destIndex);
			rangeAdapter.getView(destIndex, destView, openTimeListLayout);

			// unselect src
			View srcView = openTimeListLayout.getChildAt(srcIndex);
			rangeAdapter.getView(srcIndex, srcView, openTimeListLayout);

			selectRange(destIndex);
			break;
		}
	}

	/**
	 * Same selection flow for an AdapterView host: selectRange runs first, then the adapter is
	 * told to redraw every row.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		selectRange(position);
		if (rangeAdapter != null) {
			rangeAdapter.setSelectedPosition(position);
			rangeAdapter.notifyDataSetChanged();
		}
	}
}
