/*
 * Binds one group's ranges to rows that show a name, a provider, an available count, a time chosen
 * by the package's subscribe state and an investment progress bar. selectedIndex, set by
 * TimeGroupAdapter, tells which group this adapter serves. At 0, rows can be chosen through
 * ChooseClickListener; otherwise they show a no-rights marker and taps go to
 * NoRightsClickListener. The static chosenIcon is shared with ChooseClickListener across all
 * instances, and ChooseTimePeriodFm.positionIndex decides which row starts marked. Listeners and
 * the group-dependent look are set only when a row is inflated, while the range data is written on
 * every bind.
 */
package com.zenvevel.android.fragments.reservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackage;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageRange;
import com.zenvevel.android.fragments.reservation.ChooseTimePeriodFm;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.List;

/**
 * 时期选择弹出的展示界面的adapter
 *
 *
 */
public final class TimeRangeAdapter extends BaseAdapter {

    /**
     * 上下文
     */
    private Context context = null;

    /**
     * 布局容器
     */
    private LayoutInflater inflater = null;

    /**
     * 时限
     */
    List<MTradeEquityPackageRange> ranges = null;

    /**
     * 被选中时期的选择图案
     */
    static View chosenIcon = null;

    /**
     * 理财包
     */
    private MTradeEquityPackage equityPackage = null;

    /**
     * 选中的index
     */
    private int selectedIndex = 0;

    /**
     * 列表点击监听
     */
    TimeSelectListener listener = null;

    /**
     * 清楚选中图案
     */
    protected static void clearChosenIcon() {
        // Nothing is hidden before any row has been marked. The choosen_icon lookup works both for
        // the mark view itself, which getView stores, and for the layoutChoose row, which
        // ChooseClickListener stores, because findViewById also matches the view it is called on.
        if (null != chosenIcon) {
            TextView chosenIconView = (TextView) chosenIcon
                    .findViewById(R.id.choosen_icon);
            chosenIconView.setVisibility(View.GONE);
        }

    }

    /**
     * 构造函数
     *
     * @param ctx          上下文
     * @param trustedRange 认购时期列表
     */
    public TimeRangeAdapter(final Context ctx,
                            final List<MTradeEquityPackageRange> trustedRange,
                            final MTradeEquityPackage packagepkg) {
        super();
        context = ctx;
        equityPackage = packagepkg;
        ranges = trustedRange;
    }


    /**
     * 获取排期
     *
     * @param position 位置
     * @return 排期
     */
    private MTradeEquityPackageRange getRange(final int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return ranges.get(position);
    }

    /**
     * 设置当前选中索引
     *
     * @param index 索引
     */
    public void setSelectedIndex(final int index) {
        selectedIndex = index;
    }

    /**
     * 设置监听
     *
     * @param l 监听
     */
    public void setListener(final TimeSelectListener l) {
        listener = l;
    }

    @Override
    public int getCount() {
        // ranges must not be null here; TimeGroupAdapter only builds this adapter for a non-empty
        // list.
        return ranges.size();
    }

