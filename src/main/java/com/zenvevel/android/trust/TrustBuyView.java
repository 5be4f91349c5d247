/*
 * Drives the trust purchase form. The constructor looks up the views, shows the starting amount
 * and hides the purchase area. bindPackage then reads a map holding the package detail result, the
 * server time and a period index; it fills the labels and chooses one of three states: countdown,
 * open for purchase, or closed. buildRequest turns the amount, password and account into a
 * TrustAsgData. Edits to the amount go through TrustTextWatcher to refreshPrice, countdown ticks
 * go through TrustCountDownHandler, and submits go through requestSubmit to the handler the caller
 * passed in. bindPackage must run before buildRequest, which dereferences detailResult, unitPrice
 * and range.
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
 * 返回要提交的参数的View
 * 
 */
public class TrustBuyView extends FormBase {

	// 套餐详情结果
	private MTradeEquityPackageDetailResult detailResult = null;

	// 套餐详情
	private MTradeEquityPackageDetail packageDetail = null;

	/**
	 * Set by ScrollLayoutListener on the first layout pass, so the automatic scroll to the bottom
	 * happens only once per view.
	 */
	boolean layoutDone = false;

    /**
     * The chosen account; when it is null, buildRequest leaves out the blossom id and the balance.
     */
    public JGTAccountInfo account = null;

	/**
	 * Replaced on each 1003 countdown message; entries 0 to 4 fill the day, hour, minute and
	 * second labels.
	 */
	List<String> countDownParts = new ArrayList<String>();

	/**
	 * The server time from the map's "systemTime" key, compared with the period's start and end
	 * dates.
	 */
	private String systemTime;

	/**
	 * Zero-based index into the range list from the "timeNum" key; the closed-period tip shows it
	 * plus one.
	 */
	private Integer timeIndex;

	private MTradeEquityPackageRange range;

	/**
	 * Price of one unit. Typed amounts are unit counts and are multiplied by this; money limits
	 * are divided by it to give unit counts.
	 */
	private BigDecimal unitPrice;

	/**
	 * A value of zero means the period has no upper limit.
	 */
	private BigDecimal maxMoney;

	private BigDecimal minMoney;

	private BigDecimal stepMoney;

	/**
	 * Money that can still be invested in the period; if it is not above zero, the purchase area
	 * is never opened.
	 */
	private BigDecimal remindMoney;

	// ////////// UI ////////////////

	private TextView startTimeView;
	private TextView endTimeView;
	private TextView upLimitView;
	private TextView lowLimitView;
	private TextView moneyCommentView;
	private TextView openCommentTextView;
	private TextView openCommentView;
	private TextView titleView;
	private TextView businessNoView;
	private TextView typeView;
	private TextView enableMoneyView;
	private TextView unitPriceView;

	public TextView trustMoneyView;
	public TextView priceView;

	TextView accountView;
	private TextView trustEnableMoneyView;
	public EditText passwordField;

	private String countDownPrefix;

	private TextView tipView;

	LinearLayout countDownLayout;

	TextView dayView;

	TextView hourView;

	TextView minuteView;

	TextView secondView;

	private String yuanUnit;

	private String fenUnit;

	/**
	 * Receives message 2 from requestSubmit.
	 */
	private Handler handler;

	private TextView gotoButton;

	private TextView unitFenView;

	private LinearLayout accountChooseIcon;

	/**
	 * Hidden until the period is open or the countdown to its start finishes.
	 */
	View bottomLayout;

	BlossomScrollView scrollView;

	/**
	 * Static so that ScrollLayoutListener can log through it.
	 */
	static final Logger log = new Logger(TrustBuyView.class);

	/**
	 * Field initializers run before the constructor body, so this watcher already exists when the
	 * constructor attaches it.
	 */
	private TextWatcher amountWatcher = new TrustTextWatcher(this);

