/*
 * Holds the views of one range row, filled by TimeRangeAdapter when the row is inflated and read
 * back from the tag on later binds; ChooseClickListener keeps it to store layoutChoose as the
 * chosen mark.
 */
package com.zenvevel.android.fragments.reservation.adapter;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 时期列表的view holder
 *
 */
final class TimeRangeViewHolder {
    // 选中整行
    LinearLayout item;

    // 点击选择的layout
    LinearLayout layoutChoose;

    // 时期名称
    TextView timeName;

    // 点击选中的图案
    TextView chosenIconView;

    // 点击进入聊天的layout
    LinearLayout layoutChat;

    // 服务商名称
    TextView providersName;

    // 对话icon
    TextView chatIcon;

    // 可以投资份数
    TextView availableCount;

    // 信托期时间/预约期时间
    TextView timeLabel;

    // 信托时间/预约时间
    TextView timeText;

    // 开仓/封仓
    TextView openOrEndText;

    // 进度条
    ProgressBar progressBar;

    // 进度
    TextView processValue;

    /**
     * Hidden on the last row of a group.
     */
    LinearLayout layoutBottom;

    /**
     * Visible only in rows of the group without rights.
     */
    TextView noRightsText;

    final TimeRangeAdapter adapter;

    TimeRangeViewHolder(final TimeRangeAdapter a) {
        adapter = a;
    }

}
