/*
 * Shows how the account's activation is being completed, in one of three modes taken from the
 * activity's "currChoosen" extra: bank binding, an invited partner, or human review. onCreate
 * reads the mode and, for bank or partner, shows progress and requests that mode's data; human
 * review starts no request. update() draws the page for the current mode. It runs once from
 * onCreateView and again after each data reply, so the bank and partner sections only fill in once
 * their form has arrived. The buttons close the fragment, and in partner mode a message button
 * opens a chat with the partner.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.jgtform.InviteFriendForm;
import com.zenvevel.android.data.jgtresult.InviteFriendFormResult;
import com.zenvevel.android.data.member.account.BankBindResult;
import com.zenvevel.android.data.member.account.SuperAccountAssociateBankForm;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.view.ChatActivity;

/**
 * JGT账户激活流程：根据状态显示激活方式
 */
public class LookActiveWayFm extends AbstractFragment implements View.OnClickListener {

    private static Logger LOG = new Logger("LookActiveWayFm");

    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private TextView tipView;
    private BlossomTextView gotoButton;

    private LinearLayout bankLayout;
    private LinearLayout partnerLayout;
    private SuperAccountAssociateBankForm bankForm;
    /**
     * Holds the bank section's text views, filled by update() in bank mode.
     */
    private ProcessViewHolder bankInfo;
    private InviteFriendForm partnerForm;
    /**
     * Holds the partner section's text views and its message button.
     */
    private StepViewHolder partnerInfo;

    /**
     * Static, so every instance shares one value. onCreate overwrites it from the intent, and both
     * update() and onCreate branch on it.
     */
    private static int mode = 0;
    private static final int MODE_BANK = 0;
    private static final int MODE_PARTNER = 1;
    private static final int MODE_HUMAN = 2;

