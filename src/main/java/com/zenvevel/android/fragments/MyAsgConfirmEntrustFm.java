/*
 * Confirms listing an equity for transfer and submits it. onCreate reads price, count, fee, total,
 * equity and priority phases from the host activity's intent and requests the regulated account
 * list. onCreateView fills the summary, builds one table row per priority phase and computes the
 * remaining amount as total minus fee. Handler replies reach onResultMessage: what 3 shows the
 * holder account balance, what 8 stores the expected security code and starts the countdown, and
 * 311/312 report the submission. The GoEntrust button checks amount, code and password, then sends
 * one of two trust requests chosen by chooseMemberType.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.PriorityPhaseAdapter;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.request.TradeRequests;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MyEquity;
import com.zenvevel.android.data.financingpackage.SelleeMemberInfo;
import com.zenvevel.android.data.financingpackage.TEPriorityPhase;
import com.zenvevel.android.data.financingpackage.TEPriorityPhaseResult;
import com.zenvevel.android.data.member.account.JGTAccountInfo;
import com.zenvevel.android.data.member.account.JGTAccountResult;
import com.zenvevel.android.data.member.no.CodeSendResult;
import com.zenvevel.android.trust.AsgDetailView;
import com.zenvevel.android.trust.OnTrustListener;
import com.zenvevel.android.util.crypto.PasswordEncrypter;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.BlossomScrollView;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.util.ui.WheelPickerCallback;

import java.util.List;

public class MyAsgConfirmEntrustFm extends AbstractFragment implements View.OnClickListener, OnTrustListener, WheelPickerCallback {

    private static Logger logger = new Logger("MyAsgConfirmEntrustFm");
    // 底部栏
    private LinearLayout bottomLayout;
    // 返回，标题
    private TextView backButton;
    private TextView titleView;
    private TextView rightButton;

    private LinearLayout mainLayout;
    /**
     * Listing price per unit from the intent "sellPrice" extra, default 0. It is sent as its
     * String.valueOf form.
     */
    private Double sellPrice;
    private Double totalPrice;
    private int sellCount;
    private Double sellFee;
    private TEPriorityPhaseResult priorityResult;
    private int chooseMemberType = 0;// 1:全部转让，2：直接交易
    private MyEquity equity;
    private TableLayout parentTable;
    private PriorityPhaseAdapter memberAdapter;
    /**
     * Filled by the what 3 reply. onPicked reads its account list to map a wheel index to an
     * account.
     */
    private JGTAccountResult accountResult = null;
    private TextView serviceFeeView, regulatedAmountView, regulatedAccountView, regulatedAmountTwoView, licensorNumView, licensorPriceView;
    private TextView availableAmountView;
    /**
     * Set only by onTrustChanged, where a null value becomes 0.
     */
    private Double balance = 0.0;
    private Boolean confirmFlag = null;
    /**
     * Money of the first listed account whose blossomId equals the equity's holder id.
     */
    private double holdAmount = 0.0;
    /**
     * Total minus fee, computed in onCreateView. A negative value blocks submission at GoEntrust.
     */
    private double remainingAmount = 0.0;
    private LinearLayout accountChooseIcon;
    // 托管账号选中监管账号
    public JGTAccountInfo selectedAccount = null;
    private AsgDetailView timerHelper;
    BlossomScrollView scrollView;
    private TextView interestsNameView;
    private LinearLayout busiNoLayout;
    private TextView busiNumView;
    private View dividerBusiNo;
    private TextView interestsTypeView;
    private TextView assigneeView;

    private EditText securityInput;
    BlossomTextView getSecurityButton;

    /**
     * Code delivered by the what 8 reply. It is reset to null on every code request, so submitting
     * before the new reply arrives always fails the code check.
     */
    private String expectedCode;
    /**
     * Send target from the same reply. When it equals the checkcode_send_tip string, no countdown
     * is started and no tip is shown.
     */
    private String bingTarget;
    private TextView passwordView;

    TextView sendTipView;
    View dividerSendTip;
    private BlossomTextView goEntrustButton;
    /**
     * Loaded lazily on the first countdown tick and reused afterwards.
     */
    String countdownSuffix = null;

    @Override
    protected final void onResultMessage(Message msg) {
        // Only non-null Result objects are handled. Result codes 1 to 4 are handled first, so only
        // other codes reach the switch on msg.what.
        if (msg == null || msg.obj == null) {
            return;
        }

        Result result = (Result) msg.obj;

        if (result == null) {
            return;
        }

        switch (result.getResultCode()) {
            case 1:
                dismissProgress();
                String message = result.getMessage();
                // Code 1 shows the server message in a dialog with MyAsgPwdErrorClickListener
                // attached.
                showDialogWithListener(message, new MyAsgPwdErrorClickListener(this, message));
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
                    case 3:
                        dismissProgress();
                        accountResult = (JGTAccountResult) msg.obj;
                        // Scans for the first account matching the equity's holder id and shows
                        // its money in red. If none matches, the available amount view keeps its
                        // previous text. An empty list shows a retryable error.
                        if (accountResult != null && accountResult.getAccountList().size() > 0) {
                            for (int i = 0, size = accountResult.getAccountList().size(); i < size; i++) {
                                if (equity.getHoldBlossomId().equals(accountResult.getAccountList().get(i).getBlossomId())) {
                                    // 可用余额||持有余额
                                    holdAmount = accountResult.getAccountList().get(i).getMoney();
                                    String formatText = HtmlColor.wrapRed(TextFormatUtil.formatDecimal(holdAmount));
                                    availableAmountView.setText(Html.fromHtml(formatText));
                                    break;
                                }
                            }
                        } else {
                            showMessageWithRetry(R.string.financing_pkg_trust_jgt_null_error, true);
                        }
                        break;
                    case 8:
                        dismissProgress();
                        // The what 8 reply is cast to CodeSendResult to read both the code and the
                        // send target.
                        String code = ((CodeSendResult) result).getCode();
                        expectedCode = code;
                        bingTarget = ((CodeSendResult) result).getBingTarget();
                        if (BlossomApp.isRunning) {
                            CustomToast.makeToast(getActivity(), "测试环境安保验证码:" + expectedCode, Toast.LENGTH_LONG);
                            logger.debug("测试环境", expectedCode);
                        }
                        String zhongwen = bingTarget;
                        // Only when the target differs from the tip string is the button disabled
                        // and grayed, the countdown started, and the target appended to the tip
                        // text.
                        if (!getString(R.string.checkcode_send_tip).equals(zhongwen)) {
                            getSecurityButton.setEnabledState(false);
                            getSecurityButton.setBackgroundResource(R.color.gray_a0);
                            new MyAsgSecurityCountdown(this).start();
                            sendTipView.setText(getString(R.string.code_tip) + zhongwen);
                            sendTipView.setVisibility(View.VISIBLE);
                            dividerSendTip.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 311:
                    case 312:
                        dismissProgress();
                        if (result != null) {
                            if (1 == result.getResultCode()) {
                                showMessage(result.getMessage());
                            } else {
                                showDialogWithListener(result.getMessage(), new MyAsgTrustListClickListener(this));
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    final void update() {
        // Posts MyAsgConfirmEntrustTask on the fragment handler after 400 ms. It is called at the
        // end of onCreateView and after a wrong code.
        handler.postDelayed(new MyAsgConfirmEntrustTask(this), 400);
    }

    // 更新获取验证码按钮的倒计时文字
    static void updateCountdown(MyAsgConfirmEntrustFm fm, long remaining) {
        // Shows one less than the remaining count, so a remaining value of 60 shows "59" followed
        // by the suffix. The null check skips the update when the button is gone.
        long seconds = remaining - 1L;
        if (fm.countdownSuffix == null) {
            fm.countdownSuffix = fm.context.getString(R.string.reg_get_security_tips);
        }
        if (fm.getSecurityButton != null) {
            fm.getSecurityButton.setText(String.valueOf(seconds) + fm.countdownSuffix);
        }
    }

    // 账户选择以后的操作
    @Override
    public final void onPicked(int resId, int whl, int index) {
        // whl is used as the index into the account list. For example, with 3 accounts a whl of 3
        // is logged and ignored, so the current selection is kept.
        List<JGTAccountInfo> lists = accountResult.getAccountList();
        if (whl < 0 || whl >= lists.size()) {
            logger.logError("", "监管账户选择错误");
            return;
        }

        final JGTAccountInfo selected = lists.get(whl);
        selectedAccount = selected;
        // A null entry in the list clears the account and amount views. Otherwise the account id
        // and its red-formatted money are shown.
        if (selectedAccount == null) {
            regulatedAccountView.setText("");
            availableAmountView.setText("");
        } else {
            regulatedAccountView.setText(selectedAccount.getBlossomId());
            String strs = HtmlColor.wrapRed(TextFormatUtil.formatDecimal(selectedAccount.getMoney()));
            availableAmountView.setText(Html.fromHtml(strs));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 接收数据
        Intent intent = getActivity().getIntent();
        // Data comes from the host activity's intent, not fragment arguments. Defaults are member
        // type 1, count 1 and 0 for the amounts.
        priorityResult = (TEPriorityPhaseResult) intent.getSerializableExtra("priResult");
        equity = (MyEquity) intent.getSerializableExtra("myEquity");
        chooseMemberType = intent.getIntExtra("chooseMemberType", 1);
        sellPrice = intent.getDoubleExtra("sellPrice", 0.00);
        sellCount = intent.getIntExtra("sellCount", 1);
        sellFee = intent.getDoubleExtra("sellFee", 0.00);
        totalPrice = intent.getDoubleExtra("totalPrice", 0.00);
        // 查询监管账号
        new MemberCall(context, handler, 1).listJGTAccounts(-1L);
        showProgressMessage(null);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_my_asgpkg_detail_confirm_entrust, container, false);

        mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomRLayout);
        scrollView = (BlossomScrollView) view.findViewById(R.id.scrollView);
        backButton = (TextView) view.findViewById(R.id.active_left_btn);
        rightButton = (TextView) view.findViewById(R.id.active_right_btn);
        rightButton.setVisibility(View.INVISIBLE);
        titleView = (TextView) view.findViewById(R.id.activity_title_view);

        interestsNameView = (TextView) view.findViewById(R.id.interests_name);
        busiNoLayout = (LinearLayout) view.findViewById(R.id.layout_busi_no);
        busiNumView = (TextView) view.findViewById(R.id.busi_num);
        dividerBusiNo = view.findViewById(R.id.divider_busi_no);
        interestsTypeView = (TextView) view.findViewById(R.id.interests_type);
        assigneeView = (TextView) view.findViewById(R.id.assignee);
        licensorPriceView = (TextView) view.findViewById(R.id.licensor_price);
        licensorNumView = (TextView) view.findViewById(R.id.licensor_num);
        serviceFeeView = (TextView) view.findViewById(R.id.service_fee);
        regulatedAmountView = (TextView) view.findViewById(R.id.regulated_amount);
        regulatedAccountView = (TextView) view.findViewById(R.id.regulated_account);
        availableAmountView = (TextView) view.findViewById(R.id.available_amount);
        regulatedAmountTwoView = (TextView) view.findViewById(R.id.regulated_amount_two);
        passwordView = (TextView) view.findViewById(R.id.password);
        goEntrustButton = (BlossomTextView) view.findViewById(R.id.GoEntrust);
        accountChooseIcon = (LinearLayout) view.findViewById(R.id.acount_choose_icon);

        parentTable = (TableLayout) view.findViewById(R.id.parentTable);

        securityInput = (EditText) view.findViewById(R.id.reg_input_security);
        getSecurityButton = (BlossomTextView) view.findViewById(R.id.reg_get_security);
        sendTipView = (TextView) view.findViewById(R.id.send_tip);
        dividerSendTip = view.findViewById(R.id.divider_send_tip);

        // 设置监听
        mainLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);

        backButton.setOnClickListener(this);
        goEntrustButton.setOnClickListener(this);
        accountChooseIcon.setOnClickListener(this);
        getSecurityButton.setOnClickListener(this);
        // 数据封装于显示
        titleView.setText(R.string.confirm_entrust);
        // 权益名称
        interestsNameView.setText(equity.getEquityName());
        // 商业登记号;
        if (equity.getEquityNo() == null || "".equals(equity.getEquityNo())) {
            busiNoLayout.setVisibility(View.GONE);
            dividerBusiNo.setVisibility(View.GONE);
        } else {
            busiNoLayout.setVisibility(View.VISIBLE);
            dividerBusiNo.setVisibility(View.VISIBLE);
        }
        busiNumView.setText(equity.getEquityNo());
        // 权益类别
        interestsTypeView.setText(equity.getEquityTypeName());
        // 受让方
        String assigneeStr = "";
        if (1 == chooseMemberType) {
            assigneeStr = context.getString(R.string.all_transfer);
        } else if (2 == chooseMemberType) {
            assigneeStr = context.getString(R.string.direct_transfer);
        }
        assigneeView.setText(assigneeStr);

        // For type 1 with no phases the table is hidden. Otherwise rows are added in phase order
        // and the loop stops at the first phase with no members. Phases with member counts [2, 0,
        // 3] therefore give a single row.
        if (1 == chooseMemberType) {
            if (priorityResult.getTePriorityPhases().size() == 0) {
                // 全部转让,邀请中无邀请人数
                parentTable.setVisibility(View.GONE);
            } else {
                for (int i = 0, size = priorityResult.getTePriorityPhases().size(); i < size; i++) {
                    if (priorityResult.getTePriorityPhases().get(i).getMemberInfoList().size() == 0) {
                        break;
                    }
                    memberAdapter = new PriorityPhaseAdapter(getActivity(), priorityResult.getTePriorityPhases().get(i), chooseMemberType);
                    View childView = memberAdapter.getView(i, null, parentTable);
                    parentTable.addView(childView);
                }
            }
        } else {
            // Every value other than 1 takes this branch. All phases are added whatever their
            // member count, then a final synthesized phase lists GlobalState's seller members. Its
            // description is after_priority only when earlier phases exist, and empty otherwise.
            String after_priority = "";
            if (priorityResult.getTePriorityPhases().size() != 0) {
                for (int i = 0, size = priorityResult.getTePriorityPhases().size(); i < size; i++) {
                    memberAdapter = new PriorityPhaseAdapter(getActivity(), priorityResult.getTePriorityPhases().get(i), chooseMemberType);
                    View childView = memberAdapter.getView(i, null, parentTable);
                    parentTable.addView(childView);
                }
                after_priority = getString(R.string.after_priority);
            }
            final TEPriorityPhase t = new TEPriorityPhase();
            t.setDescription(after_priority);
            t.setPriorityPhase(getString(R.string.direct_no)); // 无
            t.setMemberInfoList(GlobalState.getSellerMembers());
            memberAdapter = new PriorityPhaseAdapter(getActivity(), t, chooseMemberType);
            View childView = memberAdapter.getView(0, null, parentTable);
            parentTable.addView(childView);

        }

        // 挂牌价格
        String licensorPriceStr = TextFormatUtil.formatDecimal(Double.valueOf(TextFormatUtil.formatTwoDecimals(String.valueOf(sellPrice))));
        licensorPriceView.setText(licensorPriceStr);
        // 转让数量
        licensorNumView.setText(String.valueOf(sellCount));
        // 服务费
        String servicePriceStr = TextFormatUtil.formatDecimal(Double.valueOf(TextFormatUtil.formatTwoDecimals(String.valueOf(sellFee))));
        serviceFeeView.setText(servicePriceStr);
        String textSP = HtmlColor.wrapRed(servicePriceStr);
        regulatedAmountTwoView.setText(Html.fromHtml(textSP));
        // Both operands are passed as strings to subtract2. The difference is then formatted to
        // two decimals, parsed again and shown in red.
        remainingAmount = TextFormatUtil.subtract2(String.valueOf(totalPrice), String.valueOf(sellFee));
        String remainingAmountStr = TextFormatUtil.formatTwoDecimals(String.valueOf(remainingAmount));
        String remainingAmountHtml = HtmlColor.wrapRed(TextFormatUtil.formatDecimal(Double.valueOf(remainingAmountStr)));
        regulatedAmountView.setText(Html.fromHtml(remainingAmountHtml));
        // 托管账号
        regulatedAccountView.setText(equity.getHoldBlossomId());

        update();
        return view;
    }

    @Override
    public final void onTrustChanged(Double week, Boolean startMode) {
        // A null value is stored as 0, and goToLogin is called on every change.
        balance = week == null ? 0 : week;
        confirmFlag = startMode;
        goToLogin();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mainLayout:
            case R.id.bottomRLayout:
                GlobalUtils.hideKeyboardFromActivity(getActivity());
                break;

            case R.id.reg_get_security:
                // Clears any previous code so an old one cannot match. bindType is 1 when the
                // logged-in mobile contains "@" and 0 otherwise; with no login result the mobile
                // is empty, which gives 0.
                expectedCode = null;
                String mobile = "";
                if (GlobalState.getLoginResult() != null) {
                    mobile = GlobalState.getLoginResult().getAccountInfo().getMobile();
                }
                int bindType = (mobile.indexOf("@") != -1 ? 1 : 0);
                // 监管账号
                String memberCode =regulatedAccountView.getText().toString();
                new MemberCall(context, handler, 1).sendCode("trust_code", bindType, mobile,memberCode);
                break;
            case R.id.active_left_btn: {
                finishFragment();
            }
                break;
            case R.id.GoEntrust:
                GlobalUtils.hideKeyboardFromActivity(getActivity());
                // Checks run in a fixed order: a non-negative remaining amount, a typed code equal
                // to expectedCode, then a non-empty payment password. A null expectedCode counts
                // as a wrong code.
                if (0.0 > remainingAmount) {
                    showMessage(getString(R.string.service_price_greater));
                    return;
                }
                 String securityText = securityInput.getText().toString();
                if (expectedCode != null && expectedCode.equals(securityText)) {
                    // 支付密码
                    String payPassword = passwordView.getText().toString();
                    if (payPassword.length() != 0) {
                        // 挂牌价格
                        String sellPricestr = String.valueOf(sellPrice);
                        // 转让数量
                        String sellCountStr = String.valueOf(sellCount);
                        // 监管账号
                        String blossomId = regulatedAccountView.getText().toString();
                        // 支付密码
                        String payword = PasswordEncrypter.encrypt(passwordView.getText().toString());
                        // 权益类别
                        String equityType = equity.getEquityType();
                        if (1 == chooseMemberType) {
                            // 权益ID
                            String equityId = equity.getEquityId();
                            // 子类型
                            String subType = equity.getSubType();
                            // Flag "2" is sent for whole transfer, while the member path sends
                            // "1". This local string shadows the Boolean field of the same name.
                            String confirmFlag = "2";
                            // 提交挂卖全部
                            if (isIdle()) {
                                markBusy();
                                new TradeRequests(context, handler, 1).submitEquityTrust(equityId, equityType, subType, sellPricestr, sellCountStr, blossomId, payword, confirmFlag);
                                showProgress(getString(R.string.financing_pkg_trust_status_title), getString(R.string.entrust_send_tip_message));
                                disableProgressCancel();
                            }
                        } else if (2 == chooseMemberType) {
                            int size = GlobalState.getSellerMembers().size();
                            // Each member becomes "name=…&mobile=…&blossomId=…|", and the final
                            // "|" is cut off. Two members give
                            // "name=A&mobile=1&blossomId=x|name=B&mobile=2&blossomId=y".
                            StringBuffer members = new StringBuffer("");
                            for (int i = 0; i < size; i++) {
                                SelleeMemberInfo sellerMember = GlobalState.getSellerMembers().get(i);
                                members.append("name=").append(sellerMember.getName()).append("&mobile=").append(sellerMember.getMobile()).append("&blossomId=")
                                        .append(sellerMember.getBlossomId()).append("|");

                            }
                            String subMember = members.substring(0, members.length() - 1);
                            String equityId = equity.getEquityId();
                            // 子类型
                            String subType = equity.getSubType();
                            String confirmFlg = "1";
                            // 提交挂卖（选择成员）
                            if (isIdle()) {
                                markBusy();
                                new TradeRequests(context, handler, 1).submitEquityTrustWithSellees(equityId, equityType, subType, sellPricestr, sellCountStr, blossomId,
                                        payword, confirmFlg, subMember);
                                showProgress(getString(R.string.financing_pkg_trust_status_title), getString(R.string.financing_pkg_trust_status_message1));
                                disableProgressCancel();
                            }
                        }
                    } else {
                        // An empty password opens a dialog with MyAsgConfirmClickListener instead
                        // of submitting.
                        showDialogWithListener(getString(R.string.asg_trust_no_password), new MyAsgConfirmClickListener(this));
                    }
                } else {
                    // A wrong or missing code shows an error, returns focus to the code field and
                    // calls update again.
                    showMessageRes(R.string.code_err);
                    securityInput.requestFocus();
                    update();
                }
        }
    }

    @Override
    public void onPause() {
        // The lifecycle hooks touch timerHelper only when it is non-null: pause calls prepare and
        // resume calls release.
        if (timerHelper != null) {
            timerHelper.prepare();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (timerHelper != null) {
            timerHelper.release();
        }
        super.onResume();
    }

}
