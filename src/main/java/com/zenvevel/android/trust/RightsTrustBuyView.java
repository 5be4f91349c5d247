/*
 * Drives a trust purchase form inside a given root view. The constructor looks up and wires the
 * widgets. bindDetail fills them from a result map and decides whether the order area, a countdown
 * or an end notice shows. buildRequest turns the entered share count into a TrustAsgData request.
 * Entered shares are multiplied by the package unit price, both for the live required-amount
 * display that TrustAmountWatcher refreshes on every edit and for the request amount. Share limits
 * come from dividing the selected range's money limits by that price. bindDetail must run before
 * buildRequest, and helper classes in the package read and write package-visible fields such as
 * the countdown views and layoutReady.
 */
package com.zenvevel.android.trust;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageDetail;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageDetailResult;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageRange;
import com.zenvevel.android.data.financingpackage.TrustAsgData;
import com.zenvevel.android.data.member.account.JGTAccountInfo;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.text.TimeUtil;
import com.zenvevel.android.util.ui.BlossomCountDown;
import com.zenvevel.android.util.ui.BlossomScrollView;
import com.zenvevel.android.util.ui.BlossomTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 信托页
 */
public class RightsTrustBuyView extends FormBase {
	static final Logger LOG = new Logger(RightsTrustBuyView.class);

	private TextView startTimeView;
	private TextView endTimeView;
	private TextView upLimitView;
	private TextView lowLimitView;
	private TextView moneyCommentView;
	private TextView openCommentView;
	private TextView titleView;
	private TextView businessNoView;
	private TextView typeView;
	private TextView enableMoneyView;
	private TextView unitPriceView;
	// 交易份额
	public TextView trustMoneyInput;
	public EditText passwordInput;
	private TextView unitFenView;
	private LinearLayout accountChooseIcon;

	//认申购所需金额
	public TextView asgPriceView;
	
	TextView accountView;
	private TextView trustEnableMoneyView;
	private TextView openCommentTextView;
	private TextView gotoButton;
	/**
	 * Both stay null until bindDetail, and refreshAsgPrice does nothing while tradeDetail is null.
	 */
	private MTradeEquityPackageDetailResult tradeResult = null;
	private MTradeEquityPackageDetail tradeDetail = null;

	BlossomScrollView scrollView;
	/**
	 * TrustScrollLayoutListener sets this once, so the scroll to the bottom happens only on the
	 * first layout.
	 */
	boolean layoutReady = false;

	/**
	 * Receives the what=2 message posted by sendTrustMessage.
	 */
	private Handler callbackHandler;
	public JGTAccountInfo account = null;

	BlossomCountDown countDown;
	private TextView tipView;
	LinearLayout countDownLayout;
	TextView dayView;
	TextView hourView;
	TextView minuteView;
	TextView secondView;
	/**
	 * TrustBuyHandler replaces the whole list with each 1003 message, which carries five strings:
	 * day, hour, minute, second and second fraction.
	 */
	List<String> countDownTexts = new ArrayList<String>();

	private String systemTime;
	/**
	 * Index into the package's range list, taken from the "timeNum" map entry; it is shown 1-based
	 * in the ended notice.
	 */
	private Integer timeIndex;
	private MTradeEquityPackageRange moneyRange;
	View bottomLayout;
	private String countDownPrefix;
	private BigDecimal maxMoney;
	private BigDecimal minMoney;
	private BigDecimal stepMoney;
	private BigDecimal remindMoney;
	private String yuanUnit;
	private String fenUnit;
	/**
	 * Yuan per share; money is divided by it to get shares, and shares are multiplied by it to get
	 * money.
	 */
	private BigDecimal unitPrice;

	private TextWatcher amountWatcher = new TrustAmountWatcher(this);
	/**
	 * Handed to the countdown in bindDetail; it reacts to messages 1001 and 1003.
	 */
	Handler countDownHandler = new TrustBuyHandler(this);

