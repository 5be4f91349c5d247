/*
 * Shows the product passed in the hosting activity's intent as a buy form, with price and quantity
 * inputs, minus and plus buttons, a service fee and a running total. On the entrust button it
 * checks the inputs and opens a confirmation screen through PublicFmActivity. Two text watchers
 * drive the form: every edit re-runs update(), and once price and quantity both have text the
 * quantity watcher requests the fee, whose reply reaches onResultMessage and runs update() again.
 * onResultMessage also handles server-time, package-detail, step and trust-account replies, each
 * of which can start the next request or build an AsgDetailView account panel. The fields fee and
 * totalPrice keep the last computed values, which are forwarded to the confirmation screen.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.JgtStepResult;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.FeeResult;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageDetailResult;
import com.zenvevel.android.data.financingpackage.TEProduct;
import com.zenvevel.android.data.member.account.JGTAccountResult;
import com.zenvevel.android.data.system.time.TimeResult;
import com.zenvevel.android.request.TradeRequests;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.trust.AsgDetailView;
import com.zenvevel.android.trust.OnTrustListener;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.text.TimeUtil;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.ThemeColor;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.member.CertPwdFm;

import java.text.ParseException;

/**
 * Implements OnTrustListener so that an account panel built with this fragment as listener can
 * report trust money and the agree choice back through onTrustChanged.
 */
