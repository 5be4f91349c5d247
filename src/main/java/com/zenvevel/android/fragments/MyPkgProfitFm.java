/*
 * Shows the detail of one of the user's financing packages: rate, dates, purchase amounts,
 * expected and actual profit, trade records and a masked account number. onCreate reads the
 * package from the "myPkg" argument, and onCreateView starts a two-step load. A status request's
 * reply (what 209) is kept in profitResult and triggers a records request, whose reply (what 211)
 * fills tradeResult and tradeInfos and calls update. update reads all three fields, so it can only
 * draw once both replies have arrived; until then the main layout stays invisible behind a
 * progress message.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.adapter.TradeRecordAdapter;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.AmountItem;
import com.zenvevel.android.data.financingpackage.MyFinancingPkg;
import com.zenvevel.android.data.financingpackage.ProfitResult;
import com.zenvevel.android.data.financingpackage.ProjectProfile;
import com.zenvevel.android.data.financingpackage.TradeInfo;
import com.zenvevel.android.data.financingpackage.TradeResult;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.view.PublicFmActivity;

import java.text.MessageFormat;
import java.util.List;

public class MyPkgProfitFm extends AbstractFragment {
	private static Logger log = new Logger("MyPkgProfitFm");

	/**
	 * Id of the user's holding, sent with both the status and the records request; -1 until
	 * onCreate reads it from the argument.
	 */
	private long mypkgId = -1;
	private View mainLayout;

	private TextView leftButton;
	private TextView rightButton;
	private TextView titleView;

	private TextView projectTitle;

	private TextView rateTitle;
	private TextView rateText;
	private TextView startDateText;
	private TextView endDateText;
	private TextView closingDateText;

	private TextView closingMoneyText;
	private TextView unitText;
	private TextView countText;
	private TableRow moneyRow;
	private TableRow unitRow;
	private TableRow countRow;

	private TextView realProfitTitle;
	private TextView realTotalTitle;

	private TextView myMoney;
	private TextView expectProfit;
	private TextView realProfit;
	private TextView expectTotal;
	private TextView realTotal;

	private TextView aheadText;
	private TextView commentText;
	private TextView jgtAccountText;
	private ListView listView;

	private TradeRecordAdapter adapter;

	private TextView checkPkgButton;

	private MyFinancingPkg pkg;
	long packageId = -1;

	/**
	 * Reply to the status request; when it is already set, onCreateView skips the network and
	 * draws straight away.
	 */
	private ProfitResult profitResult;
	private List<TradeInfo> tradeInfos;
	private TradeResult tradeResult;

	/**
	 * Suffix appended to the closing amount after update divides it by 10000.
	 */
	private String moneyUnit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must supply a MyFinancingPkg under "myPkg"; both ids are read from it at
		// once.
		this.pkg = (MyFinancingPkg) getArguments().getSerializable("myPkg");
		mypkgId = pkg.getMypkgId();
		packageId = pkg.getPackageId();
		moneyUnit = getString(R.string.money_unit_wan_yuan);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fm_my_pkg_profit, container, false);
		this.mainLayout = v.findViewById(R.id.mainLayout);
		// Hidden until update has data to show.
		mainLayout.setVisibility(View.INVISIBLE);

		this.leftButton = (TextView) v.findViewById(R.id.active_left_btn);
		this.rightButton = (TextView) v.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.GONE);
		this.titleView = (TextView) v.findViewById(R.id.activity_title_view);
		titleView.setText(R.string.my_pkg_detail_title);

		this.projectTitle = (TextView) v
				.findViewById(R.id.my_pkg_detail_title);

		this.rateTitle = (TextView) v.findViewById(R.id.my_pkg_rate_t);
		this.rateText = (TextView) v.findViewById(R.id.rate);
		this.startDateText = (TextView) v.findViewById(R.id.my_pkg_start_date);
		this.endDateText = (TextView) v.findViewById(R.id.my_pkg_end_date);
		this.closingDateText = (TextView) v
				.findViewById(R.id.my_pkg_closing_date);

		this.closingMoneyText = (TextView) v
				.findViewById(R.id.my_pkg_closing_money);
		this.unitText = (TextView) v.findViewById(R.id.my_pkg_unit);
		this.countText = (TextView) v.findViewById(R.id.my_pkg_count);
		this.moneyRow = (TableRow) v.findViewById(R.id.rowMoney);
		this.unitRow = (TableRow) v.findViewById(R.id.rowUnit);
		this.countRow = (TableRow) v.findViewById(R.id.rowCount);

		this.realProfitTitle = (TextView) v
				.findViewById(R.id.my_pkg_real_profit_t);
		this.realTotalTitle = (TextView) v
				.findViewById(R.id.my_pkg_real_total_t);

		this.myMoney = (TextView) v.findViewById(R.id.my_pkg_my_money);
		this.expectProfit = (TextView) v.findViewById(R.id.my_pkg_expect_profit);
		this.realProfit = (TextView) v.findViewById(R.id.my_pkg_real_profit);
		this.expectTotal = (TextView) v.findViewById(R.id.my_pkg_expect_total);
		this.realTotal = (TextView) v.findViewById(R.id.my_pkg_real_total);

		this.aheadText = (TextView) v.findViewById(R.id.my_pkg_ahead);
		this.commentText = (TextView) v.findViewById(R.id.my_pkg_comment);
		this.jgtAccountText = (TextView) v.findViewById(R.id.jgtAccount);
		this.listView = (ListView) v.findViewById(R.id.listView);

		this.checkPkgButton = (TextView) v.findViewById(R.id.my_pkg_check_pkg);

		leftButton.setOnClickListener(new PkgProfitBackClickListener(this));

		checkPkgButton.setOnClickListener(new PkgProfitDetailClickListener(this));

		// With no status reply yet, ask for the package status and show progress; the chain
		// continues in onResultMessage. Otherwise the data already held is drawn at once.
		if (pkg != null && profitResult == null) {
			long id = mypkgId;
			PackageRequester mycc = new PackageRequester(
					context, handler, 1);
			mycc.loadPackageStatus(id);
			showProgressMessage(null);
		} else {
			update();
		}

		return v;
	}

	/**
	 * Fills every view from profitResult, tradeResult and tradeInfos. Any exception along the way,
	 * for instance from a field that is still null, is logged under "fillContent" and leaves the
	 * remaining views as they were.
	 */
	private void update() {

		try {
			mainLayout.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams lp = listView.getLayoutParams();
			// The list gets a fixed height of one item height per record, so four records give a
			// list four rows tall and every record is laid out inside the page.
			lp.height = getResources().getDimensionPixelSize(
					R.dimen.trade_rec_item_h)
					* tradeInfos.size();
			listView.setLayoutParams(lp);

			ProjectProfile proj = profitResult.getProjectProfile();

			projectTitle.setText(profitResult.getProjectName());

			adapter = new TradeRecordAdapter(this.tradeInfos);
			this.listView.setAdapter(adapter);

			// 是否已完结
			boolean isEnd = 1 == profitResult.getCompleteState();

			String rateTextValue;
			// Unsettled packages show the planned rate through rate_text. Settled ones switch the
			// rate title to the real-rate label and format the actual rate with its unit. In both
			// cases rateTextValue is then reused as the page title.
			if (!isEnd) {
				rateTextValue = new MessageFormat(
						getString(R.string.rate_text))
						.format(new String[] { TextFormatUtil
								.formatAmount((proj.getPlanRate())) });
				rateText.setText(rateTextValue);
				rateTextValue = getString(R.string.my_pkg_detail_title0);
			} else {
				rateTitle.setText(R.string.my_pkg_real_rate);
				rateTextValue = new MessageFormat(
						getString(R.string.rate_per_year)).format(new String[] {
						TextFormatUtil.formatAmount((proj.getActualRate())),
						proj.getRateUnit() });
				rateText.setText(rateTextValue);
				rateTextValue = getString(R.string.my_pkg_detail_title1);
			}

			// The chosen title is drawn at 85% of the normal text size across its whole length.
			SpannableString ss = new SpannableString(rateTextValue);
			ss.setSpan(new RelativeSizeSpan(0.85f), 0, rateTextValue.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleView.setText(ss);

			startDateText.setText(proj.getDate());
			endDateText.setText(proj.getCompleteDate());
			closingDateText.setText(proj.getClosingDate());

			AmountItem ret = profitResult.getAmountItem();

			if (ret.getPurchaseType() == 0) {
				// 购买的时候如果选择按金额购买，那么就按金额算，比例和产品份数都不显示
				String total = TextFormatUtil.formatDecimal(ret.getTotal()
						/ 10000.0);

				// The total is scaled by 10000 before formatting, so a total of 50000 is shown as
				// the formatted value of 5 followed by moneyUnit.
				closingMoneyText.setText(total + moneyUnit);

				moneyRow.setVisibility(View.VISIBLE);
				unitRow.setVisibility(View.GONE);
				countRow.setVisibility(View.GONE);
			} else {
				// Any purchase type other than 0 is shown as a unit price and a count of units
				// instead of an amount.
				String unitPriceText = TextFormatUtil.formatDecimal(ret
						.getUnitPrice())
						+ getString(R.string.yuan_per)
						+ ret.getPurchaseTypeStr();

				unitText.setText(unitPriceText);

				// The count is the total divided by the unit price, truncated to an int: a total
				// of 25000 at 10000 per unit gives 2.
				String count = (int) (ret.getTotal() / ret.getUnitPrice())
						+ ret.getPurchaseTypeStr();
				countText.setText(count);

				moneyRow.setVisibility(View.GONE);
				unitRow.setVisibility(View.VISIBLE);
				countRow.setVisibility(View.VISIBLE);
			}

			// Unlike the closing amount, the held amount and the profit figures below are
			// formatted without scaling.
			String myMoneyText = TextFormatUtil.formatDecimal(ret.getTotal());
			myMoney.setText(myMoneyText);

			String expectProfitTetx = TextFormatUtil.formatDecimal(ret
					.getIncome());
			expectProfit.setText(expectProfitTetx);

			// Actual profit and actual total, with their titles, are shown only once the package
			// is settled.
			if (isEnd) {
				realProfitTitle.setVisibility(View.VISIBLE);
				realProfit.setVisibility(View.VISIBLE);
				String realProfitText = TextFormatUtil.formatDecimal(ret
						.getActualProfit());
				realProfit.setText(realProfitText);
			} else {
				realProfitTitle.setVisibility(View.GONE);
				realProfit.setVisibility(View.GONE);
			}

			String expectTotalText = TextFormatUtil.formatDecimal(ret
					.getExpectTotalProfit());
			expectTotal.setText(expectTotalText);

			if (isEnd) {
				realTotalTitle.setVisibility(View.VISIBLE);
				realTotal.setVisibility(View.VISIBLE);
				String realTotalText = TextFormatUtil.formatDecimal(ret
						.getActualTotalProfit());
				realTotal.setText(realTotalText);
			} else {
				realTotalTitle.setVisibility(View.GONE);
				realTotal.setVisibility(View.GONE);
			}

			// The early-completion note appears only for a settled package whose actual period is
			// shorter than planned. Otherwise its visibility is left as the layout set it. Its
			// "{0}" is filled by plain String.replace.
			if (isEnd && (proj.getActualPeriod() < proj.getPlanPeriod())) {

				this.aheadText.setVisibility(View.VISIBLE);

				String aheadTextValue = getString(R.string.my_pkg_ahead)
						.replace("{0}", proj.getCompleteDate());
				this.aheadText.setText(aheadTextValue);
			}

			if (!isEnd) {
				// For an unsettled package, the tip's "{0}" placeholder is replaced with the
				// actual period as plain text.
				String comment = getString(R.string.my_pkg_tips_unsettle)
						.replace("{0}", proj.getActualPeriod() + "");
				commentText.setText(comment);
			} else {
				commentText.setText(R.string.my_pkg_tips_settled);
			}

			// The account comes from the records reply and passes through maskCardNumber before it
			// is shown.
			String jgt = getString(R.string.my_pkg_jgt_account).replace("{0}",
					TextFormatUtil.maskCardNumber(tradeResult.getJgtAccount()));
			jgtAccountText.setText(jgt);

		} catch (Exception e) {
			log.logError("fillContent", e.toString());
		}
	}

	/**
	 * Handles replies to both requests. Codes 1 and 2 only close the progress message, and 3 and 4
	 * also offer a network-error retry. Every other code counts as success and is dispatched on
	 * message.what.
	 */
	@Override
	protected final void onResultMessage(Message message) {
		if (message == null || message.obj == null) {
			log.logError("onMessage", "null");
			return;
		}

		// The payload is read as a Result to check its code; on success it is cast again to the
		// type matching message.what.
		Result myResult = (Result) message.obj;
		if (myResult == null) {
			return;
		}

		switch (myResult.getResultCode()) {
		case 1:
			dismissProgress();
			break;
		case 2:
			dismissProgress();
			break;
		case 3:
		case 4:
			dismissProgress();
			showMessageWithRetry(R.string.network_error, false);
			break;
		default:
			switch (message.what) {
			// Status reply: kept for update, then the records request is sent, and progress stays
			// up until that request answers.
			case 209:
				profitResult = (ProfitResult) message.obj;
				long id = mypkgId;
				PackageRequester mycc = new PackageRequester(
						context, handler, 1);
				mycc.loadPackageRecords(id);
				break;
			// Records reply: the last step of the chain, so progress is closed and the page is
			// drawn.
			case 211:
				dismissProgress();
				tradeResult = (TradeResult) message.obj;
				tradeInfos = tradeResult.getTradeInfoList();
				update();
				break;
			}
			break;
		}
	}

}
