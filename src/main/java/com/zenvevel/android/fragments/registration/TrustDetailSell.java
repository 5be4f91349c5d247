/*
 * Shows the detail of one sell order. onCreate takes the order passed in the intent under exgTrust
 * and starts a server query, onCreateView binds the views with the root hidden, and a reply
 * reaching onResultMessage with what 404 stores the full result, calls refresh and reveals the
 * root. refresh derives the type icon, state seal, cancel permission and the starting view from
 * the order's state string, and the two tabs then switch between the entrust figures and the deal
 * figures. update re-queries while idle, and cancelling goes through a confirm dialog whose
 * listener acts on the choice.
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
import com.zenvevel.android.data.financingpackage.SelleeMemberInfo;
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

public class TrustDetailSell extends AbstractFragment implements View.OnClickListener {
	private static Logger log = new Logger("TrustDetailSell");

	private LinearLayout rootLayout;
	private TextView backButton, titleView, rightButton;// 标题部分
	private LinearLayout headLayout;

	private TextView typeIcon;
	private TextView nameText;
	private TextView moreIcon;

	private TextView sellAccountText;
	private TextView sealIcon;// 封印图标
	private TextView dealRecordsTab, entrustRecordsTab;
	private View tabDivider;
	private LinearLayout priorityBuyerLayout;
	private TextView priorityBuyerCount;
	private View priorityDivider;
	private LinearLayout specifiedBuyerLayout;
	private TextView specifiedBuyerCount;
	private TextView transferMembersText;
	private View specifiedDivider;
	private LinearLayout timeLayout;
	private View timeDivider;
	private TextView timeLabel;
	private TextView timeValue;
	private TextView priceLabel;
	private TextView priceValue;
	private TextView amountLabel;
	private TextView amountValue;
	private TextView totalLabel;
	private TextView totalValue;
	private TextView feeLabel;
	private LinearLayout feeIconLayout;
	private TextView feeValue;
	private TextView realGetLabel;
	private TextView realGetValue;

	private LinearLayout cancelTrustLayout;
	private BlossomTextView cancelButton;

	/**
	 * Order being shown: first the object passed in the intent, then replaced by the one inside
	 * the query result once the 404 reply arrives.
	 */
	private TETrust trust;
	private String equityType; // ASSET,RZB,QYFE,QYB
	/**
	 * Stays null until the 404 reply; while null, refresh sets only the title and leaves every
	 * other view untouched.
	 */
	private TETrustResult trustResult;
	/**
	 * Last cancel reply, kept after the 317 case has read its trust state.
	 */
	private CancelDealResult cancelResult;

	private boolean cancellable = false; // 状态为0或1时可撤销委托

	/**
	 * Joins sellee names with 、 and then drops the one trailing separator, e.g. names A and B
	 * build A、B、 and return A、B. A null trust or an empty list gives an empty string.
	 */
	private static String buildSelleeNames(TETrust trust) {
		if (trust == null) {
			return "";
		} else {
			int size = trust.getSelleeMemberInfoList().size();
			if (size != 0) {
				StringBuilder name = new StringBuilder("");
				for (int i = 0; i < size; i++) {
					name.append(trust.getSelleeMemberInfoList().get(i).getName()).append("、");
				}
				return name.substring(0, name.length() - 1);
			} else {
				return "";
			}
		}
	}

	/**
	 * The cancel row shows only when requested and the state allows it; e.g. state 3 with on set
	 * to true still hides it, because cancellable is false there.
	 */
	private void setCancelVisible(boolean on) {
		if (on) {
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
	 * Any parse failure, including null or empty input, is logged and yields 0.0, so a missing
	 * amount is displayed as a formatted zero instead of stopping the screen.
	 */
	private static double parseDouble(String source) {
		double trustCount = 0.0d;
		try {
			trustCount = Double.valueOf(source);
		} catch (Exception e) {
			log.logError("getDouble", e.toString());
			trustCount = 0.0d;
		}
		return trustCount;
	}

	private void setIconBackground(int resId) {
		typeIcon.setBackgroundResource(resId);
	}

	/**
	 * Cuts the last three characters off a formatDecimal result so counts display without that
	 * tail; the input must have at least three characters.
	 */
	private static String trimLastThree(String param) {
		return param.substring(0, param.length() - 3);
	}

	/**
	 * Applies one visibility constant, such as View.GONE, to the priority-buyer row and its
	 * divider together.
	 */
	private void setPriorityVisible(int param) {
		priorityBuyerLayout.setVisibility(param);
		priorityDivider.setVisibility(param);
	}

	/**
	 * The specified-buyer row, its list of names and its divider always change visibility
	 * together.
	 */
	private void setSpecifiedVisible(int param) {
		specifiedBuyerLayout.setVisibility(param);
		transferMembersText.setVisibility(param);
		specifiedDivider.setVisibility(param);
	}

	/**
	 * Rebuilds the header and figures from trust and equityType, but only once trustResult is set.
	 * The state string drives three separate choices: cancellable (states 0 and 1), the seal icon,
	 * and which of the two views is shown first.
	 */
	private void refresh() {
		titleView.setText(R.string.sell_entrust_detail);
		if (trustResult != null) {
			if ("ASSET".equals(equityType)) {
				setIconBackground(R.drawable.attic_asg);
			} else if ("RZB".equals(equityType)) {
				setIconBackground(R.drawable.attic_pkg);
			} else if ("QYFE".equals(equityType)) {
				setIconBackground(R.drawable.attic_rights);
				// QYFE and QYB have no detail page to open, so the head stops taking clicks and
				// the more icon is hidden; onClick likewise has no QYFE branch.
				headLayout.setEnabled(false);
				moreIcon.setVisibility(View.GONE);
			} else if ("QYB".equals(equityType)) {
				setIconBackground(R.drawable.attic_rights);
				headLayout.setEnabled(false);
				moreIcon.setVisibility(View.GONE);
			}
			nameText.setText(trust.getEquityName());
			if ("0".equals(trust.getState()) || "1".equals(trust.getState())) {
				cancellable = true;
			} else {
				cancellable = false;
			}

			String state2g = trust.getState();
			if ("0".equals(state2g)) {
				sealIcon.setBackgroundResource(R.drawable.no_deal_big);
				// States without deals (0, 3, and 4 with a deal count of 0) blank the deal tab,
				// make it unclickable and grey it out.
				disableDealButton();
			} else if ("1".equals(state2g)) {
				sealIcon.setBackgroundResource(R.drawable.part_deal_big);
			} else if ("2".equals(state2g)) {
				sealIcon.setBackgroundResource(R.drawable.all_deal_big);
			} else if ("3".equals(state2g)) {
				sealIcon.setBackgroundResource(R.drawable.condominium_big);
				disableDealButton();
			} else if ("4".equals(state2g)) {
				if ("0".equals(trust.getDealCount())){
					disableDealButton();
				}
				sealIcon.setBackgroundResource(R.drawable.already_cancel);
				
			} else if ("5".equals(state2g)) {
				sealIcon.setBackgroundResource(R.drawable.already_abandoned);
				// State 5 removes the deal tab and its divider entirely rather than just disabling
				// the tab.
				dealRecordsTab.setVisibility(View.GONE);
				tabDivider.setVisibility(View.GONE);
			}
			sellAccountText.setText(TextFormatUtil.maskCardNumber(trust.getTrustBlossomId()));
			// Both buyer rows start hidden and come back only in the entrust branch below, when
			// their lists are non-empty.
			setPriorityVisible(View.GONE);
			setSpecifiedVisible(View.GONE);
			String state = trust.getState();
			// Orders without deals (states 0, 3, 5, and 4 with a deal count of 0) open on the
			// entrust view; all other states open on the deal view. Example: state 1 opens on deal
			// figures with cancel hidden, and pressing the entrust tab later shows cancel because
			// cancellable is true.
			if ("0".equals(state) || "3".equals(state) || ("4".equals(state) && "0".equals(trust.getDealCount()))
					|| "5".equals(state)) {
				entrustRecordsTab.setBackgroundResource(R.color.white);
				entrustRecordsTab.setTextColor(getResources().getColor(R.color.black_text));
				showEntrustLabels();
				bindEntrustValues();
				if ("4".equals(state)) {
					setCancelVisible(false);// 撤销状态不能撤销
				} else {
					// This only requests the row; setCancelVisible still hides it unless
					// cancellable is set, so within this branch it appears only for state 0.
					setCancelVisible(true);
				}

				if (this.hasPriorityPhases()) {
					setPriorityVisible(View.VISIBLE);
				} else {
					setPriorityVisible(View.GONE);
				}
				if (this.hasSelleeMembers()) {
					setSpecifiedVisible(View.VISIBLE);
				} else {
					setSpecifiedVisible(View.GONE);
				}
			} else {
				showDealLabels();
				bindDealValues();
				setCancelVisible(false);
			}
		}
	}

	private void disableDealButton() {
		dealRecordsTab.setText("");
		dealRecordsTab.setClickable(false);
		dealRecordsTab.setBackgroundResource(R.color.gray_ee);
	}

	/**
	 * Switches the labels to the dealt figures and hides the time row; trade type 2 labels the
	 * price as an average instead of a single deal price.
	 */
	private void showDealLabels() {
		timeLayout.setVisibility(View.GONE);
		timeDivider.setVisibility(View.GONE);
		timeLabel.setText(R.string.deal_time_single);
		if ("2".equals(trust.getTradeType())) {
			priceLabel.setText(R.string.deal_avg_single);
		} else {
			priceLabel.setText(R.string.deal_price_single);
		}
		amountLabel.setText(R.string.deal_amount_single);
		totalLabel.setText(R.string.deal_total);
		feeLabel.setText(R.string.service_fee);
		realGetLabel.setText(R.string.deal_amount);
	}

	/**
	 * Fills the figures from trust's deal fields, each run through parseDouble so a missing value
	 * shows as zero. The count loses its last three characters and gets a × prefix, and the fee is
	 * prefixed with a minus sign as a deduction.
	 */
	private void bindDealValues() {
		timeValue.setText("");
		double dealPrice = parseDouble(trust.getDealPrice());
		priceValue.setText(TextFormatUtil.formatDecimal(dealPrice));
		String fun = TextFormatUtil.formatDecimal(parseDouble(trust.getDealCount()));
		fun = trimLastThree(fun);
		amountValue.setText("× " + fun);
		double dealAmount = parseDouble(trust.getDealAmount());
		totalValue.setText(TextFormatUtil.formatDecimal(dealAmount));
		double dealFee = parseDouble(trust.getDealFee());
		feeValue.setText("- " + TextFormatUtil.formatDecimal(dealFee));
		double dealTotalAmount = parseDouble(trust.getDealTotalAmount());
		realGetValue.setText(TextFormatUtil.formatDecimal(dealTotalAmount));
	}

	/**
	 * Restores the time row and its divider, and relabels every figure for the order as placed
	 * rather than as dealt.
	 */
	private void showEntrustLabels() {
		timeLayout.setVisibility(View.VISIBLE);
		timeDivider.setVisibility(View.VISIBLE);
		timeLabel.setText(R.string.sell_time);
		priceLabel.setText(R.string.licensor_price);
		amountLabel.setText(R.string.licensor_num);
		totalLabel.setText(R.string.sell_total);
		feeLabel.setText(R.string.expect_fee);
		realGetLabel.setText(R.string.expect_total_deal_get);
	}

	/**
	 * Same layout as bindDealValues, but it reads the order's own trust-side fields and shows the
	 * order time string as received.
	 */
	private void bindEntrustValues() {
		timeValue.setText(trust.getTrustTime());
		double trustPrice = parseDouble(trust.getTrustPrice()); // 委托单价
		priceValue.setText(TextFormatUtil.formatDecimal(trustPrice));

		String trustCount = TextFormatUtil.formatDecimal(parseDouble(trust.getTrustCount())); // 委托数量
		trustCount = trimLastThree(trustCount);
		amountValue.setText("× " + trustCount);

		double trustTotal = parseDouble(trust.getTrustAmount()); // 委托总价
		totalValue.setText(TextFormatUtil.formatDecimal(trustTotal));

		double fee = parseDouble(trust.getFee()); // 预期服务费
		feeValue.setText("- " + TextFormatUtil.formatDecimal(fee));

		double trustTotalAmount = parseDouble(trust.getTrustTotalAmount()); // 预期收到
		realGetValue.setText(TextFormatUtil.formatDecimal(trustTotalAmount));
	}

	/**
	 * Reads the list from trustResult rather than trust; both point to the same order after the
	 * 404 reply.
	 */
	private boolean hasSelleeMembers() {
		return trustResult != null && trustResult.getTrust().getSelleeMemberInfoList().size() != 0;
	}

	/**
	 * Requires trustResult to be set. Callers meet this because refresh checks it first, and the
	 * tabs stay hidden under rootLayout until the 404 reply sets it.
	 */
	private boolean hasPriorityPhases() {
		return trustResult.getTrust().getPriorityPhases().size() != 0;
	}

	/**
	 * Re-queries the order with the id, trade type and direction taken from trust, and only when
	 * idle, so calls made while a request is pending are dropped. markBusy runs before the request
	 * so that no second call slips through. The progress dialog cannot be cancelled, so the user
	 * waits for the reply in onResultMessage.
	 */
	protected final void update() {
		if (isIdle()) {
			markBusy();
			new TradeRequests(context, handler, 1).queryTrustOrder(trust.getTrustId(),
					trust.getTradeType(), trust.getTradeDirection());
			showProgress(getString(R.string.financing_pkg_trust_status_title),
					getString(R.string.financing_pkg_trust_status_message1));
			disableProgressCancel();
		}
	}

	/**
	 * Handles replies delivered through handler. Result codes 1 to 4 are checked first and apply
	 * to any request; only other codes go on to the dispatch on msg.what.
	 */
	@Override
	protected final void onResultMessage(Message msg) {
		if (msg != null && msg.obj != null) {
			Result result = null;
			result = (Result) msg.obj;
			if (result != null) {
				switch (result.getResultCode()) {
				// Code 1 shows the server's message in a dialog with a callback, while code 2 only
				// closes the progress dialog.
				case 1:
					dismissProgress();
					showMessageWithCallback(result.getMessage(), false);
					break;
				case 2:
					dismissProgress();
					break;
				case 3:
				// Codes 3 and 4 are treated alike: both show the network error with a retry
				// option.
				case 4:
					dismissProgress();
					showMessageWithRetry(R.string.network_error, true);
					break;
				default:
					switch (msg.what) {
					case 317:
						dismissProgress();
						// The same msg.obj is read as a cancel result. Only trust state 4, which
						// refresh marks with already_cancel, opens the dialog handled by
						// SellOkClickListener.
						cancelResult = (CancelDealResult) msg.obj;
						if ("4".equals(cancelResult.getTrustState())) {
							showDialogWithListener(result.getMessage(), new SellOkClickListener(this));
						}
						break;
					case 404:
						dismissProgress();
						trustResult = (TETrustResult) msg.obj;
						if (trustResult != null) {
							equityType = trustResult.getTrust().getEquityType();
							// trust and equityType are replaced from the result before refresh, so
							// the screen shows the server's copy of the order instead of the one
							// from the intent.
							trust = trustResult.getTrust();
							refresh();
							if (trustResult != null) {
								// Sums members across all priority phases, e.g. phases with 2 and
								// 3 members display 5.
								int count = 0;
								for (int i = 0; i < trustResult.getTrust().getPriorityPhases().size(); i++) {
									count += trustResult.getTrust().getPriorityPhases().get(i)
											.getMemberInfoList().size();
								}
								priorityBuyerCount.setText(String.valueOf(count));
								specifiedBuyerCount.setText(String.valueOf(trustResult.getTrust()
										.getSelleeMemberInfoList().size()));
								String toList = buildSelleeNames(trustResult.getTrust());
								transferMembersText.setText(toList);
							}
							// The root has been hidden since onCreateView and is revealed only
							// here, after a successful load.
							rootLayout.setVisibility(View.VISIBLE);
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

	/**
	 * Dispatches by view id for every view that onCreateView registered with this listener.
	 */
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.active_left_btn:
			finishFragment();
			break;
		// Opens the matching detail fragment in PublicFmActivity according to equityType; any type
		// without a branch here, such as QYFE, does nothing.
		case R.id.layout_head:
			if ("ASSET".equals(equityType)) {
				intent = new Intent(context, PublicFmActivity.class);
				intent.putExtra("asgId", trust.getPackageId());
				intent.putExtra("Class", AsgDetail.class);
				intent.putExtra("classType", "1");
				startActivity(intent);
			} else if ("RZB".equals(equityType)) {
				intent = new Intent(context, PublicFmActivity.class);
				// The RZB detail page takes a long id; a package id that cannot be parsed is
				// logged, and 0 is sent instead.
				long pkgId = 0l;
				try {
					pkgId = Long.valueOf(trust.getPackageId());
				} catch (Exception e) {
					log.logError("exgTrust.getPackageId()", e.toString());
				}
				intent.putExtra("pkgId", pkgId);
				intent.putExtra("Class", PkgDetail.class);
				intent.putExtra("classType", "1");
				startActivity(intent);
			} else if ("QYB".equals(equityType)) {
				intent = new Intent(context, PublicFmActivity.class);
				intent.putExtra("asgId", trust.getPackageId());
				intent.putExtra("Class", RightsDetailFm.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_priority_buyer:
			intent = new Intent(context, PublicFmActivity.class);
			intent.putExtra("Class", LookPriorityBuyers.class);
			// The buyer list page gets the loaded order only when trustResult exists; otherwise it
			// opens without the trust extra.
			if (trustResult != null) {
				intent.putExtra("trust", trustResult.getTrust());
			}
			startActivity(intent);
			break;
		case R.id.layout_specified_buyer:
			intent = new Intent(context, PublicFmActivity.class);
			intent.putExtra("Class", LookSpecifiedBuyers.class);
			if (trustResult != null) {
				intent.putExtra("trust", trustResult.getTrust());
			}
			startActivity(intent);
			break;
		// Deal tab: highlights itself, greys the entrust tab, hides both buyer rows and the cancel
		// row, and shows the dealt figures.
		case R.id.tv_deal_records:
			dealRecordsTab.setBackgroundResource(R.color.white);
			dealRecordsTab.setTextColor(getResources().getColor(R.color.black_text));
			entrustRecordsTab.setBackgroundResource(R.color.gray_ee);
			entrustRecordsTab.setTextColor(getResources().getColor(R.color.gray_7e));
			setPriorityVisible(View.GONE);
			setSpecifiedVisible(View.GONE);
			showDealLabels();
			bindDealValues();
			setCancelVisible(false);
			break;
		// Entrust tab: the reverse styling, with buyer rows shown only for non-empty lists; cancel
		// is requested, but setCancelVisible allows it only for states 0 and 1.
		case R.id.tv_entrust_records:
			entrustRecordsTab.setBackgroundResource(R.color.white);
			entrustRecordsTab.setTextColor(getResources().getColor(R.color.black_text));
			dealRecordsTab.setBackgroundResource(R.color.gray_ee);
			dealRecordsTab.setTextColor(getResources().getColor(R.color.gray_7e));
			if (this.hasPriorityPhases()) {
				setPriorityVisible(View.VISIBLE);
			} else {
				setPriorityVisible(View.GONE);
			}
			if (this.hasSelleeMembers()) {
				setSpecifiedVisible(View.VISIBLE);
			} else {
				setSpecifiedVisible(View.GONE);
			}
			showEntrustLabels();
			bindEntrustValues();
			setCancelVisible(true);
			break;
		case R.id.layout_icon_fee:
			showTrustNote(trust.getFeeNote());
			break;
		// Cancelling needs confirmation first; SellCancelClickListener acts on whichever button is
		// chosen.
		case R.id.btn_cancel:
			showCustomDialog("撤销委托", "确认要撤销该委托么？", R.string.btnConfirm, R.string.btnCancel, true,
					new SellCancelClickListener(this));
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the order put under exgTrust (TrustItemClickListener does this for trust type 2) and
	 * starts the query using its trade type, direction and id before any view exists. The reply
	 * comes back through handler to onResultMessage, which fills the screen, and a progress
	 * message is shown in the meantime.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		trust = (TETrust) getActivity().getIntent().getSerializableExtra("exgTrust");
		if (trust != null) {
			equityType = trust.getEquityType();
		}
		String tradeType = trust.getTradeType();
		String tradeDirection = trust.getTradeDirection();
		String trustId = trust.getTrustId();
		new PackageRequester(context, handler, 1).queryTradeOrders(tradeType,
				tradeDirection, trustId);
		showProgressMessage(null);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Looks up every view and hides the root until data arrives. It makes the right title button
	 * invisible while keeping its space, and registers this fragment as the click listener. It
	 * then calls refresh, which at this point sets only the title, because trustResult is still
	 * null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fm_trust_detail_sell, container, false);
		rootLayout = (LinearLayout) contentView.findViewById(R.id.layout_root);
		rootLayout.setVisibility(View.GONE);
		backButton = (TextView) contentView.findViewById(R.id.active_left_btn);
		rightButton = (TextView) contentView.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.INVISIBLE);
		titleView = (TextView) contentView.findViewById(R.id.activity_title_view);
		headLayout = (LinearLayout) contentView.findViewById(R.id.layout_head);
		typeIcon = (TextView) contentView.findViewById(R.id.icon_type);
		nameText = (TextView) contentView.findViewById(R.id.name);
		moreIcon = (TextView) contentView.findViewById(R.id.icon_more);
		sellAccountText = (TextView) contentView.findViewById(R.id.sell_account);
		sealIcon = (TextView) contentView.findViewById(R.id.icon_seal);
		dealRecordsTab = (TextView) contentView.findViewById(R.id.tv_deal_records);
		tabDivider = contentView.findViewById(R.id.divider);
		entrustRecordsTab = (TextView) contentView.findViewById(R.id.tv_entrust_records);
		priorityBuyerLayout = (LinearLayout) contentView.findViewById(R.id.layout_priority_buyer);
		priorityBuyerCount = (TextView) contentView.findViewById(R.id.priority_buyer_count);
		specifiedBuyerLayout = (LinearLayout) contentView.findViewById(R.id.layout_specified_buyer);
		priorityDivider = contentView.findViewById(R.id.divider_priority);
		specifiedBuyerCount = (TextView) contentView.findViewById(R.id.specified_buyer_count);
		transferMembersText = (TextView) contentView.findViewById(R.id.show_transfer_members);
		specifiedDivider = contentView.findViewById(R.id.divider_specified);
		timeLayout = (LinearLayout) contentView.findViewById(R.id.layout_time);
		timeDivider = contentView.findViewById(R.id.divider_time);
		timeLabel = (TextView) contentView.findViewById(R.id.tv_sell_time);
		timeValue = (TextView) contentView.findViewById(R.id.sell_time);
		priceLabel = (TextView) contentView.findViewById(R.id.tv_sell_price);
		priceValue = (TextView) contentView.findViewById(R.id.sell_price);
		amountLabel = (TextView) contentView.findViewById(R.id.tv_sell_amount);
		amountValue = (TextView) contentView.findViewById(R.id.sell_amount);
		totalLabel = (TextView) contentView.findViewById(R.id.tv_sell_total);
		totalValue = (TextView) contentView.findViewById(R.id.sell_total);
		feeLabel = (TextView) contentView.findViewById(R.id.tv_fee);
		feeIconLayout = (LinearLayout) contentView.findViewById(R.id.layout_icon_fee);
		feeValue = (TextView) contentView.findViewById(R.id.fee);
		realGetLabel = (TextView) contentView.findViewById(R.id.tv_deal_real_get);
		realGetValue = (TextView) contentView.findViewById(R.id.deal_real_get);
		cancelTrustLayout = (LinearLayout) contentView.findViewById(R.id.layout_cancel_trust);
		cancelButton = (BlossomTextView) contentView.findViewById(R.id.btn_cancel);
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		headLayout.setOnClickListener(this);
		dealRecordsTab.setOnClickListener(this);
		entrustRecordsTab.setOnClickListener(this);
		priorityBuyerLayout.setOnClickListener(this);
		specifiedBuyerLayout.setOnClickListener(this);
		feeIconLayout.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		refresh();
		return contentView;
	}
}
