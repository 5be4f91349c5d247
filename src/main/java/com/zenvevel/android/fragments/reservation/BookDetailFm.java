/*
 * Shows the details of one booking passed in the activity intent under "bookTrust". It fills the
 * header, price and payment rows from that booking, then picks the seal image, labels, notes and
 * visible buttons by comparing the booking's state code and member ids with the signed-in member.
 * onCreate reads the booking and starts an account-list request; onCreateView binds the views and
 * runs the per-state branches, some of which set payMoney and start a countdown to the preset end
 * time. Replies arrive in onResultMessage, which stores the account list, opens a result screen or
 * shows a confirm dialog. The pay flow ends in onConfirm, which encrypts the entered password and
 * sends the payment request for this booking.
 */
package com.zenvevel.android.fragments.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.member.account.JGTAccountInfo;
import com.zenvevel.android.data.member.account.JGTAccountResult;
import com.zenvevel.android.data.reservation.MTradeEquityPackagePresetTrust;
import com.zenvevel.android.data.reservation.PresetTrustResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.crypto.PasswordEncrypter;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.BlossomCountDown;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.BookingConfirmDialog;
import com.zenvevel.android.util.ui.PayConfirmListener;
import com.zenvevel.android.util.ui.RightsTermsDialog;
import com.zenvevel.android.view.ActivityCollector;
import com.zenvevel.android.view.PublicFmActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the header, back, cancel and pay views, and as the
 * PayConfirmListener handed to showAccountDialog, so the account dialog's confirm button comes
 * back through onConfirm.
 */
public class BookDetailFm extends AbstractFragment implements OnClickListener, PayConfirmListener{
	private TextView backButton;
	private TextView rightButton;
	private TextView titleView;
	
	private LinearLayout headLayout;
	private TextView typeIcon;						//类型（服务项目类型 :ASG;Rights包）
	private TextView nameView;						//名称 
	private TextView bookObjectView;				//预定对象
	private TextView bookTimeView;					//预定时间
	private TextView sealView;						//印章
	private TextView unitPriceView;					//单价
	private TextView bookCountView;					//数量
	private TextView totalPriceView;				//应付金额
	
	/**
	 * Block hidden as a whole in several branches where the viewer is not the paying member,
	 * removing the payment rows in one step.
	 */
	private LinearLayout hiddenUseLayout;
	
	private LinearLayout successPresetLayout;
	private TextView successBookedView;				//权益卡数量
	private View successPresetDivider;
		
	private LinearLayout alreadyPaidLayout;			//已付定金行布局
	private TextView alreadyPaidLabel;				//已付定金/已付全款
	private TextView alreadyPaidView;				//还款金额
	private TextView payAccountView;				//支付账户
	private View alreadyPaidDivider;				//分割线
	
	private LinearLayout topayRestLayout;			//剩余未付行布局
	private TextView topayLabel;					//剩余未付/待付全款
	private TextView topayRestView;					//未付款金额
	private View topayRestDivider;					//分割线
	
	private FrameLayout noteLayout;					//提示信息
	private TextView noteView;
	
	private LinearLayout paidFullLayout;
	private TextView paidFullNoteView;
	
	private LinearLayout twoButtonLayout;
	private LinearLayout countdownLeftLayout;		//倒计时
	private TextView countdownNoteView;				//倒计时文字
	private BlossomTextView cancelButton;			//取消
	private BlossomTextView payButton;				//马上支付
	
	TextView dayView;               //天
	TextView hourView;				//时
	TextView minuteView;			//分
	TextView secondView;			//秒
	private TextView dayUnitView;		//天
	private TextView hourUnitView;		//时
	private TextView minuteUnitView;	//分
	BlossomCountDown countDown;	  
	/**
	 * Read by showRemainingTime at indexes 0 to 3 as day, hour, minute and second text, so it must
	 * hold at least four entries before that method runs.
	 */
	ArrayList<String> countdownValues = new ArrayList<String>();
	
	/**
	 * Booking read from the intent in onCreate; when the extra is missing it stays null,
	 * onCreateView skips every field update, and clicks on the header, cancel or pay views would
	 * then dereference null.
	 */
	MTradeEquityPackagePresetTrust presetTrust;
	private PresetTrustResult presetTrustResult;
	/**
	 * Filled only when a reply with what 17 arrives; until then accountResult and accountList stay
	 * null, and that null list is what showPayConfirm would pass on.
	 */
	private JGTAccountResult accountResult = null;			//账户信息
	private List<JGTAccountInfo> accountList;		
	/**
	 * Amount the member still owes, set only in the branches that start a countdown. It stays 0 in
	 * every other state, so the pay dialog would then show 0.
	 */
	private double payMoney = 0;						//待付金额
	/**
	 * Deadline string given to startCountdown and later passed to showAccountDialog; it stays
	 * empty unless a countdown branch copied the booking's preset end time.
	 */
	private String presetEndTime = "";
	/**
	 * Signed-in member id turned into a string, so it can be compared with equals against the id
	 * strings carried by the booking.
	 */
	private String memberId="";  //当前用户id
	/**
	 * Set in onCreateView from the same string resource as the countdown note, and passed with
	 * countdownVisible to the account dialog so that dialog can show the same deadline heading.
	 */
	private String countdownTitle;
	private boolean countdownVisible = true;
	private String packageId;                            //权益包id
	private String rangeId;                              //地区id
    
    /**
     * Created when the fragment is constructed and passed to BlossomCountDown.configure, so
     * countdown updates are delivered through this handler.
     */
    Handler countdownHandler = new BookDetailHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reads the booking before the view exists, because onCreateView needs presetTrust when it
		// fills the fields.
		Intent intent = getActivity().getIntent();
		presetTrust = (MTradeEquityPackagePresetTrust) intent.getSerializableExtra("bookTrust");
		if(presetTrust != null){
			packageId = presetTrust.getPackageId();
			rangeId = presetTrust.getRangeId();
		}
		// The account list is requested even when presetTrust is null; packageId and rangeId then
		// stay null and are sent as they are. The progress dialog is shown right after and is
		// dismissed by onResultMessage.
		new MemberCall(context, handler, 1).listJGTAccountsByRange(packageId, rangeId);
		showProgressMessage(null);
		// The request and the progress dialog are issued before super.onCreate, so they rely on
		// the inherited context and handler already being usable at this point.
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Binds every view first and only then fills them, because the status branches below hide,
		// relabel or disable views bound here.
		View view = inflater.inflate(R.layout.fm_book_detail, container, false);
		backButton = (TextView) view.findViewById(R.id.active_left_btn);
		rightButton= (TextView) view.findViewById(R.id.active_right_btn);
		// The title bar's right button is not used on this screen. INVISIBLE keeps its space, so
		// the title does not shift.
		rightButton.setVisibility(View.INVISIBLE);
		titleView = (TextView) view.findViewById(R.id.activity_title_view);
		titleView.setText(R.string.book_detail);
		
