/*
 * Holds the views of one equity package row so PackageAdapter can rebind a recycled row without
 * looking up its children again. countDown refers to the same layout element as countdownLayout,
 * typed as CountDownView so the adapter can stop and restart it. The holder also keeps the adapter
 * that created it.
 */
package com.zenvevel.android.fragments.reservation.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvevel.android.util.ui.CountDownView;

import java.io.Serializable;

final class PackageViewHolder implements Serializable {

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

    /** 单价 */
    TextView              rightsPrice;

    /** 权益总额 */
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

    /** 绑定CountDown */
    CountDownView         countDown;

    /** 套餐列表Adapter */
    final PackageAdapter  adapter;

    /**
     * 构造方法
     * 
     * @param packageAdapter 套餐列表Adapter
     */
    PackageViewHolder(PackageAdapter packageAdapter) {

        // The adapter reference is final and assigned only here.
        this.adapter = packageAdapter;
    }
}
