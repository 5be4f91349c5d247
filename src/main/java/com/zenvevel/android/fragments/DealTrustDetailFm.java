/*
 * Shows the details of one trade trust passed in through the activity intent and lets the user
 * cancel it. onCreate picks mode 1 or 2 from the trust's trade direction; in mode 2 it also
 * requests product depth, and the 313 reply fills parentTable with the priority phases plus the
 * trust's direct buyee list. onCreateView fills the labels according to the mode and trade type,
 * builds the total from price, count and fee, and disables the cancel button for any state other
 * than "0" or "1". Pressing cancel opens a confirm dialog; a 317 reply whose trust state is "4"
 * greys the button out.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.PriorityPhaseAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.CancelDealResult;
import com.zenvevel.android.data.financingpackage.SelleeMemberInfo;
import com.zenvevel.android.data.financingpackage.TEPriorityPhase;
import com.zenvevel.android.data.financingpackage.TEPriorityPhaseResult;
import com.zenvevel.android.data.financingpackage.TETrust;
import com.zenvevel.android.request.TradeRequests;
import com.zenvevel.android.trust.AsgDetailView;
import com.zenvevel.android.trust.OnTrustListener;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.BlossomCountDown;
import com.zenvevel.android.util.ui.BlossomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 委托详情界面，可撤销委托
 * <p/>
 */
