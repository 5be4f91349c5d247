/*
 * Runs the last step of account activation, where the member picks one of three activation ways
 * (bind a bank account, invite a partner, or apply for per-item human review), sees any saved form
 * data and submits a form. onCreate reads the way index from the "currChoosen" intent extra and
 * requests cert info, and each server reply comes back through onResultMessage, keyed by msg.what.
 * The 253 cert reply leads to a 254 bank-bind request or a 374 invite-form request. The 254 reply
 * fills the form and then asks for the bank list (387), which rebuilds the bank spinner. The
 * static activeWayIndex is shared by all these steps and by every instance. A successful submit
 * (371, 372 or 255) closes this screen and opens WaitActiveFm with the same index.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.AreaData;
import com.zenvevel.android.data.BankForm;
import com.zenvevel.android.data.CertInfoResult;
import com.zenvevel.android.data.ItemData;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.jgtform.InviteFriendForm;
import com.zenvevel.android.data.jgtform.SuperBankForm;
import com.zenvevel.android.data.jgtresult.InviteFriendFormResult;
import com.zenvevel.android.data.jgtresult.SuperBankFormListResult;
import com.zenvevel.android.data.member.account.AccountInfo;
import com.zenvevel.android.data.member.account.BankBindResult;
import com.zenvevel.android.data.member.account.MemberCertIndividualForm;
import com.zenvevel.android.data.member.account.MemberLoginResult;
import com.zenvevel.android.data.member.account.SuperAccountAssociateBankForm;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.EditFm;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.request.TradeRequests;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.text.TextValidator;
import com.zenvevel.android.util.ui.BlossomCity;
import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.ClearEditText;
import com.zenvevel.android.util.ui.ItemPairListener;
import com.zenvevel.android.util.ui.ViewClickListener;
import com.zenvevel.android.util.ui.WheelPickerCallback;
import com.zenvevel.android.view.PublicFmActivity;

import java.util.List;

public class ChooseActiveWayFm extends AbstractFragment  implements View.OnClickListener,View.OnFocusChangeListener, OnWaySelectedListener,
																	 ViewClickListener,WheelPickerCallback,ItemPairListener{
	private static Logger logger = new Logger("ChooseActiveWayFm"); 
	//当前激活方式的选择
	private static int activeWayIndex = 0;
	//绑定银行卡
	AccountFormViews bankViews;
	//合作伙伴
	private PasswordViewHolder partnerViews;
	//逐笔人工审核
	private TipViewHolder humanViews; 
	/**
	 * Filled from the "bForm" extra returned by the bank chooser (request code 1); only its bank
	 * code is copied into accountForm and used for the logo.
	 */
	BankForm bankForm = null;
	//省市数据
	private AreaData cityData;
	/**
	 * Starts as the default city set in onCreateView and is replaced whenever the city picker
	 * reports a new pair through onItemsChanged.
	 */
	private ItemData selectedCity;
	//省份ID
	private long provinceId;
	//城市ID
	private long cityId;
	/**
	 * Request code for the free-text bank name editor (EditFm); onActivityResult matches it with
	 * the literal 11, so both values must change together.
	 */
	private final int requestCode = 11;
	private TextView chooseBankTip;
	
	private View validLayout;
	private View bottomLayout;
	/**
	 * Assigned in onCreate and again in onCreateView, so it is set before any string arrays are
	 * read from it.
	 */
	private Resources resources = null;
	/**标题栏左边按钮*/
	private TextView leftButton;
	/**标题栏右边按钮*/
	private TextView rightButton;
	/**标题栏标题*/
	private TextView titleView;
	
	/**实名认证*/
	private TextView processCertView;
	/**设置支付密码*/
	private TextView processPwdView;
	/**激活账户*/
	private TextView processActiveWayView;
	
	private TextView processCertLine;
	private TextView processPwdLine;
	private TextView processActiveWayLine;
	
	private LinearLayout activeWayLayout;
	private TextView activeWayText;
	/** 绑定银行卡 */
	private LinearLayout bankLayout;
	/** 合作伙伴界面 */
	private LinearLayout partnerLayout;
	/** 逐比人工审核界面 */
	private LinearLayout humanLayout;
	
	/**
	 * Clicking it submits the form of the current way; showActiveWay switches its label between
	 * the human-review apply text and "ok".
	 */
	private BlossomTextView nextButton;
	
	//银行资源数组
	private String[] bankNames;//开户银行名称
	/**
	 * Index-aligned with bankNames; bindBankLogo reads indices 0 to 8 of both arrays, so each
	 * resource array needs at least nine entries.
	 */
	private String[] bankCodes;// 开户银行行别码

	//---------------------------------------------------------------------//
	private MemberCertIndividualForm certForm = null;
	private CertInfoResult certInfo;// 实名认证用户信息
	/**
	 * Holds the 387 reply; its list is the source of the bank spinner entries built in
	 * onResultMessage.
	 */
	private SuperBankFormListResult superBankListResult;
	private List<SuperBankForm> superBankForms;
	//开户银行的名字集合、Id集合
	private String[] bankDisplayNames;
	/**
	 * Parallel to bankDisplayNames: slot 0 holds "-1" for the prompt entry and the last slot holds
	 * null for the "other card" entry. Submission rejects a selected id of "-1".
	 */
	private String[] bankIds;
	
	/**
	 * The bank-binding form sent by associateBank. It comes from the 254 reply, is created on
	 * demand when the bank chooser returns or on submit, and is filled field by field during
	 * validation.
	 */
	private SuperAccountAssociateBankForm accountForm;
	private InviteFriendFormResult inviteResult;
	/**
	 * Invite form from the 374 reply, or a new one created on submit; fillSavedForm and the
	 * partner submit path both read it.
	 */
	private InviteFriendForm inviteForm;
	
	//实名认证姓名，用于邀请留言
	private String inviteName ="";
	
	/**
	 * Android re-creates fragments through a public no-argument constructor, so this one must
	 * stay.
	 */
	public ChooseActiveWayFm() {
		
	}
	
	/**
	 * Shows progress and requests the list of super banks. The 387 reply rebuilds the bank
	 * spinner. Called whenever the bank way is shown and after the saved bank binding (254) has
	 * been applied.
	 */
	private void update() {
		// 开户行查询可关联的超级银行列表 
		showProgressMessage(null);
		new MemberCall(context, handler, 1).getSuperBankFormList();
	}
	
	/**
	 * 
	 * 设置银行卡logo
	 * 
	 * @param accountFormViews
	 * @param code
	 */
	private void  bindBankLogo(AccountFormViews accountFormViews,String code){
		// The chosen-bank panel is shown and the fast icon hidden before the code is matched. Each
		// known code selects a logo plus the name and code at a fixed index. For example, "NYYH"
		// gives logo_abc, bankNames[1] and bankCodes[1]. An unmatched code leaves the logo
		// unchanged and sets both texts to null.
		if(accountFormViews != null && code != null){
			bankViews.showChosenLayout.setVisibility(View.VISIBLE);
			accountFormViews.fastView.setVisibility(View.INVISIBLE);
			
			String bankName = null;
			String num = null;
			if ("GFYH".equals(code)) { // 广发银行
				accountFormViews.logoView.setBackgroundResource(R.drawable.logo_cgb);
				bankName = bankNames[0];
				num = bankCodes[0];
			} else if ("NYYH".equals(code)) {
				accountFormViews.logoView.setBackgroundResource(R.drawable.logo_abc);
				bankName = bankNames[1];
				num = bankCodes[1];
			} else if ("ZGYH".equals(code)) {
				accountFormViews.logoView.setBackgroundResource(R.drawable.logo_boc);
				bankName = bankNames[2];
				num = bankCodes[2];
			} else if ("XYYH".equals(code)) {
				accountFormViews.logoView.setBackgroundResource(R.drawable.logo_cib);
				bankName = bankNames[3];
				num = bankCodes[3];
			} else if ("GSYH".equals(code)) {
				accountFormViews.logoView.setBackgroundResource(R.drawable.logo_icbc);
				bankName = bankNames[4];
				num = bankCodes[4];
			} else if ("ZSYH".equals(code)) {
				accountFormViews.logoView.setBackgroundResource(R.drawable.logo_cmb);
				bankName = bankNames[5];
				num = bankCodes[5];
			}else if("ZXYH".equals(code)){
				accountFormViews.logoView.setBackgroundResource(R.drawable.logo_zxyh);
				bankName = bankNames[6];
				num = bankCodes[6];
			}else if("JTYH".equals(code)){
				accountFormViews.logoView.setBackgroundResource(R.drawable.logo_jtyh);
				bankName = bankNames[7];
				num = bankCodes[7];
			}else if("PAYH".equals(code)){
				accountFormViews.logoView.setBackgroundResource(R.drawable.logo_payh);
				bankName = bankNames[8];
				num = bankCodes[8];
			}
			// Applied after the chain, so these two lines also run for an unmatched code.
			accountFormViews.bankView.setText(bankName);
			accountFormViews.accountView.setText(num);
		}
	}
	
	/**
	 * 更新城市
	 * [参数说明] 
	 * 
	 * @param province
	 * @param city void
	 * @exception
	 */
	private void updateCity(ItemData province, ItemData city) {
		try {
			// Builds the label as the province name, then a space and the city name. With the
			// defaults from onCreateView this gives "广东省 深圳".
			StringBuffer tmp = new StringBuffer();
			if (province != null)
				tmp.append(province.getName());
			if (city != null)
				tmp.append(" ").append(city.getName());
			// For province id 2736 only the province name is shown; every other province uses the
			// combined text.
			if(2736==province.getId()){
				bankViews.cityView.setItemText(Html.fromHtml(province.getName()));
			}else{
				bankViews.cityView.setItemText(Html.fromHtml(tmp.toString()));
			}
			// These ids are what submission copies into accountForm. A null province throws at the
			// id check above, and a null city throws here. The catch logs it, so the label may
			// change while the ids keep their earlier values.
			provinceId = province.getId();
			cityId = city.getId();
		} catch (Exception e) {
			logger.logError("updateCity", e.toString());
		}
	}
	
	/**
	 * 账号类型index
	 * [参数说明]
	 * 
	 * @param accountType
	 * @return int
	 * @exception
	 */
	private static int accountTypeIndex(String accountType) {
		// Linear search for the spinner text in GlobalState.accountTypes, returning its position.
		if (accountType != null) {
			for (int i = 0, len  = GlobalState.accountTypes.length; i < len; i++) {
				if (GlobalState.accountTypes[i].equals(accountType)) {
					return i;
				}
			}
		}
		// Null or unmatched text falls back to index 1. fillSavedForm uses the same fallback,
		// accountTypes[1], for an out-of-range saved type.
		return 1;
	}
	
	/**
	 * 显示激活方式
	 */
	private void showActiveWay(int activeWay) {
		// Way 0 uses the bank-account string; any other way indexes GlobalState.fundingMethods
		// with the same number.
		if(activeWay == 0){
			activeWayText.setText(getString(R.string.way_associate_bank_account));
		}else{
			activeWayText.setText(GlobalState.fundingMethods[activeWay]);
		}
		//绑定银行卡
		if(activeWayIndex == ChooseActiveWayDialog.WAY_BANK){
			bankLayout.setVisibility(View.VISIBLE);
			partnerLayout.setVisibility(View.GONE);
			humanLayout.setVisibility(View.GONE);
			// Each time the bank way is shown, the bank list is fetched again and the spinner
			// entries are rebuilt.
			update();
		//预付款审核
		}else if(ChooseActiveWayDialog.WAY_JT_PARTNER == activeWayIndex){
			bankLayout.setVisibility(View.GONE);
			partnerLayout.setVisibility(View.VISIBLE);
			humanLayout.setVisibility(View.GONE);
			// "{0}" in the template is replaced with the cert name. Before the 253 reply arrives,
			// inviteName is still "", so the note has no name.
			String inviteNote = getString(R.string.invite_msg_note).replace("{0}", ( inviteName!= null ? inviteName: ""));
			partnerViews.inviteMsgEdit.setText(inviteNote);
		//逐笔人工审核
		}else if(ChooseActiveWayDialog.WAY_HUMAN == activeWayIndex){
			bankLayout.setVisibility(View.GONE);
			partnerLayout.setVisibility(View.GONE);
			humanLayout.setVisibility(View.VISIBLE);
			humanViews.tipView.setText(Html.fromHtml(getString(R.string.human_review_tip)));
		}
		// Only the human-review way gets the apply label; both other ways show "ok".
		if(ChooseActiveWayDialog.WAY_HUMAN == activeWayIndex){
			nextButton.setText(getString(R.string.applay_human));
		}else{
			nextButton.setText(getString(R.string.ok));
		}
	}
	
	/**
	 * 填充已保存表单数据
	 * [参数说明]
	 * 
	 * @return void
	 * @exception
	 */
	private void fillSavedForm() {
		// Fills only the panel of the current way, using data from a server reply. The bank and
		// partner branches do nothing until their saved form exists.
		if(activeWayIndex == ChooseActiveWayDialog.WAY_BANK){
			if(accountForm!=null){
				bankLayout.setVisibility(View.VISIBLE);
				partnerLayout.setVisibility(View.GONE);
				humanLayout.setVisibility(View.GONE);
				SuperAccountAssociateBankForm aForm = accountForm;
				AccountFormViews accountFormViews = bankViews;
				if (accountFormViews != null && aForm != null) {
					activeWayText.setText(getString(R.string.way_associate_bank_account));
					// A saved account type outside 0 to length-1 falls back to accountTypes[1].
					accountFormViews.typeSpinner.setText((aForm.getAccountType() < GlobalState.accountTypes.length && aForm
							.getAccountType() >= 0) ? GlobalState.accountTypes[aForm
							.getAccountType()] : GlobalState.accountTypes[1]);
					accountFormViews.bankSpinner.setText(aForm.getSuperBankName());
					// Only the city id is saved, so the name comes from the picker's area data and
					// the province is derived from the city. updateCity then sets the label and
					// both ids.
					cityData = accountFormViews.cityView.getAreaData();
					ItemData city = new ItemData();
					city.setId(aForm.getCity());
					city.setName(cityData.getCityName(city.getId()));
					updateCity(cityData.getProvinceByCity(city), city);
					accountFormViews.branchEdit.setText(aForm.getBankName());
					accountFormViews.accountNameView.setText(aForm.getAccountName());
					// The account number is shown grouped. Submission strips spaces before
					// checking the length, so the grouping affects only the display.
					accountFormViews.accountNoEdit.setText(TextFormatUtil.groupByFour(aForm.getBankAccount()));
					bindBankLogo(accountFormViews, aForm.getSelectedBank());
				}
			}
		}else if(ChooseActiveWayDialog.WAY_JT_PARTNER == activeWayIndex){
			if(inviteForm != null){
				bankLayout.setVisibility(View.GONE);
				partnerLayout.setVisibility(View.VISIBLE);
				humanLayout.setVisibility(View.GONE);
				InviteFriendForm aForm = inviteForm;
				if(partnerViews != null&&aForm != null){
					partnerViews.memberIdEdit.setText(aForm.getMobile());
					partnerViews.invitedPartnerView.setText(TextFormatUtil.maskName(aForm.getName()));
					// An empty saved remark is replaced by the invite template filled with the
					// saved friend's name; otherwise the saved remark is shown as is.
					if(TextUtils.isEmpty(aForm.getRemark())){
						String inviteNote = getString(R.string.invite_msg_note).replace("{0}", ( aForm.getName() != null ? aForm.getName() : ""));
						partnerViews.inviteMsgEdit.setText(inviteNote);
					}else{
						partnerViews.inviteMsgEdit.setText(aForm.getRemark());
					}
				}
			}
		}else if(ChooseActiveWayDialog.WAY_HUMAN == activeWayIndex){
			// The human way has no saved data, so it only shows the tip text.
			bankLayout.setVisibility(View.GONE);
			partnerLayout.setVisibility(View.GONE);
			humanLayout.setVisibility(View.VISIBLE);
			humanViews.tipView.setText(Html.fromHtml(getString(R.string.human_review_tip)));
		}
	}
	
	@Override
	public final void onPicked(int dialogType, int chosenIndex,int tag) {
		// dialogType and tag are ignored; the chosen index becomes the shared way index before the
		// screen is redrawn.
		activeWayIndex = chosenIndex;
		showActiveWay(chosenIndex);
	}

	@Override
	public final void onViewAction(View v, int viewId) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.bank_name:
				// The last spinner entry is the "other card" slot added in the 387 handler.
				// Picking it opens EditFm for a typed bank name under request code 11.
				// bankDisplayNames exists only after a 387 reply.
				if ((bankDisplayNames.length - 1) == viewId) {
					String title = getString(R.string.account_bank);
					Intent it = new Intent(context, PublicFmActivity.class);
					it.putExtra("Class", EditFm.class);
					it.putExtra("title", title);
					it.putExtra("text", (String) null);
					it.putExtra("actionId", requestCode);
					startActivityForResult(it, requestCode);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final void onItemsChanged(ItemData province, ItemData city) {
		logger.debug(province.getName(), city.getName());
		selectedCity = city;
		updateCity(province, city);
	}
	
	@Override
	protected final void onResultMessage(Message msg) {
		// Result codes 1 to 4 are handled as failures or notices first; every other code is
		// treated as success and dispatched on msg.what.
		Result result = (Result) msg.obj;
		if (result != null) {
			switch (result.getResultCode()) {
			case 1:
				dismissProgress();
				// For a 374 reply a code-1 failure is silent; progress is still dismissed.
				if (374 != msg.what) {
					showMessageWithCallback(result.getMessage(), false);
				}
				break;
			case 2:
				// TODO: show some info.
				dismissProgress();
				break;
			case 3:
			// Codes 3 and 4 both show the retry dialog for a network error.
			case 4:
				showMessageWithRetry(R.string.network_error,false);
				dismissProgress();
				break;
			default:
				switch (msg.what) {
				case 253:
					// show some dismmiss.
					dismissProgress();
					// The cert reply itself is the CertInfoResult. Its name feeds the invite note
					// and replaces the account name taken from ChatManager in onCreateView.
					// bankViews is used without a null check, so onCreateView must have run first.
					certInfo = (CertInfoResult) msg.obj;
					if (certInfo != null) {
						certForm = certInfo.getMemberCertIndividualForm();
					}
					inviteName = certForm != null ? certForm.getName() : "";
					if(partnerViews != null){
						String inviteNote = getString(R.string.invite_msg_note).replace("{0}", ( inviteName!= null ? inviteName: ""));
						partnerViews.inviteMsgEdit.setText(inviteNote);
					}
					if(certForm != null){
						bankViews.accountNameView.setText(certForm.getName());
					}
					// Continues the load chain for the current way: the bank way asks for the
					// saved binding (254), and the partner way asks for the saved invite (374).
					// The human way stops here.
					if(activeWayIndex == ChooseActiveWayDialog.WAY_BANK){
						// 请求绑定银行卡
						showProgressMessage(null);
						new MemberCall(context, handler, 1).getBankBind();
					}else if(ChooseActiveWayDialog.WAY_JT_PARTNER == activeWayIndex){
						//获取邀请伙伴资料
						showProgressMessage(null);
						new MemberCall(context, handler, 1).getInviteFriendForm();
					}
					break;
				case 371:
				case 372:
				// Any of these replies ends the flow. This fragment is finished and WaitActiveFm
				// is started with the current index under "currChoosen", the same key onCreate
				// reads.
				case 255:{
					dismissProgress();
					//告诉等待审核界面，让它显示跟刚才选择的激活方式一样
					finishFragment();
					Intent it = new Intent(context, PublicFmActivity.class);
					it.putExtra("currChoosen", activeWayIndex);
					it.putExtra("Class", WaitActiveFm.class);
					startActivity(it);
					break;
				}
				case 373:{
					dismissProgress();
					// A non-empty friend name is shown masked. Otherwise the partner text is
					// cleared and a toast asks for a valid member id. Partner submission requires
					// this text to be non-empty.
					inviteResult = (InviteFriendFormResult) msg.obj;
					if(inviteResult != null && !"".equals(inviteResult.getFriendForm().getName())){
						partnerViews.invitedPartnerView.setText(TextFormatUtil.maskName(
								inviteResult.getFriendForm().getName()));
					}else{
						partnerViews.invitedPartnerView.setText("");
						Toast.makeText(context, R.string.please_input_ok_member_id, Toast.LENGTH_SHORT).show();
					}
					break;
				}
				case 254:{
					dismissProgress();
					// Stores the saved binding, fills the bank panel, then refetches the bank list
					// so that the 387 handler can put the saved bank name back on the rebuilt
					// spinner.
					BankBindResult bindResult = (BankBindResult) result;
					if(bindResult != null) {
						accountForm = bindResult.getSuperAccountAssociateBankForm();
					}
					//填充表单数据
					fillSavedForm();
					update();
					break;
				}
				case 387: {
					superBankListResult = (SuperBankFormListResult) result;
					if(superBankListResult != null){
						superBankForms = superBankListResult.getSuperBankFormList();
					}
					if(superBankForms != null && superBankForms.size() != 0){
						int superBankLength = superBankForms.size();
						// Two extra slots wrap the server list. With 3 banks both arrays have
						// length 5: index 0 is the prompt ("-1"), indices 1 to 3 are the banks,
						// and index 4 is "other card" (null id).
						bankDisplayNames = new String[superBankLength + 2];
						bankIds = new String[superBankLength + 2];

						for (int i = 1; i <= superBankLength; i++) {
							bankDisplayNames[i] = superBankForms.get(i - 1).getSuperBankName();
							bankIds[i] = superBankForms.get(i - 1).getSuperBankId();
						}
						bankDisplayNames[0] = getString(R.string.input_open_bank);
						bankIds[0] = "-1";
						bankDisplayNames[superBankLength + 1] = getString(R.string.other_card);
						bankIds[superBankLength + 1] = null;
						bankViews.bankSpinner.setEntries(bankDisplayNames);
						//已保存的开户银行
						if(accountForm != null){
							bankViews.bankSpinner.setText(accountForm.getSuperBankName());
						}
					}
					// Progress is dismissed even when the list is empty, and in that case the
					// spinner keeps its old entries.
					dismissProgress();
					break;
				}
				case 374: {
					dismissProgress();
					// Stores the saved invite and lets fillSavedForm show its mobile number,
					// masked name and remark.
					InviteFriendFormResult iFormResult = (InviteFriendFormResult) result;
					if(iFormResult != null){
						inviteForm = iFormResult.getFriendForm();
					}
					// 填充表单数据
					fillSavedForm();
					break;
				}
				default:
					break;
				}
				break;
			}
		}
	}

	@Override
	public final void onWaySelected(int wayIndex) {
		// Callback from ChooseActiveWayDialog; same effect as onPicked.
		activeWayIndex = wayIndex;
		showActiveWay(wayIndex);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the bank chooser started from layout_choose_bank.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null)
					bankForm = (BankForm) data.getSerializableExtra("bForm");
				if (bankForm != null) {
					// accountForm may not exist yet, because the 254 reply can be absent or still
					// pending. It is created here so that the chosen bank code is kept until
					// submit.
					if(accountForm == null){
						accountForm = new SuperAccountAssociateBankForm();
					}
					accountForm.setSelectedBank(bankForm.getBank());
					bindBankLogo(bankViews, bankForm.getBank());
				}
			}
		} else if (11 == requestCode) {
			try {
				String text = data.getStringExtra("text");
				bankViews.bankSpinner.setText(text);
				bankViews.bankSpinner.setSelectedIndex(bankDisplayNames.length - 1);
			} catch (Exception e) {
				logger.logError("onActivityResult", e.toString());
			}
		}
	}

	/** (非 Javadoc) 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			// Tapping the background or bottom area hides the soft keyboard.
			case R.id.valid_layout:
				GlobalUtils.hideKeyboardFromView(validLayout);
				break;
            case R.id.bottomLayout:
            	GlobalUtils.hideKeyboardFromView(validLayout);
            	break;
            case R.id.active_left_btn:
            	finishFragment();
                break;
            case R.id.btnGoto:
            	nextButton.requestFocus();
            	if(activeWayIndex == ChooseActiveWayDialog.WAY_BANK){
            		boolean canAssociate = false;
            		if(accountForm == null){
            			accountForm = new SuperAccountAssociateBankForm();
            		}
            		//绑定银行卡
            		//0 绑定银行卡，1预付款审核，2逐班人工审核
            		if(bankViews != null){
            			String bankName = bankViews.bankSpinner.getText().trim();
            			// The checks run in a fixed order, and the first failure shows its message
            			// and stops. An empty name, a list not loaded yet, or the prompt slot (id
            			// "-1") all count as no bank chosen.
            			if(TextUtils.isEmpty(bankName) || bankIds == null || "-1".equals(bankIds[bankViews.bankSpinner.getSelectedIndex()])){
            				showMessageRes(R.string.choose_open_bank);
            			}else{
            				// Display-width limits are 4 to 60 for the bank name and 4 to 100 for
            				// the branch. Name and id go into accountForm before the later checks,
            				// so a later failure leaves them set.
            				int displayWidth = TextValidator.getDisplayWidth(bankName);
            				if(displayWidth < 4 || displayWidth > 60){
            					showMessageRes(R.string.open_bank_tips);
            				}else{
            					accountForm.setSuperBankName(bankName);
            					accountForm.setSuperBankId(bankIds[bankViews.bankSpinner.getSelectedIndex()]);
            					if(TextUtils.isEmpty(bankViews.cityView.getItemText().trim())){
            						showMessageRes(R.string.input_bank_area);
            					}else{
            						String bankBranch = bankViews.branchEdit.getText().toString().trim();
            						if(TextUtils.isEmpty(bankBranch)){
            							showMessageRes(R.string.account_bank_branch_name_tip);
            						}else{
            							int len = TextValidator.getDisplayWidth(bankBranch);
            							if(len < 4 || len > 100){
            								showMessageRes(R.string.branch_bank_tips);
            							}
            							else{
            								accountForm.setBankName(bankBranch);
            								//开户人名称系变化可能
            								String anme = bankViews.accountNameView.getText().toString().trim();
            								accountForm.setAccountName(anme);
            								// Spaces from the grouped display are removed first.
            								// For example, "6222 0202 0000 1234" becomes 16
            								// characters and passes the 4 to 30 limit.
            								String bankaccount = bankViews.accountNoEdit.getText().toString().trim().replace(" ", "");
            								int length = (bankaccount + "").length();
            								if(length < 4 || length > 30){
            									showMessageRes(R.string.bank_no_tips);
            								}else{
            									accountForm.setBankAccount(bankaccount);
            									// Only an empty selected-bank code is rejected here;
            									// a null code passes this check.
            									if("".equals(accountForm.getSelectedBank())){
            										showMessageRes(R.string.please_choose_bank);
            									}else{
            										// Without a login result and account info, no
            										// request is sent and no message is shown.
            										MemberLoginResult loginResult = GlobalState.getLoginResult();
            										if(loginResult != null){
            											AccountInfo accountInfo = loginResult.getAccountInfo();
            											if(accountInfo != null ){
            												accountForm.setSuperAccountNumber(accountInfo.getBlossomId());
            												//省市ID
            												accountForm.setProvince(provinceId);
            												accountForm.setCity(cityId);
            												//账户类型
            												String accountType = bankViews.typeSpinner.getText();
            												// The account type is sent as the index of the
            												// spinner text in GlobalState.accountTypes.
            												accountForm.setAccountType(accountTypeIndex(accountType));
            												canAssociate = true;
            											}
            										}
            									}
            								}
            							}
            						}
            					}
            				}
            			}
            		}
            		// canAssociate is true only when every check above passed.
            		if(canAssociate && (accountForm != null)){
            			showProgressMessage(null);
        				new MemberCall(context, handler, 1).associateBank(accountForm);
            		}
            	}else if(ChooseActiveWayDialog.WAY_JT_PARTNER == activeWayIndex)
            	{
            		// The partner form needs a member id, a looked-up partner name (set by the 373
            		// reply, cleared whenever the id text changes) and a message of at most 50
            		// characters.
            		boolean canInvite = false;//是否可邀请
            		if(inviteForm == null){
            			inviteForm = new InviteFriendForm();
            		}
            		if(partnerViews != null){
            			String memberId = partnerViews.memberIdEdit.getText().toString().trim();
            			if(TextUtils.isEmpty(memberId)){
            				showMessageRes(R.string.fill_partner_member_id);
            			}else{
            				inviteForm.setMobile(memberId);
            				if(TextUtils.isEmpty(partnerViews.invitedPartnerView.getText().toString().trim())){
            					showMessageRes(R.string.please_choose_partner);
            				}else{
            					String msg = partnerViews.inviteMsgEdit.getText().toString().trim();
            					if(msg.length() > 50){
            						showMessageRes(R.string.invited_msg_less_50);
            					}else{
            						inviteForm.setRemark(msg);
            						canInvite = true;
            					} 
            				}
            			}
            		}
            		if(canInvite){
            			if(inviteForm != null){
            				showProgressMessage(null);
            				new MemberCall(context, handler, 1).inviteFriend(inviteForm);
            			}
            		}
            	}
            	else if(ChooseActiveWayDialog.WAY_HUMAN == activeWayIndex){ 
            		showProgressMessage(null);
    				new MemberCall(context, handler, 1).queryRegistrationState();
            	}
				break;
            case R.id.layout_active_way:
            	// The dialog opens on the current index and reports the choice through
            	// onWaySelected.
            	ChooseActiveWayDialog activeWayDialog = new ChooseActiveWayDialog(getActivity(),activeWayIndex);
            	activeWayDialog.setOnWaySelectedListener(this);
            	activeWayDialog.show();
                break;
            case R.id.layout_choose_bank:
            	// 进入选择银行的界面
            	Intent intent = new Intent(context, PublicFmActivity.class);
				intent.putExtra("Class", ChooseAssociatedBankFm.class);
				startActivityForResult(intent, 1);
                break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = context.getResources();
		bankNames = resources.getStringArray(R.array.bank_bank);
		bankCodes = resources.getStringArray(R.array.bank_num);
		// The index from "currChoosen" overwrites the shared static value, defaulting to way 0.
		Intent it = getActivity().getIntent();
		if (it != null) {
			activeWayIndex = it.getIntExtra("currChoosen", 0);
		}
		// 请求实名认证, 成功过后再请求绑定银行卡
		showProgressMessage(null);
		// Starts the load chain; the 253 reply triggers the way-specific requests.
		new MemberCall(context, handler, 1).getCertInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fm_choose_active_way, container, false);
		
		validLayout = rootView.findViewById(R.id.valid_layout);
		bottomLayout = rootView.findViewById(R.id.bottomLayout);
        leftButton = (TextView) rootView.findViewById(R.id.active_left_btn);
        rightButton = (TextView) rootView.findViewById(R.id.active_right_btn);
        titleView = (TextView) rootView.findViewById(R.id.activity_title_view);
        
        processCertView = (TextView) rootView.findViewById(R.id.process_cert);
        processPwdView = (TextView) rootView.findViewById(R.id.process_pwd);
        processActiveWayView = (TextView) rootView.findViewById(R.id.process_active_way);
        
        processCertLine = (TextView) rootView.findViewById(R.id.process_cert_line);
        processPwdLine = (TextView) rootView.findViewById(R.id.process_pwd_line);
        processActiveWayLine = (TextView) rootView.findViewById(R.id.process_active_way_line);
        
        activeWayLayout = (LinearLayout) rootView.findViewById(R.id.layout_active_way);
        activeWayText = (TextView)rootView.findViewById(R.id.tv_active_way);
        
        bankLayout = (LinearLayout) rootView.findViewById(R.id.layout_bank);
        partnerLayout = (LinearLayout) rootView.findViewById(R.id.layout_partner);
        humanLayout = (LinearLayout) rootView.findViewById(R.id.layout_human);
        
        // Each holder groups the views of one way's panel so the handlers can reach them through
        // one field.
        bankViews = new AccountFormViews();
        bankViews.typeSpinner = (BlossomSpinner) rootView.findViewById(R.id.bank_type);
        bankViews.bankSpinner = (BlossomSpinner) rootView.findViewById(R.id.bank_name);
        bankViews.cityView = (BlossomCity) rootView.findViewById(R.id.bank_city);
        bankViews.branchEdit = (ClearEditText) rootView.findViewById(R.id.branch_bank_name);
        bankViews.accountNameView = (TextView)rootView.findViewById(R.id.account_name);
        bankViews.accountNoEdit = (ClearEditText) rootView.findViewById(R.id.account_no);
        bankViews.chooseBankLayout = (LinearLayout) rootView.findViewById(R.id.layout_choose_bank);
        bankViews.showChosenLayout = (LinearLayout) rootView.findViewById(R.id.showChoosenBank);
        bankViews.logoView = (ImageView) rootView.findViewById(R.id.logo);
        bankViews.fastView = (ImageView) rootView.findViewById(R.id.fast);
        bankViews.bankView = (TextView) rootView.findViewById(R.id.bank);
        bankViews.accountView = (TextView) rootView.findViewById(R.id.account);
        
        partnerViews = new PasswordViewHolder();
        partnerViews.memberIdEdit = (ClearEditText) rootView.findViewById(R.id.member_id);
        partnerViews.invitedPartnerView = (TextView)rootView.findViewById(R.id.invited_partner);
        partnerViews.inviteMsgEdit = (ClearEditText)rootView.findViewById(R.id.invite_msg);
        
        
        humanViews = new TipViewHolder();
        humanViews.tipView = (TextView) rootView.findViewById(R.id.human_tip);
        chooseBankTip = (TextView) rootView.findViewById(R.id.choose_bank_tip);
        
        // id to view
        nextButton = (BlossomTextView)rootView.findViewById(R.id.btnGoto);
        
        validLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        //进入下一步
        nextButton.setOnClickListener(this);
        activeWayLayout.setOnClickListener(this);
        
        //设置开户银行类别
        bankViews.typeSpinner.setClickable(true);
        bankViews.typeSpinner.setOnClickListener(this);
        bankViews.bankSpinner.setClickable(true);
        bankViews.bankSpinner.setOnClickListener(this);
        // Spinner selections go to onViewAction, which handles the "other card" entry.
        bankViews.bankSpinner.setOnSpinnerSelectListener(this);
        bankViews.cityView.setClickable(true);
        // City picks arrive in onItemsChanged, which updates the label and the ids.
        bankViews.cityView.setSelectionListener(this);
        //对银行卡进行加工
        bankViews.accountNoEdit.addTextChangedListener(accountNoWatcher);
        bankViews.chooseBankLayout.setOnClickListener(this);
        // Losing focus on the member id starts the partner lookup in onFocusChange.
        partnerViews.memberIdEdit.setOnFocusChangeListener(this);
        // A changed member id needs a new lookup before the invite can be sent.
        partnerViews.memberIdEdit.addTextChangedListener(new TextWatcher() {
        	@Override
        	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        	}
        	@Override
        	public void onTextChanged(CharSequence s, int start, int before, int count) {
        		// Clearing the looked-up name blocks partner submission until the new id has been
        		// looked up again.
        		partnerViews.invitedPartnerView.setText("");
        	}
        	@Override
        	public void afterTextChanged(Editable s) {
        	}
        });
        
        resources = context.getResources();
        //设置标题
        titleView.setText(R.string.choose_acitve_way);
        rightButton.setVisibility(View.INVISIBLE);
        processCertView.setBackgroundResource(R.drawable.cert_info_green);
        processCertLine.setBackgroundResource(R.color.green_42ad7f);
        
        processPwdView.setBackgroundResource(R.drawable.account_pwd_green);
        processPwdLine.setBackgroundResource(R.color.green_42ad7f);
        
        processActiveWayView.setBackgroundResource(R.drawable.active_way_red);
        processActiveWayLine.setBackgroundResource(R.color.red_d03737);
        
        //设置友好提示语
        chooseBankTip.setText(Html.fromHtml(getString(R.string.choose_bank_tip)));
        chooseBankTip.setText(TextFormatUtil.createWarningText(context, R.string.choose_bank_tip));
        //根据企业账户或者个人账户初始化开户银行类别
        if(GlobalState.getMemberType() == 0){
        	bankViews.typeSpinner.setEntries(resources.getStringArray(R.array.bank_per));
        }else{
        	bankViews.typeSpinner.setEntries(resources.getStringArray(R.array.bank_org));
        }
        // This is only the first value; the 253 reply replaces it with the name from cert info.
        bankViews.accountNameView.setText(ChatManager.currentUser.getUserName());
        
		//默认省份和城市
		ItemData p =new ItemData();
		// Default province 18 and city 94 go through updateCity, so provinceId and cityId have
		// values before the user picks a city.
		p.setId(18L);
		p.setName("广东省");
		selectedCity = new ItemData();
		selectedCity.setId(94L);
		selectedCity.setName("深圳");
		updateCity(p, selectedCity);
		// For the bank way this also calls update(), so a bank-list request runs alongside the
		// cert info request.
		showActiveWay(activeWayIndex);
		// Runs after showActiveWay, so the button starts with the "ok" label for every way until
		// the way is chosen again.
		nextButton.setText(R.string.ok);
		return rootView;
	}
	
	/**
	 * Field initializer, so the watcher exists before onCreateView attaches it to the account
	 * number field. It receives this fragment.
	 */
	TextWatcher accountNoWatcher = new BankCardTextWatcher(this);

	/**
	 * 获取邀请伙伴手机号码输入信息
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// When the member id field loses focus with text in it, the id is looked up through
		// queryMobileBind. Empty text clears the partner name instead. Progress is shown after the
		// request is sent.
		if (R.id.member_id == v.getId()) {
			if (!hasFocus) {
				if (!TextUtils.isEmpty(partnerViews.memberIdEdit.getText())) {
					String memberId = partnerViews.memberIdEdit.getText().toString();
					new TradeRequests(context, handler, 1).queryMobileBind(memberId);
					super.showProgressMessage(null);
				} else {
					partnerViews.invitedPartnerView.setText("");
				}
			}
		}
	}
}
