package com.zenvevel.android.fragments.reservation.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvevel.android.util.ui.BlossomCountDown;

import java.io.Serializable;

/**
 * Views of one invest_zone_pkg_list_item row, looked up once at inflation and kept as the row's
 * tag. It travels in the countdown's Bundle under "holder", so UpdateHandler can rebind the row.
 */
final class FinancingPkgViewHolder implements Serializable {

    /** 缩略图 */
    ImageView             image;

    /** 倒计时 */
    LinearLayout          countdownLayout;

    /** 倒计时Text */
    TextView              countdownText;

    /** 路演标签 */
    TextView              roadshowIcon;

    /** 名称 */
    TextView              name;

    /** 上方蒙版 */
    TextView              upFrameBg;

    /** 公告未定Text */
    TextView              indeterText;

    /** 收益率 */
    TextView              expectedInterests;

    /** 单价标签、单价 */
    TextView              rightsPriceLabel;
    TextView              rightsPrice;

    /** 权益总额标签、权益总额 */
    TextView              rightsEquityLabel;
    TextView              rightsEquity;

    /** 进度条 */
    ProgressBar           progressBar;

    /** 服务商名称 */
    TextView              serviceProviders;

    /** 状态 */
    TextView              state;

    /** 另一状态 */
    TextView              stateThree;

    /** 底端蒙版 */
    TextView              bottomFrameBg;

    /** 倒计时的天、时、分、秒 */
    TextView              day;
    TextView              hour;
    TextView              minute;
    TextView              second;

    /** 该行的倒计时 */
    BlossomCountDown      countDown;

    /** 理财包列表Adapter */
    final FinancingPkgAdapter adapter;

    FinancingPkgViewHolder(FinancingPkgAdapter financingPkgAdapter) {
        this.adapter = financingPkgAdapter;
    }
}
