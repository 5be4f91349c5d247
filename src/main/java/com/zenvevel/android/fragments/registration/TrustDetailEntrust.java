/*
 * Shows the detail of one entrust order, a TRApplyTrust read from the hosting activity's intent in
 * onCreate before any view exists. onCreateView picks a type icon from the trust type and a seal
 * image from the state code. It then fills one shared set of label and value views with either the
 * order's own figures or its deal figures, and the two tabs later switch between those sets
 * through onClick. For the states 0, 3, 5 and 6, update() blanks the deal tab and makes it
 * unclickable. Tapping the head opens an asset or package detail screen inside PublicFmActivity.
 */
package com.zenvevel.android.fragments.registration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.registration.TRApplyTrust;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.reservation.AsgDetail;
import com.zenvevel.android.fragments.reservation.PkgDetail;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.view.PublicFmActivity;

/**
 * 委托详情
 */
public class TrustDetailEntrust extends AbstractFragment implements View.OnClickListener {
    /**
     * Static, so the static getDouble can log parse failures with it, as onClick does for package
     * ids.
     */
    private static Logger logger = new Logger("TrustDetailEntrust");

    // 委托单对象
    private TRApplyTrust appTrust;
    // 委托类型
    private String trustType;

    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private LinearLayout headLayout;
    private View moreIcon;
    private TextView typeIcon;
    private TextView nameView;
    private TextView accountView;
    private TextView sealView;
    private TextView dealRecordsTab;
    private View divider;
    private TextView entrustRecordsTab;

    /**
     * Four label and value pairs shared by both tabs; each tab switch rewrites all eight texts, so
     * the screen shows whichever set was filled last.
     */
    private TextView timeLabel;
    private TextView timeView;
    private TextView priceLabel;
    private TextView priceView;
    private TextView amountLabel;
    private TextView amountView;
    private TextView paidLabel;
    private TextView paidView;

