/*
 * Shows the purchase screen for one purchase period of a trust package and submits the buy. The
 * opening arguments supply the package detail, the period index, the account list and an earlier
 * clock offset. onCreateView fetches system time; that reply (what 102) recomputes the offset,
 * picks an account, binds the detail into TrustBuyView and reveals the main layout. The panel's go
 * button runs update, which validates and submits; the submission reply (what 241) schedules a
 * delayed status query, whose reply (what 242) shows success or the server's remark. isIdle and
 * markBusy keep one request in flight at a time.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.AsgTrustResult;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageDetailResult;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageProcess;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageRange;
import com.zenvevel.android.data.financingpackage.TrustAsgData;
import com.zenvevel.android.data.financingpackage.TrustAsgResult;
import com.zenvevel.android.data.member.account.JGTAccountInfo;
import com.zenvevel.android.data.member.account.JGTAccountResult;
import com.zenvevel.android.data.system.time.TimeResult;
import com.zenvevel.android.fragments.registration.MyTrustList;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.request.ServiceCaller;
import com.zenvevel.android.trust.TrustBuyView;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.text.TimeUtil;
import com.zenvevel.android.util.ui.BlossomScrollView;
import com.zenvevel.android.util.ui.DialogClickListener;
import com.zenvevel.android.util.ui.WheelPickerCallback;
import com.zenvevel.android.util.ui.WheelPickerDialog;
import com.zenvevel.android.view.ActivityCollector;
import com.zenvevel.android.view.PublicFmActivity;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信托购买页面。
 */
public class AsgTrustFm extends AbstractFragment implements View.OnClickListener, WheelPickerCallback {

    /**
     * Package detail from the arguments; onCreate indexes its range list by timeNum, and it is
     * rebound into the panel after each system-time reply.
     */
    private MTradeEquityPackageDetailResult asgResult = null;
    private JGTAccountResult jgtResult = null;
    /**
     * Set by the submission reply (what 241) before the delayed status query runs.
     */
    TrustAsgResult trustAsgResult = null; // 购买结果
    /**
     * The purchase period being bought; it stays null when no package detail was passed, and
     * update reads its id and canBuy flag.
     */
    private MTradeEquityPackageRange range;
    private TrustBuyView trustPanel;
    private View rootView;
    private View mainLayout;
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    /**
     * Passed unchanged from the arguments into the TrustBuyView constructor.
     */
    private double count;

