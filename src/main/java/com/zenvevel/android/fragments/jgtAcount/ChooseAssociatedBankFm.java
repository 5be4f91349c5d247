/*
 * Lets the user pick one bank from a list fetched from the server and hands it back to the calling
 * activity. onCreateView hides the main layout, shows progress and requests the bank list. The
 * reply reaches onResultMessage through the handler, which reveals the layout and adds one row per
 * bank. The adapter reports the tapped bank through onBankSelected, which stores it, and the OK
 * button puts that stored bank into the activity result before closing the fragment.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.data.BankForm;
import com.zenvevel.android.data.BankFormResult;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.jgtAcount.adapter.BankListAdapter;
import com.zenvevel.android.fragments.jgtAcount.adapter.OnBankSelectedListener;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.BlossomTextView;

import java.util.List;

/**
 * 选择银行卡
 */
public class ChooseAssociatedBankFm extends AbstractFragment implements View.OnClickListener, OnBankSelectedListener {

    private static Logger LOG = new Logger("ChooseAssociatedBankFm");

    private BlossomTextView gotoButton;
    private View mainLayout;

    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;

    private LinearLayout bankListLayout;
    /**
     * Created on the first list reply with this fragment as its selection listener, then kept for
     * later replies.
     */
    private BankListAdapter bankAdapter;
    /**
     * Written only by onBankSelected and read when the OK button is pressed.
     */
    private BankForm selectedBankForm;

    @Override
    protected final void onResultMessage(Message message) {
        // A null message or payload is only logged. The result code is checked before
        // message.what, so codes 1 to 4 end the progress and never reach the list handling.
        if (message != null && message.obj != null) {
            Result result = (Result) message.obj;
            if (result != null) {
                switch (result.getResultCode()) {
                    case 1:
                        dismissProgress();
                        showMessageWithCallback(result.getMessage(), true);
                        break;
                    case 2:
                        dismissProgress();
                        break;
                    case 3:
                    case 4:
                        dismissProgress();
                        // Codes 3 and 4 are both treated as a network failure and offer a retry.
                        showMessageWithRetry(R.string.network_error, true);
                        break;
                    default:
                        switch (message.what) {
                            case 258:
                                dismissProgress();
                                // The layout stays hidden from onCreateView until this reply
                                // arrives.
                                mainLayout.setVisibility(View.VISIBLE);
                                BankFormResult bankFormResult = (BankFormResult) result;
                                if (bankFormResult != null) {
                                    List<BankForm> bankFormList = bankFormResult.getBankFormList();
                                    if (bankFormList != null) {
                                        if (bankAdapter == null) {
                                            bankAdapter = new BankListAdapter(bankFormList, this);
                                        }
                                        // Each bank is built through the adapter with no view to
                                        // reuse and is appended to the LinearLayout, so every row
                                        // is its own child view; a list of three banks adds three
                                        // children.
                                        int listSize = bankFormList.size();
                                        for (int i = 0; i < listSize; ++i) {
                                            View row = bankAdapter.getView(i, null, bankListLayout);
                                            bankListLayout.addView(row);
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }
        }
        else {
            LOG.logError("onMessage", "null");
        }
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.active_left_btn:
                    finishFragment();
                    break;
                case R.id.btnGoto:
                    Intent data = new Intent();
                    // The selected bank goes back to the caller under the key "bForm" with
                    // RESULT_OK, and then the fragment is closed.
                    data.putExtra("bForm", selectedBankForm);
                    getActivity().setResult(Activity.RESULT_OK, data);
                    finishFragment();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_cert_bank_transfer_new, container, false);

        leftButton = (TextView) view.findViewById(R.id.active_left_btn);
        rightButton = (TextView) view.findViewById(R.id.active_right_btn);
        titleView = (TextView) view.findViewById(R.id.activity_title_view);
        mainLayout = view.findViewById(R.id.layoutMain);
        // Made invisible rather than gone until the 258 reply shows the bank list.
        mainLayout.setVisibility(View.INVISIBLE);
        bankListLayout = (LinearLayout) view.findViewById(R.id.bankList);
        gotoButton = (BlossomTextView) view.findViewById(R.id.btnGoto);

        leftButton.setOnClickListener(this);
        gotoButton.setOnClickListener(this);

        titleView.setText(R.string.choose_bank);
        rightButton.setVisibility(View.INVISIBLE);
        gotoButton.setText(R.string.ok);
        // Progress is shown before the request starts; onResultMessage dismisses it when the list
        // reply or an error code comes back.
        showProgressMessage(null);
        new MemberCall(context, handler, 1).getBankForm();
        return view;
    }

    @Override
    public final void onBankSelected(BankForm bankForm) {
        // Called by the adapter; a later selection replaces an earlier one.
        selectedBankForm = bankForm;
    }
}