	/**
	 * Only looks up views, loads unit strings and sets defaults; no package data is bound here.
	 * The share field gets trustvalue, which fires the amount watcher, but with tradeDetail still
	 * null nothing is shown yet.
	 */
	public RightsTrustBuyView(Context context, Handler handler, View rootView, double trustvalue) {
		this.callbackHandler = handler;
		this.rootView = rootView;
		this.context = context;
		this.inflater = LayoutInflater.from(rootView.getContext());

		countDownPrefix = context.getString(R.string.count_down_prefix);
		yuanUnit = context.getString(R.string.money_unit_yuan);
		fenUnit = context.getString(R.string.money_unit_fen);
		
		startTimeView = (TextView) rootView.findViewById(R.id.financing_pkg_trust_start_time);
		endTimeView = (TextView) rootView.findViewById(R.id.financing_pkg_trust_end_time);
		upLimitView = (TextView) rootView.findViewById(R.id.financing_pkg_trust_up_limits);
		lowLimitView = (TextView) rootView.findViewById(R.id.financing_pkg_trust_low_limits);
		moneyCommentView = (TextView) rootView.findViewById(R.id.financing_pkg_trust_money_comment);
		openCommentTextView = (TextView) rootView.findViewById(R.id.financing_pkg_trust_open_comment_text);
		openCommentView = (TextView) rootView.findViewById(R.id.financing_pkg_trust_open_comment);
		titleView = (TextView) rootView.findViewById(R.id.title);
		businessNoView = (TextView) rootView.findViewById(R.id.businessNo);
		typeView = (TextView) rootView.findViewById(R.id.type);
		enableMoneyView = (TextView) rootView.findViewById(R.id.enableMoney);
		unitPriceView = (TextView) rootView.findViewById(R.id.unitPrice);
		trustMoneyInput = (TextView) rootView.findViewById(R.id.financing_pkg_trust_trust_money);
		// The watcher is registered before the initial setText below, so that call already goes
		// through it.
		trustMoneyInput.addTextChangedListener(amountWatcher);
		
		asgPriceView = (TextView) rootView.findViewById(R.id.asg_trust_price);
		accountView = (TextView) rootView.findViewById(R.id.financing_pkg_trust_trust_account);
		trustEnableMoneyView = (TextView) rootView.findViewById(R.id.financing_pkg_trust_trust_enable_money);
		passwordInput = (EditText) rootView.findViewById(R.id.financing_pkg_trust_trust_password);
		tipView = (TextView) this.rootView.findViewById(R.id.tip);
		countDownLayout = (LinearLayout) this.rootView.findViewById(R.id.countDownLayout);
		dayView = (TextView) this.rootView.findViewById(R.id.day);
		hourView = (TextView) this.rootView.findViewById(R.id.hour);
		minuteView = (TextView) this.rootView.findViewById(R.id.minute);
		secondView = (TextView) this.rootView.findViewById(R.id.second);
		unitFenView = (TextView) this.rootView.findViewById(R.id.unit_fen);
		accountChooseIcon = (LinearLayout) this.rootView.findViewById(R.id.acount_choose_icon);

		// A click on the icon goes through TrustGotoClickListener to sendTrustMessage.
		accountChooseIcon.setOnClickListener(new TrustGotoClickListener(this));

		String trustValue = TextFormatUtil.formatNumber(trustvalue);
		trustMoneyInput.setText(trustValue);
		unitFenView.setText(fenUnit);
		gotoButton = (TextView) rootView.findViewById(R.id.btnGoto);
		gotoButton.setText(R.string.financing_trust_buy_money);

		bottomLayout = this.rootView.findViewById(R.id.bottomLayout);
		// The order area starts hidden until bindDetail or countdown message 1001 reveals it.
		bottomLayout.setVisibility(View.GONE);

		this.scrollView = (BlossomScrollView) this.rootView.findViewById(R.id.scroll);
	}

	/**
	 * Returns null only when the field is missing or its text fails to parse, and a parse failure
	 * also clears the field. Empty text gives a fixed negative number instead of null, so
	 * buildRequest still builds a request for it.
	 */
	private Double parseTrustMoney() {
		Double result = null;
		try {
			if (trustMoneyInput != null) {
				if (trustMoneyInput.getText().length() > 0) {
					result = Double.valueOf(trustMoneyInput.getText().toString());
				} else {
					result = Double.valueOf(-3.1415926);
				}
			}
		} catch (Exception ex) {
			trustMoneyInput.setText("");
		}
		return result;
	}

	/**
	 * Shows required amount = shares × unitPrice in red, computed with BigDecimal; e.g. 10 shares
	 * at 1.5 yuan shows 15 as formatted by formatDecimal. Empty text counts as 0.
	 */
	final void refreshAsgPrice() {
		String moneyText = trustMoneyInput.getText().toString();
		if(moneyText == null || moneyText.length() == 0) {
			moneyText = "0";
		}
		double trustMoney = Double.parseDouble(moneyText);
		// bindDetail calls this only after setting unitPrice, so a non-null tradeDetail means
		// unitPrice is ready.
		if (tradeDetail != null) {
			if (asgPriceView != null) {
				BigDecimal count = BigDecimal.valueOf(trustMoney).multiply(unitPrice);
				double result = count.doubleValue();
				String priceText = HtmlColor.wrapRed(TextFormatUtil.formatDecimal(result));
				asgPriceView.setText(Html.fromHtml(priceText));
			}
		}
	}
	