    // 购买面板发来的消息: 手动选择监管账户
    protected Handler panelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any panel message, whatever its contents, turns auto-selection off first, so a later
            // system-time reply will not overwrite the account the user is about to pick.
            disableAutoSelect();
            showAccountPicker();
        }
    };

    /**
     * Packs the detail, the formatted server-time offset and the period index under the keys the
     * panel reads, then has the panel register its layout listener after binding.
     */
    private void showTrustDetail(MTradeEquityPackageDetailResult result, String systemTime, int timeNum) {
        Map<String, Object> data = new HashMap<>();
        data.put("asgResult", result);
        data.put("systemTime", systemTime);
        data.put("timeNum", timeNum);
        trustPanel.bindPackage(data);
        trustPanel.registerLayoutListener();
    }

    final void queryStatus(String trustId) {
        // A status query starts only when nothing is in flight, and markBusy blocks further
        // requests until this one ends. It replies as what 242.
        if (isIdle()) {
            markBusy();
            (new PackageRequester(context, handler, 1)).queryTrustDetail(trustId);
        }
    }

    /**
     * Finishes the current page before starting PublicFmActivity hosting MyTrustList with
     * trustType "0", so going back does not return to the completed purchase.
     */
    private void showMyTrustList() {
        ActivityCollector.getInstance().finishCurrent();
        Intent intent = new Intent(context, PublicFmActivity.class);
        intent.putExtra("isBackShow", true);
        intent.putExtra("slideToFinish", false);
        intent.putExtra("Class", MyTrustList.class);
        intent.putExtra("trustType", "0");
        startActivity(intent);
    }

    private void disableAutoSelect() {
        autoSelectAccount = false;
    }

    static void closePage() {
        ActivityCollector.getInstance().finishCurrent();
    }

    /**
     * Used after an empty-password error: 300 ms later the system time is fetched again, and that
     * reply rebinds the panel.
     */
    final void scheduleRetry() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshAccount();
            }
        }, 300L);
    }

    /**
     * The progress message shown here is dismissed by the 102 branch of onResultMessage.
     */
    final void refreshAccount() {
        (new ServiceCaller(context, handler)).fetchSystemInfo();
        showProgressMessage(null);
    }

    public final void update() {
        // 校验输入后提交购买
        if (trustPanel.getRequest() != null) {
            // A null request from the panel ends update silently; otherwise it is cast to
            // TrustAsgData and its fields are read once.
            TrustAsgData pkgTrade = (TrustAsgData) trustPanel.getRequest();
            String rangeId = range.getRangeId();
            Double asgMoney = pkgTrade.getMoney();
            String jgtId = pkgTrade.getBlossomId();
            String jyPws = pkgTrade.getAccountPassword();

            // 进行检查
            if (-3.1415926 == asgMoney) {
                // Reached when the panel's amount is exactly -3.1415926, the value this check
                // takes as no amount entered. The checks run in order and stop at the first
                // failure, so one tap shows at most one message; e.g. an amount of 5000 against a
                // balance of 3000 shows the balance message and sends nothing.
                showMessageRes(R.string.asg_trust_no_money_error);
            } else if (asgMoney > trustPanel.account.getMoney()) {
                showMessage(getString(R.string.financing_pkg_trust_money_not_enough));
            } else if (jyPws.length() == 0) {
                showMessageRes(R.string.asg_trust_no_password);
                // After the empty-password message, the time and panel are refreshed 300 ms later.
                scheduleRetry();
            } else if (range.getCanBuy() == 0) {
                // 购买期范围未开放
                showMessageWithRetry(R.string.financing_pkg_trust_opentime_error, true);
            } else if (jgtId.length() == 0) {
                // 账户号为空
                showMessageWithRetry(R.string.financing_pkg_trust_jgt_null_error, true);

            } else if (isIdle()) {
                // Both amount arguments receive the same entered value. The progress dialog cannot
                // be cancelled, so it stays up until onResultMessage dismisses it on a reply.
                markBusy();
                (new PackageRequester(context, handler, 1)).submitFinalBid(rangeId, asgMoney, asgMoney, jgtId,
                        jyPws);
                showProgress(getString(R.string.financing_pkg_trust_status_title),
                        getString(R.string.financing_pkg_trust_status_message1));
                disableProgressCancel();
            }

        }

    }

    private static Logger logger = new Logger("AsgTrustFm");

    /**
     * True until the user opens the account picker through the panel; while true, each system-time
     * reply puts the first account into the panel.
     */
    boolean autoSelectAccount = true;
    // 时间差
    private Long tolerance;

    @Override
    public final void onPicked(int which, int newValue, int oldValue) {
        List<JGTAccountInfo> list = jgtResult.getAccountList();
        JGTAccountInfo account;
        // newValue indexes the account list in the order showAccountPicker listed it; an
        // out-of-range index is only logged and the panel keeps its current account.
        if (newValue < 0 || newValue >= list.size()) {
            logger.logError( "", "监管账户选择错误");
        } else {
            account = list.get(newValue);
            trustPanel.setAccount(account);
        }
    }

    @Override
    protected final void onResultMessage(Message msg) {
        // Result code 1 is the error path: with what 242 it means the status query failed and a
        // titled dialog handled by AsgTrustFmReloadClick appears. Codes 3 and 4 show a network
        // error, 2 only clears progress, and any other code dispatches on msg.what.
        if (msg != null && msg.obj != null) {
            Result msgResult = (Result) msg.obj;
            if (msgResult != null) {
                switch (msgResult.getResultCode()) {
                case 1:
                    dismissProgress();
                    if (242 == msg.what) {
                        showTitledDialog(getString(R.string.financing_pkg_trust_status_title),
                                getString(R.string.financing_pkg_trust_status_message2), null, new AsgTrustFmReloadClick(this));
                    } else {

                        final String message = msgResult.getMessage();
                        final String checkingMessage = getString(R.string.pwd_error_item);
                        // indexOf matches the localized pwd_error_item text anywhere inside the
                        // server message, not only as the whole message.
                        if (message != null && message.indexOf(checkingMessage) != -1) {

                            // 密码错误时重新输入
                            showDialogWithListener(message, new AsgTrustPwdClickListener(this, message, checkingMessage));
                        } else {

                            showMessageWithCallback(message, true);
                        }
                    }
                    break;
                case 3:
                case 4:
                    dismissProgress();
                    showMessageWithRetry(R.string.network_error, true);
                    break;
                case 2:
                    dismissProgress();
                    break;
                default:
                    switch (msg.what) {
                    case 102: // 系统时间
                        dismissProgress();
                        TimeResult result = (TimeResult) msg.obj;

                        if (result != null) {
                            String date = result.getTime();

                            try {
                                // tolerance is local minus server time in ms; e.g. local 10:00:05
                                // against server 10:00:00 gives 5000. On a parse failure it keeps
                                // its previous value, taken from the arguments (0 if absent) or an
                                // earlier reply.
                                long timeRaw = System.currentTimeMillis();
                                long time = TimeUtil.parseTime(date);
                                tolerance = timeRaw - time;

                            } catch (ParseException e) {
                                logger.logError( "", "时间字符串不对？");
                            }

                            if (trustPanel != null) {
                                // The first account is auto-selected only while autoSelectAccount
                                // holds; an empty or missing list shows the no-account message
                                // instead of binding here.
                                if (jgtResult != null && jgtResult.getAccountList().size() > 0) {
                                    JGTAccountInfo account = jgtResult.getAccountList().get(0);
                                    if (autoSelectAccount) {
                                        trustPanel.setAccount(account);
                                    }
                                    showTrustDetail(asgResult, TimeUtil.timeAgo(tolerance), timeNum);

                                } else {
                                    showMessageWithRetry(R.string.financing_pkg_trust_jgt_null_error, true);
                                }
                            }
                            // tipShown makes the trust note appear once per fragment instance
                            // rather than on every refresh.
                            if (!tipShown) {
                                showTrustNote(getString(R.string.pop_trust_msg));
                                tipShown=true;
                            }
                            // The main layout stays hidden from onCreateView until a time reply
                            // reaches this point.
                            mainLayout.setVisibility(View.VISIBLE);
                            // 再次显示信托
                            showTrustDetail(asgResult, TimeUtil.timeAgo(tolerance), timeNum);
                        }

                        break;
                    case 242: // 购买
                        dismissProgress();
                        // This local shadows the field asgResult within this case.
                        AsgTrustResult asgResult = (AsgTrustResult) msg.obj;
                        // 根据资产信托处理结果进行处理
                        MTradeEquityPackageProcess process = asgResult.getmTradeEquityPackageProcess();
                        if (process != null) {
                            logger.debug("", process.getRemark());
                        }
                        // A missing process maps to state 0, so it falls to the default branch
                        // and, having no remark, finishes the fragment. State 1 is success.
                        switch (process != null ? process.getState() : 0) {
                        case 1:
                            // The {0} placeholder gets the process's final money, parsed and
                            // formatted as an amount; confirming opens the user's trust list.
                            showTitledDialog(null,
                                    getString(R.string.asg_trust_success).replace("{0}",
                                            TextFormatUtil.formatAmount(TextFormatUtil.parseDouble(asgResult.getmTradeEquityPackageProcess().getFinalMoney()))),
                                    null, new DialogClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            showMyTrustList();
                                        }
                                    });
                            break;
                        default:
                            if (process != null && process.getRemark() != null) {
                                final String remark = process.getRemark();
                                // Remarks containing the password-error phrase show as a plain
                                // message; remarks containing 共管 are replaced by a fixed string,
                                // and others appear verbatim, in a dialog whose listener does
                                // nothing.
                                if (remark.contains("密码错误")) {

                                    showMessage(remark);
                                } else {
                                    showTitledDialog(null, remark.contains("共管") ? getString(R.string.financing_pkg_trust_status_message3) : remark, null,
                                            new DialogClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                }
                                            });
                                }
                            } else {
                                finishFragment();
                            }

                            break;
                        }
                        
                        break;
                    case 241: // 购买已提交
                        trustAsgResult = (TrustAsgResult) msg.obj;
                        
                        // 延时查询购买处理状态
                        // The trust id is read when the task runs,
                        // GlobalState.getTrustWaitTime() plus 3000 ms after submission.
                        handler.postDelayed(new AsgTrustFmDelayedLoad(this), GlobalState.getTrustWaitTime() + 3000L);

                        break;
                    default:

                        break;

                    }
                    break;
                }

            }
        }
    }

    private int timeNum;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Assumes arguments are present; timeNum must lie within the package's range list. With no
        // package detail, range stays null.
        Bundle data = getArguments();
        asgResult = (MTradeEquityPackageDetailResult) data.getSerializable("asgResult");
        timeNum = data.getInt("timeNum");
        tolerance = data.getLong("tolerance");
        count = data.getDouble("count");
        jgtResult = (JGTAccountResult) data.getSerializable("jgtResult");
        if (asgResult != null) {
            range = asgResult.getmTradeEquityPackageRangeList().get(timeNum);
        }
    }

    /**
     * Opens only with two or more accounts, each row written as BlossomId(BlossomName); with a
     * single account the auto-selected first one is the only choice.
     */
    public final void showAccountPicker() {
        if (jgtResult != null) {
            List<JGTAccountInfo> accountList = jgtResult.getAccountList();
            int size = accountList.size();
            if (size > 1) {
                JGTAccountInfo info;
                String[] content = new String[size];
                for (int i = 0; i < size; i++) {
                    info = accountList.get(i);
                    content[i] = (new StringBuilder()).append(info.getBlossomId()).append("(")
                            .append(info.getBlossomName()).append(")").toString();
                }
                WheelPickerDialog dialog;
                dialog = (new WheelPickerDialog(getActivity(), getString(R.string.financing_pkg_trust_select_jgt_account), 1,
                        content, null));
                // The picked index comes back through onPicked.
                dialog.setPickListener(this);
                dialog.show();
            }
        }

    }

    BlossomScrollView scrollView;

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
            // Taps on these three background areas only hide the soft keyboard.
            case R.id.bottomLayout:
            case R.id.trustPkgItems:
            case R.id.accountLayout:
                // 收起软键盘
                GlobalUtils.hideKeyboardFromActivity(getActivity());
                break;
            default:
                break;
            }
        }
    }

    boolean tipShown=false;

    /**
     * isIdle is checked here and again inside update before submitting, so a tap while a request
     * is in flight does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isIdle()) { // 只允许单个请求
                update();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fm_trust_asg, container, false);
        this.rootView = rootView;
        View accountLayout = rootView.findViewById(R.id.accountLayout);
        View trustPkgItem = rootView.findViewById(R.id.trustPkgItems);
        View bottomLayout = rootView.findViewById(R.id.bottomLayout);

        mainLayout = rootView.findViewById(R.id.mainLayout);
        // Kept hidden until the first system-time reply makes it visible.
        mainLayout.setVisibility(View.GONE);
        this.scrollView = (BlossomScrollView) rootView.findViewById(R.id.scroll);

        // 三个事件配置
        trustPkgItem.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        // The panel sends its manual-selection messages to panelHandler, which opens the account
        // picker.
        trustPanel = new TrustBuyView(getActivity(), panelHandler, rootView, count);
        trustPanel.setGotoListener(clickListener);

        // Runs after trustPanel is built, because the time reply binds the detail into it.
        refreshAccount();

        // 标题栏
        leftButton = (TextView) this.rootView.findViewById(R.id.active_left_btn);
        rightButton = (TextView) this.rootView.findViewById(R.id.active_right_btn);
        titleView = (TextView) this.rootView.findViewById(R.id.activity_title_view);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.refresh);
        titleView.setText(R.string.financing_pkg_trust_title);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        // Refresh re-fetches system time, which recomputes the offset and rebinds the panel.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                refreshAccount();

            }
        });

        return rootView;
    }

}
