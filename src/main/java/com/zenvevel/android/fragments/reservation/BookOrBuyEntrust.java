/*
 * Runs one screen where a user books (presets) or buys shares of an equity package for one chosen
 * period. onCreate reads the package and its detail result from the arguments and splits the
 * periods into buyable and unbuyable lists. onCreateView binds the views and hands the first
 * buyable period to setRange, which fills labels, share limits and a countdown according to
 * subscribeState and requests the account list. Clicks keep the share count within the minimum,
 * step and remaining limits, and open child screens whose choices return through onActivityResult.
 * The pay button validates, then either submits a zero-payment booking at once or shows an account
 * dialog whose confirmation reaches onConfirm; server replies are dispatched by msg.what in
 * onResultMessage.
 */
package com.zenvevel.android.fragments.reservation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.AsgTrustResult;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackage;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageDetailResult;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageProcess;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageRange;
import com.zenvevel.android.data.financingpackage.TrustAsgResult;
import com.zenvevel.android.data.member.account.JGTAccountInfo;
import com.zenvevel.android.data.member.account.JGTAccountResult;
import com.zenvevel.android.data.reservation.CanInvestNumResult;
import com.zenvevel.android.data.reservation.MTradeEquityPackagePreset;
import com.zenvevel.android.data.reservation.PresetTrustResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.registration.MyTrustList;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.crypto.PasswordEncrypter;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.LinkClickSpan;
import com.zenvevel.android.util.text.LoginCallback;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.text.TimeUtil;
import com.zenvevel.android.util.ui.BlossomCheckBox;
import com.zenvevel.android.util.ui.BlossomCountDown;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.PayConfirmListener;
import com.zenvevel.android.util.ui.ThemeColor;
import com.zenvevel.android.util.ui.WheelPickerCallback;
import com.zenvevel.android.util.ui.WheelPickerDialog;
import com.zenvevel.android.view.ActivityCollector;
import com.zenvevel.android.view.ChatActivity;
import com.zenvevel.android.view.PublicFmActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The fragment is its own click listener, the pay dialog's confirm listener (onConfirm) and the
 * wheel picker's callback (onPicked), so those three entry points share all the fields below.
 */
