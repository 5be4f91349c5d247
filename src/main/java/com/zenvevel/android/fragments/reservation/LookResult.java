/*
 * Shows the outcome of either a pre-registration or a purchase, chosen by the integer trustType
 * argument. The matching result object is read from the fragment arguments in onCreate, so
 * onCreate must run before onCreateView. onCreateView then uses that object to set the status
 * texts, colours, package name, icon and amounts, and calls update to fill the buyer and
 * unit-price rows. At the end it switches the field labels and the visibility of the buyer row by
 * type. The complete button closes every activity held by ActivityCollector and opens MyTrustList
 * inside PublicFmActivity, passing a trustType string derived from this fragment's own type.
 */
package com.zenvevel.android.fragments.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageProcess;
import com.zenvevel.android.data.reservation.PresetTrustResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.registration.MyTrustList;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.ThemeColor;
import com.zenvevel.android.view.ActivityCollector;
import com.zenvevel.android.view.PublicFmActivity;

/**
 * 查看结果
 * 
 */
public class LookResult extends AbstractFragment implements View.OnClickListener {

	// 顶部标题栏部分
	/** 标题栏左侧区域（用户“返回”按钮） */
	private TextView leftBtn;
	/** 标题栏中间区域（用户显示标题，动态变化） */
	private TextView titleView;
	/** 标题栏右侧区域（用户放置特殊按钮，根据具体内容显示） */
	private TextView rightBtn;

	/** 操作提示 */
	private TextView operateNote;
	/** 信息栏 */
	private TextView stateNote;
	/** 类型标志区（图片） */
	private TextView iconType;
	/** 证券包名称 */
	private TextView nameView;

	/** 申购对象区 */
	private LinearLayout bookObjectLayout;
	/** 申购人 */
	private TextView objectView;
	/** 申购对象分割线 */
	private View dividerObject;

	/** 申购单价 */
	private TextView unitPriceView;
	/** 申购份数 */
	private TextView countView;
	/** 申购总额 */
	private TextView totalPriceView;

	/** 申购对象 */
	private TextView objectTitleView;
	/** 申购份价 */
	private TextView unitPriceTitleView;
	/** 申购份数 */
	private TextView countTitleView;

	/** 完成按钮 */
	private BlossomTextView completeBtn;

	// 数据解析区
	/** 预登记结果 */
	private PresetTrustResult presetResult;

	/** 购买处理结果 */
	private MTradeEquityPackageProcess equityProcess;