    @Override
    public Object getItem(final int position) {
        return getRange(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView,
                        final ViewGroup parent) {
        TimeRangeViewHolder rangeHolder = null;
        View view = convertView;
        // Everything up to setTag runs only for a new row, so a row's group look and listeners
        // come from its first bind; TimeGroupAdapter always passes null, so every row gets them.
        if (null == view) {
            inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.time_child_item, null);
            rangeHolder = new TimeRangeViewHolder(this);
            rangeHolder.item = (LinearLayout) view.findViewById(R.id.item);
            rangeHolder.layoutChoose = (LinearLayout) view
                    .findViewById(R.id.layout_choose);
            rangeHolder.timeName = (TextView) view.findViewById(R.id.time_name);
            rangeHolder.chosenIconView = (TextView) view
                    .findViewById(R.id.choosen_icon);
            rangeHolder.layoutChat = (LinearLayout) view
                    .findViewById(R.id.layout_chat);
            rangeHolder.providersName = (TextView) view
                    .findViewById(R.id.providers_name);
            rangeHolder.chatIcon = (TextView) view.findViewById(R.id.chat_icon);
            rangeHolder.availableCount = (TextView) view
                    .findViewById(R.id.available_count);
            rangeHolder.timeLabel = (TextView) view.findViewById(R.id.tv_time);
            rangeHolder.timeText = (TextView) view.findViewById(R.id.time);
            rangeHolder.openOrEndText = (TextView) view
                    .findViewById(R.id.open_or_end);
            rangeHolder.progressBar = (ProgressBar) view
                    .findViewById(R.id.pBar);
            rangeHolder.processValue = (TextView) view
                    .findViewById(R.id.process_value);
            rangeHolder.layoutBottom = (LinearLayout) view
                    .findViewById(R.id.layout_bottom);
            rangeHolder.noRightsText = (TextView) view
                    .findViewById(R.id.no_rights);

            // Group 0 rows hide the no-rights marker, and rows of any other group show it with a
            // white choose area.
            if (selectedIndex == 0) {
                rangeHolder.noRightsText.setVisibility(View.GONE);
                rangeHolder.layoutChoose.setClickable(true);
            } else {
                rangeHolder.noRightsText.setVisibility(View.VISIBLE);
                rangeHolder.layoutChoose.setBackgroundColor(context
                        .getResources().getColor(R.color.white));
            }
            // Only the row at ChooseTimePeriodFm.positionIndex in group 0 starts with its mark
            // shown, and it becomes chosenIcon so that a later choice can hide it. For example,
            // positionIndex 2 marks only the third row of the rights group.
            if (selectedIndex == 0
                    && ChooseTimePeriodFm.positionIndex == position) {
                rangeHolder.chosenIconView
                        .setBackgroundResource(R.drawable.pop_ok);
                chosenIcon = rangeHolder.chosenIconView;
            } else {
                rangeHolder.chosenIconView.setVisibility(View.GONE);
            }
            // The last row hides its bottom layout; with 3 ranges, only position 2 does.
            if (position == getCount() - 1) {
                rangeHolder.layoutBottom.setVisibility(View.GONE);
            }

            // Choosing is wired only for group 0; other groups send the tap to update() instead of
            // reporting a choice.
            if (selectedIndex == 0) {
                rangeHolder.layoutChoose.setClickable(true);
                rangeHolder.layoutChoose
                        .setOnClickListener(new ChooseClickListener(this,
                                rangeHolder, position));
            } else {
                rangeHolder.layoutChoose
                        .setOnClickListener(new NoRightsClickListener(this));
            }
            // Chat taps are wired for rows of both groups.
            rangeHolder.layoutChat
                    .setOnClickListener(new ChatClickListener(this, position));
            view.setTag(rangeHolder);
        } else {
            rangeHolder = (TimeRangeViewHolder) view.getTag();
        }

        /**
         * 获取认购期数
         */
        MTradeEquityPackageRange range = getRange(position);
        // Without a range or a package, the row keeps what its layout shows.
        if (null != range && null != equityPackage) {
            rangeHolder.timeName.setText(range.getRangeTitle());

            rangeHolder.providersName.setText(range.getHarbormemberName());

            // The available count is the remaining investable money divided by the package unit
            // price through divide2, then formatted and passed through dropLastThree before
            // display.
            double cons = TextFormatUtil
                    .divide2(range.getRemindCanInvestMoney(),
                            equityPackage.getUnitPrice(), 0);

            String count = TextFormatUtil.formatDecimal(cons);
            count = TextFormatUtil.dropLastThree(count);
            rangeHolder.availableCount.setText(count);
            // States 1 and 3 show the trust period end or start date, and 2 and 4 the booking end
            // or start time; any other state leaves the time fields unchanged.
            switch (equityPackage.getSubscribeState()) {
                case 1:
                    rangeHolder.timeLabel.setText(R.string.trust_time);
                    rangeHolder.timeText.setText(range.getEndDate());
                    rangeHolder.openOrEndText.setText(R.string.end);
                    break;
                case 2:
                    rangeHolder.timeLabel.setText(R.string.book_time);
                    rangeHolder.timeText.setText(range.getPresetEndTime());
                    rangeHolder.openOrEndText.setText(R.string.end);
                    // A canPreset of "0" replaces the booking time with the indeter text and
                    // blanks the open or end word.
                    if ("0".equals(range.getCanPreset())) {

                        rangeHolder.timeText.setText(R.string.indeter);
                        rangeHolder.openOrEndText.setText("");
                    }
                    break;
                case 3:
                    rangeHolder.timeLabel.setText(R.string.trust_time);
                    rangeHolder.timeText.setText(range.getStartDate());
                    rangeHolder.openOrEndText.setText(R.string.open);
                    break;
                case 4:
                    rangeHolder.timeLabel.setText(R.string.book_time);
                    rangeHolder.timeText.setText(range.getPresetStartTime());
                    rangeHolder.openOrEndText.setText(R.string.open);
                    if ("0".equals(range.getCanPreset())) {

                        rangeHolder.timeText.setText(R.string.indeter);
                        rangeHolder.openOrEndText.setText("");
                    }
                    break;
                default:
            }

            // The bar gets the parsed percent cut to an int, so a value that parses to 45.8 sets
            // 45, while the label shows the raw string followed by a percent sign.
            rangeHolder.progressBar.setProgress((int) TextFormatUtil
                    .parseDouble(range.getInvestPercent()));

            rangeHolder.processValue.setText(range.getInvestPercent() + "%");
        }
        return view;
    }
}
