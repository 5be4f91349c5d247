/*
 * Shows the current member's certification details read-only. When the view is created, the info
 * table is hidden, a progress dialog is shown and the certification status is requested through
 * MemberCall. onResultMessage fills the table from a msg.what 15 result according to the
 * certificate type and then shows it. Other result codes lead to a message, silence or a retryable
 * network error.
 */
package com.zenvevel.android.view.member;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.member.account.MemberCertResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.util.log.Logger;

public class RealNameCertInfoFm extends AbstractFragment {

    private Logger logger = new Logger("RealNameCertInfoFm");
    
    private View rootView;
    private TextView titleView;
    private TextView leftButton;
    private TextView rightButton;
    
    private View infoTable;
    private TextView nameLabel;
    private TextView nameValue;
    private TextView codeLabel;   //仅在企业认证时显示
    private TextView codeValue;   //仅在企业认证时显示
    private TextView cardOrLegalLabel;
    private TextView cardOrLegalValue;
    private View middleRow;
    
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.real_name_cert_info, viewGroup, false);
        leftButton = (TextView)rootView.findViewById(R.id.active_left_btn);
        rightButton = (TextView)rootView.findViewById(R.id.active_right_btn);
        titleView = (TextView)rootView.findViewById(R.id.activity_title_view);
        
        // The right title button is hidden, and only the back button gets a listener.
        rightButton.setVisibility(View.INVISIBLE);
        titleView.setText(R.string.realname_cert);
        leftButton.setOnClickListener(new RealNameCertClickListener(this));
        
        nameLabel = (TextView)rootView.findViewById(R.id.cert_name);
        nameValue = (TextView)rootView.findViewById(R.id.cert_name_value);
        middleRow = rootView.findViewById(R.id.middleRow);
        
        codeLabel = (TextView)rootView.findViewById(R.id.cert_code);
        codeValue = (TextView)rootView.findViewById(R.id.cert_code_value);
        
        cardOrLegalLabel = (TextView)rootView.findViewById(R.id.cert_card_or_legal);
        cardOrLegalValue = (TextView)rootView.findViewById(R.id.cert_card_or_legal_value);
        
        infoTable = rootView.findViewById(R.id.cert_info_table);
        // The table is kept invisible until a certification result has filled it.
        infoTable.setVisibility(View.INVISIBLE);
        
        showProgressMessage(null);
        
        // The result comes back through the fragment's handler, and onResultMessage fills the
        // table from case 15.
        MemberCall memberCall = new MemberCall(context, handler, 1);
        memberCall.getCertStatus();
        return rootView;
    }

    @Override
    protected final void onResultMessage(Message msg) {
        // Progress is dismissed before any checks, so every message, even a null one, ends the
        // progress dialog.
        dismissProgress();
        
        if (null == msg || msg.obj == null) {
            logger.logError("onMessage", "null");
            return;
        }
        Result result = (Result)msg.obj;

        if (null != result) {
            switch (result.getResultCode()) {
                default:
                    final Result baseResult = (Result)msg.obj;
                    
                    switch (msg.what) {
                        case 15:
                            MemberCertResult memberCertResult = (MemberCertResult)baseResult;
                            
                            // Type 0 uses the name and card-number rows and hides the middle row,
                            // where the code fields sit.
                            if (memberCertResult.getCertType() == 0) {
                                nameLabel.setText(R.string.real_name_is);
                                nameValue.setText(memberCertResult.getName());
                                
                                middleRow.setVisibility(View.GONE);
                                cardOrLegalLabel.setText(R.string.card_number_is);
                                cardOrLegalValue.setText(memberCertResult.getCardNo());
                            }
                            else if (memberCertResult.getCertType() == 1) {
                                nameLabel.setText(R.string.cert_org_name);
                                nameValue.setText(memberCertResult.getName());
                                
                                codeLabel.setText(R.string.cert_org_number);
                                codeValue.setText(memberCertResult.getCardNo());
                                cardOrLegalLabel.setText(R.string.cert_legal_person);
                                cardOrLegalValue.setText(memberCertResult.getLegal());
                            }
                            
                            // The table is shown for any certificate type; for types other than 0
                            // and 1 the layout's default texts stay.
                            infoTable.setVisibility(View.VISIBLE);
                            break;
                    }
                    break;
                // Code 1 shows the result's own message, 2 does nothing, and 3 and 4 show a
                // network error with retry.
                case 1:
                    showMessageWithCallback(result.getMessage(), false);
                    break;
                case 2:
                    break;
                case 3:
                case 4:
                    showMessageWithRetry(R.string.network_error, false);
                    break;
            }
        }
    }
}