public class AllTransferGoTrustFm extends AbstractFragment implements
        View.OnClickListener, OnTrustListener {

    private static Logger log = new Logger("AllTransferGoTrustFm");

    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;

    // Box 1
    private ViewGroup containerLayout;
    private AsgDetailView accountPanel;
    private MTradeEquityPackageDetailResult detailResult;
    /**
     * Stays null until an account-list reply arrives in case 3, so panels built earlier receive
     * null here.
     */
    private JGTAccountResult accountResult = null;
    /**
     * Trust money last reported by onTrustChanged. It is only pushed into a rebuilt panel when it
     * is above zero, so the default 0.0 leaves the panel untouched.
     */
    private Double availableAmount = 0.0;
    /**
     * Agree choice from onTrustChanged. Null means no choice was reported yet, and setAgree is
     * then skipped.
     */
    private Boolean flag = null;

    // Box 2
    TEProduct product;
    /**
     * Copied from product in onCreate and passed to requestFee. It stays null when the intent has
     * no "pro" extra.
     */
    String productId;
    int count = 0;
    private TextView nameView;
    private LinearLayout busiNoLayout;
    private View busiNoDivider;
    private TextView busiNumView;
    private TextView typeView;
    private TextView licensorView;
    private TextView assigneeView;

    private LinearLayout maxNumLayout;
    private View maxNumDivider;
    private TextView maxAssigneeView;

    private TextView licensorPriceLabel;
    EditText licensorPriceInput;
    private TextView licensorNumLabel;
    EditText licensorNumInput;

    TextView serviceFeeView;
    TextView totalPriceView;

    private BlossomTextView reduceButton;
    private BlossomTextView increaseButton;
    private BlossomTextView entrustButton;

    private LinearLayout mainLayout;
    private LinearLayout buttonLayout;

    private JgtStepResult stepResult;

    /**
     * Unrounded sum of fee and trade amount. Only update() sets it, and only when both inputs have
     * text, so it keeps its old value while either input is empty.
     */
    private double totalPrice = 0;
    private FeeResult feeResult;

    private String pendingId;
    /**
     * Overwritten in onCreate by the "sellOnePrice" extra. onCreateView prefers it over the
     * product's latest price whenever it is not the empty string.
     */
    private String sellOnePrice = "";
    /**
     * Last fee taken from feeResult, 0 until a fee reply arrives. It is added into the total and
     * sent on as "buyFee".
     */
    private double fee = 0;


    /**
     * 刷新 服务费，总价
     */
    private void update() {
        // Without a fee reply the previous fee, initially 0, is reused, so the total can be
        // computed before any fee is known.
        if (feeResult != null) {
            fee = feeResult.getFee();
            // 服务费2位小数
            double roundedFee = Double.parseDouble(TextFormatUtil.formatAmount(feeResult.getFee()));
            String price = TextFormatUtil.formatDecimal(roundedFee);
            // 服务费
            serviceFeeView.setText(price);
        }

        // 买入价
        String strPrice = licensorPriceInput.getText().toString();
        // 买入量
        String strCount = licensorNumInput.getText().toString();
        // When either input is empty the total label is left as it was rather than cleared.
        if (!"".equals(strPrice) && !"".equals(strCount)) {
            String totalLabel = context.getString(R.string.total_price);
            double tradeAmount = TextFormatUtil.multiply2(strPrice, strCount);
            // 总价
            double total = TextFormatUtil.add2(Double.toString(fee),
                    Double.toString(tradeAmount));
            // 2 位小数
            String strRetval = TextFormatUtil.formatTwoDecimals(Double.toString(total));
            double doubleRetval = Double.valueOf(strRetval);
            strRetval = TextFormatUtil.formatDecimal(doubleRetval);
            // The total_price string carries a "{0}" placeholder that receives the two-decimal
            // total.
            totalLabel = totalLabel.replace("{0}", strRetval);
            // Stores the unrounded total, not the two-decimal text shown to the user.
            this.totalPrice = total;
            totalPriceView.setText(totalLabel);
        }
    }


    TextWatcher priceWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 价格小数点后只能输入2位
            String str = s.toString();
            boolean doIt = false;
            // Trims a third decimal digit, for example "12.345" becomes "12.34".
            if (str.matches("[0-9]+?\\.[0-9]{3}")) {
                doIt = true;
                str = str.substring(0, str.length() - 1);
            } else if (str.matches("0+?\\.[0-9]{2}")) {
                doIt = true;
                str = str.substring(1);
            }
            if (doIt) {
                // setText fires this watcher again with the trimmed text. That text no longer
                // matches the first pattern, so the recursion stops, and update() runs in both
                // passes.
                licensorPriceInput.setText(str);
                // setText moves the cursor to the start, so it is put back at the end to keep
                // typing natural.
                licensorPriceInput.setSelection(str.length());
            }
            update();
        }
    };

    /**
     * 买入量
     */
    TextWatcher countWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence boughtPrice, int start,
                                  int before, int count) {
            // Restores the default digit key listener on every change, undoing any listener set
            // below by an earlier edit.
            licensorNumInput
                    .setKeyListener(DigitsKeyListener.getInstance());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 判断是否小数点被输入
            String text = s.toString();
            // Matches any text that starts with 0 and strips one zero per pass. Because setText
            // re-enters this watcher, "007" becomes "07" and then "7", and "0" becomes empty. The
            // outer call then carries on with its own local text, so update() and the fee check
            // run in every pass.
            if (text.matches("[0]+?[0-9]*")) {// 打头的0
                text = text.substring(1, text.length());
                licensorNumInput.setText(text);
            } else if (text.matches("[0-9]+?\\.")) {// 小数点
                licensorNumInput.setKeyListener(DigitsKeyListener
                        .getInstance(false, false));
            }
            update();
            // 买入价和买入量都有时请求服务费
            String price = licensorPriceInput.getText().toString();
            // The fee is requested only when both fields have text. Emptying either field, such as
            // after a failed fee reply, stops further requests.
            if (!"".equals(text) && !"".equals(price)) {
                requestFee(productId, Integer.valueOf(text), Double.valueOf(price));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the extras from the hosting activity's intent, not from fragment arguments.
        // product must be set here because onCreateView uses it without a null check.
        Intent intent = getActivity().getIntent();
        product = (TEProduct) intent.getSerializableExtra("pro");

        sellOnePrice = intent.getStringExtra("sellOnePrice");
        if (product != null) {
            productId = product.getProductId();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void onResultMessage(Message msg) {
        // Every reply object is cast to Result, so each reply type handled below has to be a
        // Result.
        if (msg == null || msg.obj == null) {
            return;
        }

        // The result-code check runs before the dispatch on msg.what. Codes 1 to 4 end handling at
        // once, so the per-request cases only see other codes.
        Result rc = (Result) msg.obj;
        if (rc == null) {
            return;
        }
        // 不可恢复的网络错误
        switch (rc.getResultCode()) {
            case 1:
                dismissProgress();
                showMessageWithCallback(rc.getMessage(), true);
                return;

            case 2:
                dismissProgress();
                return;
            case 3:
            case 4:
                dismissProgress();
                showMessageWithRetry(R.string.network_error, true);
                return;
            default:
                break;
        }

        // Dispatches on the request id. Each case casts msg.obj to the reply type that id carries.
        switch (msg.what) {
            // Trust-account list reply, requested from case 256. A non-empty list builds the panel
            // with 12 and refills it from availableAmount and flag. Otherwise the panel is built
            // with 11 and this fragment listens for trust changes.
            case 3:
                // 获取信托账户
                dismissProgress();
                accountResult = (JGTAccountResult) msg.obj;
                if (accountResult != null
                        && accountResult.getAccountList().size() > 0) {
                    accountPanel = new AsgDetailView(getActivity(),
                            containerLayout, detailResult, accountResult,
                            12);
                    if (availableAmount > 0) {
                        accountPanel.setTrustMoney(availableAmount);
                    }
                    if (flag != null) {
                        accountPanel.setAgree(flag);
                    }

                } else {
                    accountPanel = new AsgDetailView(getActivity(),
                            containerLayout, detailResult, accountResult,
                            11);
                    accountPanel.setListener(this);
                }
                break;
            // Server-time reply. startTime becomes the local clock minus the parsed server time. A
            // parse failure is only logged, and the detail request still goes out.
            case 102:
                TimeResult timeResult = (TimeResult) msg.obj;
                if (timeResult != null) {
                    String serverTime = timeResult.getTime();
                    try {
                        BlossomApp.startTime = System.currentTimeMillis()
                                - TimeUtil.parseTime(serverTime);
                    } catch (ParseException e) {
                        log.logError("", "时间字符串不对？");
                    }
                    // 获取系统后执行
                    requestDetailById(pendingId);
                }
                break;
            // Step reply from getJgtStep, requested in case 238. The upload flag is set from
            // activeState before the branch below.
            case 256:
                this.stepResult = (JgtStepResult) rc;
                GlobalState.setUploadFlag(1 == this.stepResult
                        .getActiveState());
                JgtStepResult result = this.stepResult;
                if (result == null) {
                    return;
                }
                // activeState 1 lists all trust accounts, with -1L passed, and keeps the progress
                // dialog up until the case 3 reply.
                if (1 == result.getActiveState()) {
                    MemberCall memberCall = new MemberCall(context, handler,
                            1);
                    memberCall
                            .listJGTAccounts(-1L);
                    showProgressMessage(null);
                } else if (result.isAllPassExceptPwd()) {// 信托密码未设置
                    Intent intent = new Intent(context, PublicFmActivity.class);
                    intent.putExtra("Class", CertPwdFm.class);
                    startActivity(intent);
                    finishFragment();
                } else {
                    dismissProgress();
                    accountPanel = new AsgDetailView(getActivity(),
                            containerLayout, detailResult, accountResult,
                            11);
                    accountPanel.setListener(this);
                }
                break;
            // Fee reply from requestFee. A missing fee shows an error and clears the quantity. The
            // countWatcher pass that follows then sees empty text and sends no new fee request.
            case 306:
                dismissProgress();
                // 获取服务费
                feeResult = (FeeResult) msg.obj;
                if (feeResult == null || feeResult.getFee() == null) {
                    showMessage(getString(R.string.fee_get_fail));
                    licensorNumInput.setText("");
                } else {
                    update();
                }
                break;
            // Package-detail reply. When logged in, the progress dialog is kept because the step
            // request chains on to case 256. Logged-out users get a panel built with 12 at once.
            case 238:
                detailResult = (MTradeEquityPackageDetailResult) msg.obj;
                if (detailResult != null) {
                    // 已登录
                    if (GlobalState.isLoggedIn()) {
                        MemberCall call = new MemberCall(context, handler,
                                1);
                        call.getJgtStep();
                    }
                    // 未登录
                    else {
                        dismissProgress();
                        accountPanel = new AsgDetailView(getActivity(),
                                containerLayout, detailResult, accountResult,
                                12);
                        accountPanel.setListener(this);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void requestDetailById(String assignId) {
        PackageRequester packageRequester = new PackageRequester(context,
                handler, 1);
        packageRequester.queryPackageDetail(assignId);
    }

    /**
     * 请求服务费
     */
    final void requestFee(String feeProductId, Integer buyCount, Double buyPrice) {
        // The reply comes through handler into onResultMessage, where case 306 reads it as a
        // FeeResult.
        new TradeRequests(context, handler, 1).placeTrustOrder(feeProductId, buyCount, buyPrice);
    }

    @Override
    public final void onTrustChanged(Double trustMoney, Boolean agree) {
        // A null amount is stored as 0.0, which the panel refill in case 3 skips because it only
        // applies values above zero.
        availableAmount = trustMoney == null ? 0.0 : trustMoney;
        flag = agree;
        goToLogin();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_all_transfer_go_trust,
                container, false);
        // INVISIBLE hides the right button while keeping its layout space.
        int visibility = View.INVISIBLE;
        // 获取View上的控件
        leftButton = (TextView) view
                .findViewById(R.id.active_left_btn);
        rightButton = (TextView) view
                .findViewById(R.id.active_right_btn);
        rightButton.setVisibility(visibility);
        titleView = (TextView) view
                .findViewById(R.id.activity_title_view);
        mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
        buttonLayout = (LinearLayout) view.findViewById(R.id.layout_btn);

        nameView = (TextView) view.findViewById(R.id.interests_name);
        busiNoLayout = (LinearLayout) view
                .findViewById(R.id.layout_busi_no);
        busiNoDivider = view
                .findViewById(R.id.divider_busi_no);
        busiNumView = (TextView) view.findViewById(R.id.busi_num);

        typeView = (TextView) view.findViewById(R.id.interests_type);
        licensorView = (TextView) view.findViewById(R.id.licensor);
        assigneeView = (TextView) view.findViewById(R.id.assignee);
        maxAssigneeView = (TextView) view.findViewById(R.id.max_assignee_num);
        licensorPriceLabel = (TextView) view.findViewById(R.id.tvLicensorPrice);
        licensorPriceInput = (EditText) view.findViewById(R.id.licensor_price);
        licensorNumLabel = (TextView) view.findViewById(R.id.tvLicensorNum);
        licensorNumInput = (EditText) view.findViewById(R.id.licensor_num);
        reduceButton = (BlossomTextView) view.findViewById(R.id.btnReduce);
        reduceButton.setColorStyle(ThemeColor.dark);
        increaseButton = (BlossomTextView) view
                .findViewById(R.id.btnIncrease);
        increaseButton.setColorStyle(ThemeColor.dark);
        serviceFeeView = (TextView) view.findViewById(R.id.service_fee);
        totalPriceView = (TextView) view.findViewById(R.id.total_price);
        entrustButton = (BlossomTextView) view.findViewById(R.id.GoEntrust);


        maxNumLayout = (LinearLayout) view.findViewById(R.id.layout_max_num);
        maxNumDivider = view.findViewById(R.id.divider_max_num);

        // 注册监听事件
        leftButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        entrustButton.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
        buttonLayout.setOnClickListener(this);

        // 买入价格变化
        licensorPriceInput.addTextChangedListener(priceWatcher);
        // 买入数量变化
        licensorNumInput.addTextChangedListener(countWatcher);
        // 设置标题
        titleView.setText(R.string.buy_trust);
        // 产品名称
        nameView.setText(TextFormatUtil.toHalfWidth(product.getEquityName()));
        if (product.getEquityNo() == null || "".equals(product.getEquityNo())) {
            busiNoLayout.setVisibility(View.GONE);
            busiNoDivider.setVisibility(View.GONE);
        } else {
            busiNoLayout.setVisibility(View.VISIBLE);
            busiNoDivider.setVisibility(View.VISIBLE);
            busiNumView.setText(product.getEquityNo());
        }
        // 产品类型
        typeView.setText(product.getEquityTypeName());
        String transferTo = context.getString(R.string.all_member);
        // 转让方
        licensorView.setText(transferTo);

        // Needs ChatManager.currentUser to be set before this screen opens.
        assigneeView.setText(ChatManager.currentUser.getUserName());


        // For equity type "QYFE" the max-count row is hidden. onClick also skips the max-count
        // limit for that type.
        if ("QYFE".equals(product.getEquityType())) {
            maxNumLayout.setVisibility(View.GONE);
            maxNumDivider.setVisibility(View.GONE);
        } else {
            maxNumLayout.setVisibility(View.VISIBLE);
            maxNumDivider.setVisibility(View.VISIBLE);
            int maxBuyCount = product.getMaxBuyCount();
            maxAssigneeView.setText(maxBuyCount + "");
        }

        // Price prefill order: the sell-one price, then the latest price at two decimals when
        // freeTotalDealCount is non-zero, else empty. Each setText fires priceWatcher and so
        // update().
        if (!"".equals(sellOnePrice)) {
            this.licensorPriceInput.setText(sellOnePrice);
        } else {
            if (product.getFreeTotalDealCount() != 0) {
                String strPrice = TextFormatUtil.formatTwoDecimals(product.getLatestPrice());
                licensorPriceInput.setText(strPrice);
            } else {
                licensorPriceInput.setText("");
            }
        }

        // 受让数量
        String inputLabel = context.getString(R.string.assignee_num);
        licensorNumLabel.setText(inputLabel);
        // Shows an initial total only if the quantity field already has text, because update()
        // needs both inputs.
        update();

        return view;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // This local count hides the field of the same name.
        int count;
        switch (view.getId()) {
            // 隐藏软键盘
            case R.id.mainLayout:
            case R.id.layout_btn:
                GlobalUtils
                        .hideKeyboardFromActivity(this.getActivity());
                break;
            case R.id.active_left_btn:
                // 返回页面
                this.finishFragment();
                break;
            // Empty text is ignored and the count stops at 0. Reducing from "1" writes "0", which
            // countWatcher strips to an empty field, so the fee is not requested.
            case R.id.btnReduce:
                String price;
                if (!"".equals(licensorNumInput.getText().toString())) {
                    count = Integer.valueOf(licensorNumInput.getText()
                            .toString());
                    if (count > 0) {
                        --count;
                        price = count + "";
                        licensorNumInput.setText(price);
                    }
                }
                break;
            // An empty field is not incremented. The cap is getMaxBuyCount() unless the type is
            // "QYFE". Each new value fires countWatcher, which requests a new fee.
            case R.id.btnIncrease:
                if (!"".equals(licensorNumInput.getText().toString())) {
                    count = Integer.valueOf(licensorNumInput.getText()
                            .toString());
                    if ((count < product.getMaxBuyCount() || "QYFE"
                            .equals(product.getEquityType()))) {
                        count++;
                        licensorNumInput.setText(count + "");
                    } else {
                        showMessage(getString(R.string.beyond_max_scope));
                    }
                }
                break;
            // Checks run in order: price, then count, then the max limit. A price of "0.00" passes
            // the first two tests but formats to 0 and is rejected by the third.
            case R.id.GoEntrust:
                if (licensorPriceInput.getText().toString().length() == 0
                        || "0".equals(licensorPriceInput.getText().toString())
                        || 0 == Double.valueOf(TextFormatUtil.formatTwoDecimals(licensorPriceInput.getText().toString()))) {
                    showMessage(getString(R.string.buy_price_not_allow_null));
                    return;
                } else if (licensorNumInput.getText().toString().length() == 0
                        || "0".equals(licensorNumInput.getText().toString())
                        || 0 == Integer.valueOf(licensorNumInput.getText()
                        .toString())) {
                    showMessage(getString(R.string.buy_count_not_allow_null));
                    return;
                } else if (Integer.valueOf(licensorNumInput.getText().toString()) > product.getMaxBuyCount() && !"QYFE".equals(product.getEquityType())) {
                    showMessage(getString(R.string.beyond_max_scope));
                    return;
                }
                // buyPrice and buyCount are parsed from the raw inputs. buyFee and totalPrice are
                // whatever the latest update() call left.
                intent = new Intent(context, PublicFmActivity.class);
                intent.putExtra("pro", product);
                intent.putExtra("buyPrice",
                        Double.valueOf(licensorPriceInput.getText().toString()));
                intent.putExtra("buyCount",
                        Integer.valueOf(licensorNumInput.getText().toString()));
                intent.putExtra("buyFee", fee);
                intent.putExtra("totalPrice", totalPrice);
                intent.putExtra("Class", AllTransferConfirmTrustFm.class);
                GlobalUtils
                        .hideKeyboardFromActivity(this.getActivity());
                // This fragment is not finished, so the form stays on the back stack behind the
                // confirmation screen.
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // The panel exists only after some reply has built it, hence the null check.
        if (accountPanel != null) {
            accountPanel.release();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (accountPanel != null) {
            accountPanel.prepare();
        }
        super.onPause();
    }
}
