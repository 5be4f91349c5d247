/*
 * Shows a four-step activation screen with rows for certificate, account password, activation way
 * and final activation, and sends taps on each row to the matching next screen. On each resume
 * while logged in, onResume shows progress and requests the step state. The reply is handled in
 * onResultMessage as message 370: its string fields are parsed into the int state fields, which
 * choose each row's icon, colour, text and clickability. An activeState of 0 closes the screen and
 * opens JGTLoginFm instead. onClick reads the same state fields, so a tap before the first reply
 * sees their zero defaults.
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
import android.widget.Toast;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.jgtresult.JgtActiveStepResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.view.PublicFmActivity;

public class ActiveMyJGTAccountFm extends AbstractFragment implements View.OnClickListener {
    private static Logger logger = new Logger("ActiveMyJGTAccountFm");
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;

    private LinearLayout certLayout;
    private TextView certIcon;
    private TextView certText;
    private TextView certTip;

    private LinearLayout accountPwdLayout;
    private TextView accountPwdIcon;
    private TextView accountPwdText;

    private LinearLayout activeWayLayout;
    private TextView activeWayIcon;
    private TextView activeWayText;

    private LinearLayout goActiveLayout;
    private TextView goActiveIcon;
    private TextView goActiveText;
    private TextView activeTip;

    //用户JGT激活接口返回结果
    private JgtActiveStepResult stepResult;
    /**
     * Parsed from the reply. A value of 0 leaves for the login screen, and 1 to 4 select a
     * rendering branch. Before rendering, a value that does not parse becomes 1, and any other
     * number leaves the rows unchanged.
     */
    private int activeState = 0;//激活状态
    /**
     * A value that does not parse is treated as 0, meaning not uploaded.
     */
    private int certState = 0;//0 表示未上传， 1 表示 待审核  2 表示 审核通过 3 表示 未通过
    /**
     * When this is 1, a tap on the password row only shows a toast and does not navigate.
     */
    private int pwdState = 0;//是否已设置账户密码， 0 为未设置， 1 为已设置
    /**
     * A nonzero value means a way was chosen. chooseType - 1 is sent as currChoosen, so a value of
     * 1 becomes 0 and 2 becomes 1.
     */
    private int chooseType = 0;//是否已经选择激活方式， 0 为未选
    /**
     * A value that does not parse falls back to 1. Both the rendering and the navigation for the
     * activation-way and final rows branch on 0, 1 and 2.
     */
    private int auditState = 0;//激活审核状态 0 表示激活条件已完成， 1表示审核结果待定(未设置完成) 2表示 未完成(审核未通过)

    /**
     * Always makes the certificate row clickable. Only the not_approve text shows a tip, which is
     * the reply's certificate message rendered as HTML; any other text clears the tip. stepResult
     * must already be set.
     */
    private void setCertStep(int certIconResId, int certTextColorId, int textResId) {
        certLayout.setClickable(true);
        certIcon.setBackgroundResource(certIconResId);
        certText.setTextColor(getResources().getColor(certTextColorId));
        certText.setText(textResId);
        if (R.string.not_approve == textResId) {
            certTip.setText(Html.fromHtml(stepResult.getCertMmessage()));
        } else {
            certTip.setText("");
        }
    }

    /**
     * Sets the password row's clickability, icon, text colour and text in one call, so a state
     * branch needs one line per row.
     */
    private void setAccountPwdStep(boolean clickable, int accountPwdIconResId, int accountPwdTextColorId, int textResId) {
        accountPwdLayout.setClickable(clickable);
        accountPwdIcon.setBackgroundResource(accountPwdIconResId);
        accountPwdText.setTextColor(getResources().getColor(accountPwdTextColorId));
        accountPwdText.setText(textResId);
    }

    /**
     * Sets the activation-way row the same way as the password row. A later call in the same
     * branch overrides an earlier one.
     */
    private void setActiveWayStep(boolean clickable, int activeWayIconResId, int activeTextColorId, int textResId) {
        activeWayLayout.setClickable(clickable);
        activeWayIcon.setBackgroundResource(activeWayIconResId);
        activeWayText.setTextColor(getResources().getColor(activeTextColorId));
        activeWayText.setText(textResId);
    }

    /**
     * Like setCertStep, but the not_approve tip shows the reply's audit message as HTML, and
     * clickability is passed in rather than always true.
     */
    private void setGoActiveStep(boolean clickable, int goActiveIconResId, int goActiveTextColorId, int textResId) {
        goActiveLayout.setClickable(clickable);
        goActiveIcon.setBackgroundResource(goActiveIconResId);
        goActiveText.setTextColor(getResources().getColor(goActiveTextColorId));
        goActiveText.setText(textResId);
        if (R.string.not_approve == textResId) {
            activeTip.setText(Html.fromHtml(stepResult.getAuditMessage()));
        } else {
            activeTip.setText("");
        }
    }

    @Override
    protected final void onResultMessage(Message message) {
        if (message == null || message.obj == null) {
            return;
        }

        Result result = (Result) message.obj;
        if (result == null) {
            return;
        }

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
                showMessageWithRetry(R.string.network_error, false);
                dismissProgress();
                return;
        }

        // Only message 370, the activation-step reply, is handled; any other message type leaves
        // the screen as it is.
        switch (message.what) {
            case 370:
                dismissProgress();
                stepResult = (JgtActiveStepResult) result;

                if (stepResult != null) {
                    // Three global flags are set from the raw strings: the sync flag when
                    // activeState is "0", the notify flag when the password state is "1", and
                    // ready unless the certificate state is "0".
                    GlobalState.setSyncFlag(Boolean.valueOf("0".equals(stepResult.getActiveState())));
                    GlobalState.setNotifyFlag(Boolean.valueOf("1".equals(stepResult.getSetPwdState())));
                    GlobalState.ready = !"0".equals(stepResult.getMemberCertState());

                    // A parse failure becomes 1 rather than 0, so a malformed state never sends
                    // the user to the login screen.
                    try {
                        activeState = Integer.parseInt(stepResult.getActiveState());
                    } catch (Exception e) {
                        activeState = 1;
                        logger.logError("activeState", e.toString());
                    }
                    if (activeState == 0) {
                        // The screen is finished first and JGTLoginFm is started in its place, so
                        // no row is drawn.
                        finishFragment();
                        Intent intent = new Intent(context, PublicFmActivity.class);
                        intent.putExtra("Class", JGTLoginFm.class);
                        startActivity(intent);
                    } else {
                        // If any of the five state strings is blank, rendering is skipped and the
                        // rows keep their previous look.
                        if ("".equals(stepResult.getActiveState().trim()) || "".equals(stepResult.getMemberCertState().trim())
                                || "".equals(stepResult.getSetPwdState().trim()) || "".equals(stepResult.getChooseType().trim())
                                || "".equals(stepResult.getAuditState().trim())) {
                            return;
                        }

                        try {
                            activeState = Integer.parseInt(stepResult.getActiveState());
                        } catch (Exception e) {
                            activeState = 1;
                            logger.logError("activeState", e.toString());
                        }
                        // Each field is parsed separately, so one bad value does not stop the
                        // others. Failures are logged and fall back to 0 for the certificate,
                        // password and choice fields, and to 1 for the audit field.
                        try {
                            certState = Integer.parseInt(stepResult.getMemberCertState());
                        } catch (Exception e) {
                            certState = 0;
                            logger.logError("certState", e.toString());
                        }
                        try {
                            pwdState = Integer.parseInt(stepResult.getSetPwdState());
                        } catch (Exception e) {
                            pwdState = 0;
                            logger.logError("pwdState", e.toString());
                        }
                        try {
                            chooseType = Integer.parseInt(stepResult.getChooseType());
                        } catch (Exception e) {
                            chooseType = 0;
                            logger.logError("chooseState", e.toString());
                        }
                        try {
                            auditState = Integer.parseInt(stepResult.getAuditState());
                        } catch (Exception e) {
                            auditState = 1;
                            logger.logError("auditState", e.toString());
                        }

                        // Each case draws only the rows its conditions reach. For example,
                        // certState 0 under case 4 draws no certificate row, so that row keeps its
                        // last look.
                        switch (activeState) {
                            case 4:
                                setAccountPwdStep(true, R.drawable.account_pwd_green, R.color.green_42ad7f, R.string.already_setting);
                                // This activation-way setting is always replaced by the chooseType
                                // check below.
                                setActiveWayStep(true, R.drawable.active_way_green, R.color.green_42ad7f, R.string.already_choosen);
                                if (1 == certState) {//已经审核待定
                                    setCertStep(R.drawable.cert_info_green, R.color.yellow_ed9648, R.string.jgt_verify);
                                } else if (2 == certState) {//已经审核通过
                                    setCertStep(R.drawable.cert_info_green, R.color.green_42ad7f, R.string.already_verify);
                                } else if (3 == certState) {//未通过
                                    setCertStep(R.drawable.cert_info_red, R.color.red_d03737, R.string.not_approve);
                                }
                                if (chooseType == 0) {
                                    setActiveWayStep(true, R.drawable.active_way_gray, R.color.gray_98, R.string.not_choosen);
                                } else {
                                    setActiveWayStep(true, R.drawable.active_way_green, R.color.green_42ad7f, R.string.already_choosen);
                                }

                                // An auditState outside 0 to 2 leaves the final row unchanged.
                                if (auditState == 0) {//已经审核通过
                                    setGoActiveStep(true, R.drawable.go_active_green, R.color.green_42ad7f, R.string.jgt_end);
                                } else if (1 == auditState) {//未设置完成
                                    setGoActiveStep(true, R.drawable.go_active_gray, R.color.gray_98, R.string.not_complete);
                                } else if (2 == auditState) {//未通过
                                    setGoActiveStep(true, R.drawable.go_active_red, R.color.red_d03737, R.string.not_approve);
                                }
                                break;
                            case 3:
                                // With no way chosen, the final step is drawn disabled. This
                                // branch has no case for certState 0 or 3, so the certificate row
                                // is not drawn for those values.
                                if (chooseType == 0) {
                                    setAccountPwdStep(true, R.drawable.account_pwd_green, R.color.green_42ad7f, R.string.already_setting);
                                    setActiveWayStep(true, R.drawable.active_way_gray, R.color.gray_98, R.string.not_choosen);
                                    setGoActiveStep(false, R.drawable.go_active_gray, R.color.gray_cf, R.string.not_complete);

                                    if (1 == certState) {//已经审核待定
                                        setCertStep(R.drawable.cert_info_green, R.color.yellow_ed9648, R.string.jgt_verify);
                                    } else if (2 == certState) {//已经审核通过
                                        setCertStep(R.drawable.cert_info_green, R.color.green_42ad7f, R.string.already_verify);
                                    }
                                } else {
                                    setAccountPwdStep(true, R.drawable.account_pwd_green, R.color.green_42ad7f, R.string.already_setting);
                                    setActiveWayStep(true, R.drawable.active_way_green, R.color.green_42ad7f, R.string.already_choosen);

                                    if (1 == certState) {//已经审核待定
                                        setCertStep(R.drawable.cert_info_green, R.color.yellow_ed9648, R.string.jgt_verify);
                                    } else if (2 == certState) {//已经审核通过
                                        setCertStep(R.drawable.cert_info_green, R.color.green_42ad7f, R.string.already_verify);
                                    }

                                    if (1 == auditState) {//设置未完成
                                        setGoActiveStep(true, R.drawable.go_active_gray, R.color.gray_98, R.string.not_complete);
                                    } else if (2 == auditState) {//未通过
                                        setGoActiveStep(true, R.drawable.go_active_red, R.color.red_d03737, R.string.not_approve);
                                    }
                                }
                                break;
                            // The password row is red-iconed with gray text and clickable, while
                            // the later two rows are disabled gray.
                            case 2:
                                setAccountPwdStep(true, R.drawable.account_pwd_red, R.color.gray_98, R.string.not_setting);
                                setActiveWayStep(false, R.drawable.active_way_gray, R.color.gray_cf, R.string.not_choosen);
                                setGoActiveStep(false, R.drawable.go_active_gray, R.color.gray_cf, R.string.not_complete);
                                if (1 == certState) {//已经审核待定
                                    setCertStep(R.drawable.cert_info_green, R.color.yellow_ed9648, R.string.jgt_verify);
                                } else if (2 == certState) {//已经审核通过
                                    setCertStep(R.drawable.cert_info_green, R.color.green_42ad7f, R.string.already_verify);
                                }
                                break;
                            case 1:
                                // Case 1 redraws rows only for certState 0 or 3. Any other
                                // certState value leaves all four rows unchanged.
                                if (0 == certState) {//没有提交
                                    setCertStep(R.drawable.cert_info_red, R.color.gray_98, R.string.not_submit);
                                    setAccountPwdStep(false, R.drawable.account_pwd_gray, R.color.gray_cf, R.string.not_setting);
                                    setActiveWayStep(false, R.drawable.active_way_gray, R.color.gray_cf, R.string.not_choosen);
                                    setGoActiveStep(false, R.drawable.go_active_gray, R.color.gray_cf, R.string.not_complete);
                                } else if (3 == certState) {//未通过
                                    setCertStep(R.drawable.cert_info_red, R.color.red_d03737, R.string.not_approve);
                                    // A pwdState other than 0 or 1 sets the certificate row but
                                    // leaves the other three rows unchanged.
                                    if (pwdState == 0) {//未设置账户密码
                                        setAccountPwdStep(true, R.drawable.account_pwd_gray, R.color.gray_98, R.string.not_setting);
                                        setActiveWayStep(false, R.drawable.active_way_gray, R.color.gray_cf, R.string.not_choosen);
                                        setGoActiveStep(false, R.drawable.go_active_gray, R.color.gray_cf, R.string.not_complete);
                                    } else if (1 == pwdState) {//已设置账户密码
                                        setAccountPwdStep(true, R.drawable.account_pwd_green, R.color.green_42ad7f, R.string.already_setting);
                                        if (chooseType == 0) {//未选择激活方式
                                            setActiveWayStep(true, R.drawable.active_way_gray, R.color.gray_98, R.string.not_choosen);
                                            setGoActiveStep(false, R.drawable.go_active_gray, R.color.gray_cf, R.string.not_complete);
                                        } else {
                                            setActiveWayStep(true, R.drawable.active_way_green, R.color.green_42ad7f, R.string.already_choosen);
                                            if (1 == auditState) {//设置未完成
                                                // Unlike case 4, not_complete here uses the red icon
                                                // with gray text.
                                                setGoActiveStep(true, R.drawable.go_active_red, R.color.gray_98, R.string.not_complete);
                                            } else if (2 == auditState) {//未通过
                                                setGoActiveStep(true, R.drawable.go_active_red, R.color.red_d03737, R.string.not_approve);
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }

                return;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        Intent intent = new Intent(context, PublicFmActivity.class);
        switch (v.getId()) {
            // The back button closes this screen without starting anything.
            case R.id.active_left_btn:
                finishFragment();
                return;
            case R.id.layout_submit_cert:
                logger.debug("", "\u63d0\u4ea4\u8bc1\u7167\u4fe1\u606f");

                // An approved certificate (state 2) opens a view-only screen. Any other state
                // replaces the intent with JGTActiveActivity so the certificate can be submitted.
                if (2 == certState) {
                    intent.putExtra("Class", LookCertSignInfoFm.class);
                } else {
                    intent = new Intent(context, JGTActiveActivity.class);
                }
                break;
            case R.id.layout_set_account_pwd:
                logger.debug("", "\u8bbe\u7f6e\u8d26\u6237\u5bc6\u7801");

                if (1 == pwdState) {
                    Toast.makeText(getActivity(), getString(R.string.pwd_already_setted), Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("Class", SetAccountPwdFm.class);
                break;
            case R.id.layout_choose_active_way:
                logger.debug("", "\u9009\u62e9\u6fc0\u6d3b\u65b9\u5f0f");

                // If a way was chosen but auditState is not 0, 1 or 2, the intent is started
                // without a "Class" extra.
                if (chooseType == 0) {//没有挑选激活方式
                    intent.putExtra("Class", ChooseActiveWayFm.class);
                } else if (1 == auditState) {//选择完成了激活方式,但是待定
                    intent.putExtra("Class", WaitActiveFm.class);
                    intent.putExtra("currChoosen", chooseType - 1);
                } else if (auditState == 0) {//已经审核通过
                    intent.putExtra("Class", LookActiveWayFm.class);
                    intent.putExtra("currChoosen", chooseType - 1);
                } else if (2 == auditState) {//已经审核, 但是未通过,审核失败
                    intent.putExtra("Class", ChooseActiveWayFm.class);
                    intent.putExtra("currChoosen", chooseType - 1);
                }
                // This row starts its intent here and returns, rather than falling through to the
                // shared start below.
                startActivity(intent);
                return;
            case R.id.layout_go_active:
                logger.debug("", "\u53bb\u5b8c\u6210\u6fc0\u6d3b");
                // A failed audit together with a failed certificate restarts certificate
                // submission. A failed audit alone reopens the way chooser with the previous
                // choice, for example chooseType 1 gives currChoosen 0.
                if (2 == auditState) {//审核不通过
                    if (3 == certState) {//未通过
                        startActivity(new Intent(context, JGTActiveActivity.class));
                        return;
                    }
                    intent.putExtra("Class", ChooseActiveWayFm.class);
                    intent.putExtra("currChoosen", chooseType - 1);
                } else if (auditState == 0) {//审核通过
                    // Unlike the activation-way row, this branch sends no currChoosen.
                    intent.putExtra("Class", LookActiveWayFm.class);
                } else if (1 == auditState) {//接受确认中
                    intent.putExtra("Class", WaitActiveFm.class);
                    intent.putExtra("currChoosen", chooseType - 1);
                }
                break;
            // Clicks from views without a case here are ignored.
            default:
                return;
        }

        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        View view = inflater.inflate(R.layout.fm_active_my_jgt_account, container, false);

        leftButton = (TextView) view.findViewById(R.id.active_left_btn);
        rightButton = (TextView) view.findViewById(R.id.active_right_btn);
        titleView = (TextView) view.findViewById(R.id.activity_title_view);

        certLayout = (LinearLayout) view.findViewById(R.id.layout_submit_cert);
        certIcon = (TextView) view.findViewById(R.id.icon_cert);
        certText = (TextView) view.findViewById(R.id.tv_submit_cert);

        accountPwdLayout = (LinearLayout) view.findViewById(R.id.layout_set_account_pwd);
        accountPwdIcon = (TextView) view.findViewById(R.id.icon_account_pwd);
        accountPwdText = (TextView) view.findViewById(R.id.tv_set_account_pwd);

        activeWayLayout = (LinearLayout) view.findViewById(R.id.layout_choose_active_way);
        activeWayIcon = (TextView) view.findViewById(R.id.icon_active_way);
        activeWayText = (TextView) view.findViewById(R.id.tv_choose_active_way);

        goActiveLayout = (LinearLayout) view.findViewById(R.id.layout_go_active);
        goActiveIcon = (TextView) view.findViewById(R.id.icon_go_active);
        goActiveText = (TextView) view.findViewById(R.id.tv_go_active);

        certTip = (TextView) view.findViewById(R.id.tip_cert);
        activeTip = (TextView) view.findViewById(R.id.tip_choose_active);

        leftButton.setOnClickListener(this);
        certLayout.setOnClickListener(this);
        accountPwdLayout.setOnClickListener(this);
        activeWayLayout.setOnClickListener(this);
        goActiveLayout.setOnClickListener(this);

        titleView.setText(R.string.jgt_title);
        // INVISIBLE hides the right button but keeps its space in the title bar layout.
        rightButton.setVisibility(View.INVISIBLE);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (GlobalState.isLoggedIn()) {
            showProgressMessage(null);
            new MemberCall(context, handler, 1).getJgtActiveStep();
        }
    }
}
