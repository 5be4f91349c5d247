/*
 * Shows the trading detail of one equity product: its name and number, latest price, total sell
 * and buy amounts, the top three sell and buy orders with prices rounded to two places, and an
 * action button whose label and target depend on login and activation state. onCreate reads the
 * TEProduct passed under "pro" in the host activity's intent and, when logged in, requests the
 * activation step. onCreateView binds the views and requests product info with the product id.
 * Replies come back through the handler to onResultMessage, which either stores the rank result
 * and calls update or records the activation flag in GlobalState. update and onClick both read the
 * product field without a null check, so they assume the intent carried a product.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.AllTransferRankListResult;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackage;
import com.zenvevel.android.data.financingpackage.TEProduct;
import com.zenvevel.android.data.financingpackage.TETrust;
import com.zenvevel.android.data.jgtresult.JgtActiveStepResult;
import com.zenvevel.android.fragments.jgtAcount.ActiveMyJGTAccountFm;
import com.zenvevel.android.fragments.reservation.AsgDetail;
import com.zenvevel.android.fragments.reservation.PkgDetail;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.request.TradeRequests;
import com.zenvevel.android.trust.AsgDetailView;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.WebActivity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 全持证转让详情
 */
public class AllTransferDetailFm extends AbstractFragment implements View.OnClickListener {
	private AsgDetailView refreshTimer;
	private TextView leftButton, rightButton, titleView;
	private BlossomTextView gotoButton;
	// 权益基本信息
	private TextView equityNameText;
	private TextView equityNoText;

	private TextView latestPriceText;
	private TextView totalSellText;
	private TextView totalBuyText;
	private TextView lastUpdateText;
	/**
	 * Text from R.string.last_update; update replaces its "{0}" placeholder with the current time.
	 */
	private String lastUpdateFormat;

	/**
	 * Placeholder for the latest price when nothing has been dealt, and for any rank row that has
	 * no order.
	 */
	private String emptyValue = "—";

	// 卖方排名
	private TextView sellOnePrice;
	private TextView sellOneCount;
	private TextView sellTwoPrice;
	private TextView sellTwoCount;
	private TextView sellThreePrice;
	private TextView sellThreeCount;

	// 买方排名
	private TextView buyOnePrice;
	private TextView buyOneCount;
	private TextView buyTwoPrice;
	private TextView buyTwoCount;
	private TextView buyThreePrice;
	private TextView buyThreeCount;

	/**
	 * Stays "" until fillTrustLists sees a non-null sell list; a null sell list leaves the
	 * previous value in place.
	 */
	private String emptySellOnePrice = "";

	private View guideLayout;
	private TextView loginLink;

	/**
	 * Set from the msg.what 303 reply and null until then, which is why onCreateView only calls
	 * update when it is present.
	 */
	private AllTransferRankListResult rankResult;
	private TEProduct product;
	private List<TETrust> buyTrusts;
	private List<TETrust> sellTrusts;
	/**
	 * Only read inside fillTrustLists, where it is reassigned before each use.
	 */
	private TETrust currentTrust = null;

	private BlossomSpinner equityDetailSpinner;
	private View dividerUp, dividerDown;

	/**
	 * Unit suffixes loaded in onCreate: yuanPerFen follows the latest price and moneyUnitFen
	 * follows the two totals.
	 */
	private String yuanPerFen;
	private String moneyUnitFen;

	/**
	 * Kept from the latest msg.what 370 reply.
	 */
	private JgtActiveStepResult activeStepResult;
	private String productId;
	private int productState;// 产品状态 1：在售 2：售完