    @Override
    protected final void onResultMessage(Message msg) {
        // Result codes 3 and 4 end the progress indicator and offer a retry on network error, 2
        // only ends it, and 1 shows the server's message; any other code falls into an inner
        // switch with only a default, so nothing happens.
        if (null != msg && msg.obj != null) {
            Result result = (Result) msg.obj;
            if (result == null) {
                return;
            }
            switch (result.getResultCode()) {
                case 3:
                case 4:
                    dismissProgress();
                    showMessageWithRetry(R.string.network_error, true);
                    break;
                case 2:
                    dismissProgress();
                    break;
                case 1:
                    dismissProgress();
                    showMessageWithCallback(result.getMessage(), false);
                    break;
                default:
                    switch (msg.what) {
                        default:
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_left_btn:
                finishFragment();
                break;
            case R.id.layout_head:
                // 交易详情
                if ("ASSET".equals(trustType)) {
                    Intent intent = new Intent(context, PublicFmActivity.class);
                    intent.putExtra("asgId", appTrust.getPackageId());
                    intent.putExtra("Class", AsgDetail.class);
                    intent.putExtra("classType", "1");
                    startActivity(intent);
                } else if ("RZB".equals(trustType)) {
                    Intent intent = new Intent(context, PublicFmActivity.class);
                    // Package orders need a long id; if parsing fails, for example on "abc", the
                    // error is logged and PkgDetail still opens with pkgId 0.
                    long pkgId = 0;
                    try {
                        pkgId = Long.valueOf(appTrust.getPackageId());
                    } catch (Exception e) {
                        logger.logError("appTrust.getPackageId()", e.toString());
                    }
                    intent.putExtra("pkgId", pkgId);
                    intent.putExtra("Class", PkgDetail.class);
                    intent.putExtra("classType", "1");
                    startActivity(intent);
                }
                // Other trust types do nothing here; for QYFE and QYB the head is also disabled in
                // onCreateView, so no click arrives.
                break;
            /* 成交记录 */
            case R.id.tv_deal_records:
                // The selected tab turns white with dark text and the other turns gray; labels are
                // set before values so each pair matches the chosen set.
                dealRecordsTab.setBackgroundResource(R.color.white);
                dealRecordsTab.setTextColor(getResources().getColor(R.color.black_text));
                entrustRecordsTab.setBackgroundResource(R.color.gray_ee);
                entrustRecordsTab.setTextColor(getResources().getColor(R.color.gray_7e));
                // 设置成交信息
                showDealLabels();
                // 填充成交值
                fillDealValues();
                break;
            /* 委托记录 */
            case R.id.tv_entrust_records:
                entrustRecordsTab.setBackgroundResource(R.color.white);
                entrustRecordsTab.setTextColor(getResources().getColor(R.color.black_text));
                dealRecordsTab.setBackgroundResource(R.color.gray_ee);
                dealRecordsTab.setTextColor(getResources().getColor(R.color.gray_7e));
                // 设置委托信息
                showTrustLabels();
                // 填充委托值
                fillTrustValues();
                break;
            default:
                break;
        }

    }

    /**
     * Reads the order before super.onCreate so trustType is ready when onCreateView picks the icon
     * and the head's behaviour.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 获取参数
        appTrust = (TRApplyTrust) getActivity().getIntent().getSerializableExtra("appTrust");
        if (appTrust != null) {
            trustType = appTrust.getTrustType();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_trust_detail_entrust, container, false);

        leftButton = (TextView) view.findViewById(R.id.active_left_btn);
        rightButton = (TextView) view.findViewById(R.id.active_right_btn);
        // INVISIBLE rather than GONE, so the title bar keeps its layout with the button slot still
        // taking space.
        rightButton.setVisibility(View.INVISIBLE);
        titleView = (TextView) view.findViewById(R.id.activity_title_view);
        headLayout = (LinearLayout) view.findViewById(R.id.layout_head);
        moreIcon = view.findViewById(R.id.icon_more);
        typeIcon = (TextView) view.findViewById(R.id.icon_type);
        nameView = (TextView) view.findViewById(R.id.name);
        accountView = (TextView) view.findViewById(R.id.trust_account);
        sealView = (TextView) view.findViewById(R.id.icon_seal);

        dealRecordsTab = (TextView) view.findViewById(R.id.tv_deal_records);
        divider = view.findViewById(R.id.divider);
        entrustRecordsTab = (TextView) view.findViewById(R.id.tv_entrust_records);

        timeLabel = (TextView) view.findViewById(R.id.tv_trust_time);
        timeView = (TextView) view.findViewById(R.id.trust_time);
        priceLabel = (TextView) view.findViewById(R.id.tv_trust_price);
        priceView = (TextView) view.findViewById(R.id.trust_price);
        amountLabel = (TextView) view.findViewById(R.id.tv_trust_amount);
        amountView = (TextView) view.findViewById(R.id.trust_amount);
        paidLabel = (TextView) view.findViewById(R.id.tv_deal_real_paid);
        paidView = (TextView) view.findViewById(R.id.deal_real_paid);

        leftButton.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        dealRecordsTab.setOnClickListener(this);
        entrustRecordsTab.setOnClickListener(this);
        
        titleView.setText(R.string.trust_entrust_detail);
        
        // 设置债券对应图标
        if ("ASSET".equals(trustType)) {
            setIconBackground(R.drawable.attic_asg);
        } else if ("RZB".equals(trustType)) {
            setIconBackground(R.drawable.attic_pkg);
        } else if ("QYFE".equals(trustType) || "QYB".equals(trustType)) {
            setIconBackground(R.drawable.attic_rights);
            headLayout.setEnabled(false);
            moreIcon.setVisibility(View.GONE);
        }

        /*
         * ·0:未成交 ·1:部分成交 ·2:全部成交 ·3:废单 ·4:已撤 ·5:待报 ·6:已报 ·7:已退款
         */
        String state = appTrust.getState();
        // States 0, 3, 5 and 6 have no deal yet, so each also calls update() to disable the deal
        // tab; states 1, 2, 4 and 7 keep it active, and a state outside 0 to 7 sets no seal.
        if ("0".equals(state)) {//未成交
            sealView.setBackgroundResource(R.drawable.no_deal_big);
            update();
        } else if ("1".equals(state)) {//部分成交
            sealView.setBackgroundResource(R.drawable.part_deal_big);
        } else if ("2".equals(state)) {//全部成交
            sealView.setBackgroundResource(R.drawable.all_deal_big);
        } else if ("3".equals(state)) {//废单
            sealView.setBackgroundResource(R.drawable.condominium_big);
            update();
        } else if ("4".equals(state)) {//已撤
            sealView.setBackgroundResource(R.drawable.already_cancel);
        } else if ("5".equals(state)) {//待报
            sealView.setBackgroundResource(R.drawable.tobe_matched);
            update();
        } else if ("6".equals(state)) {//已报
            sealView.setBackgroundResource(R.drawable.already_abandoned);
            update();
        } else if ("7".equals(state)) {//已退款
            sealView.setBackgroundResource(R.drawable.already_refund);
        }

        nameView.setText(appTrust.getEquityName());// 名称
        // Only a masked form of the entrust account id is shown.
        accountView.setText(TextFormatUtil.maskAccount(appTrust.getTrustBlossomId()));// 委托帐号

        // The same four states open on the order figures, since update() has already blanked the
        // deal tab; every other state, unknown ones included, opens on the deal figures.
        if ("0".equals(state) || "3".equals(state)
                || "5".equals(state) || "6".equals(state)) {
            entrustRecordsTab.setBackgroundResource(R.color.white);
            entrustRecordsTab.setTextColor(getResources().getColor(R.color.black_text));

            // 设置委托信息
            showTrustLabels();
            // 填充委托值
            fillTrustValues();
        } else {
            entrustRecordsTab.setBackgroundResource(R.color.gray_e9);
            entrustRecordsTab.setTextColor(getResources().getColor(R.color.gray_7e));

            // 设置成交信息
            showDealLabels();
            // 填充成交值
            fillDealValues();
        }

        return view;
    }

    /**
     * 设置成交的标签值
     */
    private void showDealLabels() {
        timeLabel.setText(R.string.deal_time_single);// 成交时间
        priceLabel.setText(R.string.deal_price_single);// 成交价格
        amountLabel.setText(R.string.deal_amount_single);// 成交数量
        paidLabel.setText(R.string.deal_real_paid);// 实付款
    }

    /**
     * 填充成交的页面数值
     */
    private void fillDealValues() {
        // Each amount goes through getDouble, so a missing or unparsable field shows as formatted
        // 0 instead of failing.
        timeView.setText(appTrust.getFinalDateSss());// 成交时间
        // 成交价格
        double finalPrice = getDouble(appTrust.getFinalPrice());
        priceView.setText(TextFormatUtil.formatAmount(finalPrice));
        // 成交数量
        String finalCount = getX(TextFormatUtil.formatAmount(getDouble(appTrust.getFinalCount())));
        amountView.setText("× " + finalCount);
        // 成交金额
        double finalAmount = getDouble(appTrust.getFinalMoney());
        paidView.setText(TextFormatUtil.formatAmount(finalAmount));
    }

    /**
     * 设置委托的标签值
     */
    private void showTrustLabels() {
        timeLabel.setText(R.string.trust_time);// 委托时间
        priceLabel.setText(R.string.trust_price_single);// 委托价格
        amountLabel.setText(R.string.trust_amount);// 委托数量
        paidLabel.setText(R.string.expect_total_deal_money);// 交易金额
    }

    /**
     * 填充委托的页面数值
     */
    private void fillTrustValues() {
        // Mirrors fillDealValues but reads the order's time, price, count and money instead of the
        // final deal fields.
        timeView.setText(appTrust.getTrustDateSss());// 委托时间
        // 委托价格
        double trustPrice =  getDouble(appTrust.getTrustPrice());
        priceView.setText(TextFormatUtil.formatAmount(trustPrice));
        // 委托数量
        String finalCount = getX(TextFormatUtil.formatAmount(getDouble(appTrust.getTrustCount())));
        amountView.setText("× " + finalCount);
        // 交易金额
        double trustAmount = getDouble(appTrust.getTrustMoney());
        paidView.setText(TextFormatUtil.formatAmount(trustAmount));
    }

    /**
     * Clears the deal tab's text and clickability, so onClick can never receive tv_deal_records
     * and the deal figures stay hidden for orders without a deal.
     */
    private void update() {
        dealRecordsTab.setText("");
        dealRecordsTab.setClickable(false);
        dealRecordsTab.setBackgroundResource(R.color.gray_ee);
    }

    // 去掉末尾三个字符
    private static String getX(String number) {
        // Assumes at least three characters; "1,234.00" gives "1,234", while a shorter string
        // would make substring throw StringIndexOutOfBoundsException.
        return number.substring(0, number.length() - 3);
    }

    /**
     * 设置债券类型图标背景
     * 
     * @param drawableId
     *            图标资源
     */
    private void setIconBackground(int drawableId) {
        // The type icon is shown as the view's background, not as a compound drawable.
        typeIcon.setBackgroundResource(drawableId);
    }

    /**
     * 字符串转换double
     * 
     * @param str
     *            字符串
     * @return double
     */
    private static double getDouble(String str) {
        // Any parse failure, a null argument included, is logged and returns 0, so "12.5" gives
        // 12.5 while "abc" or null gives 0.0.
        double value = 0;
        try {
            value = Double.valueOf(str);
        } catch (Exception e) {
            logger.logError("getDouble", e.toString());
        }
        return value;
    }

}