    private void update() {
        // In bank and partner mode nothing is drawn until the matching form is set, so the first
        // call from onCreateView leaves the layout as inflated.
        if (mode == MODE_BANK) {
            // bank
            if (bankForm != null) {
                titleView.setText(R.string.associate_bank);
                tipView.setText(R.string.complete_tip_bank);

                bankLayout.setVisibility(View.VISIBLE);
                partnerLayout.setVisibility(View.GONE);

                SuperAccountAssociateBankForm form = bankForm;
                if (bankInfo != null && form != null) {
                    TextView bankTypeView = bankInfo.bankType;
                    int accountType = form.getAccountType();
                    // An account type inside the array's bounds picks that label. A negative or
                    // too large value falls back to index 1, so with three labels a type of 5
                    // shows accountTypes[1].
                    String bankTypeString = (accountType < GlobalState.accountTypes.length && accountType >= 0) ? GlobalState.accountTypes[accountType] : GlobalState.accountTypes[1];
                    bankTypeView.setText(bankTypeString);
                    bankInfo.bankName.setText(form.getBankName());
                    // The branch name field is always cleared in bank mode.
                    bankInfo.branchBankName.setText("");
                    bankInfo.accountName.setText(form.getAccountName());
                    bankInfo.accountNo.setText(TextFormatUtil.groupByFour(form.getBankAccount()));
                }
            }
        } else if (MODE_PARTNER == mode) {
            // partner
            if (partnerForm != null) {
                titleView.setText(R.string.invited_partner);

                bankLayout.setVisibility(View.GONE);
                partnerLayout.setVisibility(View.VISIBLE);

                InviteFriendForm form = partnerForm;
                if (partnerInfo != null && form != null) {
                    String rawTip = getString(R.string.complete_tip_partner);
                    // The masked name is used both in the tip text and in the invited partner
                    // field.
                    String name = TextFormatUtil.maskName(form.getName());
                    try {
                        // A null mobile is shown as empty. If replace throws, the template is kept
                        // with its placeholders and still rendered as HTML.
                        rawTip = rawTip.replace("{0}", name).replace("{1}", form.getMobile() == null ? "" : form.getMobile());
                    } catch (Exception e) {
                        LOG.debug("LookActiveWayFm", e.toString());
                    }
                    // The tip is parsed as HTML after substitution, so markup in the string
                    // resource is rendered.
                    tipView.setText(Html.fromHtml(rawTip));
                    partnerInfo.memberId.setText(form.getMobile());
                    partnerInfo.invitedPartner.setText(name);
                    partnerInfo.inviteMsg.setText(form.getRemark());
                }
            }
        } else if (MODE_HUMAN == mode) {
            // 人工审核
            titleView.setText(R.string.human_review);
            // Human review needs no data: the title and tip are set and both sections are hidden
            // as soon as update() runs.
            tipView.setText(R.string.complete_tip_human);

            bankLayout.setVisibility(View.GONE);
            partnerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onResultMessage(Message message) {
        Result result = (Result) message.obj;
        // A message without a result is ignored. Codes 1 to 4 end the progress, and only other
        // codes reach the message.what dispatch.
        if (result != null) {
            switch (result.getResultCode()) {
                case 1:
                    showMessageWithCallback(result.getMessage(), true);
                    dismissProgress();
                    break;
                case 2:
                    dismissProgress();
                    break;
                case 3:
                case 4:
                    showMessageWithRetry(R.string.network_error, false);
                    dismissProgress();
                    break;
                default:
                    switch (message.what) {
                        // Each reply fills its form (bank 254, partner 374) and redraws the page
                        // through update().
                        case 254:
                            dismissProgress();
                            bankForm = ((BankBindResult) result).getSuperAccountAssociateBankForm();
                            update();
                            break;
                        case 374:
                            dismissProgress();
                            partnerForm = ((InviteFriendFormResult) result).getFriendForm();
                            update();
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.active_left_btn:
                // The back button and the bottom button both just close the fragment.
                case R.id.btnGoto:
                    finishFragment();
                    break;
                case R.id.send_msg:
                    Intent intent = new Intent(context, ChatActivity.class);
                    Friend friend = new Friend();
                    // Without a partner form the chat button does nothing.
                    if (partnerForm != null) {
                        try {
                            // Any failure while converting the member id sets friend id 0 and is
                            // logged, so the chat still opens.
                            friend.setFriendId(Long.valueOf(partnerForm.getMemberId()));
                        } catch (Exception e) {
                            friend.setFriendId(0l);
                            LOG.logError("发送通讯", e.toString());
                        }
                        friend.setPassport(partnerForm.getBlossomId());
                        friend.setName(partnerForm.getName());
                        friend.setMemberFlag(1);

                        intent.putExtra("friend", friend);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra selects bank mode; a null intent keeps whatever mode the static field
        // already held.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            mode = intent.getIntExtra("currChoosen", MODE_BANK);
        }
        // Only bank and partner modes make a request and show progress; human mode relies on the
        // update() call in onCreateView.
        if (mode == MODE_BANK) {
            showProgressMessage(null);
            new MemberCall(context, handler, 1).getBankBind();
        } else if (MODE_PARTNER == mode) {
            showProgressMessage(null);
            new MemberCall(context, handler, 1).getInviteFriendForm();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_look_active_way, container, false);

        leftButton = (TextView) view.findViewById(R.id.active_left_btn);
        rightButton = (TextView) view.findViewById(R.id.active_right_btn);
        titleView = (TextView) view.findViewById(R.id.activity_title_view);
        tipView = (TextView) view.findViewById(R.id.complete_tip);

        bankLayout = (LinearLayout) view.findViewById(R.id.layout_bank);
        partnerLayout = (LinearLayout) view.findViewById(R.id.layout_partner);

        // The view holders are rebuilt on each onCreateView, and update() checks them for null
        // before writing.
        bankInfo = new ProcessViewHolder();
        bankInfo.bankType = (TextView) view.findViewById(R.id.bank_type);
        bankInfo.bankName = (TextView) view.findViewById(R.id.bank_name);
        bankInfo.branchBankName = (TextView) view.findViewById(R.id.branch_bank_name);
        bankInfo.accountName = (TextView) view.findViewById(R.id.account_name);
        bankInfo.accountNo = (TextView) view.findViewById(R.id.account_no);

        partnerInfo = new StepViewHolder();
        partnerInfo.memberId = (TextView) view.findViewById(R.id.member_id);
        partnerInfo.invitedPartner = (TextView) view.findViewById(R.id.invited_partner);
        partnerInfo.inviteMsg = (TextView) view.findViewById(R.id.invite_msg);
        partnerInfo.sendMsg = (TextView) view.findViewById(R.id.send_msg);

        gotoButton = (BlossomTextView) view.findViewById(R.id.btnGoto);

        leftButton.setOnClickListener(this);
        gotoButton.setOnClickListener(this);
        partnerInfo.sendMsg.setOnClickListener(this);

        rightButton.setVisibility(View.INVISIBLE);
        gotoButton.setText(getString(R.string.return_btn));

        // Draws at once for human mode; the bank and partner views wait for their reply to call
        // update() again.
        update();
        return view;
    }

}