public class BookOrBuyEntrust extends AbstractFragment implements
        View.OnClickListener, LoginCallback, PayConfirmListener,
        WheelPickerCallback {

    private static Logger logger = new Logger("BookOrBuyEntrust");

    /**
     * The package taken from the arguments under "asg"; it supplies packageId, the unit price and
     * subscribeState, and setRange does nothing while it is null.
     */
    private MTradeEquityPackage asg;
    private MTradeEquityPackageDetailResult asgResult;
    /** 账户查询结果 */
    private JGTAccountResult accountResult = null;
    /**
     * Filled by the reply handled under msg.what 17; while it is null or empty, the pay button
     * passes validation and then does nothing.
     */
    private List<JGTAccountInfo> accountList;
    /** 认购委托结果 */
    TrustAsgResult trustResult = null;

    /** 优先期期间列表 */
    private List<MTradeEquityPackageRange> rangeList;
    /** 可买期间 */
    private List<MTradeEquityPackageRange> buyableRanges;
    /**  不可买期间*/
    private List<MTradeEquityPackageRange> unbuyableRanges;
    /** 预约详情 */
    private MTradeEquityPackagePreset presetInfo;
    /** 优先期间 第一个 */
    private MTradeEquityPackageRange firstRange;
    /** 优先期间 选中 */
    private MTradeEquityPackageRange selectedRange;
    /** 预约申购结果 */
    private PresetTrustResult presetResult;
    /** 申可购数响应结果 */
    private CanInvestNumResult canInvestResult;
    /** 还可投份数 */
    private String canInvestNum;
    /** 预约 0；申购 1 */
    private String bookType = "0";
    /** 状态：1 申购期间；2 预约期间；3 申购待开放；4 预约待开放 */
    private int subscribeState;

    /** 倒计时器 */
    BlossomCountDown countDown;

    /** 优先期间 序号 ID*/
    private String rangeId;
    /** 优先期间 */
    private MTradeEquityPackageRange chosenRange;
    /** 包ID */
    private String packageId;
    /** 倒计时提示：距离结束，距离开放 */
    private String distanceLabel;
    /** 倒计时目标时间 */
    private String endTimeStr = "";
    /** 购买份数，预约份数 文案 */
    private String countLabel = "";
    /** 单价 */
    double unitPriceValue = 0.0;
    /** 最小投资份数 */
    private String minMoney = "";
    /** 投资步进份数 */
    private String stepMoney = "";
    /** 预约保留时长 小时 */
    private String presetHour = "";
    /** 预约方式 全款 0，押金 1，默认为 0 */
    private int payMode = 0;
    /** 预约人类型 0:本人 1:引导 */
    private int bookWayIndex = 0;

    /** 仅押金 支付方式选项 */
    private String[] payOptionsDeposit = new String[1];
    /** 全款与押金 支付方式选项 */
    private String[] payOptionsFull = new String[2];
    /** 当前支付方式选项 */
    private String[] payOptions = payOptionsFull;
    /** 倒计时文字内容 */
    ArrayList<String> countdownParts = new ArrayList<String>();

    /** 支付方式选择框 */
    WheelPickerDialog bookWayDialog = null;

    // 控件
    /** 界面根布局 */
    private LinearLayout layoutRoot;
    /** 左操作按钮 */
    private TextView activeLeftBtn;
    /** 右操作按钮 */
    private TextView activeRightBtn;
    /** 标题 */
    private TextView titleView;
    /** 时间段选择控件 */
    private LinearLayout layoutPrioPeriod;
    /** 时间 期数 */
    private TextView priorityTime;
    /** 时间 */
    private TextView tvTime;
    /** 时间 正文 */
    private TextView timeView;
    /** 时间标签 */
    private TextView timeNote;
    /** 提供方 */
    private TextView providers;
    /** 还可投数 */
    private TextView availableCount;
    /** 刷新按钮 */
    private BlossomTextView refreshBtn;
    /**  期间到期 */
    private LinearLayout layoutEndTimeGone;
    /** 操作提示 */
    private TextView operationNote;
    /** 单价 */
    private TextView unitPrice;
    /** 份数标签 */
    private TextView tvCount;
    /** - 减号*/
    private TextView btnReduce;
    /** 数量 */
    EditText countEdit;
    /** + 加号 */
    private TextView btnIncrease;
    /** 投资金额总数 */
    TextView totalPrice;
    /**  预约信息布局 */
    private LinearLayout layoutBook;
    /** 预约文案 */
    private TextView bookNoteTemplate;
    /** 预约人 布局 */
    private LinearLayout layoutBookMember;
    /** 预约人 */
    private TextView bookMember;
    /** 预约方式 布局 */
    private LinearLayout layoutBookWay;
    /** 预约方式 */
    private TextView bookWay;
    /** 倒计时 */
    private LinearLayout layoutCountdown;
    /** 倒计时文字 */
    private TextView countdownNote;
    /** 天 */
    TextView dayView;
    /** 单位 天 */
    private TextView unitDay;
    /**  时 */
    TextView hourView;
    /**  单位 时 */
    private TextView unitHour;
    /** 分 */
    TextView minuteView;
    /** 单位 分 */
    private TextView unitMinute;
    /** 秒 */
    TextView secondView;
    /** 我的声明 提示等布局 */
    private LinearLayout layoutMyselfNote;
    /** 支付约定 */
    private TextView rightsTerms;
    /** 同意 */
    private BlossomCheckBox agreeCheck;
    /** 预约提示布局 */
    private FrameLayout flayoutNote;
    /** 引导人提示等布局 */
    private FrameLayout layoutOthersNote;
    /** 提示 */
    private TextView othersNote;
    /** 去支付布局 */
    private LinearLayout layoutGotoPay;
    /** 去支付布局 文案：全款或押金 */
    private TextView bottomNote;
    /** 提示图标 */
    private TextView bottomIcon;
    /** 金额 */
    private TextView bottomTv;
    /**  去支付按钮 */
    private BlossomTextView btnGoto;
    /** 期间已到期 */
    private LinearLayout layoutTimeEnd;

    // 行为
    /** 倒计时是否为距离结束 */
    private boolean isBuyPhase = true;

    /** 投资总金额 */
    double totalMoney = 0;

    // 与 子fragment 之间传值
    private static final int REQUEST_CHOOSE_PERIOD = 0;
    /**
     * Request codes for the two child screens, matched in onActivityResult to tell a period choice
     * from a booker choice.
     */
    private static final int REQUEST_CHOOSE_BOOK_MEMBER = 1;

    /**
     * handler18 is passed to the countdown in startCountDown as its target; amountWatcher is
     * attached to countEdit in onCreateView.
     */
    Handler handler18 = new BookOrBuyEntrustHandler(this);
    TextWatcher amountWatcher = new BookOrBuyAmountWatcher(this);

    /** 设置新的预约申购期*/
    private void setRange(MTradeEquityPackageRange range) {
        // Both checks matter: onCreateView passes firstRange, which stays null when no range is
        // buyable, and then nothing on screen is filled in.
        if (asg == null || range == null) {
            return;
        }
        selectedRange = range;
        rangeId = selectedRange.getRangeId();

        // Each period has its own account list, so a new request is sent on every period change;
        // onResultMessage stores the list from the reply with what 17.
        new MemberCall(context, handler, 1).listJGTAccountsByRange(packageId, rangeId);
        showProgressMessage(null);

        priorityTime.setText(selectedRange.getRangeTitle());
        // States 1 and 3 are buying (bookType "1") and states 2 and 4 are booking (bookType "0").
        // States 1 and 2 count down to the period's end (isBuyPhase true), while 3 and 4 count
        // down to its opening. Any other state leaves these labels alone and keeps the previous
        // endTimeStr, which starts as "".
        switch (subscribeState) {
        case 1: // 申购中
            tvTime.setText(R.string.trust_time);
            timeView.setText(range.getEndDate());
            timeNote.setText(R.string.end);
            countLabel = getString(R.string.buy_count);
            tvCount.setText(R.string.buy_count);
            layoutBook.setVisibility(View.GONE);
            flayoutNote.setVisibility(View.GONE);
            endTimeStr = range.getEndDate();
            distanceLabel = getString(R.string.distance_end);
            countdownNote.setText(distanceLabel);
            isBuyPhase = true;
            startCountDown(endTimeStr);
            bookType = "1";
            break;
        case 2: // 预约中
            tvTime.setText(R.string.book_time);
            timeView.setText(range.getPresetEndTime());
            timeNote.setText(R.string.end);
            countLabel = getString(R.string.book_count);
            tvCount.setText(R.string.book_count);
            layoutBook.setVisibility(View.VISIBLE);
            flayoutNote.setVisibility(View.VISIBLE);
            endTimeStr = range.getPresetEndTime();
            distanceLabel = getString(R.string.distance_end);
            countdownNote.setText(distanceLabel);
            isBuyPhase = true;
            startCountDown(endTimeStr);
            bookType = "0";

            // A range that cannot be preset shows the indeterminate label instead of a time and
            // hides the end/open note; the countdown has already been started on the preset end
            // time.
            if ("0".equals(range.getCanPreset())) { // 0：不可预约
                timeView.setText(R.string.indeter);
                timeNote.setVisibility(View.GONE);
            } else {// 1 可预约
                timeNote.setVisibility(View.VISIBLE);
            }
            break;
        case 3: // 申购待开放
            tvTime.setText(R.string.trust_time);
            timeView.setText(range.getStartDate());
            timeNote.setText(R.string.open);
            countLabel = getString(R.string.buy_count);
            tvCount.setText(R.string.buy_count);
            layoutBook.setVisibility(View.GONE);
            flayoutNote.setVisibility(View.GONE);
            endTimeStr = range.getStartDate();
            distanceLabel = getString(R.string.distance_open);
            countdownNote.setText(distanceLabel);
            isBuyPhase = false;
            startCountDown(endTimeStr);
            bookType = "1";
            break;
        case 4: // 预约待开放
            tvTime.setText(R.string.book_time);
            timeView.setText(range.getPresetStartTime());
            timeNote.setText(R.string.open);
            countLabel = getString(R.string.book_count);
            tvCount.setText(R.string.book_count);
            layoutBook.setVisibility(View.VISIBLE);
            flayoutNote.setVisibility(View.VISIBLE);
            distanceLabel = getString(R.string.distance_open);
            countdownNote.setText(distanceLabel);
            isBuyPhase = false;
            endTimeStr = range.getPresetStartTime();
            startCountDown(endTimeStr);
            bookType = "0";
            if ("0".equals(range.getCanPreset())) { // 0：不可预约
                timeView.setText(R.string.indeter); // 不定期
                timeNote.setVisibility(View.GONE);
            } else {// 1 可预约
                timeNote.setVisibility(View.VISIBLE);
            }
            break;
        default:
            break;
        }
        providers.setText(range.getHarbormemberName());

        // 最小投资份数
        double res = 0;
        // The minimum share count is the range's minimum money divided by the unit price with no
        // decimals; a failed division is logged and leaves 0. For example, 10000 at a unit price
        // of 100 gives 100 shares.
        try {
            res = TextFormatUtil.divide2(range.getMinMoney(), asg.getUnitPrice(), 0);
        } catch (Exception e) {
            logger.logError("div", e.toString());
        }
        // minMoney, like stepMoney and canInvestNum, is later read with Integer.valueOf in the
        // count buttons and the pay checks, so these formatting calls must leave a bare integer
        // string.
        minMoney = TextFormatUtil.formatDecimal(res);
        minMoney = TextFormatUtil.dropLastThree(minMoney);

        double res1 = 0;
        try {
            res1 = TextFormatUtil.divide2(range.getStepMoney(), asg.getUnitPrice(), 0);
        } catch (Exception e) {
            logger.logError("div", e.toString());
        }
        stepMoney = TextFormatUtil.formatDecimal(res1);
        stepMoney = TextFormatUtil.dropLastThree(stepMoney);

        // The note template receives the minimum share count in {0} and the step share count in
        // {1}.
        String strMessage = getString(R.string.pkg_sum_money_comment_note_fen).replace("{0}", minMoney)
                .replace("{1}", stepMoney);
        operationNote.setText(strMessage);

        // The remaining money is converted to shares the same way. The int cast truncates, so 650
        // over a unit price of 100 stores "6" in canInvestNum.
        double canInvestDbl = TextFormatUtil.divide2(range.getRemindCanInvestMoney(), asg.getUnitPrice(), 0);
        canInvestNum = "" + (int) canInvestDbl;
        String temp = TextFormatUtil.formatDecimal(canInvestDbl);
        // 还可投份数
        temp = TextFormatUtil.dropLastThree(temp);
        availableCount.setText(temp);

        // 期间已到期，判断状态
        String date = "yyyy-MM-dd HH:mm:ss";
        // The current time is formatted in the same pattern as the range's time strings so that
        // TimeUtil.compareTime can compare the two.
        SimpleDateFormat sdf = new SimpleDateFormat(date);
        String CurTime = sdf.format(new Date(System.currentTimeMillis()));

        // 现在时间已过倒计时目标时间，或可用投资==0
        try {
            // When the countdown target is not after now, or no money remains, the expired layout
            // replaces the pay area and the method returns early. That skips the count, total,
            // terms and button setup below. A parse failure is only logged and falls through with
            // the layouts unchanged.
            if (TimeUtil.compareTime(endTimeStr, CurTime) <= 0 || 0d == range.getRemindCanInvestMoney()) {
                layoutEndTimeGone.setVisibility(View.GONE);
                layoutTimeEnd.setVisibility(View.VISIBLE);
                layoutGotoPay.setVisibility(View.GONE);
                refreshBtn.setVisibility(View.GONE);
                return;
            } else {
                layoutEndTimeGone.setVisibility(View.VISIBLE);
                layoutTimeEnd.setVisibility(View.GONE);
                refreshBtn.setVisibility(View.VISIBLE);
                layoutGotoPay.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            logger.logError("timeCompare", e.toString());
        }

        temp = TextFormatUtil.formatDecimal(unitPriceValue); // 购买每张的单价
        unitPrice.setText(temp);

        // 投资份数
        if (Integer.valueOf(canInvestNum).intValue() < Integer.valueOf(minMoney).intValue()) {
            // The starting count is the smaller of the remaining shares and the minimum. With a
            // minimum of 100 and 60 remaining the field shows 60; with 500 remaining it shows 100.
            countEdit.setText(canInvestNum);
        } else {
            countEdit.setText(minMoney);
        }

        // 购买总价
        if (Integer.valueOf(minMoney).intValue() < Integer.valueOf(canInvestNum).intValue()) {
            // The total uses the same smaller count, so the field and totalMoney agree; when the
            // two are equal, either branch gives the same product.
            totalMoney = TextFormatUtil.multiply2(unitPriceValue + "", minMoney);
        } else {
            totalMoney = TextFormatUtil.multiply2(unitPriceValue + "", canInvestNum);
        }
        temp = TextFormatUtil.formatDecimal(totalMoney);
        totalPrice.setText(temp);

        // This comes after totalMoney is set because the guided-booking note prints the total and
        // the remainder after the deposit.
        updateTermsNote();
        layoutGotoPay.setVisibility(View.VISIBLE); // 显示分割线
        // 申购期间或申购待开放显示提示图标，预约时按是否可预约设置按钮
        if (1 == subscribeState || 3 == subscribeState) {
            // Only the buying states show the hint icon. In the booking states a range that cannot
            // be preset turns the button into a gray, disabled, fixed-width indeterminate label;
            // otherwise it becomes the red pay-now button.
            bottomIcon.setVisibility(View.VISIBLE);
        } else {
            bottomIcon.setVisibility(View.GONE);
            if ("0".equals(selectedRange.getCanPreset())) {
                btnGoto.setText(R.string.indeter); // 不定期
                btnGoto.setBackgroundResource(R.color.gray_7e);
                btnGoto.setWidth(BlossomApp.dpToPx(100f));
                btnGoto.setEnabledState(false);
            } else {
                btnGoto.setText(R.string.pay_atonce);
                btnGoto.setBackgroundResource(R.color.red_d03737);
                btnGoto.setEnabledState(true);
            }
        }

        layoutTimeEnd.setVisibility(View.GONE); // 隐藏 期间已到期相关
        updateDepositLabel();
    }

    /** 查询委托状态 */
    static void queryTrustStatus(BookOrBuyEntrust entrust, String trustId) {
        // Takes the fragment as a parameter rather than using this. The busy flag is set before
        // sending, so a second call made while a request is outstanding sends nothing.
        if (entrust.isIdle()) {
            entrust.markBusy();
            new PackageRequester(entrust.context, entrust.handler, 1).queryTrustDetail(trustId);
        }
    }

    /**
     * bankcardId and the encrypted password are both empty for zero-deposit bookings. The dialog
     * shown after submitting cannot be cancelled while the request runs.
     */
    private void submitTrust(String packageId, String memberId, String shareCount,
            String rangeId, String bookType, String payMode, String mobile,
            String bankcardId, String password) {
        // Callers pass the booker index (0 self, 1 guided) as the bookType argument, not
        // this.bookType. A tap made while another request is busy is dropped without any message.
        if (isIdle()) {
            markBusy();
            new PackageRequester(context, handler, 1)
                    .submitPresetMembers(packageId, memberId, shareCount, rangeId,
                            bookType, payMode, mobile, bankcardId, password);
            showProgress(
                    getString(R.string.financing_pkg_trust_status_title),
                    getString(R.string.financing_pkg_trust_status_message1));
            disableProgressCancel();
        }
    }

    /**
     * Enabled buttons are red and clickable; disabled ones are gray.
     */
    private void updateBuyButton(boolean enabled) {
        // false 则变暗，true 则可点击
        final int color = enabled ? R.color.red_d03737 : R.color.gray_7e;

        btnGoto.setBackgroundResource(color);
        btnGoto.setEnabledState(enabled);
    }

    /** 显示倒计时的天、时、分、秒 */
    static void showCountdownParts(BookOrBuyEntrust entrust) {
        // Reads the first four entries of countdownParts as day, hour, minute and second, so the
        // list must hold at least four items when this runs.
        entrust.dayView.setText(entrust.countdownParts.get(0));
        entrust.hourView.setText(entrust.countdownParts.get(1));
        entrust.minuteView.setText(entrust.countdownParts.get(2));
        entrust.secondView.setText("");
        entrust.secondView.setText(entrust.countdownParts.get(3));
    }

    /**
     * One countdown object is kept per fragment, so each later setRange reconfigures and restarts
     * it rather than adding a second one.
     */
    private void startCountDown(String endTime) {
        if (countDown == null) {
            countDown = new BlossomCountDown(getActivity());
        }

        countDown.configure(endTime, 500,
                handler18);
        countDown.start();
    }

    /** 关闭其他页面并打开我的委托列表 */
    static void openMyTrustList(BookOrBuyEntrust entrust) {
        // All collected activities are finished first, so the trust list opens with nothing left
        // behind it; trustType is passed here as the string "0".
        ActivityCollector.getInstance().finishAll();
        Intent intent = new Intent(entrust.context, PublicFmActivity.class);
        intent.putExtra("isBackShow", true);
        intent.putExtra("slideToFinish", false);
        intent.putExtra("Class", MyTrustList.class);
        intent.putExtra("trustType", "0");
        entrust.startActivity(intent);
    }

    /** 更新：支付约定或声明*/
    private void updateTermsNote() {
        // For a self booking, the part of the template equal to rights_terms becomes a clickable
        // LinkClickSpan tied to this package. The template must contain that text: if indexOf
        // returns -1, setSpan is given a negative start.
        if (0 == bookWayIndex) { // 本人
            layoutMyselfNote.setVisibility(View.VISIBLE);
            String allString = getActivity().getString(R.string.rights_terms_template);
            String strRight = getActivity().getString(R.string.rights_terms);
            SpannableString spannableString = new SpannableString(allString);
            final String url = "http://www.baidu.com";
            URLSpan urlSpan = new URLSpan(url);
            LinkClickSpan span = new LinkClickSpan(getActivity(),
                    asg.getPackageId(), urlSpan.getURL(), this, "1");
            int st = allString.indexOf(strRight);
            spannableString.setSpan(span, st, st+strRight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            rightsTerms.setAutoLinkMask(0);
            rightsTerms.setMovementMethod(LinkMovementMethod.getInstance());
            rightsTerms.setLinkTextColor(Color.BLACK);
            rightsTerms.setText(spannableString);
            layoutOthersNote.setVisibility(View.GONE);
        } else if (1 == bookWayIndex) { // 引导
            // For a guided booking the note gets hold hours in {0}, the total in {1}, the total
            // minus the preset amount in {2}, and the sellee's name in {3} and {4}. A total of
            // 10000 with a deposit of 2000 gives 8000 in {2}. GlobalState.currentSellee must be
            // non-null here.
            String strHour = presetHour + getString(R.string.in_hour);
            String strTotal = TextFormatUtil.formatDecimal(totalMoney);
            double remain = TextFormatUtil.subtract2(totalMoney + "", computePresetAmount() + "");
            String strPay = TextFormatUtil.formatDecimal(remain);
            String sellerName = GlobalState.currentSellee.getName();
            layoutOthersNote.setVisibility(View.VISIBLE);
            String strTemp = getString(R.string.book_note_template_others).replace("{0}", strHour)
                    .replace("{1}", strTotal).replace("{2}", strPay).replace("{3}", sellerName).replace("{4}", sellerName);
            othersNote.setText(Html.fromHtml(strTemp));
            layoutMyselfNote.setVisibility(View.GONE);
        }
    }

    /**
     * 计算预约金额
     *
     * @return 预约需支付的金额
     */
    private double computePresetAmount() {
        // Preset type "0" costs nothing and "1" is a fixed sum. "2" is a percentage of totalMoney,
        // clamped to the preset's minimum and maximum unless either bound is 0. Any other type, or
        // no preset info, gives 0.
        double result = 0;
        if (null == presetInfo)
            return result;
        String payType = presetInfo.getPresetPayType();
        if ("0".equals(payType)) {
            result = 0;
        } else if ("1".equals(payType)) {
            result = TextFormatUtil.parseDouble(presetInfo.getMoney());
        } else if ("2".equals(payType)) {
            // 按百分比
            double rate = TextFormatUtil.divide2(TextFormatUtil.parseDouble(presetInfo.getPercent()), 100.0, 2);
            // Example: 20 percent of 10000 is 2000. With bounds 3000 to 5000 that rises to 3000,
            // and a total of 30000 (6000) falls to 5000. A result exactly equal to the maximum
            // takes the else branch, which gives the same value.
            result = TextFormatUtil.multiply2(rate + "", totalMoney + "");

            if (0.0d == presetInfo.getMinMoney() || 0.0d == presetInfo.getMaxMoney()) {
                return result;
            }

            if (result < presetInfo.getMinMoney()) {
                result = presetInfo.getMinMoney();
            } else if (result < presetInfo.getMaxMoney()) {
                // 在上下限之间，保持不变
            } else {
                result = presetInfo.getMaxMoney();
            }
        }
        return result;
    }

    /**
     * The bottom label reads "full money" only for a self booking with payMode 0; every guided
     * booking is labeled deposit.
     */
    private void updateDepositLabel() {
        if (0 == bookWayIndex) { // 本人
            if (0 == payMode) { // 预约方式 全款
                bottomNote.setText(R.string.full_money);
            } else { // 押金
                bottomNote.setText(R.string.deposit);
            }
        } else {// 引导
            bottomNote.setText(R.string.deposit);
        }
    }

    /** 设置按钮可点击性并隐藏倒计时 */
    protected final void update() {
        // The not-yet-open states (4 and 3) enable the button and the open states (2 and 1)
        // disable it; the countdown block is hidden in every case.
        if (4 == subscribeState) { // 预约待开放
            updateBuyButton(true);
        } else if (2 == subscribeState) { // 预约期间
            updateBuyButton(false);
        } else if (3 == subscribeState) { // 申购待开放
            updateBuyButton(true);
        } else if (1 == subscribeState) { // 申购期间
            updateBuyButton(false);
        }

        layoutCountdown.setVisibility(View.GONE);
    }

    /**
     * payMode takes the picked index directly. With the deposit-only list, index 0 leaves payMode
     * at 0. updateDepositLabel, updateBottomAmount, onConfirm and the pay button read payMode only
     * when bookWayIndex is 0.
     */
    @Override
    public final void onPicked(int ID, int index, int code) {
        if (index < 0 || index >= payOptions.length) {
            logger.logError("", "预定方式选择错误。");
            return;
        }
        bookWay.setText(payOptions[index]);
        payMode = index;
        // payMode 0为全款,1为押金
        if (payMode == 0) {
            bookNoteTemplate.setText(R.string.book_note_template);
        } else {
            String strHour = presetHour + getString(R.string.in_hour);
            String noteFormat = getString(R.string.book_note_template_paid_deposit);
            String strTemp = noteFormat.replace("{0}", strHour);
            bookNoteTemplate.setText(Html.fromHtml(strTemp));

        }
        updateDepositLabel();
        updateBottomAmount();
    }

    /**
     * The return value tells the pay dialog whether to close. Only the dialog's right button
     * submits anything, and an empty password keeps the dialog open with a toast.
     */
    @Override
    public final boolean onConfirm(View view, String bankcardId, String password) {

        boolean isDismiss = true;
        if (view.getId() == R.id.btnRight) {
            GlobalUtils.hideKeyboardFromActivity(getActivity());
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(context,
                        getString(R.string.asg_trust_no_password),
                        Toast.LENGTH_SHORT).show();
                isDismiss = false;
            } else {
                // The password is encrypted before it is passed to either request.
                final String pwd = PasswordEncrypter.encrypt(password);
                if ("0".equals(bookType)) { // 0是预约、1是申购
                    String shareCount = countEdit.getText().toString();
                    String brokerFlag = String.valueOf(bookWayIndex);

                    String payType = "0";

                    // bookWayIndex == 0，自己付、payMode == 0 全款付 payType
                    // -- 1全款付，0押金支付
                    if (bookWayIndex == 0) {
                        // A self booking paying in full sends payType "1"; a self deposit or any
                        // guided booking sends "0". The pay button computes the same mapping.
                        if (payMode == 0) {
                            payType = "1";
                        } else {
                            payType = "0";
                        }
                    } else {
                        payType = "0";
                    }

                    String mobile = "";
                    if (GlobalState.currentSellee != null) {
                        mobile = GlobalState.currentSellee.getMobile();
                    }
                    submitTrust(packageId, ChatManager.currentUser.getMemberId()
                            + "", shareCount, rangeId, brokerFlag, payType, mobile,
                            bankcardId, pwd);
                } else {
                    // 购买总价
                    // In the buy branch, both money arguments are the same totalMoney.
                    String period = rangeId;
                    // While a request is busy the dialog still closes, but no bid is sent.
                    if (!isIdle())
                        return true;
                    markBusy();
                    // The buy branch sends the period ID and the same totalMoney as both amount
                    // arguments, and no share count.
                    new PackageRequester(context, handler, 1)
                            .submitFinalBid(period, totalMoney, totalMoney, bankcardId,
                                    pwd);
                    showProgress(
                            getString(R.string.financing_pkg_trust_status_title),
                            getString(R.string.financing_pkg_trust_status_message1));
                    disableProgressCancel();
                }

                return true;
            }
        }
        return isDismiss;
    }

    /**
     * Result code 1 dismisses the progress and shows the server's message, or a titled dialog with
     * BookOrBuyClickListener when the reply is the trust-detail query (what 242). Code 2 only
     * dismisses the progress, and codes 3 and 4 show a retryable network error. Any other code is
     * dispatched by msg.what below.
     */
    @Override
    protected final void onResultMessage(Message msg) {
        if (msg == null || msg.obj == null)
            return;
        Result rs = (Result) msg.obj;
        if (rs == null) {
            return;
        }

        switch (rs.getResultCode()) {
        case 1:
            dismissProgress();
            if (242 == msg.what) {
                showTitledDialog(
                        getString(R.string.financing_pkg_trust_status_message2),
                        getString(R.string.financing_pkg_trust_status_title),
                        null,
                        new BookOrBuyClickListener(this));
            } else {
                String str = rs.getMessage();
                String strre = getString(R.string.pwd_error_item);
                int i = -1;
                if (str != null) {
                    i = str.indexOf(strre);
                }
                showMessageWithCallback(rs.getMessage(), false);
            }
            break;
        case 2:
            dismissProgress();
            break;
        case 3:
        case 4:
            dismissProgress();
            showMessageWithRetry(R.string.network_error, true);
            break;
        default:
            switch (msg.what) {
            default:
                break;
            // The progress dialog stays up here; BookOrBuyTrustRunnable is posted after the
            // configured trust wait time plus 3000 ms.
            case 241:
                // 认购委托返回数据
                trustResult = (TrustAsgResult) msg.obj;
                handler.postDelayed(new BookOrBuyTrustRunnable(this),
                        GlobalState.getTrustWaitTime() + 3000L);
                break;
            // When the reply carries a process, every collected activity is finished and
            // LookResult opens with trustType 1 as an int. A null process leaves this screen as it
            // is.
            case 242:
                dismissProgress();
                AsgTrustResult tr = (AsgTrustResult) msg.obj;
                MTradeEquityPackageProcess mTradeEquityPackageProcess = tr
                        .getmTradeEquityPackageProcess();
                if (mTradeEquityPackageProcess != null) {
                    ActivityCollector.getInstance().finishAll();
                    Intent intent = new Intent(getActivity(),
                            PublicFmActivity.class);
                    intent.putExtra("process",
                            mTradeEquityPackageProcess);
                    intent.putExtra("trustType", 1);
                    intent.putExtra("Class", LookResult.class);
                    startActivity(intent);
                }

                break;
            case 17:
                dismissProgress();
                accountResult = (JGTAccountResult) msg.obj;
                if (accountResult == null)
                    return;
                accountList = accountResult.getAccountList();
                break;
            // A successful preset submission opens LookResult the same way, with the preset result
            // and trustType 0.
            case 431:
                dismissProgress();
                presetResult = (PresetTrustResult) msg.obj;
                if (presetResult != null) {
                    ActivityCollector.getInstance().finishAll();
                    Intent intent = new Intent(getActivity(),
                            PublicFmActivity.class);
                    intent.putExtra("presetResult", presetResult);
                    intent.putExtra("trustType", 0);
                    intent.putExtra("Class", LookResult.class);
                    startActivity(intent);
                }
                break;
            case 433: // 获取还可投资数
                dismissProgress();
                canInvestResult = (CanInvestNumResult) msg.obj;
                if (canInvestResult == null)
                    return;
                // The server's count replaces the value setRange derived and is later read with
                // Integer.valueOf, so it must be an integer string. "0" swaps in the expired
                // layout. countEdit and totalMoney are not changed here.
                canInvestNum = canInvestResult.getCanInvestNum();
              if( "0".equals(canInvestNum)){
                  refreshBtn.setVisibility(View.GONE);
                  layoutEndTimeGone.setVisibility(View.GONE);
                  layoutTimeEnd.setVisibility(View.VISIBLE);
                  layoutGotoPay.setVisibility(View.GONE);
                  refreshBtn.setVisibility(View.GONE);
              }else{
                  refreshBtn.setVisibility(View.VISIBLE);
                  layoutEndTimeGone.setVisibility(View.VISIBLE);
                  layoutTimeEnd.setVisibility(View.GONE);
                  refreshBtn.setVisibility(View.VISIBLE);
                  layoutGotoPay.setVisibility(View.VISIBLE);
              }
              double dTempMax = TextFormatUtil.parseDouble(canInvestNum);
              String strdTempMax = TextFormatUtil.formatDecimal(dTempMax);
              strdTempMax = TextFormatUtil.dropLastThree(strdTempMax);
              availableCount.setText(strdTempMax);
                break;
            }
            break;
        }
    }

    /**
     * A self booking paying in full shows totalMoney; a self deposit and any guided booking show
     * computePresetAmount.
     */
    protected final void updateBottomAmount() {
        String amountText;
        // 自己购付全款
        if (0 == bookWayIndex) {
            // payMode 0为全款, 1为押金
            if (0 == payMode) {
                amountText = TextFormatUtil.formatDecimal(totalMoney);
                bottomTv.setText(amountText);
            } else {
                amountText = TextFormatUtil.formatDecimal(computePresetAmount());
                bottomTv.setText(amountText);
            }
        } else {
            amountText = TextFormatUtil.formatDecimal(computePresetAmount());
            bottomTv.setText(amountText);
        }
    }

    @Override
    public final void onLoginRequired() {
    }

    /**
     * The result code is not checked; only a non-null data intent with the expected extra changes
     * anything.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case REQUEST_CHOOSE_PERIOD: //回到 范围 布局
            if (data != null) {
                this.chosenRange = (MTradeEquityPackageRange) data
                        .getSerializableExtra("choosenRange");
                if (this.chosenRange != null) {
                    // presetHour is set before setRange because setRange calls updateTermsNote,
                    // which prints the hold hours. The extra key is read as "choosenRange".
                    presetHour =chosenRange.getPresetHoldHour();
                    setRange(chosenRange);
                }
            }
            break;
        case REQUEST_CHOOSE_BOOK_MEMBER: // 回到 预约人 布局
            if (data != null) {
                // A self booker resets payMode to full and offers both pay options. A guided
                // booker shows the sellee's name, which needs GlobalState.currentSellee, and
                // offers deposit only. Any other value is stored but leaves the labels as they
                // were.
                bookWayIndex = data.getIntExtra("bookType", 0);
                if (bookWayIndex == 0) {// 0:本人 1:引导
                    bookWayIndex = 0;
                    payMode = 0;
                    bookMember.setText(R.string.myself_book);
                    bookWay.setText(R.string.way_pay_full);
                    payOptions = payOptionsFull;
                } else if (1 == bookWayIndex) {
                    bookWayIndex = 1;
                    bookMember.setText(GlobalState.currentSellee.getName());
                    bookWay.setText(R.string.way_pay_deposit);
                    payOptions = payOptionsDeposit;
                }
                updateDepositLabel();
                updateBottomAmount();
                updateTermsNote();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Clicks on the root, the pay area and the expired area only hide the keyboard, so tapping
     * outside the count field dismisses it.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
        case R.id.active_left_btn:
            finishFragment();
            break;

        case R.id.layout_root:
        case R.id.layout_goto_pay:
        case R.id.layout_time_end:
            /** ----隐藏键盘----*/
            hideKeyboard();
            break;
        case R.id.layout_prio_period:
            /** ----优先期间浮层----*/
            Intent intent = new Intent(context, PublicFmActivity.class);
            // The period chooser receives the current bookType and both package objects; its pick
            // comes back as REQUEST_CHOOSE_PERIOD.
            intent.putExtra("Class", ChooseTimePeriodFm.class);
            intent.putExtra("BookOrBuy", bookType);
            intent.putExtra("asg", asg);
            intent.putExtra("mAsgResult", asgResult);
            startActivityForResult(intent, REQUEST_CHOOSE_PERIOD);
            break;
        case R.id.providers:
            /** 跳转到提供方聊天 */
            if (selectedRange != null) {
                // The chat target is built from the selected range's provider fields. An ID that
                // fails to parse is logged and sent as 0.
                Intent chatIntent = new Intent(context, ChatActivity.class);
                Friend friend = new Friend();
                long tmpId = 0;
                try {
                    tmpId = Long.valueOf(selectedRange.getHarborMemberId());
                } catch (Exception e) {
                    logger.logError("Long.valueOf()", e.toString());
                }

                friend.setFriendId(tmpId); // friendId
                friend.setPassport(selectedRange.getHarborBlossomId()); // 账号 
                friend.setName(selectedRange.getHarbormemberName()); // 昵称 
                friend.setMemberFlag(1);
                chatIntent.putExtra("friend", friend);
                startActivity(chatIntent);
            }
            break;
        case R.id.icon_refresh:
            /** 刷新   -------- 还可投数量-------*/
            String idPar = packageId;
            // Reads selectedRange without a null check; it holds the range last given to setRange.
            String idInner = selectedRange.getRangeId();
            showProgressMessage(null);
            new PackageRequester(context, handler, 1).bindPackageRange(idPar, idInner);
            break;
        case R.id.btn_reduce:
            /** ----- - ----*/
            /** 负值时设为 0 */
            int res = 0;
            // Unreadable text counts as 0. The floor is the remaining count when that is below the
            // minimum, otherwise the minimum. With minimum 100, step 10 and 500 remaining, 105
            // drops to 95 and snaps back to 100.
            try {
                res = Integer.valueOf(countEdit.getText().toString());
            } catch (Exception e) {
                logger.logError("btn_reduce", e.toString());
            }
            res -= Integer.valueOf(stepMoney).intValue();

            // 还可投数小于 最小投资数
            if (Integer.valueOf(canInvestNum).intValue() < Integer.valueOf(minMoney).intValue()) {
                if (res < Integer.valueOf(canInvestNum).intValue()) { // 计算数 小于 还可投数
                    res = Integer.valueOf(canInvestNum).intValue();
                }
            } else {

                if (res < Integer.valueOf(minMoney).intValue()) { // 计算数 小于 最小投资数
                    res = Integer.valueOf(minMoney).intValue();
                }
            }
            String temp = res < 0 ? "0" : (res + "");
            countEdit.setText(temp);
            updateTermsNote();
            break;
        case R.id.btn_increase:
            /** + 加号*/
            int ret = 0;
            // Stepping up is capped by the remaining count. With 105 remaining, 100 becomes 110
            // and is cut to 105. When fewer than the minimum remain, any press sets the count to
            // the remaining number.
            try {
                ret = Integer.valueOf(countEdit.getText().toString());
            } catch (Exception e) {
                logger.logError("btn_reduce", e.toString());
            }
            ret += Integer.valueOf(stepMoney).intValue();
            if (Integer.valueOf(canInvestNum).intValue() < Integer.valueOf(minMoney).intValue()) {
                ret = Integer.valueOf(canInvestNum).intValue();
            } else {
                if (ret > Integer.valueOf(canInvestNum).intValue()) {
                    ret = Integer.valueOf(canInvestNum).intValue();
                }
            }

            temp = (ret + "");
            countEdit.setText(temp);
            updateTermsNote();
            break;
        case R.id.check:
            /** 已阅读 左边的勾点击事件*/
            if (agreeCheck != null) {
                agreeCheck.setChecked(!agreeCheck.isChecked() ? true : false);
            }
            break;
        case R.id.layout_book_member:
            // 选择预约人
            Intent bookMemberIntent = new Intent(context, PublicFmActivity.class);
            bookMemberIntent.putExtra("Class", BookMemberFm.class);
            bookMemberIntent.putExtra("bookType", bookWayIndex);
            startActivityForResult(bookMemberIntent, REQUEST_CHOOSE_BOOK_MEMBER);
            break;
        case R.id.layout_book_way:
            // 选择预约方式
            bookWayDialog = new WheelPickerDialog(getActivity(), getString(R.string.book_way), 1, payOptions, null);
            // The picker is rebuilt on every tap so it lists whichever options the current booker
            // allows; the pick comes back through onPicked.
            bookWayDialog.setPickListener(this);
            bookWayDialog.show();
            break;
        case R.id.btnGoto:
            /** 判断投资数 */
            String tips = getString(R.string.please_input_count).replace("{0}", countLabel);
            // Checks run in this order: empty field, below the floor, above the remaining count,
            // off-step, then agreement for self bookings. Any text that is not an integer ends in
            // the input-error toast from the catch.
            if (TextUtils.isEmpty(countEdit.getText().toString())) {
                Toast.makeText(getActivity(), tips, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // When at least the minimum remains, the floor is the minimum; otherwise it is the
                // whole remaining count, so the user must take all that is left.
                if (Integer.valueOf(canInvestNum).intValue() >= Integer.valueOf(minMoney).intValue()) { //还可投份数不小于最小投资或预约份数
                    tips = getString(R.string.please_input_limit_min).replace("{0}", countLabel).replace("{1}", minMoney);
                    if (!TextUtils.isEmpty(countEdit.getText().toString()) && Integer.valueOf(countEdit.getText().toString()).intValue() < Integer.valueOf(minMoney).intValue()) {
                        Toast.makeText(getActivity(), tips, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    tips = getString(R.string.please_input_limit_min).replace("{0}", countLabel).replace("{1}", canInvestNum);
                    if (!TextUtils.isEmpty(countEdit.getText().toString()) && Integer.valueOf(countEdit.getText().toString()).intValue() < Integer.valueOf(canInvestNum).intValue()) {
                        Toast.makeText(getActivity(), tips, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                tips = getString(R.string.please_input_limit_max).replace("{0}", countLabel).replace("{1}", canInvestNum);
                if (!TextUtils.isEmpty(countEdit.getText().toString()) && Integer.valueOf(countEdit.getText().toString()).intValue() > Integer.valueOf(canInvestNum).intValue()) {
                    Toast.makeText(getActivity(), tips, Toast.LENGTH_SHORT).show();
                    return;
                }

                String count = countEdit.getText().toString();
                tips = getString(R.string.please_input_limit_step)
                        .replace("{0}", countLabel)
                        .replace("{1}", minMoney)
                        .replace("{2}", stepMoney);
                // The step is measured from the minimum, and only when at least the minimum
                // remains. With minimum 100 and step 10, a count of 125 leaves 25, and 25 % 10 = 5
                // is rejected, while 130 passes.
                if (Integer.valueOf(canInvestNum).intValue() >= Integer.valueOf(minMoney).intValue()
                        && (Integer.valueOf(count).intValue() - Integer.valueOf(minMoney).intValue())
                        % Integer.valueOf(stepMoney).intValue() != 0) {
                    Toast.makeText(getActivity(), tips, Toast.LENGTH_SHORT).show();
                    return;
                }

                // 本人预约须同意条款
                if (0 == bookWayIndex) {
                    // Only a self booking requires the terms box; a guided booking skips it.
                    if (!agreeCheck.isChecked()) {
                        Toast.makeText(getActivity(), R.string.asg_sum_tem_tips, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            } catch (NumberFormatException e) {
                Toast.makeText(getActivity(), R.string.input_erro, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                return;
            }

            // 账号判断
            if (null == accountList || 0 == accountList.size()) {
                // Without accounts the click ends silently after the checks.
                break;
            }
            // 账户信息
            /** --------点击购买 的Dialog ------- */
            String strpay = "";
            // The amount shown in the dialog is the full total for a self booking paying in full,
            // and the preset amount otherwise.
            if (0 == bookWayIndex) { // 本人
                if (0 == payMode) {
                    strpay = totalMoney + "";
                } else {
                    strpay = computePresetAmount() + "";
                }
            } else {
                strpay = computePresetAmount() + "";
            }
            // 格式化后判断是否需要支付
            String strpayFormatted = TextFormatUtil.formatDecimal(TextFormatUtil.parseDouble(strpay));

            String payType = "0";// 1：全款付,0：押金
            if (0 == bookWayIndex) {
                if (0 == payMode) {
                    payType = "1";
                } else {
                    payType = "0";
                }
            } else {
                payType = "0";
            }
            // A deposit booking that formats to zero needs no card or password, so it is submitted
            // directly with empty strings, except while booking is not yet open (state 4), which
            // only shows a notice.
            if ("0.00".equals(strpayFormatted) && "0".equals(payType)) {// 无需支付的押金预约
                if (4 == subscribeState) { // 预约待开放
                    showMessageRes(R.string.book_no_open_tip);
                    return;
                } else {
                    String time = countEdit.getText().toString(); // 份数
                    String brokerFlag = String.valueOf(bookWayIndex); // 预约人方式 0 or 1
                    String mobile = "";
                    if (GlobalState.currentSellee != null) {
                        mobile = GlobalState.currentSellee.getMobile();
                    }
                    submitTrust(packageId, ChatManager.currentUser.getMemberId() + "", time, rangeId, brokerFlag, payType, mobile, "", "");

                    return;
                }
            }
            // The dialog receives the countdown label, phase and target so it can show the
            // deadline; confirming it calls onConfirm.
            showAccountDialog(getString(R.string.pay_confirm), strpay, accountList, distanceLabel, isBuyPhase, endTimeStr, this);
            break;
        case R.id.bottom_icon:
            showTrustNote(getString(R.string.pop_trust_msg));
            break;
        default:
            break;
        }
    }

    /**
     * getArguments must be non-null. The range list must be non-empty because its first entry
     * supplies presetHour. The pay option labels are filled in here, before any picker or booker
     * change can use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        asg = (MTradeEquityPackage) bundle.getSerializable("asg");
        if (asg != null) {
            packageId = asg.getPackageId();
            unitPriceValue = asg.getUnitPrice();
            subscribeState = asg.getSubscribeState();
        }

        asgResult = (MTradeEquityPackageDetailResult) bundle.getSerializable("mAsgResult");
        if (asgResult != null) { // 正常状态流，预约、申购期、预约待开放、申购待开放
            rangeList = asgResult.getmTradeEquityPackageRangeList();
            int len = rangeList.size();
            buyableRanges = new ArrayList<MTradeEquityPackageRange>();
            unbuyableRanges = new ArrayList<MTradeEquityPackageRange>();
            for (int i = 0; i < len; i++) {
                // Only ranges whose getCanBuy is 1 become buyable, and onCreateView starts the
                // screen on the first of them.
                if (1 == rangeList.get(i).getCanBuy()) {
                    buyableRanges.add(rangeList.get(i));
                } else {
                    unbuyableRanges.add(rangeList.get(i));
                }
            }
            if (rangeList != null) {
                presetHour = rangeList.get(0).getPresetHoldHour();
            }
            presetInfo = asgResult.getmTradeEquityPackagePreset();
        }

        payOptionsDeposit[0] = getString(R.string.way_pay_deposit);
        payOptionsFull[0] = getString(R.string.way_pay_full);
        payOptionsFull[1] = getString(R.string.way_pay_deposit);

        // Resets a static field shared with ChooseTimePeriodFm each time this screen is created.
        ChooseTimePeriodFm.positionIndex = 0;
        super.onCreate(savedInstanceState);
    }

    /**
     * setRange is called only after every view is bound, because it writes to most of them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fm_book_buy_entrust, container, false);

        layoutRoot = (LinearLayout) rootView.findViewById(R.id.layout_root);
        activeLeftBtn = (TextView) rootView.findViewById(R.id.active_left_btn);
        activeRightBtn = (TextView) rootView.findViewById(R.id.active_right_btn);
        activeRightBtn.setVisibility(View.INVISIBLE);
        titleView = (TextView) rootView.findViewById(R.id.activity_title_view);
        // Booking states get the booking title and buying states the buy title; any other state
        // keeps the layout's default.
        if (4 == subscribeState || 2 == subscribeState) {
            titleView.setText(R.string.book_entrust);
        } else if (3 == subscribeState || 1 == subscribeState) {
            titleView.setText(R.string.buy_entrust);
        }
        //预约时间
        layoutPrioPeriod = (LinearLayout) rootView.findViewById(R.id.layout_prio_period);
        priorityTime = (TextView) rootView.findViewById(R.id.priority_time);
        tvTime = (TextView) rootView.findViewById(R.id.tv_time);
        timeView = (TextView) rootView.findViewById(R.id.time);
        timeNote = (TextView) rootView.findViewById(R.id.time_note);
        //提供方
        providers = (TextView) rootView.findViewById(R.id.providers);
        //还可投
        availableCount = (TextView) rootView.findViewById(R.id.available_count);
        refreshBtn = (BlossomTextView) rootView.findViewById(R.id.icon_refresh);
        refreshBtn.setColorStyle(ThemeColor.dark);
        // 期间已结束，不可预约
        layoutEndTimeGone = (LinearLayout) rootView.findViewById(R.id.layout_end_time_gone);
        //最小投资
        operationNote = (TextView) rootView.findViewById(R.id.operation_note);
        //购买投资
        unitPrice = (TextView) rootView.findViewById(R.id.unit_price);
        tvCount = (TextView) rootView.findViewById(R.id.tv_count);
        btnReduce = (TextView) rootView.findViewById(R.id.btn_reduce);
        countEdit = (EditText) rootView.findViewById(R.id.et_count);
        btnIncrease = (TextView) rootView.findViewById(R.id.btn_increase);
        totalPrice = (TextView) rootView.findViewById(R.id.total_price);
        //预约
        layoutBook = (LinearLayout) rootView.findViewById(R.id.layout_book);
        bookNoteTemplate = (TextView) rootView.findViewById(R.id.tv_book_note_template);
        layoutBookMember = (LinearLayout) rootView.findViewById(R.id.layout_book_member);
        bookMember = (TextView) rootView.findViewById(R.id.book_member);
        layoutBookWay = (LinearLayout) rootView.findViewById(R.id.layout_book_way);
        bookWay = (TextView) rootView.findViewById(R.id.book_way);
        //倒计时
        layoutCountdown = (LinearLayout) rootView.findViewById(R.id.layout_countdown);
        countdownNote = (TextView) rootView.findViewById(R.id.countdown_note);
        unitDay = (TextView) rootView.findViewById(R.id.unit_day);
        unitDay.setTextColor(getActivity().getResources().getColor(R.color.black_text));
        unitHour = (TextView) rootView.findViewById(R.id.unit_hour);
        unitHour.setTextColor(getActivity().getResources().getColor(R.color.black_text));
        unitMinute = (TextView) rootView.findViewById(R.id.unit_minute);
        unitMinute.setTextColor(getActivity().getResources().getColor(R.color.black_text));

        dayView = (TextView) rootView.findViewById(R.id.day);
        hourView = (TextView) rootView.findViewById(R.id.hour);
        minuteView = (TextView) rootView.findViewById(R.id.minute);
        secondView = (TextView) rootView.findViewById(R.id.second);
        //预约自己
        layoutMyselfNote = (LinearLayout) rootView.findViewById(R.id.layout_myself_note);
        rightsTerms = (TextView) rootView.findViewById(R.id.rights_terms);
        agreeCheck = (BlossomCheckBox) rootView.findViewById(R.id.check);
        flayoutNote = (FrameLayout) rootView.findViewById(R.id.flayout_note);

        //引导人
        layoutOthersNote = (FrameLayout) rootView.findViewById(R.id.layout_others_note);
        othersNote = (TextView) rootView.findViewById(R.id.others_note);
        //立即购买
        layoutGotoPay = (LinearLayout) rootView.findViewById(R.id.layout_goto_pay);
        bottomNote = (TextView) rootView.findViewById(R.id.bottom_note);
        bottomIcon = (TextView) rootView.findViewById(R.id.bottom_icon);
        bottomTv = (TextView) rootView.findViewById(R.id.bottom_tv);
        btnGoto = (BlossomTextView) rootView.findViewById(R.id.btnGoto);
        layoutTimeEnd = (LinearLayout) rootView.findViewById(R.id.layout_time_end);

        layoutRoot.setOnClickListener(this);
        activeLeftBtn.setOnClickListener(this);
        providers.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
        // The watcher is added before setRange fills the count, so that first setText also reaches
        // it.
        countEdit.addTextChangedListener(this.amountWatcher);
        btnReduce.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        agreeCheck.setOnClickListener(this);
        layoutPrioPeriod.setOnClickListener(this);
        layoutBookMember.setOnClickListener(this);
        layoutBookWay.setOnClickListener(this);
        layoutGotoPay.setOnClickListener(this);
        bottomIcon.setOnClickListener(this);
        layoutTimeEnd.setOnClickListener(this);
        btnGoto.setOnClickListener(this);

        // With no buyable range firstRange stays null, setRange returns at once, and the layout
        // defaults remain.
        if (asgResult != null) { // 正常状态流，预约、申购期、预约待开放、申购待开放
            if (rangeList != null && !buyableRanges.isEmpty()) {
                firstRange = buyableRanges.get(0);
            }
            setRange(firstRange);
        }
        return rootView;
    }
}