	/**
	 * The outer switch on the result code handles failures, and every code other than 1 to 4 falls
	 * into default, where msg.what picks the request. Code 1 shows the server message, 2 only
	 * closes the progress dialog, and 3 and 4 offer a network retry.
	 */
	@Override
	protected final void onResultMessage(Message msg) {
		if (msg != null && msg.obj != null) {
			Result result = (Result) msg.obj;
			if (result != null) {
				switch (result.getResultCode()) {
				default:
					// 303 carries an AllTransferRankListResult and 370 carries a
					// JgtActiveStepResult; any other what value is ignored and leaves the progress
					// dialog showing.
					switch (msg.what) {
					case 303:
						dismissProgress();
						rankResult = (AllTransferRankListResult) msg.obj;
						update();
						break;
					case 370:
						dismissProgress();
						activeStepResult = (JgtActiveStepResult) result;
						if (activeStepResult != null) {
							// 是否激活集果通 false：未激活 true：已激活
							GlobalState.setJgtActivated(("0".equals(activeStepResult.getActiveState())));
						}
						// An activeState of "0" counts as activated, which sets the entrust label
						// and hides the guide; any other value shows the guide and points the
						// button at activation. gotoButton and guideLayout are bound in
						// onCreateView.
						if (activeStepResult != null) {
							if ("0".equals(activeStepResult.getActiveState())) {
								// 集果通 已激活状态
								gotoButton.setText(getString(R.string.go_entrust));
								guideLayout.setVisibility(View.GONE);
							} else {
								dismissProgress();
								// 集果通 未激活状态
								guideLayout.setVisibility(View.VISIBLE);
								gotoButton.setText(getString(R.string.pkg_sum_index_goto_jgt));
							}
						}
						break;
					default:
						break;
					}
					break;
				case 1:
					dismissProgress();
					showMessageWithCallback(result.getMessage(), true);
					break;
				case 2:
					dismissProgress();
					break;
				case 3:
				case 4:
					dismissProgress();
					showMessageWithRetry(R.string.network_error, true);
					break;
				}
			}
		}
	}

	// 填充买卖排名列表
	private void fillTrustLists() {
		// Fills three sell rows and three buy rows from rankResult. A null list leaves its rows as
		// they were, while a list shorter than three fills the missing rows with emptyValue.
		if (rankResult != null) {
			// 卖方列表
			sellTrusts = rankResult.getTeTrustsSell();
			if (sellTrusts != null) {
				BigDecimal trustPrice = null;
				int sellListSize = sellTrusts.size();

				// Rounds every price in place, half-up to two places, so "12.345" becomes "12.35"
				// and "5" becomes "5.00". Because the trust objects are modified, a second pass
				// leaves them unchanged. A null or non-numeric price makes the BigDecimal
				// constructor throw.
				for (int i = 0; i < sellListSize; i++) {
					currentTrust = sellTrusts.get(i);
					String selltrustPrice = currentTrust.getTrustPrice();
					// 处理保留两位小数
					trustPrice = new BigDecimal(selltrustPrice).setScale(2, BigDecimal.ROUND_HALF_UP);

					currentTrust.setTrustPrice("" + trustPrice);
				}

				// Index 0 is taken as sell-one in the order the list arrives; no sorting happens
				// here.
				if (sellListSize > 0) {
					currentTrust = sellTrusts.get(0);
					// Set to the first entry's price here and reset to "" when the sell list is
					// empty. It is passed on as the sell-one price when the trust screen opens.
					emptySellOnePrice = currentTrust.getTrustPrice();
					sellOnePrice.setText(currentTrust.getTrustPrice());
					sellOneCount.setText(currentTrust.getTrustCount());
				} else {
					emptySellOnePrice = "";
					sellOnePrice.setText(emptyValue);
					sellOneCount.setText(emptyValue);
				}

				if (sellListSize > 1) {
					currentTrust = sellTrusts.get(1);
					sellTwoPrice.setText(currentTrust.getTrustPrice());
					sellTwoCount.setText(currentTrust.getTrustCount());
				} else {
					sellTwoPrice.setText(emptyValue);
					sellTwoCount.setText(emptyValue);
				}

				if (sellListSize > 2) {
					currentTrust = sellTrusts.get(2);
					sellThreePrice.setText(currentTrust.getTrustPrice());
					sellThreeCount.setText(currentTrust.getTrustCount());
				} else {
					sellThreePrice.setText(emptyValue);
					sellThreeCount.setText(emptyValue);
				}
			}

			// 买方列表
			buyTrusts = rankResult.getTeTrustsBuy();
			if (buyTrusts != null) {

				BigDecimal trustdBuyPrice = null;
				int buyListSize = buyTrusts.size();

				// Same rounding as the sell loop, applied to the buy prices.
				for (int i = 0; i < buyListSize; i++) {
					currentTrust = buyTrusts.get(i);
					String buyTrustPrice = currentTrust.getTrustPrice();
					// 处理保留两位小数
					trustdBuyPrice = new BigDecimal(buyTrustPrice).setScale(2, BigDecimal.ROUND_HALF_UP);

					currentTrust.setTrustPrice("" + trustdBuyPrice);
				}

				// Buy rows follow the same index 0, 1, 2 layout, so their order also comes
				// straight from rankResult.
				if (buyTrusts.size() > 0) {
					currentTrust = buyTrusts.get(0);
					buyOnePrice.setText(currentTrust.getTrustPrice());
					buyOneCount.setText(currentTrust.getTrustCount());
				} else {
					buyOnePrice.setText(emptyValue);
					buyOneCount.setText(emptyValue);
				}

				if (buyTrusts.size() > 1) {
					currentTrust = buyTrusts.get(1);
					buyTwoPrice.setText(currentTrust.getTrustPrice());
					buyTwoCount.setText(currentTrust.getTrustCount());
				} else {
					buyTwoPrice.setText(emptyValue);
					buyTwoCount.setText(emptyValue);
				}

				if (buyTrusts.size() > 2) {
					currentTrust = buyTrusts.get(2);
					buyThreePrice.setText(currentTrust.getTrustPrice());
					buyThreeCount.setText(currentTrust.getTrustCount());
				} else {
					buyThreePrice.setText(emptyValue);
					buyThreeCount.setText(emptyValue);
				}
			}
		}
	}