	/** 0：预登记，1：购买 */
	private int trustType = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.fm_look_result, container, false);

		leftBtn = (TextView) v.findViewById(R.id.active_left_btn);
		// Both side buttons of the title bar are hidden, so the complete button is the only exit
		// shown on this page.
		leftBtn.setVisibility(View.INVISIBLE);
		rightBtn = (TextView) v.findViewById(R.id.active_right_btn);
		rightBtn.setVisibility(View.INVISIBLE);
		titleView = (TextView) v.findViewById(R.id.activity_title_view);
		titleView.setText(R.string.look_result);

		operateNote = (TextView) v.findViewById(R.id.operate_note);
		stateNote = (TextView) v.findViewById(R.id.state_note);
		iconType = (TextView) v.findViewById(R.id.icon_type);
		nameView = (TextView) v.findViewById(R.id.name);

		// 3.1. 申购对象区
		bookObjectLayout = (LinearLayout) v
				.findViewById(R.id.layout_book_object);
		objectView = (TextView) v.findViewById(R.id.object);
		dividerObject = v.findViewById(R.id.divider_object);

		// 3.2. 中部信息区
		unitPriceView = (TextView) v.findViewById(R.id.unit_price);
		countView = (TextView) v.findViewById(R.id.count);
		totalPriceView = (TextView) v.findViewById(R.id.total_price);

		// 3-3. 申购对象标签
		objectTitleView = (TextView) v.findViewById(R.id.object_tv);
		// 3-3. 申购份价标签
		unitPriceTitleView = (TextView) v.findViewById(R.id.unit_price_tv);
		// 3-3. 申购份数标签
		countTitleView = (TextView) v.findViewById(R.id.count_tv);

		completeBtn = (BlossomTextView) v.findViewById(R.id.complete);
		completeBtn.setColorStyle(ThemeColor.dark);

		leftBtn.setOnClickListener(this);
		completeBtn.setOnClickListener(this);

		// ====== 预登记 ===========================
		if (trustType == 0) {
			// With no preset result passed, the layout is returned as inflated. This early return
			// also skips the label setup at the end of the method.
			if (presetResult == null) {
				return v;
			}
			// The state is a string code. "3" or "7" show the pending co-ownership texts, "2", "0"
			// and "1" show the success note with the share count, and any other value leaves both
			// notes at their layout defaults.
			String applyType = presetResult.getState();

			if ("3".equals(applyType) || "7".equals(applyType)) {
				operateNote.setTextColor(getActivity().getResources().getColor(
						R.color.gray_7e));
				operateNote.setText(R.string.condominium_todo);
				// 信息提示
				stateNote.setTextColor(getActivity().getResources().getColor(
						R.color.gray_a2));
				stateNote.setText(R.string.state_note_condominium);
			} else if ("2".equals(applyType)) {
				// 申购份数
				String applyMoney = TextFormatUtil.dropLastThree(TextFormatUtil
						.formatDecimal(TextFormatUtil.parseDouble(presetResult
								.getPresetEquityNumber())));
				// 订购成功部分信息提示
				operateNote.setTextColor(getActivity().getResources().getColor(
						R.color.green_42ad7f));

				// The share count from getPresetEquityNumber is parsed to a double, formatted by
				// formatDecimal and trimmed by dropLastThree before it replaces {0} in the success
				// template.
				String note = getActivity().getString(
						R.string.operate_note_success).replace("{0}",
						applyMoney);
				operateNote.setText(note);

				// 信息提示
				stateNote.setTextColor(getActivity().getResources().getColor(
						R.color.gray_a2));
				stateNote.setText(R.string.state_note_success_full);

			} else if ("0".equals(applyType) || "1".equals(applyType)) {
				// 申购份数
				String applyMoney = TextFormatUtil.dropLastThree(TextFormatUtil
						.formatDecimal(TextFormatUtil.parseDouble(presetResult
								.getPresetEquityNumber())));
				// 订购成功部分信息提示
				operateNote.setTextColor(getActivity().getResources().getColor(
						R.color.green_42ad7f));

				String note = getActivity().getString(
						R.string.operate_note_success).replace("{0}",
						applyMoney);
				operateNote.setText(note);

				// 信息提示
				stateNote.setTextColor(getActivity().getResources().getColor(
						R.color.gray_a2));
				// The amount still to pay is getPayableMoney minus getRepaymentMoney, computed by
				// subtract2 and then formatted. For example, 1000 payable and 200 repaid give 800
				// before formatting.
				String payableMoney = TextFormatUtil
						.formatDecimal(TextFormatUtil.subtract2(
								presetResult.getPayableMoney(),
								presetResult.getRepaymentMoney()));
				// {0} becomes the hold hours followed by the in_hour text, and {1} becomes the
				// amount to pay. The string is passed through Html.fromHtml, so the template may
				// carry markup.
				String stateInfo = getActivity()
						.getString(R.string.state_note_deposit)
						.replace(
								"{0}",
								presetResult.getHoldHour()
										+ getString(R.string.in_hour)).replace("{1}", payableMoney);

				stateNote.setText(Html.fromHtml(stateInfo));
			} else if ("3".equals(applyType)) {
				// 处理失败
				operateNote.setTextColor(getActivity().getResources().getColor(
						R.color.red_d03737));
				String note = getString(R.string.operate_note_fail).replace(
						"{0}", getString(R.string.book));
				operateNote.setText(note);
			}

			// 证券列表中的图标
			String productLineStr = presetResult.getProductLineStr();
			// The icon background changes only when the product line equals the HELP_ASG string
			// resource. Otherwise the layout's own background stays.
			if (getString(R.string.HELP_ASG).equals(productLineStr)) {
				iconType.setBackgroundResource(R.drawable.attic_asg);
			}
			nameView.setText(presetResult.getPackageName());

			// update reads presetResult without a null check, which relies on the return above.
			update();
			// 申购总额
			String bookTotal = TextFormatUtil.formatDecimal(TextFormatUtil
					.parseDouble(presetResult.getEquityTotalMoney()));
			// The total comes from getEquityTotalMoney in every state of this branch.
			totalPriceView.setText(bookTotal);
		}

		// ====== 购买 ==================================
		if (1 == trustType) {
			// The same early return applies for a purchase with no process object.
			if (equityProcess == null) {
				return v;
			}
			// This is an estimated count: trust money divided by unit price through divide2 with 0
			// as its third argument. For example, 5000 at 100 per share gives 50 before
			// formatting. The success branch below overwrites it with the actual equity number.
			String bookNumber = TextFormatUtil
					.dropLastThree(TextFormatUtil.formatDecimal(TextFormatUtil
							.divide2(TextFormatUtil.parseDouble(equityProcess
									.getTrustMoney()), TextFormatUtil
									.parseDouble(equityProcess.getUnitPrice()),
									0)));
			countView.setText(bookNumber);

			// 申购总额
			String bookTotal = TextFormatUtil.formatDecimal(TextFormatUtil
					.parseDouble(equityProcess.getTrustMoney()));

			// 购买状态
			int applyState = equityProcess.getState();
			// State 2 shows the pending texts, 1 shows success and 0 shows failure. Only states 2
			// and 1 write the total view, so in other states it keeps its layout text.
			if (2 == applyState) {
				operateNote.setTextColor(getActivity().getResources().getColor(
						R.color.gray_7e));
				operateNote.setText(R.string.condominium_todo);

				// 信息提示
				stateNote.setTextColor(getActivity().getResources().getColor(
						R.color.gray_a2));
				stateNote.setText(R.string.state_note_condominium);
				bookTotal = TextFormatUtil.formatDecimal(TextFormatUtil
						.parseDouble(equityProcess.getTrustMoney()));
				totalPriceView.setText(bookTotal);
			}
			// 购买成功
			else if (1 == applyState) {
				// 购买份数
				String bookText = TextFormatUtil.dropLastThree(TextFormatUtil
						.formatDecimal(TextFormatUtil.parseDouble(equityProcess
								.getEquityNum())));

				// 订购成功部分信息提示
				operateNote.setTextColor(getActivity().getResources().getColor(
						R.color.green_42ad7f));

				String note = getActivity()
						.getString(R.string.operate_note_success_buy).replace(
								"{0}", bookText);
				operateNote.setText(note);

				// On success the info line is removed. Count and total are replaced by
				// getEquityNum and getFinalMoney instead of the estimate and the trust money.
				stateNote.setVisibility(View.GONE);
				bookNumber = TextFormatUtil
						.dropLastThree(TextFormatUtil.formatDecimal(TextFormatUtil
								.parseDouble(equityProcess.getEquityNum())));
				countView.setText(bookNumber);

				bookTotal = TextFormatUtil.formatDecimal(TextFormatUtil
						.parseDouble(equityProcess.getFinalMoney()));
				totalPriceView.setText(bookTotal);

			}
			else if (0 == applyState) {
				// 处理失败
				operateNote.setTextColor(getActivity().getResources().getColor(
						R.color.red_d03737));
				String note = getString(R.string.operate_note_fail).replace(
						"{0}", getString(R.string.buy));
				operateNote.setText(note);
			}

			// 证券列表中的图标
			String productLineStr = equityProcess.getProductLine();
			if (getString(R.string.HELP_ASG).equals(productLineStr)) {
				iconType.setBackgroundResource(R.drawable.attic_asg);
			}
			nameView.setText(equityProcess.getPackageName());

			update();

		}
		// Type 0 gets the booking labels. Any other value, not only 1, hides the buyer row and its
		// divider and uses the purchase labels.
		if (trustType == 0) {
			// 申购对象
			objectTitleView.setText(R.string.book_obj);
			// 申购份价
			unitPriceTitleView.setText(R.string.book_unit_price);
			// 申购份数
			countTitleView.setText(R.string.book_number);
		} else {
			bookObjectLayout.setVisibility(View.GONE);
			dividerObject.setVisibility(View.GONE);

			// 申购份价
			unitPriceTitleView.setText(R.string.buy_unit_price);
			// 申购份数
			countTitleView.setText(R.string.buy_number);
		}
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getArguments must be non-null here. Either serializable may be absent and so null, and
		// getInt yields 0 for a missing key, which selects the pre-registration path.
		Bundle bundle = getArguments();
		presetResult = (PresetTrustResult) bundle
				.getSerializable("presetResult");
		equityProcess = (MTradeEquityPackageProcess) bundle
				.getSerializable("process");
		trustType = bundle.getInt("trustType");
		super.onCreate(savedInstanceState);
	}

	/**
	 * 响应消息队列的处理消息
	 * */
	@Override
	protected final void onResultMessage(Message msg) {
		// Result code 1 shows the server message, 2 only closes the progress dialog, and 3 or 4
		// offer a retry on network error. Any other code reaches a switch on msg.what that has no
		// cases.
		if ((msg == null) || (msg.obj == null)) {
			return;
		}
		Result result = (Result) msg.obj;
		if (result == null) {
			return;
		}

		switch (result.getResultCode()) {
		// Fail 失败返回
		case 1:
			dismissProgress();
			showMessageWithCallback(result.getMessage(), true);
			break;
		// Cancel 取消操作
		case 2:
			dismissProgress();
			break;
		// Error Code 异常发生返回
		case 3:
		case 4:
			dismissProgress();
			showMessageWithRetry(R.string.network_error, true);
			break;
		default:
			int actionResultKey = msg.what;
			switch (actionResultKey) {
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// "返回" 本页面关闭
		case R.id.active_left_btn:
			finishFragment();
			break;
		// "完成" 申购清单FM
		case R.id.complete:
			// The activity stack is cleared first, so the list opened next is the only screen
			// left.
			ActivityCollector.getInstance().finishAll();
			Intent intentFrom = new Intent(context, PublicFmActivity.class);
			intentFrom.putExtra("isBackShow", true);
			intentFrom.putExtra("Class", MyTrustList.class);

			// A preset result maps to "-1" and a purchase to "0". Both are passed as strings.
			if (trustType == 0) {
				intentFrom.putExtra("trustType", "-1");
			} else {
				intentFrom.putExtra("trustType", "0");
			}

			startActivity(intentFrom);
			break;
		default:
			break;
		}
	}

	/**
	 * For a preset, update fills the buyer line, unit price and count. For a purchase it sets only
	 * the unit price, because onCreateView sets the count.
	 */
	private void update() {
		if (trustType == 0) {
			if ("0".equals(presetResult.getPresetMemberType())) {// 自己钱包预登记
				objectView.setText(getActivity().getString(
						R.string.youself_preset));// 申购人:您自己
			} else {

				// In another member's wallet, the current user's member id is turned into a string
				// by concatenation and compared with the applying member id. A match shows the
				// original member's name, otherwise the applicant's name. ChatManager.currentUser
				// must be non-null here.
				if ((ChatManager.currentUser.getMemberId() + "")
						.equals(presetResult.getApplyMemberId())) {// 本人为他人预登记

					String YouPresetForSb = getActivity().getString(
							R.string.you_preset_forsb).replace("{0}",
							presetResult.getOriginalMemberName());

					objectView.setText(YouPresetForSb);

				} else {// 他人为本人预登记

					String SbPresetForYou = getActivity()
							.getString(R.string.sb_preset_foryou).replace("{0}",
									presetResult.getApplyMemberName());
					objectView.setText(SbPresetForYou);

				}
			}
			// 申购单价
			String bookUnitPrice = TextFormatUtil.formatDecimal(TextFormatUtil
					.parseDouble(presetResult.getEquityPrice()));
			unitPriceView.setText(bookUnitPrice);
			// 申购份数
			String number = TextFormatUtil.dropLastThree(TextFormatUtil
					.formatDecimal(TextFormatUtil.parseDouble(presetResult
							.getPresetEquityNumber())));
			countView.setText(number);

		} else {
			// 申购单价
			String bookUnitPrice = TextFormatUtil.formatDecimal(TextFormatUtil
					.parseDouble(equityProcess.getUnitPrice()));
			unitPriceView.setText(bookUnitPrice);
		}
	}
}