	public final void bindScrollListener() {
		// The listener stays registered; layoutReady limits its work to the first layout.
		this.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new TrustScrollLayoutListener(this));
	}

	public final void setGotoClickListener(View.OnClickListener clicker) {
		// gotoButton already has the id btnGoto, so the lookup returns gotoButton itself; the cast
		// requires it to be a BlossomTextView.
		BlossomTextView bt = (BlossomTextView) this.gotoButton.findViewById(R.id.btnGoto);
		bt.setOnClickListener(clicker);
	}

	/**
	 * Null clears the account and balance fields. Otherwise it shows the account id and the
	 * balance in red with the yuan unit. buildRequest reads this account for the id and balance.
	 */
	public final void setAccount(JGTAccountInfo account) {
		this.account = account;

		if (account == null) {
			accountView.setText("");
			trustEnableMoneyView.setText("");
		} else {
			accountView.setText(account.getBlossomId());
			String moneyText = HtmlColor.wrapRed(TextFormatUtil.formatDecimal(account.getMoney())) + yuanUnit;
			trustEnableMoneyView.setText(Html.fromHtml(moneyText));
		}
	}

	/**
	 * Expects a Map with "asgResult", "systemTime" (String) and "timeNum" (Integer); null input
	 * changes nothing. Range timeNum is picked from the range list, and its limits are cached as
	 * BigDecimal before the labels are filled.
	 */
	public final void bindDetail(Object tradeResultData) {
		if(tradeResultData != null){
			Map model = (Map) tradeResultData;
			tradeResult = (MTradeEquityPackageDetailResult) model.get("asgResult");
			tradeDetail = tradeResult.getmTradeEquityPackageDetail();
			systemTime = (String) model.get("systemTime");
			timeIndex = (Integer) model.get("timeNum");
			// timeIndex must be a valid index into the range list.
			moneyRange = tradeResult.getmTradeEquityPackageRangeList().get(timeIndex);
			unitPrice = BigDecimal.valueOf(tradeDetail.getUnitPrice());
			this.maxMoney = BigDecimal.valueOf(moneyRange.getMaxMoney());
			this.minMoney = BigDecimal.valueOf(moneyRange.getMinMoney());
			this.stepMoney = BigDecimal.valueOf(moneyRange.getStepMoney());
			this.remindMoney = BigDecimal.valueOf(moneyRange.getRemindCanInvestMoney());
			// Must follow the unitPrice assignment, because refreshAsgPrice multiplies by it.
			this.refreshAsgPrice();

			String title = tradeDetail.getPackageName();
			titleView.setText(title);

			String busiNo = tradeDetail.getPackageNo();
			businessNoView.setText(busiNo);

			String type = tradeDetail.getProductLine();
			typeView.setText(type);

			if (moneyRange != null) {
				// 100 is the fallback when the time check throws, which lands in the default
				// branch like an ended period.
				int result = 100;
				try {
					result = TimeUtil.isInRange(systemTime, moneyRange.getStartDate(), moneyRange.getEndDate());
				} catch (Exception ex1) {
					Log.e("出错", ex1.toString());
					result = 100;
				}
				// 0 means the system time is inside the range window and -1 means it is before the
				// start. Every other value, including the fallback, is treated as ended.
				switch (result) {
				case 0:
					// 本次的剩余申购金额大于0
					if (moneyRange.getRemindCanInvestMoney() > 0) {
						this.countDownLayout.setVisibility(View.GONE);
						this.bottomLayout.setVisibility(View.VISIBLE);
					}
					break;
				case -1:
					this.bottomLayout.setVisibility(View.GONE);
					this.countDownLayout.setVisibility(View.VISIBLE);
					String counDownText = moneyRange.getStartDate();
					// Created once and reused if bindDetail runs again.
					if (countDown == null) {
						countDown = new BlossomCountDown(context);
					}
					countDownLayout.setVisibility(View.VISIBLE);
					// Targets the range start date and hands over countDownHandler.
					countDown.configure(counDownText, 50, countDownHandler);
					countDown.start();
					break;
				default:
					String endMsg = context.getString(R.string.open_period_trusting_end);
					this.tipView.setVisibility(View.VISIBLE);
					// The period number is 1-based: timeIndex 0 puts 1 in place of {0}.
					this.tipView.setText(endMsg.replace("{0}", (timeIndex + 1) + ""));
					this.countDownLayout.setVisibility(View.GONE);
					this.bottomLayout.setVisibility(View.GONE);
					break;
				}
				String startTime = moneyRange.getStartDate();
				startTimeView.setText(startTime);
				String endTime = moneyRange.getEndDate();
				endTimeView.setText(endTime);
				// 最大交易份额
				String maxCanBuyQty;
				// A zero maximum means no upper limit, so the not-limited text is shown.
				if (0 == maxMoney.doubleValue()) {
					maxCanBuyQty = context.getString(R.string.not_limited);
				} else {
					// Converts money to whole shares by dividing at 10 decimal places with
					// HALF_DOWN and then truncating to long; e.g. 10000 / 3 gives 3333.3333333333,
					// shown as 3333 plus the share unit.
					maxCanBuyQty = (long) maxMoney.divide(unitPrice, 10,
							BigDecimal.ROUND_HALF_DOWN).doubleValue()
							+ fenUnit;
				}

				upLimitView.setText(maxCanBuyQty);
				String minCanBuyQty = (long) minMoney.divide(unitPrice, 10,
						BigDecimal.ROUND_HALF_DOWN).doubleValue()
						+ fenUnit;
				lowLimitView.setText(minCanBuyQty);
				// {0} and {1} receive the minimum and the step in shares, formatted by
				// formatNumber without the truncation to long used for the limits.
				String moneyComment = context.getString(R.string.asg_sum_money_comment)
						.replace(
								"{0}",
								TextFormatUtil.formatNumber(minMoney.divide(unitPrice, 10, BigDecimal.ROUND_HALF_DOWN)
										.doubleValue())
										+ fenUnit)
						.replace(
								"{1}",
								TextFormatUtil.formatNumber(stepMoney.divide(unitPrice, 10, BigDecimal.ROUND_HALF_DOWN)
										.doubleValue())
										+ fenUnit);
				this.moneyCommentView.setText(moneyComment);
				String openMoneyName = context.getString(R.string.financing_pkg_trust_open_comment_all_no_colon);

				// Apply type 0 picks the prior label; any other type keeps the all label.
				if (null != moneyRange && moneyRange.getApplyType() == 0) {
					openMoneyName = context.getString(R.string.financing_pkg_trust_open_comment_prior_no_colon);
				}
				openCommentTextView.setText(openMoneyName);
				openCommentView.setText(moneyRange.getPersonComment());
				// Remaining investable money in shares, at 2 decimal places with HALF_DOWN; e.g.
				// 5000 / 3 gives 1666.67.
				String enableMoney = TextFormatUtil.formatNumber(remindMoney.divide(unitPrice, 2,
						BigDecimal.ROUND_HALF_DOWN).doubleValue());
				String enableMoneyText = enableMoney + fenUnit;
				// 可购买金额
				enableMoneyView.setText(Html.fromHtml(enableMoneyText));
				// Shows the unit price followed by the yuan unit, a slash and the share unit.
				unitPriceView.setText(TextFormatUtil.formatDecimal(unitPrice.doubleValue()) + yuanUnit + "/" + fenUnit);
			}
		}
	}

	/**
	 * Posts what=2 to the constructor's handler; the account-choose icon triggers it through
	 * TrustGotoClickListener.
	 */
	public final void sendTrustMessage() {
		Message msg = new Message();
		msg.what = 2;
		callbackHandler.sendMessage(msg);
	}

	/**
	 * Needs bindDetail to have run first, since tradeResult, unitPrice and moneyRange are read
	 * here. Returns null only when parseTrustMoney returns null.
	 */
	@Override
	protected final Object buildRequest() {
		Object result = null;

		TrustAsgData data = new TrustAsgData();
		data.setAccountPassword(passwordInput.getText().toString());

		// The password is always set, but the account id and balance are set only when an account
		// exists.
		if (this.account != null) {
			data.setBlossomId(this.account.getBlossomId());
		}

		data.setPackageId(tradeResult.getmTradeEquityPackageDetail().getPackageId());

		Double trustShares = parseTrustMoney();
		if (trustShares == null) {
			result = null;
		} else {
			// Shares times unitPrice gives the money; e.g. 10 shares at 1.5 gives 15.0, which is
			// sent as both money and price.
			double result2 = BigDecimal.valueOf(trustShares.doubleValue()).multiply(unitPrice).doubleValue();

			// 交易金额
			data.setMoney(result2);

			// 交易价格（前端录入的交易价格）
			data.setPrice(result2);

			// 区间ID
			data.setRangeId(moneyRange.getRangeId());

			if (this.account != null)
				data.setBalance(this.account.getMoney());

			// The same fixed terminal code is sent with every request.
			data.setApplyTerminal(3);

			result = data;

		}

		return result;
	}
}