	/**
	 * Redraws the whole screen from product and rankResult, then calls fillTrustLists.
	 */
	private void update() {
		equityNameText.setText(product.getEquityName());
		// 业务编号为空 不显示
		if (product.getEquityNo() == null || "".equals(product.getEquityNo())) {
			equityNoText.setVisibility(View.GONE);
		} else {
			equityNoText.setVisibility(View.VISIBLE);
		}
		// The number is written even when the view is hidden, so a null number gives "(null)" in a
		// view that is not shown.
		equityNoText.setText("(" + product.getEquityNo() + ")");

		// A zero free total deal count shows emptyValue. Otherwise maxPrice is parsed to a double,
		// formatted by TextFormatUtil and suffixed with yuanPerFen.
		if (product.getFreeTotalDealCount() == 0) {
			latestPriceText.setText(emptyValue);
		} else {
			latestPriceText.setText(
					TextFormatUtil.formatDecimal(Double.valueOf(product.getMaxPrice())) + yuanPerFen);
		}
		totalSellText.setText(product.getFreeTotalTrustSell() + moneyUnitFen);
		totalBuyText.setText(product.getFreeTotalTrustBuy() + moneyUnitFen);

		// 当前时间
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm:ss", Locale.CHINA);
		// The time shown is the device clock at redraw, formatted as month/day and 24-hour time,
		// not a time taken from the reply.
		String currentTime = dateFormat.format(new Date());
		// 最后更新
		lastUpdateText.setText(lastUpdateFormat.replace("{0}", currentTime));

		// 填充买卖信息列表
		fillTrustLists();

		// Starts from the entrust label and overrides it: a logged-out user gets the login label,
		// and a logged-in user whose activation flag is null or false gets the guide and the
		// activation label. This method never hides the guide, so a guide made visible earlier
		// stays visible.
		gotoButton.setText(getString(R.string.go_entrust));
		if (!GlobalState.isLoggedIn()) {
			gotoButton.setText(getString(R.string.login_at_once));
		} else {
			if (GlobalState.isJgtActivated() == null || !GlobalState.isJgtActivated()) {
				guideLayout.setVisibility(View.VISIBLE);
				gotoButton.setText(getString(R.string.pkg_sum_index_goto_jgt));
			}
		}

		// Only these three equity types hide the detail entry and its dividers; onClick also
		// returns early for RZM and QYFE.
		if ("QYFE".equals(product.getEquityType()) || "RZM".equals(product.getEquityType())
				|| "QYB".equals(product.getEquityType())) {
			equityDetailSpinner.setVisibility(View.GONE);
			dividerUp.setVisibility(View.GONE);
			dividerDown.setVisibility(View.GONE);
		} else {
			equityDetailSpinner.setVisibility(View.VISIBLE);
			dividerUp.setVisibility(View.VISIBLE);
			dividerDown.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Request code 1 reloads only when the user is now logged in; other request codes and all
	 * result codes are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (GlobalState.isLoggedIn()) {
				loadRankList();
			}
			break;
		}
	}

