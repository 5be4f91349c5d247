/*
 * Handles a tap on a range row's choose area. If that row's chosen mark is hidden, it hides the
 * mark stored in TimeRangeAdapter's static chosenIcon and shows this row's mark. It then stores
 * the row as the new chosenIcon and records the position in ChooseTimePeriodFm.positionIndex.
 * Finally it reports the choice to the adapter's listener.
 */
package com.zenvevel.android.fragments.reservation.adapter;

import android.view.View;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.fragments.reservation.ChooseTimePeriodFm;

/**
 * choose listener
 * 
 */
final class ChooseClickListener implements View.OnClickListener {
    /**
     * 时期的view holder
     */
    private final TimeRangeViewHolder holder;

    /**
     * 时期所在列表的位置
     */
    private final int position;

    /**
     * 时期的adapter
     */
    final TimeRangeAdapter adapter;

    /**
     * 构造函数
     * 
     * @param iholder
     *            view holder
     * @param i
     *            是所在列表的位置
     */
    ChooseClickListener(final TimeRangeAdapter ad,
            final TimeRangeViewHolder iholder, final int i) {
        adapter = ad;
        holder = iholder;
        position = i;
    }

    @Override
    public void onClick(final View v) {
        // v is the layoutChoose view this listener is attached to, so the lookup finds this row's
        // own mark.
        final TextView chosenIconView = (TextView) v
                .findViewById(R.id.choosen_icon);

        // A second tap on a row that is already chosen does nothing, so the listener is not told
        // twice.
        if (chosenIconView.getVisibility() != View.VISIBLE) {
            adapter.clearChosenIcon();
            chosenIconView.setVisibility(View.VISIBLE);

            // chosenIcon is static and shared by every TimeRangeAdapter, so the next choice in any
            // group hides this row's mark.
            adapter.chosenIcon = holder.layoutChoose;
            ChooseTimePeriodFm.positionIndex = position;
            adapter.listener.onRangeChosen(adapter.ranges, position);
        }
    }
}
