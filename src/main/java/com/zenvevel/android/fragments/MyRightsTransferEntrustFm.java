/*
 * Form for putting one of the user's equity packages up for transfer. onCreate reads the MyEquity
 * from the hosting activity's intent, and onCreateView fills in the package details and defaults
 * the price to the latest trade price. Price and count edits go to watcher objects. The static
 * requestServiceFee sends a fee request through TradeRequests, and the resulting FeeResult comes
 * back as what 309 or 310 and makes update() show the fee and the total. Choosing buyers opens
 * ChooseBuyerFm with request code 0, and onActivityResult rebuilds the priority-phase table from
 * its reply and GlobalState. Submitting validates the form and opens MyRightsConfirmEntrustFm with
 * the entered values as intent extras.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.PriorityPhaseAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.FeeResult;
import com.zenvevel.android.data.financingpackage.MyEquity;
import com.zenvevel.android.data.financingpackage.SelleeMemberInfo;
import com.zenvevel.android.data.financingpackage.TEPriorityPhase;
import com.zenvevel.android.data.financingpackage.TEPriorityPhaseResult;
import com.zenvevel.android.request.TradeRequests;
import com.zenvevel.android.trust.AsgDetailView;
import com.zenvevel.android.trust.OnTrustListener;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.BlossomScrollView;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.view.PublicFmActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 权益转让首页
 */
public class MyRightsTransferEntrustFm extends AbstractFragment implements View.OnClickListener, OnTrustListener {

    private static Logger logger = new Logger("MyRightsTransferEntrustFm");
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    BlossomScrollView scrollView;
    private LinearLayout mainLayout;// 主布局
    private LinearLayout bottomLayout;
    private LinearLayout buyerLayout;
    private TableLayout phaseTable;// 优先认购阶段 table
    private AsgDetailView autoRefresher;
    private TextView equityNameView;// 权益包名称
    private TextView equityNoView;// 权益包流水号
    private TextView equityTypeView; // 权益形式
    private TextView licensorView;// 转让人
    private TextView rentView;

    private TextView assigneeView;// 受让人
    private TextView maxAssigneeView;// 最大可转让份数
    TextView priceInput;// 转让价格
    EditText countInput;// 转让数量
    private TextView reduceButton;// 按钮
    private TextView increaseButton;// 按钮
    TextView serviceFeeView;// 服务管理费
    TextView totalPriceView;// 价款总计
    private BlossomTextView submitButton;// 提交按钮

    /**
     * Last price from onTrustChanged, or 0 when the callback passes null; update() computes with
     * its own local price instead.
     */
    private Double price = 0.0;// onTrustChanged
    /**
     * Stays null until onTrustChanged reports whether the price is fixed.
     */
    private Boolean priceFixed = null;

    /* 此接口接收参数 start */
    MyEquity myEquity;// 权益包对象
    /* 此接口接收参数 end */
    String productId;// 权益包产品id
    int selectedIndex = 0;
    /**
     * Copied from GlobalState.tabIndex when buyers are chosen; the value 1 selects the phase-table
     * layout that stops at the first phase with no members.
     */
    int chooseType = 0;
    private TEPriorityPhaseResult priorityResult;
    /**
     * Replaced by GlobalState.getSellerMembers() after each buyer choice.
     */
    private List<SelleeMemberInfo> buyerList = new ArrayList<SelleeMemberInfo>();// 选中认购人
    /**
     * Stays 0 until onActivityResult sets it. Submit refuses while it is 0, and it is passed on as
     * chooseMemberType.
     */
    private int chooseBuyerType = 0;// 发送对象类型，1-全部
    /**
     * Unrounded price times count as a Double string, set by update(). Submit parses it for the
     * totalPrice extra, so update must have run with both fields filled.
     */
    private String totalPriceText = null;// 交易总价
    /**
     * Unrounded fee from the last FeeResult, 0 before any reply; it is passed on as sellFee.
     */
    private double serviceFee = 0;// 服务管理费
    private PriorityPhaseAdapter phaseAdapter;
    TextWatcher priceWatcher = new RightsTransferTextWatcher(this);// 转让价格输入框监听

