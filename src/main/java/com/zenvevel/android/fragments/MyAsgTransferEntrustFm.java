/*
 * Lets the user put part of an owned equity up for transfer: pick buyers, enter a price and count,
 * see the fee and total, then move on to a confirmation screen. onCreate reads the MyEquity from
 * the host activity's intent and requests the product book; onCreateView binds the views and
 * prefills the price. onResultMessage stores the transfer-state flags (what 280) or the fee result
 * (309/310), which feed showFeeAndTotal. The buyer picker opens ChooseBuyerFm for result, and
 * onActivityResult rebuilds the priority-phase table from the returned data and GlobalState. The
 * entrust button checks the fields in order and sends them to MyAsgConfirmEntrustFm.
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

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.ChatManager;
import com.zenvevel.android.adapter.PriorityPhaseAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.FeeResult;
import com.zenvevel.android.data.financingpackage.MyEquity;
import com.zenvevel.android.data.financingpackage.SelleeMemberInfo;
import com.zenvevel.android.data.financingpackage.TEPriorityPhase;
import com.zenvevel.android.data.financingpackage.TEPriorityPhaseResult;
import com.zenvevel.android.data.registration.TransferStateResult;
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

public class MyAsgTransferEntrustFm extends AbstractFragment implements View.OnClickListener, OnTrustListener {

    MyEquity    equity;
    String      productId;
    int         state             = 0;
    /**
     * Set from GlobalState.tabIndex in onActivityResult; 1 picks the branch that lists priority
     * phases only.
     */
    int         memberType        = 0;                                    // 成员类型

    EditText    countInput,       priceInput;
    TextView    serviceFeeView;
    private TransferStateResult transferState;
    private boolean             freeSale;
    private boolean             directSale;
    BlossomScrollView           scrollView;

    TextWatcher                 priceWatcher      = new TransferEntrustTextWatcher(this);
    private double              serviceFee        = 0;
    private LinearLayout        mainLayout;
    private LinearLayout        buttonLayout;
    private TextView            leftButton, rightButton, titleView;
    private TextView            nameView, typeView, sellerView, renView, assigneeView;
    TextWatcher                 countWatcher      = new TransferEntrustAmountWatcher(this);
    private AsgDetailView       sessionTracker;
    /**
     * price and priceFlag are written only by onTrustChanged; a null price is stored as 0.
     */
    private Double              price             = 0d;
    private Boolean             priceFlag         = null;
    private PriorityPhaseAdapter adapter;
    private TextView            maxCountView;
    private BlossomTextView              entrustButton;
    private LinearLayout        chooseBuyerLayout;
    private TableLayout         parentTable;
    private TextView              reduceButton;
    private TextView              increaseButton;
    /**
     * Replaced by GlobalState.getSellerMembers() each time a buyer choice returns.
     */
    private List<SelleeMemberInfo> memberInfoList    = new ArrayList<SelleeMemberInfo>();
    private TEPriorityPhaseResult priorityPhaseResult;
    /**
     * 0 means no buyer chosen yet, and the entrust button refuses to continue; otherwise it holds
     * GlobalState.tabIndex from the last buyer choice.
     */
    private int                 chooseMemberType  = 0;
    /**
     * Unformatted total from the last successful calculation. It stays null until both inputs are
     * non-empty, and getDouble(null) yields 0, which stops navigation to the confirm screen.
     */
    private String              totalPriceText    = null;

    private LinearLayout        busiNoLayout;
    private TextView            busiNumView;
    private View                busiDivider;

    /**
     * 计算手续费与总价格
     */
    private void showFeeAndTotal() {
        // feeResult is null until a 309/310 reply arrives; until then the fee view and serviceFee
        // keep their old values. The fee goes through formatTwoDecimals, is parsed back to a
        // double, then passed to formatDecimal for display.
        if (feeResult != null) {
            serviceFee = feeResult.getFee();
            String fee = TextFormatUtil.formatDecimal(Double.valueOf(TextFormatUtil.formatTwoDecimals(String.valueOf(feeResult
                    .getFee()))).doubleValue());
            serviceFeeView.setText(fee);
        }

        // The total is recalculated only when both fields have text; if either is empty, the total
        // view keeps its previous text.
        if (!"".equals(priceInput.getText().toString()) && !"".equals(countInput.getText().toString())) {
            // The string resource is a template, and its "{0}" placeholder gets the formatted
            // amount.
            String totalLabel = context.getString(R.string.total_price);
            try {

                // The product comes from TextFormatUtil.multiply2 on the raw field strings; any
                // exception, such as from non-numeric text, is logged, and totalPriceText and the
                // view stay unchanged.
                double tradeAmount = TextFormatUtil.multiply2(priceInput.getText().toString(), countInput.getText().toString());
                totalLabel = totalLabel.replace("{0}", TextFormatUtil.formatDecimal(Double.valueOf(TextFormatUtil.formatTwoDecimals(Double.toString(tradeAmount))).doubleValue()));
                totalPriceText = Double.toString(tradeAmount);
                totalPriceView.setText(totalLabel);

            } catch (Exception e) {
                logger.logError("showFeeAndTotal", e.toString());

            }
        }
    }

    /**
     * 请求手续费
     */
    static void requestFee(MyAsgTransferEntrustFm entrustFm, String productId, Integer count, Double price, Integer type) {
        // Uses the fragment's own context and handler, so the reply comes back through that
        // handler rather than to the caller.
        new TradeRequests(entrustFm.context, entrustFm.handler, 1).placeTrustOrderWithMode(productId, count, price, type);
    }

    /**
     * Parses leniently, with any failure logged and mapped to 0: "12.5" gives 12.5, while "abc" or
     * null gives 0.
     */
    private static double getDouble(String number) {
        double v = 0d;
        try {
            v = Double.valueOf(number).doubleValue();
        } catch (Exception e) {
            logger.logError("getDouble()", e.toString());
        }
        return v;
    }

    /**
     * OnTrustListener callback: stores the price, mapping null to 0, and the flag before calling
     * goToLogin.
     */
    @Override
    public final void onTrustChanged(Double price, Boolean state) {
        this.price = price == null ? 0d : price.doubleValue();
        priceFlag = state;
        goToLogin();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The equity must be present as the "myEquity" extra; onCreateView reads its fields
        // without a null check.
        Intent intent = getActivity().getIntent();

        equity = (MyEquity) (intent.getSerializableExtra("myEquity"));

        if (null != equity) {
            productId = equity.getProductId();
            String id = productId;
            // The progress shown here is dismissed in onResultMessage for error codes 1 to 4 and
            // for what 280, 309 and 310.
            showProgressMessage(null);
            new TradeRequests(context, handler, 1).loadProductBook(id);
        }
        super.onCreate(savedInstanceState);
    }

    TextView totalPriceView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fm_my_asgpkg_detail_transfer_entrust, container, false);

        mainLayout = (LinearLayout) rootView.findViewById(R.id.mainLayout);
        buttonLayout = (LinearLayout) rootView.findViewById(R.id.layout_btn);
        leftButton = (TextView) rootView.findViewById(R.id.active_left_btn);
        rightButton = (TextView) rootView.findViewById(R.id.active_right_btn);
        // INVISIBLE rather than GONE keeps the button's space, so the title layout does not shift.
        rightButton.setVisibility(View.INVISIBLE);
        titleView = (TextView) rootView.findViewById(R.id.activity_title_view);
        scrollView = (BlossomScrollView) rootView
                .findViewById(R.id.scrollView);

        chooseBuyerLayout = (LinearLayout) rootView.findViewById(R.id.chooseBuyer);
        parentTable = (TableLayout) rootView.findViewById(R.id.parentTable);

        nameView = (TextView) rootView.findViewById(R.id.interests_name);
        busiNoLayout = (LinearLayout) rootView.findViewById(R.id.layout_busi_no);
        busiNumView = (TextView) rootView.findViewById(R.id.busi_num);
        busiDivider = rootView.findViewById(R.id.divider_busi_no);
        typeView = (TextView) rootView.findViewById(R.id.interests_type);
        sellerView = (TextView) rootView.findViewById(R.id.licensor);
        renView = (TextView) rootView.findViewById(R.id.tvRen);
        assigneeView = (TextView) rootView.findViewById(R.id.assignee);
        maxCountView = (TextView) rootView.findViewById(R.id.max_assignee_num);
        priceInput = (EditText) rootView.findViewById(R.id.licensor_price);
        countInput = (EditText) rootView.findViewById(R.id.licensor_num);

        reduceButton = (TextView) rootView.findViewById(R.id.btnReduce);
        increaseButton = (TextView) rootView.findViewById(R.id.btnIncrease);
        serviceFeeView = (TextView) rootView.findViewById(R.id.service_fee);
        totalPriceView = (TextView) rootView.findViewById(R.id.total_price);

        entrustButton = (BlossomTextView) rootView.findViewById(R.id.GoEntrust);

        // Each of these views sends its clicks to onClick, which branches on the view id.
        mainLayout.setOnClickListener(this);
        buttonLayout.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        entrustButton.setOnClickListener(this);
        // Watchers are attached before the price is prefilled, so the setText call below already
        // fires priceWatcher.
        priceInput.addTextChangedListener(priceWatcher);
        countInput.addTextChangedListener(countWatcher);
        chooseBuyerLayout.setOnClickListener(this);
        titleView.setText(R.string.transfer_entrust);
        nameView.setText(equity.getEquityName());

        // The business-number row and its divider appear only when the equity number is non-null
        // and non-empty.
        if (equity.getEquityNo() != null && !"".equals(equity.getEquityNo())) {
            busiNoLayout.setVisibility(View.VISIBLE);
            busiDivider.setVisibility(View.VISIBLE);
        } else {
            busiNoLayout.setVisibility(View.GONE);
            busiDivider.setVisibility(View.GONE);
        }
        busiNumView.setText(equity.getEquityNo());
        typeView.setText(equity.getEquityTypeName());

        sellerView.setText(ChatManager.currentUser.getUserName());
        maxCountView.setText(equity.getMaxSellCount());
        String price;

        // Prefills the latest price as two decimals, then computes an initial total; with the
        // count still empty, only the fee part can run.
        price = TextFormatUtil.formatTwoDecimals(equity.getLatestPrice());
        priceInput.setText(price);
        showFeeAndTotal();

        return rootView;
    }

    @Override
    protected final void onResultMessage(Message message) {
        // Result codes: 1 shows the server message, 2 only dismisses progress, 3 or 4 offer a
        // network retry, and any other code is dispatched on message.what.
        Result result = null;
        if (message != null && message.obj != null) {
            result = (Result) message.obj;
            if (result != null) {
                int error = result.getResultCode();
                if (error == 1) {
                    dismissProgress();
                    showMessageWithCallback(result.getMessage(), true);
                } else if (error == 2) {
                    dismissProgress();
                } else if (error == 3 || error == 4) {
                    dismissProgress();
                    showMessageWithRetry(R.string.network_error, true);
                } else {
                    switch (message.what) {
                        case 280:
                            dismissProgress();
                            // The same message object is both a Result and the typed reply, so it
                            // is cast again to its subtype.
                            transferState = (TransferStateResult) message.obj;
                            if (transferState != null) {
                                // These flags are passed on to ChooseBuyerFm as allState and
                                // directState when the buyer picker opens.
                                freeSale = transferState.isFreeSale();
                                directSale = transferState.isDirecSale();
                            }
                            break;
                        case 309:
                        case 310:
                            dismissProgress();
                            // Both request variants deliver a FeeResult; keeping it in the field
                            // lets later calls to showFeeAndTotal reuse it.
                            feeResult = (FeeResult) message.obj;
                            showFeeAndTotal();
                            break;

                        default:
                            break;
                    }

                }
            }
        }

    }

    private FeeResult feeResult;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Request code 0 matches the chooseBuyer launch; a null data intent leaves every buyer
            // field unchanged.
            case 0:
                if (data != null) {
                    memberType = GlobalState.tabIndex;

                    priorityPhaseResult = (TEPriorityPhaseResult) data.getSerializableExtra("priResult");
                    memberInfoList = GlobalState.getSellerMembers();
                    chooseMemberType = GlobalState.tabIndex;
                    // Type 1 labels the assignee as all_transfer; any other type labels it as
                    // direct_transfer. renView is hidden in both cases.
                    if (chooseMemberType == 1) {
                        renView.setVisibility(View.GONE);
                        String str = getString(R.string.all_transfer);
                        assigneeView.setText(str);
                    } else {
                        renView.setVisibility(View.GONE);
                        String str = getString(R.string.direct_transfer);
                        assigneeView.setText(str);
                    }

                    // The table is cleared and rebuilt on every return, so repeated choices do not
                    // stack rows.
                    parentTable.removeAllViews();
                    parentTable.setVisibility(View.VISIBLE);
                    if (1 == memberType) {
                        // With type 1, an empty phase list hides the table, and the loop stops at
                        // the first phase with no members, so the phases after it are not shown.
                        if (priorityPhaseResult.getTePriorityPhases().size() == 0) {
                            parentTable.setVisibility(View.GONE);
                        } else {
                            for (int i = 0, j = priorityPhaseResult.getTePriorityPhases().size(); i < j; i++) {
                                if (priorityPhaseResult.getTePriorityPhases().get(i).getMemberInfoList().size() == 0) {
                                    break;
                                }

                                // A new adapter is made for each phase, and only its getView
                                // output is kept as a table row; the field ends up holding the
                                // last adapter.
                                adapter = new PriorityPhaseAdapter(getActivity(), priorityPhaseResult
                                        .getTePriorityPhases().get(i), memberType);

                                View listItem = adapter.getView(i, null, parentTable);
                                parentTable.addView(listItem);
                            }
                        }
                    } else {
                        // For other types, every phase is added, then one extra row of seller
                        // members is appended. Its description is after_priority only when at
                        // least one phase exists; otherwise it is empty.
                        String desc = "";
                        if (priorityPhaseResult.getTePriorityPhases().size() != 0) {
                            for (int i = 0, j = priorityPhaseResult.getTePriorityPhases().size(); i < j; i++) {

                                adapter = new PriorityPhaseAdapter(getActivity(), priorityPhaseResult
                                        .getTePriorityPhases().get(i), memberType);

                                View listItem = adapter.getView(i, null, parentTable);
                                parentTable.addView(listItem);
                            }

                            // 优先顺序后
                            desc = this.getString(R.string.after_priority);
                        }
                        TEPriorityPhase phase = new TEPriorityPhase();
                        phase.setDescription(desc);
                        phase.setPriorityPhase(this.getString(R.string.direct_no));

                        phase.setMemberInfoList(GlobalState.getSellerMembers());
                        adapter = new PriorityPhaseAdapter(getActivity(), phase, memberType);

                        View listItem = adapter.getView(0, null, parentTable);
                        parentTable.addView(listItem);
                    }

                    // Further refresh work is scheduled on the handler with a 400 ms delay, after
                    // the new rows are added.
                    handler.postDelayed(new TransferEntrustRefreshTask(this), 400L);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        switch (id) {
            case R.id.mainLayout:
            case R.id.layout_btn:

                // Taps on the background or the button bar only hide the soft keyboard.
                GlobalUtils.hideKeyboardFromActivity(getActivity());
                break;
            case R.id.GoEntrust:

                // Checks run in order: buyer chosen, price non-zero, count non-zero, then count
                // within getMaxSellCount. For example, with a maximum of "10", a count of "11"
                // shows beyond_max_scope.
                if (chooseMemberType == 0) {
                    showMessage(getString(R.string.please_choose_buyer));
                } else if (priceInput.getText().toString().length() == 0 || "0".equals(priceInput.getText().toString())
                        || 0 == Double.valueOf(TextFormatUtil.formatTwoDecimals(priceInput.getText().toString()))) {
                    showMessage(getString(R.string.buy_price_not_allow_null));
                } else if (countInput.getText().toString().length() == 0
                        || "0".equals(countInput.getText().toString())
                        || Integer.valueOf(countInput.getText().toString()) == 0) {
                    showMessage(getString(R.string.buy_count_not_allow_null));
                } else if (Integer.valueOf(countInput.getText().toString()) > Integer.valueOf(equity
                        .getMaxSellCount())) {
                    showMessage(getString(R.string.beyond_max_scope));
                } else {
                    // 隐藏键盘
                    GlobalUtils.hideKeyboardFromActivity(getActivity());
                    intent = new Intent(context, PublicFmActivity.class);
                    intent.putExtra("Class", MyAsgConfirmEntrustFm.class);
                    intent.putExtra("priResult", priorityPhaseResult);
                    intent.putExtra("chooseMemberType", chooseMemberType);

                    // The confirm screen opens only when both the parsed price and the stored
                    // total are non-zero; otherwise the tap does nothing more.
                    if (0.0 != getDouble(priceInput.getText().toString())) {
                        intent.putExtra("sellPrice", getDouble(priceInput.getText().toString()));
                        intent.putExtra("sellCount", Integer.valueOf(countInput.getText().toString()));
                        intent.putExtra("sellFee", serviceFee);

                        if (0.0 != getDouble(totalPriceText)) {
                            intent.putExtra("totalPrice", getDouble(totalPriceText));
                            intent.putExtra("myEquity", equity);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.btnReduce:
                // An empty count is ignored, and the count never drops below 0: "1" becomes "0",
                // and a further tap changes nothing.
                if (!"".equals(countInput.getText().toString())) {
                    int count = Integer.valueOf(countInput.getText().toString());
                    if (count > 0) {
                        count--;
                        countInput.setText(String.valueOf(count));
                    }
                }
                break;
            case R.id.btnIncrease:
                // With a maximum of 10, a count of 9 becomes 10, and the next tap shows
                // beyond_max_scope instead of incrementing. An empty field is ignored.
                if (!"".equals(countInput.getText().toString())) {
                    int count = Integer.valueOf(countInput.getText().toString());
                    if (count >= Integer.valueOf(equity.getMaxSellCount())) {
                        showMessage(getString(R.string.beyond_max_scope));
                    } else {
                        count++;
                        countInput.setText(String.valueOf(count));
                    }
                }
                break;
            case R.id.chooseBuyer:

                intent = new Intent(context, PublicFmActivity.class);
                intent.putExtra("Class", ChooseBuyerFm.class);
                intent.putExtra("allState", freeSale);
                intent.putExtra("directState", directSale);
                intent.putExtra("productId", productId);
                intent.putExtra("myEquity", equity);
                // Request code 0 routes the picker's result to the case 0 branch of
                // onActivityResult.
                this.startActivityForResult(intent, 0);
                break;
            case R.id.active_left_btn:
                finishFragment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        if (sessionTracker != null) {
            AsgDetailView.release();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (sessionTracker != null) {
            AsgDetailView.prepare();
        }
        super.onPause();
    }

    /**
     * Shared by all instances and used by the static getDouble as well as showFeeAndTotal.
     */
    private static Logger logger = new Logger("MyAsgTransferEntrustFm");
}