	/**
	 * The progress dialog shown here is closed by onResultMessage on the 370 reply or on a failure
	 * code.
	 */
	private void loadRankList() {
		showProgressMessage(null);
		// This sends getJgtActiveStep. The reply is read in the msg.what 370 branch as a
		// JgtActiveStepResult.
		new MemberCall(context, handler, 1).getJgtActiveStep();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.active_left_btn:
			finishFragment();
			break;
		// Wraps the equity id in an MTradeEquityPackage and opens PublicFmActivity with a detail
		// fragment chosen by equity type.
		case R.id.look_equity_detail:
			Intent newdetailintent = null;

			MTradeEquityPackage mTradeEquityPackage = new MTradeEquityPackage();
			mTradeEquityPackage.setPackageId(product.getEquityId());

			newdetailintent = new Intent(context, PublicFmActivity.class);

			// ASSET and QYB pass the package as "asg", while RZB passes the raw id as "pkgId". RZM
			// and QYFE open nothing, and any other type starts PublicFmActivity with no "Class"
			// extra.
			if ("ASSET".equals(product.getEquityType())) {
				// 总持证
				newdetailintent.putExtra("asg", mTradeEquityPackage);
				newdetailintent.putExtra("Class", AsgDetail.class);
			} else if ("RZB".equals(product.getEquityType())) {
				// 融资包
				newdetailintent.putExtra("pkgId", product.getEquityId());
				newdetailintent.putExtra("Class", PkgDetail.class);
			} else if ("QYB".equals(product.getEquityType())) {
				// 权益包
				newdetailintent.putExtra("asg", mTradeEquityPackage);
				newdetailintent.putExtra("Class", RightsDetailFm.class);
			} else if ("RZM".equals(product.getEquityType())) {
				return;
			} else if ("QYFE".equals(product.getEquityType())) {
				return;
			}
			startActivity(newdetailintent);
			break;
		// Decides in order: login first, then activation, then the entrust screen.
		case R.id.btnGoto:
			if (!GlobalState.isLoggedIn()) {
				goToLogin();
			} else {
				if (GlobalState.isJgtActivated() == null || !GlobalState.isJgtActivated()) {
					// Member type 0 goes to the web registration page; any other type opens
					// ActiveMyJGTAccountFm inside PublicFmActivity.
					if (GlobalState.getMemberType() == 0) {// 0未注册
						Intent intent = new Intent(GlobalUtils.appContext, WebActivity.class);
						intent.putExtra("url", ApiUrls.REGISTER_JGT_URL);
						startActivity(intent);
					} else {
						Intent activein = new Intent(GlobalUtils.appContext, PublicFmActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("Class", ActiveMyJGTAccountFm.class);
						activein.putExtras(bundle);
						startActivity(activein);
					}
					return;
				}

				// Activated users get AllTransferGoTrustFm with the product and the current
				// sell-one price, which is "" when no sell order has been loaded.
				Intent intent = new Intent(GlobalUtils.appContext, PublicFmActivity.class);
				intent.putExtra("pro", product);
				// 预约卖出价格 卖出1价格
				intent.putExtra("sellOnePrice", emptySellOnePrice);

				Bundle bundle = new Bundle();
				bundle.putSerializable("Class", AllTransferGoTrustFm.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Reads product before super.onCreate so that productId and productState are ready for
	 * onCreateView; without a product they stay null and 0.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		product = (TEProduct) getActivity().getIntent().getSerializableExtra("pro");
		if (product != null) {
			productId = product.getProductId();
			productState = product.getState();
		}

		yuanPerFen = context.getString(R.string.yuan_per_fen);
		moneyUnitFen = context.getString(R.string.money_unit_fen);
		lastUpdateFormat = context.getString(R.string.last_update);
		// Logged-out users send no activation request here; onActivityResult sends it when request
		// code 1 returns with the user logged in.
		if (GlobalState.isLoggedIn()) {
			loadRankList();
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.all_transfer_detail, container, false);

		leftButton = (TextView) rootView.findViewById(R.id.active_left_btn);
		rightButton = (TextView) rootView.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.INVISIBLE);
		titleView = (TextView) rootView.findViewById(R.id.activity_title_view);
		titleView.setText(R.string.equity_deal_detail);
		guideLayout = rootView.findViewById(R.id.guideLayout);
		guideLayout.setVisibility(View.GONE);
		loginLink = (TextView) rootView.findViewById(R.id.regedit);
		loginLink.setText(getString(R.string.login));

		// 基本信息
		equityNameText = (TextView) rootView.findViewById(R.id.my_asg_detail_title);
		equityNoText = (TextView) rootView.findViewById(R.id.my_asg_detail_busi_num);

		latestPriceText = (TextView) rootView.findViewById(R.id.latestPrice);
		totalSellText = (TextView) rootView.findViewById(R.id.totalTrustSell);
		totalBuyText = (TextView) rootView.findViewById(R.id.totalTrustBuy);
		lastUpdateText = (TextView) rootView.findViewById(R.id.last_update_time);

		// 卖方排名
		sellOnePrice = (TextView) rootView.findViewById(R.id.sell_one_price);
		sellOneCount = (TextView) rootView.findViewById(R.id.sell_one_count);
		sellTwoPrice = (TextView) rootView.findViewById(R.id.sell_two_price);
		sellTwoCount = (TextView) rootView.findViewById(R.id.sell_two_count);
		sellThreePrice = (TextView) rootView.findViewById(R.id.sell_three_price);
		sellThreeCount = (TextView) rootView.findViewById(R.id.sell_three_count);

		// 买方排名
		buyOnePrice = (TextView) rootView.findViewById(R.id.buy_one_price);
		buyOneCount = (TextView) rootView.findViewById(R.id.buy_one_count);
		buyTwoPrice = (TextView) rootView.findViewById(R.id.buy_two_price);
		buyTwoCount = (TextView) rootView.findViewById(R.id.buy_two_count);
		buyThreePrice = (TextView) rootView.findViewById(R.id.buy_three_price);
		buyThreeCount = (TextView) rootView.findViewById(R.id.buy_three_count);

		dividerUp = rootView.findViewById(R.id.divider_detail_up);
		equityDetailSpinner = (BlossomSpinner) rootView.findViewById(R.id.look_equity_detail);
		dividerDown = rootView.findViewById(R.id.divider_detail_down);

		gotoButton = (BlossomTextView) rootView.findViewById(R.id.btnGoto);

		// State 1 enables the button on red and state 2 disables it on grey; any other state,
		// including 0 from a missing product, keeps the layout default.
		if (1 == productState) {
			gotoButton.setBackgroundResource(R.drawable.btn_red);
			gotoButton.setEnabledState(true);
		} else if (2 == productState) {
			gotoButton.setBackgroundResource(R.drawable.btn_gray);
			gotoButton.setEnabledState(false);
		}
		// 请求产品信息
		String ProductId=this.productId;
		// Product info is requested on every view creation with the productId read in onCreate,
		// and the reply arrives through handler.
		showProgressMessage(null);
		new TradeRequests(context, handler, 1).requestProductInfo(ProductId);
		leftButton.setOnClickListener(this);
		gotoButton.setOnClickListener(this);
		equityDetailSpinner.setOnClickListener(this);

		// When the view is rebuilt after a rank result has already arrived, this redraws at once
		// from the cached result instead of waiting for a new reply.
		if (rankResult != null) {
			update();
		}

		return rootView;
	}

	@Override
	public void onPause() {
		// Calls prepare on pause and release on resume, each skipped while refreshTimer is null.
		if (refreshTimer != null) {
			refreshTimer.prepare();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (refreshTimer != null) {
			refreshTimer.release();
		}
		super.onResume();
	}
}