    // 转让份数输入框监听（int）
    TextWatcher countWatcher = new RightsTransferCountWatcher(this);

    /** 计算交易费用 **/
    private void update() {
        // The fee part runs only once a FeeResult has arrived. The fee is rounded by
        // formatTwoDecimals, parsed back and formatted for display, while serviceFee keeps the
        // unrounded value.
        if (feeResult != null) {
            // 服务管理费
            serviceFee = feeResult.getFee();
            double feeD = Double.valueOf(TextFormatUtil.formatTwoDecimals(String.valueOf(feeResult.getFee())));
            String feeS = TextFormatUtil.formatDecimal(feeD);
            serviceFeeView.setText(feeS);
        }

        // 转让价格或转让数量为空时不计算总交易价格
        if ("".equals(priceInput.getText().toString()) || "".equals(countInput.getText().toString())) {
            return;
        }
        // 总交易价格
        String totalPriceFormat = context.getString(R.string.total_price);
        // The product is computed by TextFormatUtil.multiply2 from the raw field strings.
        double price = TextFormatUtil.multiply2(priceInput.getText().toString(), countInput.getText().toString());
        // totalPrice面价累加
        double money = TextFormatUtil.add2(Double.toString(serviceFee), Double.toString(price));

        String roundedPrice = TextFormatUtil.formatTwoDecimals(Double.toString(price));
        double priceD = Double.valueOf(roundedPrice);
        String priceS = TextFormatUtil.formatDecimal(priceD);

        // The resource's "{0}" placeholder is replaced by the rounded, formatted product;
        // serviceFee is not added to this text.
        String totalPriceS = totalPriceFormat.replace("{0}", priceS);
        // The unrounded product is kept, and this is the value the confirm screen receives.
        totalPriceText = Double.toString(price);
        totalPriceView.setText(totalPriceS);
    }

    // 请求服务管理费
    static void requestServiceFee(MyRightsTransferEntrustFm fragment, String productId, Integer count, Double price,
            Integer type) {
        // Static and taking the fragment as a parameter, so code outside the instance can start a
        // fee request with the fragment's context and handler; the reply is delivered through that
        // handler to onResultMessage.
        new TradeRequests(fragment.context, fragment.handler, 1).placeTrustOrderWithMode(productId, count, price, type);
    }

    @Override
    public final void onTrustChanged(Double price, Boolean fixed) {
        // A null price becomes 0 before it is stored; goToLogin is called afterwards.
        this.price = price == null ? 0 : price;
        this.priceFixed = fixed;
        goToLogin();
    }

