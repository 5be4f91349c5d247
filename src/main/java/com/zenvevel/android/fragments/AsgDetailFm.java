/*
 * Shows the detail of a package whose id comes from fragment arguments, either from a serialized
 * package under "asg" or from an "asgId" string. onCreateView first asks for the server time; that
 * reply stores the clock offset and requests the package detail. The detail reply requests the
 * trust activation step when logged in, or else builds an AsgDetailView at once. The step reply
 * either lists trust accounts or builds the panel with this fragment as listener, and the account
 * reply builds the panel refilled from the last onTrustChanged values. When a result with request
 * code 1 comes back and the user is logged in, the panel area is cleared and the chain restarts
 * from the detail request.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackage;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageDetailResult;
import com.zenvevel.android.data.jgtresult.JgtActiveStepResult;
import com.zenvevel.android.data.member.account.JGTAccountResult;
import com.zenvevel.android.data.system.time.TimeResult;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.request.ServiceCaller;
import com.zenvevel.android.trust.AsgDetailView;
import com.zenvevel.android.trust.OnTrustListener;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TimeUtil;

import java.text.ParseException;

/**
 * Acts as the panel's OnTrustListener so that trust money and the agree choice survive the login
 * round trip started by goToLogin.
 */
public class AsgDetailFm extends AbstractFragment implements View.OnClickListener, OnTrustListener {

    private static Logger log = new Logger("AsgDetailFm");

    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;

    // Box 1
    private ViewGroup containerLayout;

    private AsgDetailView accountPanel;
    private MTradeEquityPackageDetailResult detailResult;
    private JGTAccountResult accountResult = null;
    /**
     * Refilled into the account panel only when above zero. flag is applied only when not null.
     */
    private Double balance = 0.0;
    private Boolean flag = null;

    private JgtActiveStepResult stepResult;

    /**
     * Set in onCreate. An empty value stops the chain at the time reply.
     */
    private String packageId;
    private MTradeEquityPackage asgPackage;

    /**
     * 请求套餐详情
     */
    private void requestDetail(String id) {
        PackageRequester requeser = new PackageRequester(context, handler, 1);
        requeser.queryPackageDetail(id);
    }

    @Override
    public final void onTrustChanged(Double trustMoney, Boolean agree) {
        // A null amount becomes 0.0, which the refill in case 3 skips.
        balance = trustMoney == null ? 0.0 : trustMoney;
        flag = agree;
        goToLogin();
    }

    @Override
    protected final void onResultMessage(Message msg) {
        if (msg == null || msg.obj == null) {
            return;
        }

        // Result codes are checked before msg.what, and codes 1 to 4 end handling, so the cases
        // below only see other codes.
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

        switch (msg.what) {

            // Account list reply from case 370. A non-empty list builds the panel with 12 plus the
            // saved values. Otherwise the panel is built with 11 and this fragment as listener.
            case 3:
                // 获取信托账户
                dismissProgress();
                accountResult = (JGTAccountResult) msg.obj;
                if (accountResult != null && accountResult.getAccountList().size() > 0) {
                    accountPanel = new AsgDetailView(getActivity(), containerLayout, detailResult,
                            accountResult, 12);
                    if (balance > 0) {
                        accountPanel.setTrustMoney(balance);
                    }
                    if (flag != null) {
                        accountPanel.setAgree(flag);
                    }
                } else {
                    accountPanel = new AsgDetailView(getActivity(), containerLayout, detailResult,
                            accountResult, 11);
                    accountPanel.setListener(this);
                }
                break;
            case 102:
                TimeResult timeResult = (TimeResult) msg.obj;
                if (timeResult != null) {
                    String serverTime = timeResult.getTime();
                    try {
                        // Stores local time minus server time. A parse failure is only logged and
                        // the detail request still follows.
                        BlossomApp.startTime = System.currentTimeMillis()
                                - TimeUtil.parseTime(serverTime);
                    } catch (ParseException e) {
                        log.logError("", "时间字符串不对？");
                    }
                    // 获取系统后执行
                    if (!TextUtils.isEmpty(packageId)) {
                        requestDetail(packageId);
                    }
                }
                break;
            // Active-step reply. Here activeState is compared as the string "0", and that value
            // both sets the sync flag and triggers the account list request.
            case 370:
                this.stepResult = (JgtActiveStepResult) msg.obj;
                GlobalState.setSyncFlag("0".equals(this.stepResult.getActiveState()));
                JgtActiveStepResult result = this.stepResult;
                if (result == null) {
                    return;
                }
                if ("0".equals(result.getActiveState())) {
                    MemberCall memberCall = new MemberCall(context, handler,
                            1);
                    memberCall.listJGTAccounts(-1L);
                    showProgressMessage(null);
                } else {
                    dismissProgress();
                    accountPanel = new AsgDetailView(getActivity(), containerLayout, detailResult,
                            accountResult, 11);
                    accountPanel.setListener(this);
                }
                break;
            case 238:
                detailResult = (MTradeEquityPackageDetailResult) msg.obj;
                if (detailResult != null) {
                    // 已登录
                    if (GlobalState.isLoggedIn()) {
                        // Progress stays visible because the step request chains on to case 370.
                        this.showProgressMessage(null);
                        MemberCall call = new MemberCall(context, handler,
                                1);
                        call.getJgtActiveStep();
                    }
                    // 未登录
                    else {
                        this.dismissProgress();
                        accountPanel = new AsgDetailView(getActivity(), containerLayout, detailResult,
                                accountResult, 12);
                        accountPanel.setListener(this);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments() must be non-null, and it needs either "asg" or "asgId".
        Bundle args = getArguments();
        asgPackage = (MTradeEquityPackage) args.getSerializable("asg");
        if (asgPackage != null) {
            packageId = asgPackage.getPackageId();
        } else {
            packageId = args.getString("asgId");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_pkg_detail_wrap,
                container, false);
        // 获取View上的控件
        containerLayout = (ViewGroup) view.findViewById(R.id.mainLayout);
        int visibility = View.INVISIBLE;
        leftButton = (TextView) view
                .findViewById(R.id.active_left_btn);
        rightButton = (TextView) view
                .findViewById(R.id.active_right_btn);
        rightButton.setVisibility(visibility);
        titleView = (TextView) view
                .findViewById(R.id.activity_title_view);
        // 设置监听
        leftButton.setOnClickListener(this);
        titleView.setText(R.string.asg_detail_title);
        // 获取系统时间
        ServiceCaller serviceCall = new ServiceCaller(context, handler);
        serviceCall.fetchSystemInfo();
        showProgressMessage(null);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (GlobalState.isLoggedIn()) {
                    // Removes the previous panel's views before the restarted chain builds a new
                    // panel into containerLayout.
                    containerLayout.removeAllViews();
                    requestDetail(packageId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.active_left_btn:
                // 返回页面
                this.finishFragment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // The panel exists only once a reply has built it, hence the null check.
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