		headLayout = (LinearLayout) view.findViewById(R.id.layout_head);
		typeIcon = (TextView) view.findViewById(R.id.icon_type);
		nameView = (TextView) view.findViewById(R.id.name);
		bookObjectView = (TextView) view.findViewById(R.id.book_object);
		bookTimeView = (TextView) view.findViewById(R.id.book_time);
		sealView= (TextView) view.findViewById(R.id.seal);
		unitPriceView = (TextView)view.findViewById(R.id.unit_price);
		bookCountView = (TextView) view.findViewById(R.id.book_count);
		totalPriceView = (TextView) view.findViewById(R.id.total_price);
		
		hiddenUseLayout = (LinearLayout) view.findViewById(R.id.layout_hidden_use);
		successPresetLayout = (LinearLayout) view.findViewById(R.id.layout_succ_preset);
		// The booked-count row and its divider start hidden, and no branch below makes them
		// visible again, although successBookedView is still filled.
		successPresetLayout.setVisibility(View.GONE);
		successBookedView = (TextView) view.findViewById(R.id.success_booked);
		successPresetDivider = view.findViewById(R.id.divider_succ_preset);
		successPresetDivider.setVisibility(View.GONE);
		alreadyPaidLayout = (LinearLayout) view.findViewById(R.id.layout_already_paid);
		alreadyPaidLabel = (TextView) view.findViewById(R.id.tv_already_paid);
		alreadyPaidView = (TextView) view.findViewById(R.id.already_paid);
		payAccountView = (TextView) view.findViewById(R.id.pay_account);
		alreadyPaidDivider = view.findViewById(R.id.divider_alread_paid);
		
		topayRestLayout = (LinearLayout) view.findViewById(R.id.layout_topay_rest);
		topayLabel = (TextView) view.findViewById(R.id.tv_topay);
		topayRestView = (TextView) view.findViewById(R.id.topay_rest);
		topayRestDivider = view.findViewById(R.id.divider_topay_rest);
		
		noteLayout = (FrameLayout) view.findViewById(R.id.layout_note);
		noteView = (TextView) view.findViewById(R.id.note);
		
		paidFullLayout = (LinearLayout) view.findViewById(R.id.bottom_paid_full);
		paidFullNoteView = (TextView) view.findViewById(R.id.note_paid_full);
		
		twoButtonLayout = (LinearLayout) view.findViewById(R.id.bottom_two_btn);
		countdownNoteView = (TextView) view.findViewById(R.id.countdown_note);
		countdownLeftLayout = (LinearLayout) view.findViewById(R.id.layout_cd_left);
		
		// The countdown note and countdownTitle both come from the same resource, so the bottom
		// bar and the later account dialog show the same heading.
		countdownNoteView.setText(R.string.pay_rest_time_no_colon);
		countdownTitle = getString(R.string.pay_rest_time_no_colon);
		countdownVisible = true;
		dayUnitView = (TextView) view.findViewById(R.id.unit_day);
		// Only the day, hour and minute unit labels are recolored; the number views keep their
		// layout colors.
		dayUnitView.setTextColor(getActivity().getResources().getColor(R.color.black_text));
		hourUnitView = (TextView) view.findViewById(R.id.unit_hour);
		hourUnitView.setTextColor(getActivity().getResources().getColor(R.color.black_text));
		minuteUnitView = (TextView) view.findViewById(R.id.unit_minute);
		minuteUnitView.setTextColor(getActivity().getResources().getColor(R.color.black_text));
		dayView = (TextView) view.findViewById(R.id.day);
		hourView = (TextView) view.findViewById(R.id.hour);
		minuteView = (TextView) view.findViewById(R.id.minute);
		secondView = (TextView) view.findViewById(R.id.second);
		cancelButton = (BlossomTextView) view.findViewById(R.id.btnLeft);
		payButton = (BlossomTextView) view.findViewById(R.id.btnRight);
		payButton.setText(R.string.pay_atonce);

		// Only these four views get click handlers, matching the four cases in onClick.
		backButton.setOnClickListener(this);
		headLayout.setOnClickListener(this);
		
		cancelButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		
		// Everything below needs the booking; without it the layout keeps its default texts.
		if(presetTrust != null){
			// Adding an empty string turns the member id into its string form, for example 1024
			// becomes "1024", so equals can compare it with the booking's id strings.
			memberId = ChatManager.currentUser.getMemberId() + "";   //获取当前会员id	
			
			String productLine = presetTrust.getProductLineStr();					//得到产品线
			// The product line is compared with two string resources. Any other value leaves the
			// icon background as the layout defines it.
			if (getString(R.string.HELP_ASG).equals(productLine)) {
				typeIcon.setBackgroundResource(R.drawable.attic_asg);
			} else if (getString(R.string.RIGHTS_PKG).equals(productLine)) {
				typeIcon.setBackgroundResource(R.drawable.attic_rights);
			}
			nameView.setText(presetTrust.getPackageName());
			bookObjectView.setText(presetTrust.getApplyMemberName());

			bookTimeView.setText(presetTrust.getPresetTime());
			// Prices go through parseDouble and then formatDecimal, so the text is reformatted
			// rather than shown exactly as the server sent it.
			String unitPrice = presetTrust.getEquityPrice();
			unitPrice = TextFormatUtil.formatDecimal(
					TextFormatUtil.parseDouble(unitPrice));
			unitPriceView.setText(unitPrice);
			// The count gets the same decimal formatting as prices and is then passed through
			// dropLastThree. successBookedView below gets the same treatment.
			String count = presetTrust.getPresetEquityNumber();
			count = TextFormatUtil.dropLastThree(TextFormatUtil.formatDecimal(TextFormatUtil
					.parseDouble(count)));
			bookCountView.setText(count);
			String totalPrice = presetTrust.getPayableMoney();
			totalPrice = TextFormatUtil.formatDecimal(
					TextFormatUtil.parseDouble(totalPrice));
			totalPriceView.setText(totalPrice);
			String bookedCount = TextFormatUtil.dropLastThree(TextFormatUtil.formatDecimal(TextFormatUtil
					.parseDouble(presetTrust.getPresetEquityNumber())));
			successBookedView.setText(bookedCount);
			String earnestMoney = presetTrust.getRepaymentMoney();
			earnestMoney = TextFormatUtil.formatDecimal(
					TextFormatUtil.parseDouble(earnestMoney));
			alreadyPaidView.setText(earnestMoney);
			// The pay_account resource holds a "{0}" placeholder that is replaced with the masked
			// preset account number. Branches below may rebuild this text from a different
			// account.
			String payRange = getString(R.string.pay_account).replace(
					"{0}",
					TextFormatUtil.maskCardNumber(presetTrust.getPresetAccount()));
			payAccountView.setText(payRange);
			// Default remaining amount, computed by subtract2 as payable minus repayment; for
			// example, payable "2000" and repayment "500" show the formatted value of 1500. States
			// that show no remaining row hide this row or overwrite it.
			String restMoney = TextFormatUtil.formatDecimal(
					TextFormatUtil.subtract2(presetTrust.getPayableMoney(),presetTrust.getRepaymentMoney()));
			topayRestView.setText(restMoney);
			
			// Common values are already set above. Each state branch below only overrides the
			// seal, labels, notes and visibility, and an unknown state code keeps those common
			// values with no seal image.
			String status = presetTrust.getState();
			// States "0" and "1" share one layout and are handled by updatePresetStatus, which may
			// also start the countdown.
			if ("0".equals(status)) {
				updatePresetStatus();	
			} else if("1".equals(status)) {
				updatePresetStatus();	
			} else if ("2".equals(status)) {// 付全款
				bookTimeView.setText(presetTrust.getPresetTime());
				sealView.setBackgroundResource(R.drawable.icon_full_paid_big);
				if (memberId.equals(presetTrust.getApplyMemberId())) {
					// A member type of "0" with the viewer as applicant is shown as a booking for
					// "yourself". The full repayment amount is shown as paid, and the account line
					// and remaining row are removed.
					if ("0".equals(presetTrust.getPresetMemberType())) {
						String member = getString(R.string.yourself);
						bookObjectView.setText(member);
						alreadyPaidLabel.setText(R.string.paid_full);       							  //已付全款
						String alreadyPaid = presetTrust.getRepaymentMoney();  //已付全款   
						alreadyPaid = TextFormatUtil.formatDecimal(
								TextFormatUtil.parseDouble(alreadyPaid));
						alreadyPaidView.setText(alreadyPaid);
						payAccountView.setVisibility(View.GONE);
						topayRestLayout.setVisibility(View.GONE);
						topayRestDivider.setVisibility(View.GONE);
						
						noteView.setText(R.string.book_detail_note_1);
						twoButtonLayout.setVisibility(View.GONE);
						
						String paidFullNote = getString(R.string.note_paid_full).replace("{0}",
								TextFormatUtil.maskCardNumber(presetTrust.getPresetAccount()))
								.replace("{1}", getString(R.string.you)).replace("{2}", getString(R.string.yourself));
						paidFullNoteView.setText(paidFullNote);
					} else if (!memberId.equals(presetTrust.getOriginalMemberId())) {
						String member = getString(R.string.you_preset_forsb).replace(
								"{0}", presetTrust.getOriginalMemberName());
						bookObjectView.setText(member);
						// Someone else made the preset, so the earnest money is shown as the
						// deposit paid from the preset account, and the note names the preset
						// member twice.
						if(!memberId.equals(presetTrust.getPresetMemberId())){
							alreadyPaidLabel.setText(R.string.paid_deposit);
							String earName = presetTrust.getEarnestMoney();
							earName = TextFormatUtil.formatDecimal(
									TextFormatUtil.parseDouble(earName));
							alreadyPaidView.setText(earName);
							String payRange1 = getString(R.string.pay_account).replace(
									"{0}",
									TextFormatUtil.maskCardNumber(presetTrust.getPresetAccount()));
							payAccountView.setText(payRange1);
							topayRestLayout.setVisibility(View.GONE);
							topayRestDivider.setVisibility(View.GONE);
							noteView.setText(R.string.book_detail_note_5);
							twoButtonLayout.setVisibility(View.GONE);
							String paidFullNote = getString(R.string.note_paid_full_other)
							.replace("{0}", presetTrust.getPresetMemberName())
							.replace(
									"{1}",
									presetTrust.getPresetMemberName());
							paidFullNoteView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
							paidFullNoteView.setText(paidFullNote);
						}else{
							alreadyPaidLabel.setText(R.string.paid_full);       							  //已付全款
							String alreadyPaid = presetTrust.getRepaymentMoney();  //已付全款   
							alreadyPaid = TextFormatUtil.formatDecimal(
									TextFormatUtil.parseDouble(alreadyPaid));
							alreadyPaidView.setText(alreadyPaid);
							payAccountView.setVisibility(View.GONE);
							topayRestLayout.setVisibility(View.GONE);
							topayRestDivider.setVisibility(View.GONE);
							
							noteView.setText(R.string.book_detail_note_1);
							twoButtonLayout.setVisibility(View.GONE);
							
							String paidFullNote = getString(R.string.note_paid_full).replace("{0}",
									TextFormatUtil.maskCardNumber(presetTrust.getFinalPresetAccount()))
									.replace("{1}", getString(R.string.you)).replace("{2}", getString(R.string.yourself));
							paidFullNoteView.setText(paidFullNote);
						}
					}
				} else {
					// The viewer is not the applicant. Only member types other than "0" are
					// handled here; type "0" keeps the common values set above.
					if (!"0".equals(presetTrust.getPresetMemberType())) {
						String member = getString(R.string.sb_preset_foryou).replace(
								"{0}", presetTrust.getApplyMemberName());
						bookObjectView.setText(member);
						// The viewer is not the preset member, so the whole payment block is
						// hidden and only the centered note about the preset member remains.
						if(!memberId.equals(presetTrust.getPresetMemberId())){
							hiddenUseLayout.setVisibility(View.GONE);
							twoButtonLayout.setVisibility(View.GONE);
							String paidFullNote = getString(R.string.note_paid_full_other)
									.replace("{0}", presetTrust.getPresetMemberName())
									.replace(
											"{1}",
											presetTrust.getPresetMemberName());
							paidFullNoteView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
							paidFullNoteView.setText(paidFullNote);
						}else{
							alreadyPaidLabel.setText(R.string.paid_full);       							  //已付全款
							String alreadyPaid = presetTrust.getRepaymentMoney();  //已付全款   
							alreadyPaid = TextFormatUtil.formatDecimal(
									TextFormatUtil.parseDouble(alreadyPaid));
							alreadyPaidView.setText(alreadyPaid);
							payAccountView.setVisibility(View.GONE);
							topayRestLayout.setVisibility(View.GONE);
							topayRestDivider.setVisibility(View.GONE);
							
							noteView.setText(R.string.book_detail_note_1);
							twoButtonLayout.setVisibility(View.GONE);
							
							String paidFullNote = getString(R.string.note_paid_full).replace("{0}",
									TextFormatUtil.maskCardNumber(presetTrust.getFinalPresetAccount()))
									.replace("{1}", getString(R.string.you)).replace("{2}", getString(R.string.yourself));
							paidFullNoteView.setText(paidFullNote);
						}	
					}
				}
			} else if ("3".equals(status)) {
				if(TextUtils.isEmpty(presetTrust.getPresetTime())){
					bookTimeView.setText("\u2014");
				}else{
					bookTimeView.setText(presetTrust.getPresetTime());
				}
				if(TextUtils.isEmpty(presetTrust.getPresetEquityNumber())){
					bookCountView.setText("\u2014");
				}else{
					String presetCount = presetTrust.getPresetEquityNumber();
					presetCount = TextFormatUtil.dropLastThree(TextFormatUtil.formatDecimal(TextFormatUtil
							.parseDouble(presetCount)));
					bookCountView.setText(presetCount);
				}
				if(TextUtils.isEmpty(presetTrust.getPayableMoney())){
					totalPriceView.setText("\u2014");
				}else{
					String price = presetTrust.getPayableMoney();
					price = TextFormatUtil.formatDecimal(
							TextFormatUtil.parseDouble(price));
					totalPriceView.setText(price);
				}	
				
				// The seal is set for every viewer, but payment rows and buttons are hidden only
				// in the applicant and non-applicant cases matched below.
				sealView.setBackgroundResource(R.drawable.condominium_big);
				if (memberId.equals(presetTrust.getApplyMemberId())) {
					if("0".equals(presetTrust.getPresetMemberType())){
						String member = getString(R.string.yourself);
						bookObjectView.setText(member);
						hiddenUseLayout.setVisibility(View.GONE);
						paidFullLayout.setVisibility(View.GONE);
						twoButtonLayout.setVisibility(View.GONE);
					}else if(!memberId.equals(presetTrust.getOriginalMemberId())){
						String member = getString(R.string.you_preset_forsb).replace(
								"{0}", presetTrust.getOriginalMemberName());
						bookObjectView.setText(member);
						hiddenUseLayout.setVisibility(View.GONE);
						paidFullLayout.setVisibility(View.GONE);
						twoButtonLayout.setVisibility(View.GONE);
					}
				} else {
					if (!"0".equals(presetTrust.getPresetMemberType())) {
						String member = getString(R.string.sb_preset_foryou).replace(
								"{0}", presetTrust.getApplyMemberName());
						bookObjectView.setText(member);
						hiddenUseLayout.setVisibility(View.GONE);
						paidFullLayout.setVisibility(View.GONE);
						twoButtonLayout.setVisibility(View.GONE);
					}
				}
			} else if("4".equals(status)){
				if(TextUtils.isEmpty(presetTrust.getPresetTime())){
					bookTimeView.setText("\u2014");
				}else{
					bookTimeView.setText(presetTrust.getPresetTime());
				}
				// Besides the seal image, the visibility rules match state "3": payment rows,
				// full-payment note and buttons are hidden for the matched viewer cases.
				sealView.setBackgroundResource(R.drawable.seal_book_fail_big);
				if (memberId.equals(presetTrust.getApplyMemberId())) {
					if("0".equals(presetTrust.getPresetMemberType())){
						String member = getString(R.string.yourself);
						bookObjectView.setText(member);
						hiddenUseLayout.setVisibility(View.GONE);
						paidFullLayout.setVisibility(View.GONE);
						twoButtonLayout.setVisibility(View.GONE);
					}else if(!memberId.equals(presetTrust.getOriginalMemberId())){
						String member = getString(R.string.you_preset_forsb).replace(
								"{0}", presetTrust.getOriginalMemberName());
						bookObjectView.setText(member);
						hiddenUseLayout.setVisibility(View.GONE);
						paidFullLayout.setVisibility(View.GONE);
						twoButtonLayout.setVisibility(View.GONE);
					}
				} else {
					if (!"0".equals(presetTrust.getPresetMemberType())) {
						String member = getString(R.string.sb_preset_foryou).replace(
								"{0}", presetTrust.getApplyMemberName());
						bookObjectView.setText(member);
						hiddenUseLayout.setVisibility(View.GONE);
						paidFullLayout.setVisibility(View.GONE);
						twoButtonLayout.setVisibility(View.GONE);
					}
				}
			} else if ("5".equals(status)) {// 已取消
				bookTimeView.setText(presetTrust.getPresetTime());
				sealView.setBackgroundResource(R.drawable.already_cancel_xiao);
				if (memberId.equals(presetTrust.getApplyMemberId())) {
					if("0".equals(presetTrust.getPresetMemberType())){
						String member = getString(R.string.yourself);
						bookObjectView.setText(member);
						//已付款金额等于还款金额，即付过全款
						
						if(TextFormatUtil.parseDouble(presetTrust.getPayableMoney()) == TextFormatUtil.parseDouble(presetTrust.getRepaymentMoney())){
							// Equal parsed amounts mean full payment, so "2000" and "2000.00" both
							// parse to 2000.0 and take this branch. The account shown then comes
							// from the final preset account.
							alreadyPaidLabel.setText(R.string.paid_full);
							String alreadyPaid = presetTrust.getRepaymentMoney();  //已付全款   
							alreadyPaid = TextFormatUtil.formatDecimal(
									TextFormatUtil.parseDouble(alreadyPaid));
							alreadyPaidView.setText(alreadyPaid);
							String payRange1 = getString(R.string.pay_account).replace(
									"{0}",
									TextFormatUtil.maskCardNumber(presetTrust.getFinalPresetAccount()));
							payAccountView.setText(payRange1);
						}else{
							// Amounts differ, so the repayment is shown as a deposit drawn from
							// the original preset account.
							alreadyPaidLabel.setText(R.string.paid_deposit);
							String earName = presetTrust.getRepaymentMoney();
							earName = TextFormatUtil.formatDecimal(
									TextFormatUtil.parseDouble(earName));
							alreadyPaidView.setText(earName);
							String payRange1 = getString(R.string.pay_account).replace(
									"{0}",
									TextFormatUtil.maskCardNumber(presetTrust.getPresetAccount()));
							payAccountView.setText(payRange1);
						}
						topayRestLayout.setVisibility(View.GONE);
						noteView.setText(Html.fromHtml(getString(R.string.book_detail_note_3)));
						paidFullLayout.setVisibility(View.GONE);
						twoButtonLayout.setVisibility(View.GONE);
					}else if(!memberId.equals(presetTrust.getOriginalMemberId())){
						String member = getString(R.string.you_preset_forsb).replace("{0}", presetTrust.getOriginalMemberName());
						bookObjectView.setText(member);
						if(TextFormatUtil.parseDouble(presetTrust.getPayableMoney()) != TextFormatUtil.parseDouble(presetTrust.getRepaymentMoney())){
							alreadyPaidLabel.setText(R.string.paid_deposit);
							String earName = presetTrust.getRepaymentMoney();
							earName = TextFormatUtil.formatDecimal(
									TextFormatUtil.parseDouble(earName));
							alreadyPaidView.setText(earName);
							String payRange1 = getString(R.string.pay_account).replace(
									"{0}",
									TextFormatUtil.maskCardNumber(presetTrust.getPresetAccount()));
							payAccountView.setText(payRange1);
							
							topayRestLayout.setVisibility(View.GONE);
							noteView.setText(Html.fromHtml(getString(R.string.book_detail_note_3)));
							paidFullLayout.setVisibility(View.GONE);
							twoButtonLayout.setVisibility(View.GONE);
						}else{
							// Amounts match: the preset member sees the full payment with note 6,
							// while any other viewer sees the earnest money as a deposit with note
							// 5.
							if(memberId.equals(presetTrust.getPresetMemberId())){
								alreadyPaidLabel.setText(R.string.paid_full);
								String alreadyPaid = presetTrust.getRepaymentMoney();  //已付全款   
								alreadyPaid = TextFormatUtil.formatDecimal(
										TextFormatUtil.parseDouble(alreadyPaid));
								alreadyPaidView.setText(alreadyPaid);
								String payRange1 = getString(R.string.pay_account).replace(
										"{0}",
										TextFormatUtil.maskCardNumber(presetTrust.getFinalPresetAccount()));
								payAccountView.setText(payRange1);
								
								topayRestLayout.setVisibility(View.GONE);
								noteView.setText(Html.fromHtml(getString(R.string.book_detail_note_6)));
								paidFullLayout.setVisibility(View.GONE);
								twoButtonLayout.setVisibility(View.GONE);
							}else{
								alreadyPaidLabel.setText(R.string.paid_deposit);
								String earName = presetTrust.getEarnestMoney();
								earName = TextFormatUtil.formatDecimal(
										TextFormatUtil.parseDouble(earName));
								alreadyPaidView.setText(earName);
								String payRange1 = getString(R.string.pay_account).replace(
										"{0}",
										TextFormatUtil.maskCardNumber(presetTrust.getPresetAccount()));
								payAccountView.setText(payRange1);
								
								topayRestLayout.setVisibility(View.GONE);
								noteView.setText(Html.fromHtml(getString(R.string.book_detail_note_5)));
								paidFullLayout.setVisibility(View.GONE);
								twoButtonLayout.setVisibility(View.GONE);
							}
						}
					}
				} else {
					// A non-applicant with a member type other than "0" sees payment details only
					// when they are the preset member; otherwise the payment block is hidden
					// entirely.
					if (!"0".equals(presetTrust.getPresetMemberType())) {
						String member = getString(R.string.sb_preset_foryou).replace(
								"{0}", presetTrust.getApplyMemberName());
						bookObjectView.setText(member);
						
						if(memberId.equals(presetTrust.getPresetMemberId())){
							alreadyPaidLabel.setText(R.string.paid_full);
							String alreadyPaid = presetTrust.getRepaymentMoney();  //已付全款   
							alreadyPaid = TextFormatUtil.formatDecimal(
									TextFormatUtil.parseDouble(alreadyPaid));
							alreadyPaidView.setText(alreadyPaid);
							String payRange1 = getString(R.string.pay_account).replace(
									"{0}",
									TextFormatUtil.maskCardNumber(presetTrust.getFinalPresetAccount()));
							payAccountView.setText(payRange1);
							
							topayRestLayout.setVisibility(View.GONE);
							noteView.setText(Html.fromHtml(getString(R.string.book_detail_note_6)));
							paidFullLayout.setVisibility(View.GONE);
							twoButtonLayout.setVisibility(View.GONE);
						}else{
							hiddenUseLayout.setVisibility(View.GONE);
							paidFullLayout.setVisibility(View.GONE);
							twoButtonLayout.setVisibility(View.GONE);
						}
					}
				}
			} else if ("6".equals(status)) {// 已退款
				bookTimeView.setText(presetTrust.getPresetTime());
				sealView.setBackgroundResource(R.drawable.already_refund);
				if (memberId.equals(presetTrust.getApplyMemberId())) {
					if("0".equals(presetTrust.getPresetMemberType())){
						String member = getString(R.string.yourself);
						bookObjectView.setText(member);
						
						if(TextFormatUtil.parseDouble(presetTrust.getPayableMoney()) == TextFormatUtil.parseDouble(presetTrust.getRepaymentMoney())){
							alreadyPaidLabel.setText(R.string.paid_full);
							String alreadyPaid = presetTrust.getRepaymentMoney();  //已付全款   
							alreadyPaid = TextFormatUtil.formatDecimal(
									TextFormatUtil.parseDouble(alreadyPaid));
							alreadyPaidView.setText(alreadyPaid);
							String payRange1 = getString(R.string.pay_account).replace(
									"{0}",
									TextFormatUtil.maskCardNumber(presetTrust.getFinalPresetAccount()));
							payAccountView.setText(payRange1);
						}else{
							alreadyPaidLabel.setText(R.string.paid_deposit);
							String earName = presetTrust.getRepaymentMoney();
							earName = TextFormatUtil.formatDecimal(
									TextFormatUtil.parseDouble(earName));
							alreadyPaidView.setText(earName);
							String payRange1 = getString(R.string.pay_account).replace(
									"{0}",
									TextFormatUtil.maskCardNumber(presetTrust.getPresetAccount()));
							payAccountView.setText(payRange1);
						}
						topayRestLayout.setVisibility(View.GONE);
						topayRestDivider.setVisibility(View.GONE);
						noteLayout.setVisibility(View.GONE);
						paidFullLayout.setVisibility(View.GONE);
						twoButtonLayout.setVisibility(View.GONE);
					}else if(!memberId.equals(presetTrust.getOriginalMemberId())){
						String member = getString(R.string.you_preset_forsb).replace("{0}", presetTrust.getOriginalMemberName());
						bookObjectView.setText(member);
						
						double totalMoney = TextFormatUtil.parseDouble(presetTrust.getPayableMoney());
						double earMoney = TextFormatUtil.parseDouble(presetTrust.getRepaymentMoney());
						// Unlike state "5", the applicant-for-other case here chooses full or
						// deposit only by whether the viewer is the preset member, not by
						// comparing the amounts.
						if(memberId.equals(presetTrust.getPresetMemberId())){
							alreadyPaidLabel.setText(R.string.paid_full);
							String alreadyPaid = presetTrust.getRepaymentMoney();  //已付全款   
							alreadyPaid = TextFormatUtil.formatDecimal(
									TextFormatUtil.parseDouble(alreadyPaid));
							alreadyPaidView.setText(alreadyPaid);
							String payRange1 = getString(R.string.pay_account).replace(
									"{0}",
									TextFormatUtil.maskCardNumber(presetTrust.getFinalPresetAccount()));
							payAccountView.setText(payRange1);
							
							topayRestLayout.setVisibility(View.GONE);
							topayRestDivider.setVisibility(View.GONE);
							noteLayout.setVisibility(View.GONE);
							paidFullLayout.setVisibility(View.GONE);
							twoButtonLayout.setVisibility(View.GONE);
						}else{
							alreadyPaidLabel.setText(R.string.paid_deposit);
							String earName = presetTrust.getEarnestMoney();
							earName = TextFormatUtil.formatDecimal(
									TextFormatUtil.parseDouble(earName));
							alreadyPaidView.setText(earName);
							String payRange1 = getString(R.string.pay_account).replace(
									"{0}",
									TextFormatUtil.maskCardNumber(presetTrust.getPresetAccount()));
							payAccountView.setText(payRange1);
							
							topayRestLayout.setVisibility(View.GONE);
							topayRestDivider.setVisibility(View.GONE);
							noteLayout.setVisibility(View.GONE);
							paidFullLayout.setVisibility(View.GONE);
							twoButtonLayout.setVisibility(View.GONE);
						}
					}
				} else {
					if (!"0".equals(presetTrust.getPresetMemberType())) {
						String member = getString(R.string.sb_preset_foryou).replace(
								"{0}", presetTrust.getApplyMemberName());
						bookObjectView.setText(member);
						
						if(memberId.equals(presetTrust.getPresetMemberId())){
							alreadyPaidLabel.setText(R.string.paid_full);
							String alreadyPaid = presetTrust.getRepaymentMoney();  //已付全款   
							alreadyPaid = TextFormatUtil.formatDecimal(
									TextFormatUtil.parseDouble(alreadyPaid));
							alreadyPaidView.setText(alreadyPaid);
							String payRange1 = getString(R.string.pay_account).replace(
									"{0}",
									TextFormatUtil.maskCardNumber(presetTrust.getFinalPresetAccount()));
							payAccountView.setText(payRange1);
							
							topayRestLayout.setVisibility(View.GONE);
							topayRestDivider.setVisibility(View.GONE);
							noteLayout.setVisibility(View.GONE);
							paidFullLayout.setVisibility(View.GONE);
							twoButtonLayout.setVisibility(View.GONE);
						}else{
							hiddenUseLayout.setVisibility(View.GONE);
							paidFullLayout.setVisibility(View.GONE);
							twoButtonLayout.setVisibility(View.GONE);
						}
					}
				}
			} else if ("7".equals(status)) {
				if(TextUtils.isEmpty(presetTrust.getPresetTime())){
					bookTimeView.setText("\u2014");
				}else{
					bookTimeView.setText(presetTrust.getPresetTime());
				}
				if(TextUtils.isEmpty(presetTrust.getPresetEquityNumber())){
					bookCountView.setText("\u2014");
				}else{
					String presetCount = presetTrust.getPresetEquityNumber();
					presetCount = TextFormatUtil.dropLastThree(TextFormatUtil.formatDecimal(TextFormatUtil
							.parseDouble(presetCount)));
					bookCountView.setText(presetCount);
				}
				if(TextUtils.isEmpty(presetTrust.getPayableMoney())){
					totalPriceView.setText("\u2014");
				}else{
					String price = presetTrust.getPayableMoney();
					price = TextFormatUtil.formatDecimal(
							TextFormatUtil.parseDouble(price));
					totalPriceView.setText(price);
				}
				
				sealView.setBackgroundResource(R.drawable.condominium_big);
				if (memberId.equals(presetTrust.getApplyMemberId())) {
					if("0".equals(presetTrust.getPresetMemberType())){
						String member = getString(R.string.yourself);
						bookObjectView.setText(member);
						
						// The applicant sees the repayment as a deposit and the payable minus
						// repayment as the remaining amount to pay.
						alreadyPaidLabel.setText(R.string.paid_deposit);
						String earName = presetTrust.getRepaymentMoney();
						earName = TextFormatUtil.formatDecimal(
								TextFormatUtil.parseDouble(earName));
						alreadyPaidView.setText(earName);
						String payRange1 = getString(R.string.pay_account).replace(
								"{0}",
								TextFormatUtil.maskCardNumber(presetTrust.getPresetAccount()));
						payAccountView.setText(payRange1);
						
						topayLabel.setText(R.string.topay_rest_money);
						String restMoney1 = TextFormatUtil.formatDecimal(
								TextFormatUtil.subtract2(presetTrust.getPayableMoney(),presetTrust.getRepaymentMoney()));
						topayRestView.setText(restMoney1);
						// payMoney is computed again as a double, in the same way as the text
						// above, so the pay dialog uses the unformatted value.
						payMoney = TextFormatUtil.subtract2(presetTrust.getPayableMoney(),presetTrust.getRepaymentMoney());
						
						noteView.setText(Html.fromHtml(getString(R.string.book_detail_note_2)));
						paidFullLayout.setVisibility(View.GONE);
						presetEndTime = presetTrust.getPresetEndTime();
						startCountdown(presetEndTime);
						// Cancel is hidden and pay is disabled and grayed, so in this state the
						// countdown shows but the member cannot act from the bottom bar.
						cancelButton.setVisibility(View.INVISIBLE);
						payButton.setEnabledState(false);
						payButton.setBackgroundResource(R.color.gray_7e);
					}else if(!memberId.equals(presetTrust.getOriginalMemberId())){
						String member = getString(R.string.you_preset_forsb).replace(
								"{0}", presetTrust.getOriginalMemberName());
						bookObjectView.setText(member);
						
						alreadyPaidLabel.setText(R.string.paid_deposit);
						String earName = presetTrust.getRepaymentMoney();
						earName = TextFormatUtil.formatDecimal(
								TextFormatUtil.parseDouble(earName));
						alreadyPaidView.setText(earName);
						String payRange1 = getString(R.string.pay_account).replace(
								"{0}",
								TextFormatUtil.maskCardNumber(presetTrust.getPresetAccount()));
						payAccountView.setText(payRange1);
						
						topayLabel.setText(R.string.topay_rest_money);
						String restMoney1 = TextFormatUtil.formatDecimal(
								TextFormatUtil.subtract2(presetTrust.getPayableMoney(),presetTrust.getRepaymentMoney()));
						topayRestView.setText(restMoney1);
						payMoney = TextFormatUtil.subtract2(presetTrust.getPayableMoney(),presetTrust.getRepaymentMoney());
						
						noteView.setText(Html.fromHtml(getString(R.string.book_detail_note_2)));
						paidFullLayout.setVisibility(View.GONE);
						presetEndTime = presetTrust.getPresetEndTime();
						startCountdown(presetEndTime);
						cancelButton.setVisibility(View.INVISIBLE);
						payButton.setEnabledState(false);
						payButton.setBackgroundResource(R.color.gray_7e);
					}
				} else {
					// A non-applicant has paid nothing, so the deposit row is hidden and the full
					// payable amount is shown and owed.
					if (!"0".equals(presetTrust.getPresetMemberType())) {
						String member = getString(R.string.sb_preset_foryou).replace(
								"{0}", presetTrust.getApplyMemberName());
						bookObjectView.setText(member);
						alreadyPaidLayout.setVisibility(View.GONE);
						
						topayLabel.setText(R.string.topay_full_money);
						String price = presetTrust.getPayableMoney();
						price = TextFormatUtil.formatDecimal(
								TextFormatUtil.parseDouble(price));
						topayRestView.setText(price);
						
						// Subtracting "0" turns the payable string into a double; for example,
						// "2000" gives 2000.0.
						payMoney = TextFormatUtil.subtract2(presetTrust.getPayableMoney(),"0");
						
						noteView.setText(Html.fromHtml(getString(R.string.book_detail_note_4)));
						paidFullLayout.setVisibility(View.GONE);
						presetEndTime = presetTrust.getPresetEndTime();
						startCountdown(presetEndTime);
						cancelButton.setVisibility(View.INVISIBLE);
						payButton.setEnabledState(false);
						payButton.setBackgroundResource(R.color.gray_7e);
					}
				}
			}
		}
		return view;
	}
	
	/** 显示倒计时的天、时、分、秒 */
	static void showRemainingTime(BookDetailFm fm) {
		// Takes the fragment as a parameter and writes its package-private views directly. Index 3
		// goes to the seconds view, which is cleared before the new text is set.
		fm.dayView.setText(fm.countdownValues.get(0));
		fm.hourView.setText(fm.countdownValues.get(1));
		fm.minuteView.setText(fm.countdownValues.get(2));
		fm.secondView.setText("");
		fm.secondView.setText(fm.countdownValues.get(3));
	}
	
	/** 启动倒计时 */
	private void startCountdown(String deadline) {
		// A single BlossomCountDown is created lazily and reused, so calling this again
		// reconfigures and restarts the same instance instead of adding a second timer.
		if (countDown == null) {
			countDown = new BlossomCountDown(getActivity());
		}	
		countDown.configure(deadline, 500, countdownHandler);
		countDown.start();		
	}
	

	/** 状态为0或1时更新界面 */
	private void updatePresetStatus() {
		// Shared by states "0" and "1". Unlike state "7", these branches leave the pay button
		// enabled.
		bookTimeView.setText(presetTrust.getPresetTime());

		// The applicant with member type "0" gets the remaining-payment seal, a deposit row and a
		// remaining amount, and the countdown to the preset end time.
		if (memberId.equals(presetTrust.getApplyMemberId())) {
			if ("0".equals(presetTrust.getPresetMemberType())) {
				sealView.setBackgroundResource(R.drawable.seal_topay_rest_big);
				String member = getString(R.string.yourself);
				bookObjectView.setText(member);
				
				alreadyPaidLabel.setText(R.string.paid_deposit);
				String earName = presetTrust.getRepaymentMoney();
				earName = TextFormatUtil.formatDecimal(
						TextFormatUtil.parseDouble(earName));
				alreadyPaidView.setText(earName);
				String payRange1 = getString(R.string.pay_account).replace(
						"{0}",
						TextFormatUtil.maskCardNumber(presetTrust.getPresetAccount()));
				payAccountView.setText(payRange1);
				
				topayLabel.setText(R.string.topay_rest_money);
				String restMoney = TextFormatUtil.formatDecimal(
						TextFormatUtil.subtract2(presetTrust.getPayableMoney(),presetTrust.getRepaymentMoney()));
				topayRestView.setText(restMoney);
				payMoney = TextFormatUtil.subtract2(presetTrust.getPayableMoney(),presetTrust.getRepaymentMoney());

				noteView.setText(Html.fromHtml(getString(R.string.book_detail_note_2)));
				paidFullLayout.setVisibility(View.GONE);
				presetEndTime = presetTrust.getPresetEndTime();
				startCountdown(presetEndTime);
			} else if (!memberId.equals(presetTrust.getOriginalMemberId())) {
				sealView.setBackgroundResource(R.drawable.seal_topay_rest_big);
				String member = getString(R.string.you_preset_forsb).replace(
						"{0}", presetTrust.getOriginalMemberName());
				bookObjectView.setText(member);
				
				alreadyPaidLabel.setText(R.string.paid_deposit);
				String earName = presetTrust.getRepaymentMoney();
				earName = TextFormatUtil.formatDecimal(
						TextFormatUtil.parseDouble(earName));
				alreadyPaidView.setText(earName);
				String payRange1 = getString(R.string.pay_account).replace(
						"{0}",
						TextFormatUtil.maskCardNumber(presetTrust.getPresetAccount()));
				payAccountView.setText(payRange1);
				
				topayLabel.setText(R.string.topay_rest_money);
				String restMoney = TextFormatUtil.formatDecimal(
						TextFormatUtil.subtract2(presetTrust.getPayableMoney(),presetTrust.getRepaymentMoney()));
				topayRestView.setText(restMoney);
				payMoney = TextFormatUtil.subtract2(presetTrust.getPayableMoney(),presetTrust.getRepaymentMoney());

				noteView.setText(Html.fromHtml(getString(R.string.book_detail_note_2)));
				paidFullLayout.setVisibility(View.GONE);
				presetEndTime = presetTrust.getPresetEndTime();
				startCountdown(presetEndTime);
			}
		} else {
			// A non-applicant with member type other than "0" owes the whole payable amount, so
			// the paid row and its divider go and the full-payment seal is shown.
			if (!"0".equals(presetTrust.getPresetMemberType())) {
				sealView.setBackgroundResource(R.drawable.seal_topay_full);
				String member = getString(R.string.sb_preset_foryou).replace(
						"{0}", presetTrust.getApplyMemberName());
				bookObjectView.setText(member);
				alreadyPaidLayout.setVisibility(View.GONE);
				alreadyPaidDivider.setVisibility(View.GONE);
				
				topayLabel.setText(R.string.topay_full_money);
				String price = presetTrust.getPayableMoney();
				price = TextFormatUtil.formatDecimal(
						TextFormatUtil.parseDouble(price));
				topayRestView.setText(price);
				
				payMoney = TextFormatUtil.subtract2(presetTrust.getPayableMoney(),"0");

				noteView.setText(Html.fromHtml(getString(R.string.book_detail_note_4)));
				paidFullLayout.setVisibility(View.GONE);
				presetEndTime = presetTrust.getPresetEndTime();
				startCountdown(presetEndTime);
				// Only this branch hides cancel; the applicant branches above keep the cancel
				// button visible next to the pay button.
				cancelButton.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Grays and disables the pay button and hides the countdown area, leaving the rest of the
	 * screen as it is.
	 */
	protected final void update() {
		payButton.setBackgroundResource(R.color.gray_7e);
		payButton.setEnabledState(false);
		countdownLeftLayout.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Replies carry a Result in msg.obj. Result codes 1 to 4 are handled first, and only other
	 * codes fall through to the msg.what dispatch below.
	 */
	@Override
	protected final void onResultMessage(Message msg) {
		if (msg != null && msg.obj != null) {
			Result result = (Result) msg.obj;
			if (result != null) {
				switch (result.getResultCode()) {
				// Result code 1 shows the server message. When it contains the wrong-password
				// text, the callback dialog gets false instead of true.
				case 1:
					dismissProgress();
					if (result.getMessage() != null
							&& result.getMessage().contains("密码错误")) {
						showMessageWithCallback(result.getMessage(), false);
					} else {
						showMessageWithCallback(result.getMessage(), true);
					}					
					break;
				case 2:
					dismissProgress();
					break;
				// Codes 3 and 4 are both treated as network errors and offer a retry.
				case 3:
				case 4:
					dismissProgress();
					showMessageWithRetry(R.string.network_error, true);
					break;
				default:
					// msg.what tells which request replied, and msg.obj is cast to the matching
					// Result subtype.
					switch(msg.what){
					// A PresetTrustResult closes every activity tracked by ActivityCollector, then
					// opens PublicFmActivity hosting LookResult with that result and trust type 0.
					case 435:
						dismissProgress();
						presetTrustResult = (PresetTrustResult) msg.obj;
						if(presetTrustResult != null){
							ActivityCollector.getInstance().finishAll();
							Intent intent = new Intent(getActivity(),PublicFmActivity.class);
							intent.putExtra("presetResult",presetTrustResult);
							intent.putExtra("trustType", 0);
							intent.putExtra("Class", LookResult.class);
							startActivity(intent);
						}
						break;
					// Unlike the other cases, this does not dismiss the progress dialog. It shows
					// the message with a listener bound to this fragment.
					case 436:
						showDialogWithListener(result.getMessage(), new BookDetailConfirmListener(this));
						break;
				    // Stores the account list that showPayConfirm later passes to the account
				    // dialog; a null cast result leaves the previous list in place.
				    case 17:
					    dismissProgress();
					    accountResult=(JGTAccountResult) msg.obj;
					    if(accountResult!=null){
					    	accountList = accountResult.getAccountList();
					    }
					    break;
					}					
					break;				
				}
			}
		}
		
	};
	
     /*权益包取消预定 */
	protected final void cancelPreset(String preMessage) {
    	// Sends preMessage through PackageRequester.queryTrustNotes using the inherited handler,
    	// the same handler onCreate gives to MemberCall.
    	new PackageRequester(context, handler, 1).queryTrustNotes(preMessage);		
	}

	protected final void showPayConfirm(){
		// payMoney + "" turns the double into text; for example, 1500 becomes "1500.0", not the
		// formatted amount shown on screen.
		showAccountDialog(getString(R.string.pay_confirm), payMoney + "", accountList, countdownTitle, countdownVisible,
				presetEndTime, this);
	}
   
	@Override
	public void onClick(View v) {
		// Each case matches one of the four views given this listener in onCreateView.
		switch (v.getId()) {
		case R.id.active_left_btn:
			finishFragment();
			break;
		case R.id.layout_head:
			// Opens PublicFmActivity hosting AsgDetail for this booking's package, with classType
			// "1".
			Intent intent = new Intent(context, PublicFmActivity.class);
			intent.putExtra("asgId", presetTrust.getPackageId());
			intent.putExtra("Class", AsgDetail.class);
			intent.putExtra("classType", "1");
			startActivity(intent);
		break;
		case R.id.btnLeft:
			// The repayment string goes into the cancel message without formatting. The dialog
			// cannot be dismissed by touching outside or by back, so the user must use its
			// buttons.
			String preMessage1 = getString(R.string.cancel_tip).replace("{0}", presetTrust.getRepaymentMoney()+"");
			String wen = getString(R.string.cancel_wen);
			BookDetailRightClickListener listener = new BookDetailRightClickListener(this);
			if(getActivity()!=null){
				BookingConfirmDialog dialog = new BookingConfirmDialog(getActivity(),wen,preMessage1, listener);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.show();
			}			
			break;
			
		case R.id.btnRight: 
			// money is the formatted payMoney and member is always the "yourself" text. payRange
			// depends on whether the signed-in member is the booking's original member.
			String money = TextFormatUtil.formatDecimal(payMoney);
			String member = getActivity().getString(R.string.yourself);
			String payRange;
			if((ChatManager.currentUser.getMemberId() + "").equals(presetTrust.getOriginalMemberId()))
				payRange = getActivity().getString(R.string.topay_full);
			else
				payRange = getActivity().getString(R.string.topay_rest);
			String pkgId = presetTrust.getPackageId();
			BookDetailToggleListener toggleListener = new BookDetailToggleListener(this);				
			if(getActivity()!=null){
				// A terms dialog for the package, with a toggle listener bound to this fragment;
				// like the cancel dialog, it can only be closed with its own controls.
				RightsTermsDialog dialog1 = new RightsTermsDialog(getActivity(), pkgId,payRange,money,member,toggleListener);
				dialog1.setCanceledOnTouchOutside(false);
				dialog1.setCancelable(false);
				dialog1.show();
			}
			break;
			
		}
	}
	
	@Override
	public boolean onConfirm(View dailog, String payAccountId, String password) {
		// Returns false only when the confirm button is pressed with an empty password. Every
		// other path, including one where the request is skipped because the fragment is busy,
		// returns true.
		boolean ok = false;
		switch (dailog.getId()) {
		case R.id.btnRight:
			GlobalUtils.hideKeyboardFromActivity(getActivity());
			// An empty password only shows a toast and sends nothing.
			if (TextUtils.isEmpty(password)) {
				String warn = getString(R.string.asg_trust_no_password);				
				Toast.makeText(context, warn, Toast.LENGTH_SHORT).show();
			} else {
				String mid = ChatManager.currentUser.getMemberId()+"";
				String securepw = PasswordEncrypter.encrypt(password);
				String trustNoteId = presetTrust.getId();
				// isIdle and markBusy stop a second confirm from sending another payment request
				// while one is in progress.
				if (isIdle()) {
					markBusy();
					// Sends the current member id, this booking's id, the chosen account and the
					// encrypted password; the plain password is not passed on.
					new PackageRequester(context, handler, 1).confirmTrustAccount(mid, trustNoteId, payAccountId,securepw);
					String title = getString(R.string.financing_pkg_trust_status_title);
					String message = getString(R.string.financing_pkg_trust_status_message1);
					showProgress(title, message);
					disableProgressCancel();
				}
				// Set even when the fragment was busy and nothing was sent, so the caller cannot
				// tell a skipped request from a sent one.
				ok = true;
			}
			break;
		default:
			ok = true;
			break;
		}
		return ok;
	}

}