    @Override
    protected final void onResultMessage(Message msg) {

        if (msg == null || msg.obj == null) {
            return;
        }

        Result result = (Result) msg.obj;

        if (result == null) {
            return;
        }

        // Result codes 1 to 4 each call dismissProgress and end handling; only other codes reach
        // the what switch. Code 1 shows the server message, and codes 3 and 4 show a network error
        // with a retry.
        switch (result.getResultCode()) {
        case 1:
            dismissProgress();
            showMessageWithCallback(result.getMessage(), true);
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
        switch (msg.what) {
        case 309:
        case 310:
            // Both request kinds, 309 and 310, yield a FeeResult; it is stored so update() shows
            // the fee and recomputes the total.
            feeResult = (FeeResult) msg.obj;
            update();
            break;
        default:
            break;
        }
    }

    /**
     * Null until the first fee reply; update() skips the fee display while it is null.
     */
    private FeeResult feeResult;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int childCount = 0;
        // Request code 0 is the ChooseBuyerFm screen opened from the chooseBuyer click; a null
        // data intent leaves the form unchanged.
        switch (requestCode) {
        case 0:
            if (data != null) {
                // chooseType and chooseBuyerType both copy GlobalState.tabIndex. The priority
                // phases come from the reply extra "priResult", and the chosen members come from
                // GlobalState.
                chooseType = GlobalState.tabIndex;
                priorityResult = (TEPriorityPhaseResult) data.getSerializableExtra("priResult");
                buyerList = GlobalState.getSellerMembers();
                chooseBuyerType = GlobalState.tabIndex;
                // Type 1 labels the assignee as all-transfer, and any other value labels it as
                // direct transfer; rentView is hidden either way.
                if (chooseBuyerType == 1) {
                    rentView.setVisibility(View.GONE);
                    String allSend = getString(R.string.all_transfer);
                    assigneeView.setText(allSend);
                } else {
                    rentView.setVisibility(View.GONE);
                    String choose = getString(R.string.direct_transfer);
                    assigneeView.setText(choose);
                }
                // 更新UI
                phaseTable.removeAllViews();
                // The table is cleared first so repeated choices don't stack rows, and it is made
                // visible again in case an earlier choice hid it.
                phaseTable.setVisibility(View.VISIBLE);
                String description = "";
                // With type 1, one row per phase is added in order, stopping at the first phase
                // with no members; the table is hidden when there are no phases. For example,
                // phases with 3, 0 and 2 members give one row.
                if (1 == chooseType) {
                    if (priorityResult.getTePriorityPhases().size() == 0) {
                        phaseTable.setVisibility(View.GONE);
                    } else {
                        int phaseCount = priorityResult.getTePriorityPhases().size();
                        for (childCount = 0; childCount < phaseCount; childCount++) {
                            if (priorityResult.getTePriorityPhases().get(childCount).getMemberInfoList().size() == 0) {
                                break;
                            }
                            phaseAdapter = new PriorityPhaseAdapter(getActivity(), priorityResult.getTePriorityPhases().get(childCount),
                                    chooseType);
                            // Each row comes from a new PriorityPhaseAdapter for one phase. Its
                            // getView builds a view with no convertView, and that view is then
                            // added to the table.
                            View view = phaseAdapter.getView(childCount, null, phaseTable);
                            phaseTable.addView(view);
                        }
                    }
                } else {
                    // For other types, every phase gets a row, followed by one extra row labelled
                    // direct_no that lists the chosen members; for example, two phases give three
                    // rows. The extra row's description is after_priority when phases exist and
                    // empty when there are none.
                    if (priorityResult.getTePriorityPhases().size() == 0) {
                        description = "";
                    } else {
                        int phaseCount = priorityResult.getTePriorityPhases().size();
                        for (childCount = 0; childCount < phaseCount; childCount++) {
                            phaseAdapter = new PriorityPhaseAdapter(getActivity(), priorityResult.getTePriorityPhases().get(childCount),
                                    chooseType);
                            View view = phaseAdapter.getView(childCount, null, phaseTable);
                            phaseTable.addView(view);
                        }
                        description = getString(R.string.after_priority);
                    }

                    // 最后一个阶段显示认股人
                    TEPriorityPhase bean = new TEPriorityPhase();
                    bean.setDescription(description);
                    bean.setPriorityPhase(getString(R.string.direct_no));
                    bean.setMemberInfoList(GlobalState.getSellerMembers());
                    phaseAdapter = new PriorityPhaseAdapter(getActivity(), bean, chooseType);
                    View view = phaseAdapter.getView(0, null, phaseTable);
                    phaseTable.addView(view);
                }

                handler.postDelayed(new RightsTransferEntrustTask(this), 400);
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 对透明布局处理对事件
        case R.id.mainLayout:
        // Taps on the background or the bottom area only hide the keyboard.
        case R.id.layout_btn:
            GlobalUtils.hideKeyboardFromActivity(getActivity());
            break;
        case R.id.GoEntrust:// 提交托管
            // Checks run in this order: buyer chosen, price, count, then count within the maximum,
            // and the first failure shows its message and stops. A price is rejected when it is
            // empty, "0", or its two-decimal form parses to 0.
            if (chooseBuyerType == 0) {
                showMessage(getString(R.string.please_choose_buyer));
                return;
            }
            // 验证单价输入框内容//验证转让份数输入框内容
            if (priceInput.getText().toString().length() == 0 || "0".equals(priceInput.getText().toString())
                    || 0 == Double.valueOf(TextFormatUtil.formatTwoDecimals(priceInput.getText().toString()))) {
                showMessage(getString(R.string.buy_price_not_allow_null));
                return;
            }
            // A count is rejected when it is empty, "0", or parses to 0, as "00" does.
            if (countInput.getText().toString().length() == 0 || "0".equals(countInput.getText().toString())
                    || Integer.valueOf(countInput.getText().toString()) == 0) {
                showMessage(getString(R.string.buy_count_not_allow_null));
                return;
            }
            // 交易份额是否大于可转让份数
            if (Integer.valueOf(countInput.getText().toString()) > Integer.valueOf(myEquity.getMaxSellCount())) {
                // Reached when the count exceeds the package's maximum, for example 11 against a
                // maximum of 10; a count equal to the maximum passes.
                showMessage(getString(R.string.beyond_max_scope));
                return;
            }
            // 跳转到转让托管确认信息页面
            GlobalUtils.hideKeyboardFromActivity(getActivity());
            // The confirm page, MyRightsConfirmEntrustFm, is hosted in PublicFmActivity and named
            // by the "Class" extra. Price and count are parsed again from the fields, and
            // totalPrice comes from totalPriceText.
            Intent intent = new Intent(context, PublicFmActivity.class);
            intent.putExtra("Class", MyRightsConfirmEntrustFm.class);
            intent.putExtra("priResult", priorityResult);
            intent.putExtra("chooseMemberType", chooseBuyerType);
            intent.putExtra("sellPrice", Double.valueOf(priceInput.getText().toString()));
            intent.putExtra("sellCount", Integer.valueOf(countInput.getText().toString()));
            intent.putExtra("sellFee", serviceFee);
            intent.putExtra("totalPrice", Double.valueOf(totalPriceText));
            intent.putExtra("myEquity", myEquity);
            startActivity(intent);
            break;
        case R.id.btnReduce:// 减
            if (!"".equals(countInput.getText().toString())) {
                int count = Integer.valueOf(countInput.getText().toString());
                // The count never goes below 0, and an empty field is left alone.
                if (count > 0) {
                    countInput.setText("" + (--count));
                }
            }

            break;
        case R.id.btnIncrease:// 加
            // 最大加到MaxSellCount为止
            if ("".equals(countInput.getText().toString())) {
                return;
            }
            // For example, with a maximum of 10, a count of 9 becomes 10, while a count of 10
            // shows the beyond-scope message; an empty field is ignored above.
            int current = Integer.valueOf(countInput.getText().toString());
            int maxCount = Integer.valueOf(myEquity.getMaxSellCount());
            if (current >= maxCount) {
                showMessage(getString(R.string.beyond_max_scope));
                return;
            }
            countInput.setText((++current) + "");

            break;
        case R.id.chooseBuyer:// 发送对象框点击事件
            Intent chooseBuyerIntent = new Intent(context, PublicFmActivity.class);
            chooseBuyerIntent.putExtra("Class", ChooseBuyerFm.class);
            chooseBuyerIntent.putExtra("productId", productId);
            chooseBuyerIntent.putExtra("myEquity", myEquity);
            // Request code 0 ties this launch to the case 0 branch of onActivityResult.
            startActivityForResult(chooseBuyerIntent, 0);
            break;
        case R.id.active_left_btn:
            finishFragment();
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The package is read from the hosting activity's intent, before super.onCreate runs;
        // productId stays null when no package is passed.
        Intent intent = getActivity().getIntent();
        myEquity = (MyEquity) intent.getSerializableExtra("myEquity");
        if (myEquity != null) {
            productId = myEquity.getProductId();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fm_my_rightspkg_detail_transfer_entrust, container, false);
        this.mainLayout = (LinearLayout) rootView.findViewById(R.id.mainLayout);
        this.bottomLayout = (LinearLayout) rootView.findViewById(R.id.layout_btn);
        this.leftButton = (TextView) rootView.findViewById(R.id.active_left_btn);
        this.rightButton = (TextView) rootView.findViewById(R.id.active_right_btn);
        // The right header button keeps its space but is not shown.
        this.rightButton.setVisibility(View.INVISIBLE);
        this.titleView = (TextView) rootView.findViewById(R.id.activity_title_view);
        this.scrollView = (BlossomScrollView) rootView.findViewById(R.id.scrollView);
        this.buyerLayout = (LinearLayout) rootView.findViewById(R.id.chooseBuyer);
        this.phaseTable = (TableLayout) rootView.findViewById(R.id.parentTable);
        this.equityNameView = (TextView) rootView.findViewById(R.id.interests_name);
        this.equityNoView = (TextView) rootView.findViewById(R.id.busi_num);
        this.equityTypeView = (TextView) rootView.findViewById(R.id.interests_type);
        this.licensorView = (TextView) rootView.findViewById(R.id.licensor);
        this.rentView = (TextView) rootView.findViewById(R.id.tvRen);
        this.assigneeView = (TextView) rootView.findViewById(R.id.assignee);
        this.maxAssigneeView = (TextView) rootView.findViewById(R.id.max_assignee_num);
        this.priceInput = (EditText) rootView.findViewById(R.id.licensor_price);
        this.countInput = (EditText) rootView.findViewById(R.id.licensor_num);
        this.reduceButton = (TextView) rootView.findViewById(R.id.btnReduce);
        this.increaseButton = (TextView) rootView.findViewById(R.id.btnIncrease);
        this.serviceFeeView = (TextView) rootView.findViewById(R.id.service_fee);
        this.totalPriceView = (TextView) rootView.findViewById(R.id.total_price);
        this.submitButton = (BlossomTextView) rootView.findViewById(R.id.GoEntrust);// 提交转让申请按钮

        this.mainLayout.setOnClickListener(this);
        this.bottomLayout.setOnClickListener(this);
        this.leftButton.setOnClickListener(this);
        this.reduceButton.setOnClickListener(this);
        this.increaseButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);

        // 注册监听
        priceInput.addTextChangedListener(priceWatcher);
        countInput.addTextChangedListener(countWatcher);
        this.buyerLayout.setOnClickListener(this);

        // The binding below dereferences myEquity, so this screen needs the package extra read in
        // onCreate.
        this.titleView.setText(R.string.transfer_entrust);

        // 绑定数据
        equityNameView.setText(myEquity.getEquityName());// 权益包名称
        equityNoView.setText(myEquity.getEquityNo());// 权益包流水号
        equityTypeView.setText(myEquity.getEquityTypeName());// 权益形式
        // The transferor shown is the signed-in user from ChatManager.currentUser.
        licensorView.setText(ChatManager.currentUser.getUserName());// 转让人
        maxAssigneeView.setText(myEquity.getMaxSellCount());// 单笔最大转让几手
        // 转让价格，默认为最新交易价格
        String latestPrice = TextFormatUtil.formatTwoDecimals(myEquity.getLatestPrice());
        // The price field starts at the latest trade price with two decimals; because the watchers
        // were registered above, they are notified of this change.
        priceInput.setText(latestPrice);
        // First update: no fee has arrived yet, so the total is shown only if the count field
        // already has text.
        update();
        return rootView;
    }

    @Override
    public void onPause() {
        // Both lifecycle hooks act only when autoRefresher is set, and each calls a static
        // AsgDetailView method before the superclass hook: prepare on pause, release on resume.
        if (autoRefresher != null) {
            AsgDetailView.prepare();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (autoRefresher != null) {
            AsgDetailView.release();
        }
        super.onResume();
    }
}
