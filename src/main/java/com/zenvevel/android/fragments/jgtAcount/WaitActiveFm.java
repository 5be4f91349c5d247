/*
 * Shows the screen that waits for account activation in one of three ways. onCreate reads the way
 * from the launching intent and, for ways 0 and 1, requests the bound bank form or the partner
 * invite form. onResultMessage stores the reply and calls refreshView, which shows the matching
 * panel and fills it. The goto button opens ChooseActiveWayDialog; a pick goes through
 * onWaySelected and showWarning to WaitActiveChoiceListener, which reopens ChooseActiveWayFm.
 * selectedWay is static, so it is shared with that listener and outlives each instance.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.data.AreaData;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.ItemData;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.jgtform.InviteFriendForm;
import com.zenvevel.android.data.jgtresult.InviteFriendFormResult;
import com.zenvevel.android.data.member.account.BankBindResult;
import com.zenvevel.android.data.member.account.SuperAccountAssociateBankForm;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.BlossomCity;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.view.ChatActivity;
import com.zenvevel.android.view.PublicFmActivity;

/**
 * 待激活
 *
 */
public class WaitActiveFm extends AbstractFragment implements
		View.OnClickListener, OnWaySelectedListener {
	/**
	 * Logger used for the region and chat errors caught in refreshView and onClick.
	 */
	private static Logger LOG = new Logger("WaitActiveFm");
	/**
	 * 当前选取的激活方式：0=银行转账，1=有机伙伴激活，2=人工激活
	 */
	static int selectedWay = 0;
	/**
	 * Title bar controls: the left button closes the screen, and the right one is made invisible
	 * in onCreateView.
	 */
	private TextView leftButton;
	private TextView rightButton;
	private TextView titleView;
	private BlossomTextView gotoButton;

	/**
	 * Progress step markers and their connecting lines. onCreateView colors the first three steps
	 * green and the last one red.
	 */
	private TextView certStep;
	private TextView pwdStep;
	private TextView activeWayStep;
	private TextView goActiveStep;
	private TextView certLine;
	private TextView pwdLine;
	private TextView activeWayLine;

	/**
	 * One panel per activation way. refreshView shows the panel for selectedWay and hides the
	 * other two, but for ways 0 and 1 only once their form has arrived.
	 */
	private LinearLayout bankLayout;
	private LinearLayout partnerLayout;
	private LinearLayout humanLayout;

	/**
	 * Created and filled once in onCreateView, then read by refreshView and onClick.
	 */
	private BankViewHolder bankViews;
	private PartnerViewHolder partnerViews;
	private HumanViewHolder humanViews;

	/**
	 * 银行激活信息
	 */
	private SuperAccountAssociateBankForm bankForm;
	/**
	 * 有机伙伴激活信息
	 */
	private InviteFriendForm partnerForm;

	/**
	 * Parallel arrays of receiving bank names and account numbers, indexed 0 to 8 by the chosen
	 * bank code in refreshView. Both must hold at least nine entries in the same order.
	 */
	private String[] bankNames;
	private String[] bankCodes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the extra the way resets to 0. With no intent at all, the static value left from
		// an earlier screen stays.
		Intent intent = this.getActivity().getIntent();
		if (null != intent) {
			selectedWay = intent.getIntExtra("currChoosen", 0);
		}
		// Only ways 0 and 1 need server data. The progress shown here is dismissed in
		// onResultMessage, where msg.what tells the two replies apart.
		if (selectedWay == 0) {
			// 银行激活信息
			showProgressMessage(null);
			new MemberCall(context, handler, 1).getBankBind();
		} else if (1 == selectedWay) {
			// 有机伙伴激活信息
			showProgressMessage(null);
			new MemberCall(context, handler, 1).getInviteFriendForm();
		}

		// Set here, before onCreateView runs, and used only to load the two bank arrays.
		resources = context.getResources();
		bankNames = resources.getStringArray(R.array.bank_bank);
		bankCodes = resources.getStringArray(R.array.bank_num);

	}

	private Resources resources = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fm_wait_active, container,
				false);
		leftButton = (TextView) layout.findViewById(R.id.active_left_btn);
		rightButton = (TextView) layout.findViewById(R.id.active_right_btn);
		titleView = (TextView) layout.findViewById(R.id.activity_title_view);

		certStep = (TextView) layout.findViewById(R.id.process_cert);
		pwdStep = (TextView) layout.findViewById(R.id.process_pwd);
		activeWayStep = (TextView) layout.findViewById(R.id.process_active_way);
		goActiveStep = (TextView) layout.findViewById(R.id.process_go_active);

		certLine = (TextView) layout.findViewById(R.id.process_cert_line);
		pwdLine = (TextView) layout.findViewById(R.id.process_pwd_line);
		activeWayLine = (TextView) layout.findViewById(R.id.process_active_way_line);

		bankLayout = (LinearLayout) layout.findViewById(R.id.layout_bank);
		partnerLayout = (LinearLayout) layout.findViewById(R.id.layout_partner);
		humanLayout = (LinearLayout) layout.findViewById(R.id.layout_human);

		bankViews = new BankViewHolder();
		bankViews.tipText = (TextView) layout.findViewById(R.id.wait_tip_bank);
		bankViews.bankTypeText = (TextView) layout.findViewById(R.id.bank_type);
		bankViews.cityPicker = (BlossomCity) layout.findViewById(R.id.city);
		bankViews.bankNameText = (TextView) layout.findViewById(R.id.bank_name);
		bankViews.regionText = (TextView) layout.findViewById(R.id.bank_region);
		bankViews.branchNameText = (TextView) layout
				.findViewById(R.id.branch_bank_name);
		bankViews.accountNameText = (TextView) layout
				.findViewById(R.id.account_name);
		bankViews.accountNoText = (TextView) layout.findViewById(R.id.account_no);
		bankViews.transferTipText = (TextView) layout.findViewById(R.id.trans_tip);

		bankViews.chosenBankLayout = (LinearLayout) layout
				.findViewById(R.id.showChoosenBank);
		bankViews.logoView = (ImageView) layout.findViewById(R.id.logo);
		bankViews.fastView = (ImageView) layout.findViewById(R.id.fast);
		bankViews.bankText = (TextView) layout.findViewById(R.id.bank);
		bankViews.accountText = (TextView) layout.findViewById(R.id.account);

		partnerViews = new PartnerViewHolder();
		partnerViews.tipText = (TextView) layout
				.findViewById(R.id.wait_tip_partner);
		partnerViews.memberIdText = (TextView) layout
				.findViewById(R.id.member_id);
		partnerViews.invitedPartnerText = (TextView) layout
				.findViewById(R.id.invited_partner);
		partnerViews.inviteMsgText = (TextView) layout
				.findViewById(R.id.invite_msg);
		partnerViews.sendMsgButton = (TextView) layout
				.findViewById(R.id.send_msg);
		humanViews = new HumanViewHolder();

		humanViews.tipText = (TextView) layout.findViewById(R.id.wait_tip_human);

		gotoButton = (BlossomTextView) layout.findViewById(R.id.btnGoto);

		// The right button is hidden, so only the left, goto and send buttons route their clicks
		// to this fragment.
		leftButton.setOnClickListener(this);
		gotoButton.setOnClickListener(this);
		partnerViews.sendMsgButton.setOnClickListener(this);

		titleView.setText(R.string.go_complete_active);
		rightButton.setVisibility(View.INVISIBLE);
		gotoButton.setText(R.string.choose_other_active_way);

		// Marks the certificate, password and activation-way steps as done in green, and the
		// go-active step as current in red.
		certStep.setBackgroundResource(R.drawable.cert_info_green);
		certLine.setBackgroundResource(R.color.green_42ad7f);
		pwdStep.setBackgroundResource(R.drawable.account_pwd_green);
		pwdLine.setBackgroundResource(R.color.green_42ad7f);
		activeWayStep.setBackgroundResource(R.drawable.active_way_green);
		activeWayLine.setBackgroundResource(R.color.green_42ad7f);
		goActiveStep.setBackgroundResource(R.drawable.go_active_red);

		// Runs before any reply arrives. For ways 0 and 1 the forms are still null and no panel
		// changes yet; way 2 needs no data, so its panel appears now.
		refreshView();

		gotoButton.setText(getString(R.string.choose_other_active_way));

		return layout;
	}

	@Override
	protected final void onResultMessage(Message msg) {
		Object result = msg.obj;
		if (null == result) {
			return;
		}
		// Every non-null reply must be a Result, or this cast throws.
		Result baseResult = (Result) result;
		switch (baseResult.getResultCode()) {
		case 1:
			String message = baseResult.getMessage();
			showMessageWithCallback(message, true);
			dismissProgress();
			break;
		case 2:
			dismissProgress();
			break;
		case 3:
		case 4:
			showMessageWithRetry(R.string.network_error, false);
			dismissProgress();
			break;
		default:
			switch (msg.what) {
			// Bank form reply: the form is kept and the bank panel rendered.
			case 254:
				dismissProgress();
				// 银行转账
				BankBindResult bankResult = (BankBindResult) result;
				if (bankResult != null) {
					bankForm = bankResult.getSuperAccountAssociateBankForm();
				}
				refreshView();
				break;

			// Invite form reply: the form is kept and the partner panel rendered.
			case 374:
				dismissProgress();
				// 有机伙伴激活
				InviteFriendFormResult inviteResult = (InviteFriendFormResult) result;
				if (inviteResult != null) {
					partnerForm = inviteResult.getFriendForm();
				}
				refreshView();
				break;

			// Closes this screen and opens ChooseActiveWayFm without a currChoosen extra.
			case 380:
				dismissProgress();
				finishFragment();
				Intent intent = new Intent(context, PublicFmActivity.class);
				intent.putExtra("Class", ChooseActiveWayFm.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 刷新激活方式
	 */
	private void refreshView() {
		if (selectedWay == 0) {
			// The bank panel is switched in only after the bank form has arrived. Until then,
			// panel visibility stays as the layout defines it.
			if (null != bankForm) {
				bankLayout.setVisibility(View.VISIBLE);
				partnerLayout.setVisibility(View.GONE);
				humanLayout.setVisibility(View.GONE);

				SuperAccountAssociateBankForm form = bankForm;
				String tip = getString(R.string.wait_active_tip_bank);
				bankViews.tipText.setText(Html.fromHtml(tip));
				tip = getString(R.string.transfer_tip);
				bankViews.transferTipText.setText(Html.fromHtml(tip));
				if (bankViews != null) {
					if (form != null) {
						// 银行卡类型
						int accountType = form.getAccountType();
						// An account type outside the accountTypes array falls back to entry 1.
						// For example, type 5 with a three-entry array shows accountTypes[1].
						bankViews.bankTypeText
								.setText(accountType < GlobalState.accountTypes.length
										&& accountType >= 0 ? GlobalState.accountTypes[accountType]
										: GlobalState.accountTypes[1]);

						// 总行
						bankViews.bankNameText
								.setText(form.getSuperBankName());

						// 城市、省、地区
						AreaData spinnerArea = bankViews.cityPicker
								.getAreaData();
						// The form's city id is looked up in the picker's area data to get the
						// city name and its province.
						ItemData item = new ItemData();
						item.setId(form.getCity());
						item.setName(spinnerArea.getCityName(item.getId()));
						ItemData province = spinnerArea
								.getProvinceByCity(item);
						try {
							StringBuffer buffer = new StringBuffer();
							if (province!=null) {
								buffer.append(province.getName());
							}							
							buffer.append(" ").append(item.getName());
							// For the province with id 2736 only the province name is shown.
							// Otherwise the text is "province city", or " city" with a leading
							// space when no province is found.
							if (province != null && 2736L == province.getId()) {
								bankViews.regionText.setText(Html
										.fromHtml(province.getName()));
							} else {
								bankViews.regionText.setText(Html
										.fromHtml(buffer.toString()));
							}
						} catch (Exception e) {
							// Any failure while building the region leaves the text unchanged and
							// is only logged.
							LOG.logError("updateCity", e.toString());
						}

						// 支行
						bankViews.branchNameText
								.setText(form.getBankName());

						// 账户名
						bankViews.accountNameText.setText(form
								.getAccountName());
						// 卡号
						bankViews.accountNoText
								.setText(TextFormatUtil.groupByFour(form
										.getBankAccount()));
						
						BankViewHolder h = bankViews;
						// Each known bank code picks a logo and the same index into bankNames and
						// bankCodes. An unknown code keeps the old logo and sets both texts to
						// null, which empties them. With no chosen bank, the row is left
						// untouched.
						String choseBank = form.getSelectedBank();
						if (h != null && choseBank != null) {
							h.chosenBankLayout.setVisibility(View.VISIBLE);
							// Only hidden here; nothing in this screen shows it again.
							h.fastView.setVisibility(View.INVISIBLE);
							String bank = null;
							String account = null;
							if ("GFYH".equals(choseBank)) {
								h.logoView.setBackgroundResource(R.drawable.logo_cgb);
								bank = bankNames[0];
								account = bankCodes[0];
							} else if ("NYYH".equals(choseBank)) {
								h.logoView.setBackgroundResource(R.drawable.logo_abc);
								bank = bankNames[1];
								account = bankCodes[1];
							} else if ("ZGYH".equals(choseBank)) {
								h.logoView.setBackgroundResource(R.drawable.logo_boc);
								bank = bankNames[2];
								account = bankCodes[2];
							} else if ("XYYH".equals(choseBank)) {
								h.logoView.setBackgroundResource(R.drawable.logo_cib);
								bank = bankNames[3];
								account = bankCodes[3];
							} else if ("GSYH".equals(choseBank)) {
								h.logoView.setBackgroundResource(R.drawable.logo_icbc);
								bank = bankNames[4];
								account = bankCodes[4];
							} else if ("ZSYH".equals(choseBank)) {
								h.logoView.setBackgroundResource(R.drawable.logo_cmb);
								bank = bankNames[5];
								account = bankCodes[5];
							} else if ("ZXYH".equals(choseBank)) {
								h.logoView.setBackgroundResource(R.drawable.logo_zxyh);
								bank = bankNames[6];
								account = bankCodes[6];
							} else if ("JTYH".equals(choseBank)) {
								h.logoView.setBackgroundResource(R.drawable.logo_jtyh);
								bank = bankNames[7];
								account = bankCodes[7];
							} else if ("PAYH".equals(choseBank)) {
								h.logoView.setBackgroundResource(R.drawable.logo_payh);
								bank = bankNames[8];
								account = bankCodes[8];
							}
							h.bankText.setText(bank);
							h.accountText.setText(account);
						}
					}
				}

			}
		} else if (1 == selectedWay) {
			// The partner panel appears only once the invite form has arrived.
			if (partnerForm != null) {

				bankLayout.setVisibility(View.GONE);
				partnerLayout.setVisibility(View.VISIBLE);
				humanLayout.setVisibility(View.GONE);

				InviteFriendForm form = partnerForm;
				// In the template, {0} is replaced by the masked name and {1} by the mobile. If
				// either replace throws, for example on a null mobile, tip keeps the unreplaced
				// template and the error is only logged.
				String tip = getString(R.string.wait_active_tip_partner);
				if (partnerViews != null) {
					if (form != null) {
						String blossomId = TextFormatUtil.maskName(form
								.getName());
						try {
							tip = tip.replace("{0}", blossomId).replace("{1}",
									form.getMobile());
						} catch (Exception e) {
							LOG.debug("WaitActiveFm", e.toString());
						}
						partnerViews.tipText.setText(Html.fromHtml(tip));

						// 会员编号
						partnerViews.memberIdText
								.setText(form.getMobile());

						// 邀请伙伴
						partnerViews.invitedPartnerText
								.setText(blossomId);
						// 邀请信息
						partnerViews.inviteMsgText.setText(form.getRemark());

					}
				}
			}

		} else if (2 == selectedWay) {

			// Manual activation needs no server data, so its panel is always shown with a fixed
			// tip.
			bankLayout.setVisibility(View.GONE);
			partnerLayout.setVisibility(View.GONE);
			humanLayout.setVisibility(View.VISIBLE);
			String tip = getString(R.string.wait_active_tip_human);
			humanViews.tipText.setText(Html.fromHtml(tip));
		}
	}

	/**
	 * Chooses the warning text from the current way and the picked way. Ways 0 and 1 use one
	 * message for keeping the same way and another for switching, while way 2 uses one message for
	 * any pick. which is passed on as the way to apply if the user confirms.
	 */
	@Override
	public void onWaySelected(int which) {
		if (selectedWay == 0) {
			if (which == 0) { // 银行转账
				showWarning(R.string.warning_bank_bank, which);
			} else { // 有机伙伴激活，人工激活
				showWarning(R.string.warning_bank_other, which);
			}
		} else if (1 == selectedWay) {
			if (1 == which) { // 有机伙伴激活
				showWarning(R.string.warning_partner_partner, which);
			} else { // 银行转账
						// 人工激活
				showWarning(R.string.warning_partner_other, which);
			}
		} else if (2 == selectedWay) {
			showWarning(R.string.warning_human, which);
		}
	}

	/**
	 * 显示切换激活方式的警告对话框
	 */
	private void showWarning(int messagerId, int flag) {
		// The dialog's listener applies flag as the new activation way only when the left button
		// is pressed.
		showCustomDialog(getString(R.string.warning),
				getString(messagerId), 0, 0, false,
				new WaitActiveChoiceListener(this, flag));
	}

	@Override
	public void onClick(View v) {
		if (null == v) {
			return;
		}
		// Dispatches on the view id; any other id is ignored.
		switch (v.getId()) {
		case R.id.active_left_btn:
			finishFragment();
			break;
		case R.id.btnGoto:
			// The dialog is given the current way, and this fragment receives the pick through
			// onWaySelected.
			ChooseActiveWayDialog dialog = new ChooseActiveWayDialog(
					this.getActivity(), selectedWay);
			dialog.setOnWaySelectedListener(this);
			dialog.show();
			break;
		case R.id.send_msg:
			// Opens a chat with the inviting partner built from the invite form; nothing happens
			// before that form has arrived. A member id that does not parse as a long becomes 0
			// and is logged, so the chat still opens.
			Intent intent = new Intent(context, ChatActivity.class);
			Friend friend = new Friend();
			if (null != partnerForm) {
				try {
					friend.setFriendId(Long.valueOf(partnerForm.getMemberId()));
				} catch (Exception e) {
					friend.setFriendId(0l);
					LOG.logError("发送通讯", e.toString());
				}
				friend.setPassport(partnerForm.getBlossomId());
				friend.setName(partnerForm.getName());
				friend.setMemberFlag(1);
				intent.putExtra("friend", friend);
				this.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