	/**
	 * 查找界面控件并显示初始数量
	 */
	public TrustBuyView(Context context, Handler handler, View rootView, double money) {
		// context, inflater and rootView are the FormBase fields.
		this.handler = handler;
		this.rootView = rootView;

		this.context = context;
		inflater = LayoutInflater.from(rootView.getContext());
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

		trustMoneyView = (TextView) rootView.findViewById(R.id.financing_pkg_trust_trust_money);
		// From here on, every change to the text calls refreshPrice, including the programmatic
		// setText further down.
		trustMoneyView.addTextChangedListener(amountWatcher);

		priceView = (TextView) rootView.findViewById(R.id.asg_trust_price);
		accountView = (TextView) rootView.findViewById(R.id.financing_pkg_trust_trust_account);
		trustEnableMoneyView = (TextView) rootView.findViewById(R.id.financing_pkg_trust_trust_enable_money);
		passwordField = (EditText) rootView.findViewById(R.id.financing_pkg_trust_trust_password);
		tipView = (TextView) this.rootView.findViewById(R.id.tip);
		countDownLayout = (LinearLayout) this.rootView.findViewById(R.id.countDownLayout);
		dayView = (TextView) this.rootView.findViewById(R.id.day);
		hourView = (TextView) this.rootView.findViewById(R.id.hour);
		minuteView = (TextView) this.rootView.findViewById(R.id.minute);
		secondView = (TextView) this.rootView.findViewById(R.id.second);
		unitFenView = (TextView) this.rootView.findViewById(R.id.unit_fen);

		accountChooseIcon = (LinearLayout) this.rootView.findViewById(R.id.acount_choose_icon);
		// Clicking the account icon both focuses the account field and triggers a submit request.
		accountChooseIcon.setOnClickListener(new FocusClickListener(this));

		// Setting this text fires the watcher; packageDetail is still null, so refreshPrice shows
		// no price yet.
		String moneyText = TextFormatUtil.formatNumber(money);
		trustMoneyView.setText(moneyText);
		unitFenView.setText(fenUnit);

		gotoButton = (TextView) rootView.findViewById(R.id.btnGoto);
		// 参与金额
		gotoButton.setText(R.string.financing_trust_buy_money);
		bottomLayout = this.rootView.findViewById(R.id.bottomLayout);
		// Kept hidden until bindPackage decides whether the period is open.
		bottomLayout.setVisibility(View.GONE);
		scrollView = (BlossomScrollView) this.rootView.findViewById(R.id.scroll);

	}

	/**
	 * Reads the typed amount in units. "12" gives 12.0, and empty text gives the sentinel
	 * -3.1415926. Text that does not parse clears the field and returns null; clearing it fires
	 * the watcher again.
	 */
	private Double parseTrustMoney() {
		Double trustMoney = null;
		if (trustMoneyView != null) {
			String moneyStr;
			try {
				if (trustMoneyView.getText().length() > 0) {
					moneyStr = trustMoneyView.getText().toString();

					trustMoney = Double.valueOf(moneyStr);
				} else {
					// 用户未输入
					trustMoney = Double.valueOf(-3.1415926);
				}
			} catch (Exception e) {
				trustMoneyView.setText("");
			}
		}

		return trustMoney;

	}

	/**
	 * 重算总金额
	 */
	final void refreshPrice() {

		// Empty text counts as 0 units; other text that does not parse makes parseDouble throw,
		// since nothing here catches it.
		String trustMoneyText = trustMoneyView.getText().toString();
		if (trustMoneyText == null || trustMoneyText.length() == 0) {
			trustMoneyText = "0";
		}

		double pkgPrice = 0;
		double pkgmoney = Double.parseDouble(trustMoneyText);

		if (packageDetail != null && priceView != null) {
			// 套餐总金额
			pkgPrice = BigDecimal.valueOf(pkgmoney).multiply(unitPrice).doubleValue();
			String price = HtmlColor.wrapRed(TextFormatUtil.formatDecimal(pkgPrice));
			priceView.setText(Html.fromHtml(price));
		}
	}

