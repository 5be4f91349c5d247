/*
 * Holds the views of one booking row, looked up by TrustListAdapter when the row is inflated and
 * kept as the row's tag. stateOneText and countdownView belong to the countdown area used by the
 * unpaid states. timeText and stateTwoText belong to the time area, and payIcon carries the
 * state's stamp drawable.
 */
package com.zenvevel.android.fragments.reservation.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.util.ui.CountDownView;

import java.io.Serializable;

/**
 * view holder
 *
 *
 */
final class TrustViewHolder  implements Serializable {
    /**
     * adapter
     */
    final TrustListAdapter adapter;
    TextView iconType;//投资类型

    TextView name;//理财包名称
    TextView unitPrice;//单价
    TextView bookCount;//预约纸数量

    LinearLayout countdownStateLayout;//倒计时的状态layout
    TextView countdownText;//剩余倒计时……
    TextView stateOneText;

    /**
     * bindViews runs on it once at inflation, and bindCountDown stops and restarts it on each
     * countdown bind.
     */
    CountDownView countdownView;
    TextView dayText;
    TextView hourText;
    TextView minuteText;
    TextView secondText;
    TextView unitDayText;
    TextView unitHourText;
    TextView unitMinuteText;


    LinearLayout timeStateLayout;//显示时间的state layout
    TextView timeText;
    TextView stateTwoText;
    LinearLayout textLayout;//显示text信息的layout

    TextView stateThreeText;
    TextView payIcon;


    /**
     * 构造函数
     *
     * @param a 预定列表adapter
     */
    TrustViewHolder(final TrustListAdapter a) {
        adapter = a;
    }
}
