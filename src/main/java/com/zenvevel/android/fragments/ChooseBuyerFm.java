/*
 * Lets the user pick how buyers are chosen for a transfer: all intended buyers, or a direct list
 * of named members. onCreate reads the flags, product id and equity from the host activity's
 * intent and starts a product-depth request. Its reply (what 313) fills both tables with
 * priority-phase members and also lists, in the direct table, the members already kept in
 * GlobalState. A name or number search (reply 314) is checked against both lists before it is
 * appended to the direct table and to GlobalState.sellerMembers. The finish button stores the
 * chosen mode in GlobalState.tabIndex and hands the priority result back to the activity.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.ChooseMemberAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MemberInfoResult;
import com.zenvevel.android.data.financingpackage.MyEquity;
import com.zenvevel.android.data.financingpackage.SelleeMemberInfo;
import com.zenvevel.android.data.financingpackage.TEPriorityPhaseResult;
import com.zenvevel.android.request.TradeRequests;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择买家：全部意向买家或直接转让
 *
 */
public class ChooseBuyerFm extends AbstractFragment implements
        View.OnClickListener {

    private static Logger LOG = new Logger(ChooseBuyerFm.class.getSimpleName());

    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private LinearLayout allLayout;
    private TableLayout allTable;
    private LinearLayout directLayout;
    TableLayout directTable;
    private LinearLayout directAddLayout;
    private TextView allNote;

    private TextView allIcon;
    private TextView directIcon;

    private ClearEditText nameInput;
    private BlossomTextView addButton;

    /**
     * Section flags from the intent; both default to true, and when both are true (or both false)
     * onCreateView leaves the layout's own visibility untouched.
     */
    private boolean allState;
    private boolean directState;
    private View allDivider;
    private View allTableDivider;
    private View directDivider;
    private View directTableDivider;
    private String productId;
    /**
     * Set only by the 313 reply, so it stays null until that reply arrives; the 314 duplicate
     * check and the finish button both cope with null.
     */
    private TEPriorityPhaseResult priorityResult;
    private ChooseMemberAdapter adapter;
    private MyEquity myEquity;

    /**
     * Holds only the latest search hit, so the adapter can render it at position 0; it is cleared
     * on every successful search.
     */
    private List<SelleeMemberInfo> members = new ArrayList<SelleeMemberInfo>();

    private MemberInfoResult memberInfoResult;
    SelleeMemberInfo selectedMember;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The request starts before any view exists; its reply comes back through the handler to
        // onResultMessage, which fills the tables built in onCreateView.
        Intent intent = getActivity().getIntent();
        allState = intent.getBooleanExtra("allState", true);
        directState = intent.getBooleanExtra("directState", true);
        productId = intent.getStringExtra("productId");
        myEquity = (MyEquity)intent.getSerializableExtra("myEquity");
        // The spinner is dismissed in onResultMessage for every result code except 1.
        showProgressMessage(null);
        TradeRequests requests = new TradeRequests(context, this.handler, 1);
        requests.queryProductDepth(productId);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fm_choose_buyer, container, false);

        // 初始化控件
        leftButton = (TextView) mainView.findViewById(R.id.active_left_btn);
        rightButton = (TextView) mainView.findViewById(R.id.active_right_btn);
        titleView = (TextView) mainView.findViewById(R.id.activity_title_view);
        allLayout = (LinearLayout) mainView.findViewById(R.id.allLayout);
        allTable = (TableLayout) mainView.findViewById(R.id.all_table);
        directLayout = (LinearLayout) mainView.findViewById(R.id.directLayout);
        directTable = (TableLayout) mainView.findViewById(R.id.direct_table);
        allNote = (TextView) mainView.findViewById(R.id.tvAllNote);
        allNote.setVisibility(View.GONE);
        directAddLayout = (LinearLayout) mainView.findViewById(R.id.directAddLayout);

        allIcon = (TextView) mainView.findViewById(R.id.icon_all);
        directIcon = (TextView) mainView.findViewById(R.id.icon_direct);
        addButton = (BlossomTextView) mainView.findViewById(R.id.tvAdd);
        nameInput = (ClearEditText) mainView.findViewById(R.id.editTextName);
        allDivider = mainView.findViewById(R.id.divider_all);
        allTableDivider = mainView.findViewById(R.id.divider_all_table);
        directDivider = mainView.findViewById(R.id.divider_direct);
        directTableDivider = mainView.findViewById(R.id.divider_direct_table);

        leftButton.setOnClickListener(this);
        allLayout.setOnClickListener(this);
        directLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        titleView.setText(getString(R.string.choose_buyer));
        rightButton.setText(getString(R.string.finish));

        // Only the case where exactly one flag is true hides the other section.
        if (allState && directState) {
        }else if(allState && !directState){
            setAllVisibility(View.VISIBLE);
            setDirectVisibility(View.GONE);
        }else if (!allState && directState) {
            setAllVisibility(View.GONE);
            setDirectVisibility(View.VISIBLE);
        }

        return mainView;
    }

    /**
     * Toggles the header, its divider, the table and the table divider together, so no stray
     * divider is left when the section is hidden.
     */
    private void setAllVisibility(int v) {
        allLayout.setVisibility(v);
        allDivider.setVisibility(v);
        allTable.setVisibility(v);
        allTableDivider.setVisibility(v);
    }

    private void setDirectVisibility(int v) {
        directLayout.setVisibility(v);
        directDivider.setVisibility(v);
        directTable.setVisibility(v);
        directTableDivider.setVisibility(v);
    }

    /**
     * msg.obj is cast first to Result, to read the code, and later to the specific reply type, so
     * every reply object must be a Result.
     */
    @Override
    protected final void onResultMessage(Message msg) {
        if (msg != null && msg.obj != null) {
            Result result = (Result) msg.obj;
            if (result != null) {
                switch (result.getResultCode()) {

                    // Code 1 shows the server text but leaves any spinner running.
                    case 1:
                        showMessage(result.getMessage());
                        break;

                    case 2:
                        dismissProgress();
                        break;

                    // Codes 3 and 4 are both reported as a network error with a retry option.
                    case 3:
                    case 4:
                        dismissProgress();
                        this.showMessageWithRetry(R.string.network_error, true);
                        break;

                    default:
                        switch (msg.what) {

                            // 产品深度查询结果
                            case 313: {
                                dismissProgress();
                                // The rows added here are only appended, so every time this reply
                                // is handled the tables gain another copy of the rows.
                                priorityResult = (TEPriorityPhaseResult) msg.obj;
                                if (priorityResult != null
                                        && priorityResult.getTePriorityPhases().size() != 0) {
                                    final int phaseSize = priorityResult
                                            .getTePriorityPhases().size();
                                    // 优先购买人列表
                                    for (int i = 0; i < phaseSize; i++) {
                                        int memberSize = priorityResult
                                                .getTePriorityPhases().get(i)
                                                .getMemberInfoList().size();
                                        // Each phase gets a new adapter labelled with that phase's
                                        // priority. Each member row is inflated twice because an
                                        // Android view can have only one parent: one copy goes in
                                        // allTable and one in directTable.
                                        adapter = new ChooseMemberAdapter(getActivity(), priorityResult
                                                .getTePriorityPhases().get(i).getMemberInfoList(),
                                                priorityResult
                                                        .getTePriorityPhases().get(i).getPriorityPhase());
                                        for (int j = 0; j < memberSize; j++) {
                                            // 同时添加到两个布局的TableView
                                            View view = adapter.getView(j, null,
                                                    allTable);
                                            allTable.addView(view);
                                            View directView = adapter.getView(j, null,
                                                    directTable);
                                            directTable.addView(directView);
                                        }
                                    }
                                }

                                // This runs even when there are no priority phases. It restores
                                // members picked earlier from GlobalState; each row is tagged with
                                // the member it shows and gets a RemoveViewByTagListener on its
                                // cancel icon.
                                int memberSize = GlobalState.getSellerMembers().size();
                                adapter = new ChooseMemberAdapter(
                                        getActivity(), GlobalState.getSellerMembers(), null);
                                for (int i = 0; i < memberSize; i++) {
                                    // 已选择的直接转让人，可删除
                                    View view = adapter.getView(i, null, directTable);
                                    ImageButton cancel = (ImageButton) view.findViewById(R.id.icon_cancel);
                                    cancel.setVisibility(View.VISIBLE);
                                    view.setTag(GlobalState.getSellerMembers().get(i));
                                    cancel.setOnClickListener(new RemoveViewByTagListener(this, view));
                                    directTable.addView(view);
                                }

                                break;
                            }

                            // 输入姓名/手机号码查询
                            case 314:
                                dismissProgress();
                                memberInfoResult = (MemberInfoResult) msg.obj;
                                // An empty mobile in the returned member means no match, which
                                // shows no_member_info; getMemberInfoList returns a single member
                                // here.
                                if (!"".equals(memberInfoResult.getMemberInfoList().getMobile())) {

                                    selectedMember = memberInfoResult.getMemberInfoList();

                                    members.clear();
                                    members.add(selectedMember);

                                    //遍历查询到的消息人列表与选择的消息人列表是否有重复
                                    int pickSize = GlobalState.getSellerMembers().size();
                                    // Duplicates are matched by mobile number. Returning early
                                    // skips the add and leaves the typed text in the input.
                                    for (int i = 0; i < pickSize; i++) {
                                        if (members.get(0).getMobile().equals(GlobalState.getSellerMembers().get(i).getMobile())) {
                                            showMessage(getString(R.string.already_added));
                                            return;
                                        }
                                    }

                                    //遍历查询到的消息人列表与优先购买人列表是否有重复
                                    final int phaseSize = priorityResult == null ? 0 : priorityResult.getTePriorityPhases().size();
                                    for (int i = 0; i < phaseSize; i++) {
                                        int memberSize = priorityResult.getTePriorityPhases().get(i).getMemberInfoList().size();
                                        for (int j = 0; j < memberSize; j++) {
                                            if (members.get(0).getMobile().equals(priorityResult.getTePriorityPhases().get(i).getMemberInfoList().get(j).getMobile())) {
                                                showMessage(getString(R.string.already_added));
                                                return;
                                            }
                                        }
                                    }

                                    // Unlike the restored rows, this row gets no tag, and its
                                    // cancel icon uses RemoveViewByKeyListener.
                                    adapter = new ChooseMemberAdapter(getActivity(), members, null);
                                    // 添加布局的TableView
                                    View view = adapter.getView(0, null, directTable);
                                    ImageButton cancel = (ImageButton) view.findViewById(R.id.icon_cancel);
                                    cancel.setVisibility(View.VISIBLE);
                                    cancel.setOnClickListener(new RemoveViewByKeyListener(this, view));
                                    directTable.addView(view);

                                    // Recording the member here lets the finish button's non-empty
                                    // check count it.
                                    GlobalState.sellerMembers.add(selectedMember);

                                    // The input is cleared only after a successful add.
                                    nameInput.setText("");
                                } else {
                                    showMessage(getString(R.string.no_member_info));
                                }
                                break;
                        }
                        break;
                }

            }

        }
    }

    /**
     * The selection state is held only in the visibility of allIcon and directIcon. Opening one
     * section closes the other, and tapping an open section closes it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allLayout:
                if(allIcon.getVisibility() == View.VISIBLE){
                    allIcon.setVisibility(View.GONE);
                    allTable.setVisibility(View.GONE);
                }else{
                    allIcon.setVisibility(View.VISIBLE);
                    allTable.setVisibility(View.VISIBLE);
                    //所有意向买家和私人转让互斥
                    directIcon.setVisibility(View.GONE);
                    directTable.setVisibility(View.GONE);
                    directAddLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.directLayout:
                if(directIcon.getVisibility() == View.VISIBLE){
                    directIcon.setVisibility(View.GONE);
                    directTable.setVisibility(View.GONE);
                    directAddLayout.setVisibility(View.GONE);
                }else{
                    directIcon.setVisibility(View.VISIBLE);
                    directTable.setVisibility(View.VISIBLE);
                    directAddLayout.setVisibility(View.VISIBLE);
                    allIcon.setVisibility(View.GONE);
                    allTable.setVisibility(View.GONE);
                }
                break;
            case R.id.tvAdd:
                // Checks use the trimmed text, but the search sends the raw text. For example, "
                // abc " is accepted as "abc" for the checks and sent with its spaces. Entering the
                // holder's own id is rejected and clears the input.
                if ("".equals(nameInput.getText().toString().trim())) {
                    showMessage(getString(R.string.input_service_no));
                } else if (myEquity.getHoldBlossomId().equals(nameInput.getText().toString().trim())) {
                    showMessage(getString(R.string.same_account_alarm));
                    nameInput.setText("");
                } else {
                    String key = nameInput.getText().toString();
                    TradeRequests req = new TradeRequests(context, handler, 1);
                    req.searchTrades(key);
                }
                break;
            case R.id.active_right_btn:
                // 选择所有意向买家时将TAB设置成1，选择直接转让时设置成2，并返回优先购买列表
                if (8 == allIcon.getVisibility() && 8 == directIcon.getVisibility()) {
                    showMessage(getString(R.string.please_choose_member_type));
                } else {
                    Intent intent = new Intent();
                    // "All" takes precedence. For "direct", tabIndex is already set to 2 before
                    // the empty-list check, and that check returns before any result is set.
                    if (allIcon.getVisibility() == View.VISIBLE) {
                        GlobalState.tabIndex = 1;
                    } else if (directIcon.getVisibility() == View.VISIBLE) {
                        GlobalState.tabIndex = 2;
                        if (GlobalState.sellerMembers.size() == 0) {
                            showMessage(getString(R.string.need_direct_member));
                            return;
                        }
                    }
                    intent.putExtra("priResult", priorityResult);
                    // Result code 1 carries priResult, which is null if the depth reply never
                    // arrived.
                    getActivity().setResult(1, intent);
                    this.finishFragment();
                }
                break;
            case R.id.active_left_btn:
                this.finishFragment();
                break;
        }
    }
}