	public final void registerLayoutListener() {
		// Each call adds another listener, but they all share layoutDone, so the view still
		// scrolls only once.
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollLayoutListener(this));
	}

	public final void setGotoListener(View.OnClickListener onclickListener) {
		// findViewById on a view whose own id matches returns that view itself, so this is
		// gotoButton cast to BlossomTextView.
		BlossomTextView textview = (BlossomTextView) gotoButton.findViewById(R.id.btnGoto);
		textview.setOnClickListener(onclickListener);
	}

	public final void setAccount(JGTAccountInfo account) {
	    this.account = account;
		// A null account clears both the account label and the available-money label.
		if (account == null) {
			accountView.setText("");
			trustEnableMoneyView.setText("");
		} else {
			accountView.setText(account.getBlossomId());
			// 红色text
			String redText = HtmlColor.wrapRed(TextFormatUtil.formatDecimal(account.getMoney()));
			redText += yuanUnit;
			trustEnableMoneyView.setText(Html.fromHtml(redText));
		}
	}

	/**
	 * Although it is declared here, this field is set up before the constructor body runs; its
	 * no-argument Handler constructor binds it to the constructing thread's looper.
	 */
	final Handler countDownHandler = new TrustCountDownHandler(this);

	/**
	 * Created on the first countdown binding and reused on later ones.
	 */
	BlossomCountDown countDown;

	/**
	 * 显示套餐详细信息
	 */
	public final void bindPackage(Object pkg) {

		if (pkg != null) {
			// The keys used are "asgResult", "systemTime" and "timeNum"; a missing result or index
			// throws NullPointerException, and an index outside the range list throws
			// IndexOutOfBoundsException.
			Map packageMap = (Map) pkg;

			detailResult = (MTradeEquityPackageDetailResult) packageMap.get("asgResult");
			packageDetail = detailResult.getmTradeEquityPackageDetail();
			systemTime = (String) packageMap.get("systemTime");
			timeIndex = (Integer) packageMap.get("timeNum");
			range = detailResult.getmTradeEquityPackageRangeList().get(timeIndex.intValue());

			unitPrice = BigDecimal.valueOf(packageDetail.getUnitPrice());
			maxMoney = BigDecimal.valueOf(range.getMaxMoney());
			minMoney = BigDecimal.valueOf(range.getMinMoney());
			stepMoney = BigDecimal.valueOf(range.getStepMoney());
			remindMoney = BigDecimal.valueOf(range.getRemindCanInvestMoney());

			// ////////////////////////////////////
			// UI
			// ////////////////////////////////////

			refreshPrice();

			// 套餐名称
			String title = packageDetail.getPackageName();
			titleView.setText(title);
			// 购买编号
			String businessNo = packageDetail.getPackageNo();
			businessNoView.setText(businessNo);
			// 套餐类型
			String type = packageDetail.getProductLine();
			typeView.setText(type);

			// 参与日期
			if (range != null) {
				// If isInRange throws, status stays 100 and the switch falls through to the closed
				// branch.
				int timestatus = 100;
				try {
				    timestatus = TimeUtil.isInRange(systemTime, range.getStartDate(), range.getEndDate());
				} catch (Exception e) {
				    Log.e("出错", e.toString());
				}
				// -1 starts a countdown to the period's start date, 0 opens purchase, and any
				// other value shows the period-ended tip.
				switch (timestatus) {
				case -1:
					tipView.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.GONE);
					countDownLayout.setVisibility(View.VISIBLE);
					
					// 配置倒计时
					String time = range.getStartDate();

					if (countDown == null) {
						countDown = new BlossomCountDown(context);
					}
					countDownLayout.setVisibility(View.VISIBLE);
					// The countdown reports its ticks (1003) and its finish (1001) to
					// countDownHandler, which updates the labels or opens the purchase area.
					countDown.configure(time, 50, countDownHandler);
					countDown.start();
					break;
				case 0:
					tipView.setVisibility(View.GONE);
					// 购买中, 显示 金额输入框的区域
					if (range.getRemindCanInvestMoney() > 0) {
						countDownLayout.setVisibility(View.GONE);
						bottomLayout.setVisibility(View.VISIBLE);
					}
					break;
				default:
					// 信托关闭

					// 修改 string 里的值
					String templateString = context.getString(R.string.open_period_trusting_end);
					tipView.setVisibility(View.VISIBLE);
					// For example, timeIndex 0 replaces "{0}" with "1".
					String tipText = templateString.replace("{0}", "" + (timeIndex + 1));
					tipView.setText(tipText);

					countDownLayout.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.GONE);
					break;
				}
				// 开放起止时间
				String time = range.getStartDate();
				startTimeView.setText(time);
				time = range.getEndDate();
				endTimeView.setText(time);

				String upLimits = "";
				// A maxMoney of zero shows the "not limited" text instead of a unit count.
				if (0 != maxMoney.doubleValue()) {
					// 上限
					double x = maxMoney.divide(unitPrice, 10, 5).doubleValue();

					// The cast to long truncates, so 10000 divided by 3 gives 3333 units.
					upLimits = "" + (long) x + fenUnit;
				} else {
					// 无上限
					upLimits = context.getString(R.string.not_limited);
				}
				upLimitView.setText(upLimits);

				double d = minMoney.divide(unitPrice, 10, 5).doubleValue();
				String lowLimits = "" + (long) d + fenUnit;
				lowLimitView.setText(lowLimits);

				// 金额限制说明
				String moneyComment = context.getString(R.string.asg_sum_money_comment);
				// For example, min 1000, step 100 and unit price 100 fill "{0}" with 10 units and
				// "{1}" with 1 unit.
				double minUnits = minMoney.divide(unitPrice, 10, 5).doubleValue();
				double stepUnits = stepMoney.divide(unitPrice, 10, 5).doubleValue();
				moneyComment = moneyComment.replace("{0}", TextFormatUtil.formatNumber(minUnits) + fenUnit);
				moneyComment = moneyComment.replace("{1}", TextFormatUtil.formatNumber(stepUnits) + fenUnit);
				moneyCommentView.setText(moneyComment);

				String openComment = "";
				if (range != null) {
					// applyType 0 picks the "prior" text; any other value picks the "all" text.
					if (range.getApplyType() == 0) {
						openComment = context.getString(R.string.financing_pkg_trust_open_comment_prior_no_colon);
					} else {
						openComment = context.getString(R.string.financing_pkg_trust_open_comment_all_no_colon);
					}
				} else {
					openComment = context.getString(R.string.financing_pkg_trust_open_comment_all_no_colon);
				}

				openCommentTextView.setText(openComment);

				String personComment = range.getPersonComment();
				openCommentView.setText(personComment);

				// 最高可参与数量
				String enableMoney = TextFormatUtil.formatNumber(remindMoney.divide(unitPrice, 2, 5).doubleValue());
				enableMoney += fenUnit;
				enableMoneyView.setText(Html.fromHtml(enableMoney));

				// 单价
				String prices = TextFormatUtil.formatDecimal(unitPrice.doubleValue());
				prices += yuanUnit;
				prices += "/";
				prices += fenUnit;
				unitPriceView.setText(prices);
				
			}
		}
	}

	public final void requestSubmit() {
		// The handler's owner decides what message 2 does.
		Message message = new Message();
		message.what = 2;
		handler.sendMessage(message);
	}

	@Override
	protected final Object buildRequest() {
		
		TrustAsgData asgData = new TrustAsgData();

		// 获取密码
		String password = passwordField.getText().toString();

		// The password is copied as typed, with no check for empty text.
		asgData.setAccountPassword(password);

		if (account != null) {
			asgData.setBlossomId(account.getBlossomId());
		}

		// 套餐id
		String packageId = detailResult.getmTradeEquityPackageDetail().getPackageId();
		asgData.setPackageId(packageId);

		// 购买金额
		Double money = parseTrustMoney();
		// Text that does not parse yields null, so the whole request is returned as null; empty
		// text yields the sentinel and still builds a request.
		if (money == null) {
			asgData = null;
		} else {
			// Units times unitPrice: 10 units at 100 gives 1000.0, stored as both money and price.
			Double dm = BigDecimal.valueOf(money.doubleValue()).multiply(unitPrice).doubleValue();
			asgData.setMoney(dm);

			asgData.setPrice(dm);

			// 购买期数
			asgData.setRangeId(range.getRangeId());

			if (account != null) {
                asgData.setBalance(account.getMoney());
            }
			asgData.setApplyTerminal(3);
		}

		return asgData;
	}
}