public class DealTrustDetailFm extends AbstractFragment implements
        View.OnClickListener, OnTrustListener {

    private static Logger LOG = new Logger(DealTrustDetailFm.class.getSimpleName());

    private LinearLayout mainLayout;
    private LinearLayout layoutBtn;

    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;

    private TETrust trust;

    private TextView interestsName;
    private TextView busiNum;
    private TextView interestsType;
    private TextView licensor;
    private TextView assignee;
    private TextView totalPriceText;
    private TextView priceText;
    private TextView numText;
    private TextView serviceFeeText;
    private TextView trustTimeText;

    private LinearLayout sellMemberLayout;
    private LinearLayout buyMemberLayout;
    private View sellDivider;
    private View buyDivider;
    private View buyNumDivider;
    private View sellNumDivider;

    private String productId;
    /**
     * Stays 1 unless the trust's trade direction is "2". Mode 1 uses the buy-entrust titles and
     * hides parentTable, and only mode 2 requests product depth.
     */
    private int mode = 1;

    private TEPriorityPhaseResult priorityResult;
    private PriorityPhaseAdapter adapter;

    private TextView tvSell;
    private TextView buyerText;
    private TableLayout parentTable;
    private TextView priceLabel;
    private LinearLayout entrustLayout;
    private TextView dealOrTrustText;
    private LinearLayout countLayout;
    private TextView numLabel;

    LinearLayout countDownLayout;
    BlossomCountDown countDown;
    private TextView dayText;
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;

    /**
     * Both fields are written only by onTrustChanged, where a null price becomes 0.
     */
    private Double price = 0.0;
    private Boolean flag = null;
    /**
     * update() reads entries 0 to 3 as day, hour, minute and second, so it needs at least four
     * entries.
     */
    List<String> timeParts = new ArrayList<String>();
    private AsgDetailView timer;

    private CancelDealResult cancelResult;
    BlossomTextView goCancelButton;

    Handler countDownHandler = new DealTrustDetailHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // productId and the depth request depend on a non-null trust; the request is sent only
        // when the trade direction is "2".
        Intent intent = getActivity().getIntent();
        this.trust = (TETrust) intent.getSerializableExtra("teTrust");
        if(trust!=null) {
            this.productId = trust.getProductId();
        }
        if(trust!=null && "2".equals(trust.getTradeDirection())) {
            this.mode = 2;
            // The spinner is dismissed by the reply in onResultMessage.
            showProgressMessage(null);
            TradeRequests requests = new TradeRequests(context, this.handler, 1);
            requests.queryProductDepth(productId);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(
                R.layout.fm_my_deal_trust_detail, container, false);

        mainLayout = (LinearLayout) mainView.findViewById(R.id.mainLayout);
        layoutBtn = (LinearLayout) mainView.findViewById(R.id.layout_btn);

        // 初始化控件
        leftButton = (TextView) mainView.findViewById(R.id.active_left_btn);
        rightButton = (TextView) mainView.findViewById(R.id.active_right_btn);
        rightButton.setVisibility(View.INVISIBLE);
        titleView = (TextView) mainView
                .findViewById(R.id.activity_title_view);

        interestsName = (TextView) mainView.findViewById(R.id.interests_name);
        busiNum = (TextView) mainView.findViewById(R.id.busi_num);
        interestsType = (TextView) mainView
                .findViewById(R.id.interests_type);
        licensor = (TextView) mainView.findViewById(R.id.licensor);
        tvSell = (TextView) mainView.findViewById(R.id.tvSell);
        assignee = (TextView) mainView.findViewById(R.id.assignee);
        buyerText = (TextView) mainView.findViewById(R.id.tvBuyer);
        parentTable = (TableLayout) mainView.findViewById(R.id.parentTable);
        priceLabel = (TextView)mainView.findViewById(R.id.tvPrice);
        priceText = (TextView) mainView.findViewById(R.id.price);
        entrustLayout = (LinearLayout) mainView.findViewById(R.id.deal_entrust);
        dealOrTrustText = (TextView) mainView.findViewById(R.id.deal_or_trust);
        countLayout = (LinearLayout)mainView.findViewById(R.id.countLinearLayout);
        numLabel = (TextView)mainView.findViewById(R.id.tvNum);
        numText = (TextView) mainView.findViewById(R.id.num);
        serviceFeeText = (TextView) mainView
                .findViewById(R.id.service_fee);
        trustTimeText = (TextView) mainView
                .findViewById(R.id.trustTime);

        countDownLayout = (LinearLayout) mainView.findViewById(R.id.countDownLayout);
        dayText = (TextView) mainView.findViewById(R.id.day);
        hourText = (TextView) mainView.findViewById(R.id.hour);
        minuteText = (TextView) mainView.findViewById(R.id.minute);
        secondText = (TextView) mainView.findViewById(R.id.second);

        totalPriceText = (TextView) mainView
                .findViewById(R.id.total_price);
        goCancelButton = (BlossomTextView) mainView.findViewById(R.id.GoCancel);
        sellMemberLayout = (LinearLayout)mainView.findViewById(R.id.sellMemberLayout);
        buyMemberLayout = (LinearLayout)mainView.findViewById(R.id.buyMemberLayout);
        sellDivider = mainView.findViewById(R.id.divider_sell);
        buyDivider = mainView.findViewById(R.id.divider_buy);
        buyNumDivider = mainView.findViewById(R.id.buy_num_divider);
        sellNumDivider = mainView.findViewById(R.id.sell_num_divider);

        mainLayout.setOnClickListener(this);
        layoutBtn.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        goCancelButton.setOnClickListener(this);

        if (1 == mode) {
            // Trade type "2" hides both member rows and their dividers; any other type shows only
            // the seller row.
            if ("2".equals(trust.getTradeType())) {	//全部转让
                titleView.setText(R.string.all_buy_entrust);
                sellMemberLayout.setVisibility(View.GONE);
                buyMemberLayout.setVisibility(View.GONE);
                sellDivider.setVisibility(View.GONE);
                buyDivider.setVisibility(View.GONE);
            } else {	//定向转让
                titleView.setText(R.string.direct_buy_entrust);
                sellMemberLayout.setVisibility(View.VISIBLE);
                buyMemberLayout.setVisibility(View.GONE);
                buyDivider.setVisibility(View.GONE);
            }
            // In mode 1 the licensor is the trust's sell member and the assignee is the current
            // chat user.
            licensor.setText(trust.getSellMemberName());
            assignee.setText(ChatManager.currentUser.getUserName());
            parentTable.setVisibility(View.GONE);
            priceLabel.setText(R.string.accept_price);
            // The price goes through formatTwoDecimals as a string, is parsed back to a double,
            // and is then rendered by formatDecimal.
            String price = TextFormatUtil.formatDecimal(Double.valueOf(TextFormatUtil.formatTwoDecimals(trust.getTrustPrice())).doubleValue());
            priceText.setText(price);
            entrustLayout.setVisibility(View.VISIBLE);
            dealOrTrustText.setText(trust.getTrustCount());
            sellNumDivider.setVisibility(View.GONE);
        } else {
            // The seller row is hidden and then shown again. The net effect is that the seller
            // row, tvSell and sellDivider are visible, the buyer row and buyDivider are hidden,
            // and the row reads transfer_way / all_transfer.
            if ("2".equals(trust.getTradeType())) {
                titleView.setText(R.string.all_sell_entrust);
                sellMemberLayout.setVisibility(View.GONE);
                buyMemberLayout.setVisibility(View.GONE);
                sellDivider.setVisibility(View.GONE);
                buyDivider.setVisibility(View.GONE);
                sellMemberLayout.setVisibility(View.VISIBLE);
                tvSell.setVisibility(View.VISIBLE);
                sellDivider.setVisibility(View.VISIBLE);
                tvSell.setText(getString(R.string.transfer_way));
                licensor.setText(getString(R.string.all_transfer));
            } else {
                titleView.setText(R.string.direct_sell_entrust);
                sellMemberLayout.setVisibility(View.GONE);
                sellDivider.setVisibility(View.GONE);
                buyMemberLayout.setVisibility(View.VISIBLE);
            }
            // The label is always transfer_way; the value is direct_transfer when the trust
            // carries sellee members, otherwise asg_trust_all_member.
            if(trust.getSelleeMemberInfoList().size()!=0) {
                buyerText.setText(getString(R.string.transfer_way));
                assignee.setText(getString(R.string.direct_transfer));
            }else{
                buyerText.setText(getString(R.string.transfer_way));
                assignee.setText(getString(R.string.asg_trust_all_member));
            }
            priceLabel.setText(getString(R.string.licensor_price));
            String price = TextFormatUtil.formatDecimal(Double.valueOf(TextFormatUtil.formatTwoDecimals(trust.getTrustPrice())).doubleValue());
            priceText.setText(price);
            countLayout.setVisibility(View.VISIBLE);
            numText.setText(trust.getTrustCount());
            buyNumDivider.setVisibility(View.GONE);
        }
        // The fields from here on are filled the same way in both modes.
        interestsName.setText(TextFormatUtil.toHalfWidth(trust.getEquityName()));
        busiNum.setText(trust.getTrustNo());
        interestsType.setText(trust.getEquityTypeName());
        String fee = TextFormatUtil.formatDecimal(Double.valueOf(TextFormatUtil.formatTwoDecimals(trust.getFee())).doubleValue());
        serviceFeeText.setText(fee);
        String entrust = getString(R.string.entrust);
        trustTimeText.setText(trust.getTrustTime() + " " + entrust);
        String totalPrice = getString(R.string.total_price);
        // The trade amount is multiply2(price, count). add2 then adds the fee, formatTwoDecimals
        // trims the sum, and formatDecimal renders it into the "{0}" slot of the total_price
        // string.
        double tradeAmount = TextFormatUtil.multiply2(trust.getTrustPrice(), trust.getTrustCount());
        double totalAmount = Double.parseDouble(TextFormatUtil.formatTwoDecimals(Double.toString(TextFormatUtil.add2(trust.getFee(), Double.toString(tradeAmount)))));
        String totalText = TextFormatUtil.formatDecimal(totalAmount);
        totalPrice = totalPrice.replace("{0}", totalText);
        totalPriceText.setText(totalPrice);

        //设置取消按钮状态
        String state = trust.getState();
        // States "0" and "1" leave the button active. States "2" to "5" replace its text with a
        // state label. Any other state still disables the button, but its text stays as the
        // total-price string because totalPrice is reused.
        if(!"0".equals(state) && !"1".equals(state)) {
            if("2".equals(state)) {
                totalPrice = getString(R.string.cancel_state_2);
            }else if("3".equals(state)) {
                totalPrice = getString(R.string.cancel_state_3);
            }else if("4".equals(state)) {
                totalPrice = getString(R.string.cancel_done);
            }else if("5".equals(state)) {
                totalPrice = getString(R.string.cancel_state_5);
            }
            goCancelButton.setEnabledState(false);
            goCancelButton.setBackgroundResource(R.drawable.btn_gray);
            goCancelButton.setText(totalPrice);
        }
        return mainView;
    }

    /**
     * Copies the first four timeParts entries in order; fewer than four entries throws
     * IndexOutOfBoundsException.
     */
    protected final void update() {
        dayText.setText(timeParts.get(0));
        hourText.setText(timeParts.get(1));
        minuteText.setText(timeParts.get(2));
        secondText.setText(timeParts.get(3));
    }

    @Override
    public final void onTrustChanged(Double price, Boolean flag) {
        this.price = price==null? 0 : price;
        this.flag = flag;
        goToLogin();
    }

    @Override
    protected final void onResultMessage(Message msg) {
        if (msg != null && msg.obj != null) {
            Result result = (Result) msg.obj;
            if (result != null) {
                switch (result.getResultCode()) {
                    case 1:
                        dismissProgress();
                        this.showMessageWithCallback(result.getMessage(), true);
                        break;

                    case 2:
                        dismissProgress();
                        break;

                    case 3:
                    case 4:
                        dismissProgress();
                        this.showMessageWithRetry(R.string.network_error,true);
                        break;

                    default:
                        switch (msg.what) {

                            case 313:
                                dismissProgress();
                                priorityResult = (TEPriorityPhaseResult) msg.obj;
                                // The title becomes after_priority as soon as any phase has
                                // members. It is then used as the description of the direct phase
                                // below, so that phase is captioned only when priority rows come
                                // before it.
                                String title = "";
                                if (priorityResult.getTePriorityPhases().size() != 0) {
                                    final int phaseSize = priorityResult.getTePriorityPhases().size();
                                    // 优先购买人列表
                                    for (int i = 0; i < phaseSize; i++) {
                                        // Phases with no members are skipped; every other phase
                                        // gets its own adapter and one row in parentTable.
                                        if (priorityResult.getTePriorityPhases().get(i).getMemberInfoList().size() != 0) {
                                            adapter = new PriorityPhaseAdapter(getActivity(), priorityResult.getTePriorityPhases().get(i), 2);
                                            // 添加布局的TableView
                                            View view = adapter.getView(i, null, parentTable);
                                            parentTable.addView(view);
                                            title = getString(R.string.after_priority);
                                        }
                                    }
                                }
                                //直接转让列表
                                if(trust.getSelleeMemberInfoList().size() != 0) {
                                    final List<SelleeMemberInfo> list = trust.getSelleeMemberInfoList();
                                    // Wraps the trust's sellee list in a TEPriorityPhase labelled
                                    // direct_no, so the same adapter can draw it like a priority
                                    // phase.
                                    TEPriorityPhase phase = new TEPriorityPhase();
                                    phase.setDescription(title);
                                    phase.setPriorityPhase(getString(R.string.direct_no));
                                    phase.setMemberInfoList(list);
                                    adapter = new PriorityPhaseAdapter(getActivity(), phase, 2);
                                    View view = adapter.getView(0, null, parentTable);
                                    parentTable.addView(view);
                                }
                                break;

                            case 317:
                                dismissProgress();
                                cancelResult = (CancelDealResult)msg.obj;
                                // 撤销完成
                                if ("4".equals(cancelResult.getTrustState())) {
                                    goCancelButton.setEnabledState(false);
                                    goCancelButton.setBackgroundResource(R.drawable.btn_gray);
                                    String text = getString(R.string.cancel_done);
                                    goCancelButton.setText(text);
                                    showDialogWithListener(result.getMessage(), new DealTrustOkListener(this));
                                }
                                break;
                        }
                        break;
                }
            }
        }
    }

    protected final void queryTrustStatus() {
        // The isIdle check and markBusy stop a second status query from starting while one is
        // pending, and the progress dialog cannot be cancelled.
        if(isIdle()) {
            markBusy();
            new TradeRequests(context, handler, 1).queryTrustOrder(
                    trust.getTrustId(),
                    trust.getTradeType(),
                    trust.getTradeDirection());
            showProgress(getString(R.string.financing_pkg_trust_status_title),
                    getString(R.string.financing_pkg_trust_status_message1));
            disableProgressCancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the background or the button bar hides the soft keyboard.
            case R.id.mainLayout:
            case R.id.layout_btn:
                GlobalUtils.hideKeyboardFromActivity(getActivity());
                break;
            case R.id.GoCancel:
                //取消委托
                showCustomDialog("撤销委托", "确认要撤销该委托么？",R.string.btnConfirm,R.string.btnCancel,true, new DealTrustBackListener(this));
                break;
            case R.id.active_left_btn:
                this.finishFragment();
                break;
        }
    }

    @Override
    public void onPause() {
        // timer gets prepare on pause and release on resume; both calls are skipped while timer is
        // null.
        if (timer != null) {
            timer.prepare();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (timer != null) {
            timer.release();
        }
        super.onResume();
    }
}
