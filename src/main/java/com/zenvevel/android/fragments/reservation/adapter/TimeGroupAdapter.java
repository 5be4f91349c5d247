/*
 * Lists exactly two groups of ranges: position 0 shows the trusted list and position 1 the other
 * list. For each group row, getView sets a header whose colour, text and visibility depend on the
 * position and on rightsMode. It then builds a fresh TimeRangeAdapter for that group and inflates
 * every child row straight into the row's container instead of a nested list. The child adapter
 * gets the group position through setSelectedIndex and the same TimeSelectListener, so setListener
 * must be called before rows are drawn. A group whose list is null or empty is hidden.
 */
package com.zenvevel.android.fragments.reservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackage;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageRange;

import java.util.List;

/**
 * 时期adapter
 * 
 * 
 */
public final class TimeGroupAdapter extends BaseAdapter {

    /**
     * 上下文
     */
    private Context context;
    /**
     * 布局容器
     */
    private LayoutInflater inflater;
    /**
     * 有预约权
     */
    private List<MTradeEquityPackageRange> trustedRanges;

    /**
     * 无预约权
     */
    private List<MTradeEquityPackageRange> otherRanges;
    /**
     * 理财包
     */
    private MTradeEquityPackage equityPackage;
    /**
     * 时期adapter
     */
    private TimeRangeAdapter childAdapter;
    /**
     * 为1时显示无预约权布局
     */
    private int rightsMode = 0;

    /**
     * 监听
     */
    private TimeSelectListener listener = null;

    /**
     * 构造函数
     * 
     * @param ctx
     *            上下文
     * @param trustedRg
     *            有预约权
     * @param otherRg
     *            无预约权
     * @param packagepkg
     *            理财包
     * @param rights
     *            是否有预约权
     */
    public TimeGroupAdapter(final Context ctx,
            final List<MTradeEquityPackageRange> trustedRg,
            final List<MTradeEquityPackageRange> otherRg,
            final MTradeEquityPackage packagepkg, final int rights) {
        super();
        context = ctx;
        trustedRanges = trustedRg;
        otherRanges = otherRg;
        equityPackage = packagepkg;
        rightsMode = rights;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 获取对应索引时期
     * 
     * @param position
     *            索引
     * @return 时期
     */
    private List<MTradeEquityPackageRange> getRangesAt(final int position) {
        // Any position other than 0 maps to otherRanges, so only 0 and 1 are meaningful, which
        // matches the fixed count below.
        List<MTradeEquityPackageRange> ranges = trustedRanges;
        if (position != 0) {
            ranges = otherRanges;
        }
        return ranges;
    }

    /**
     * 设置监听
     * 
     * @param l
     *            监听实例
     */
    public void setListener(final TimeSelectListener l) {
        listener = l;
    }

    @Override
    public int getCount() {
        // There are always two group rows, even when a list is empty; getView hides an empty group
        // rather than dropping it from the count.
        return 2;
    }

    @Override
    public Object getItem(final int position) {
        return getRangesAt(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView,
            final ViewGroup parent) {
        TimeGroupViewHolder parentHolder = null;
        View view = convertView;
        // A recycled row already carries its holder as the tag, so the views are looked up only
        // when a row is first inflated.
        if (null == convertView) {
            view = inflater.inflate(R.layout.time_parent_item, null);
            parentHolder = new TimeGroupViewHolder(this);
            parentHolder.item = (LinearLayout) view.findViewById(R.id.item);
            parentHolder.rightsText = (TextView) view
                    .findViewById(R.id.get_rights_ornot);
            parentHolder.noRightsLayout = (LinearLayout) view
                    .findViewById(R.id.no_rights);
            parentHolder.childContainer = (LinearLayout) view
                    .findViewById(R.id.layout_time_child);
            view.setTag(parentHolder);
        } else {
            parentHolder = (TimeGroupViewHolder) view.getTag();
        }

        List<MTradeEquityPackageRange> ranges = getRangesAt(position);
        if (null != ranges && ranges.size() != 0) {

            if (position == 0) {
                parentHolder.rightsText.setTextColor(context.getResources()
                        .getColor(R.color.green_42ad7f));
                parentHolder.rightsText.setText(context
                        .getString(R.string.got_entrust_rights));
                parentHolder.rightsText.setVisibility(View.VISIBLE);

                parentHolder.noRightsLayout.setVisibility(View.GONE);
            } else {
                parentHolder.rightsText.setTextColor(context.getResources()
                        .getColor(R.color.red_d03737));
                parentHolder.rightsText.setText(context
                        .getString(R.string.no_entrust_rights));
                // With rightsMode 1 the no-rights group shows noRightsLayout in place of the red
                // header text; any other value shows the text and hides the layout.
                if (1 == rightsMode) {
                    parentHolder.rightsText.setVisibility(View.GONE);
                    parentHolder.noRightsLayout.setVisibility(View.VISIBLE);
                } else {
                    parentHolder.rightsText.setVisibility(View.VISIBLE);
                    parentHolder.noRightsLayout.setVisibility(View.GONE);
                }

            }

            // A new child adapter is created on every bind and kept in childAdapter, so the field
            // only ever holds the adapter of the group drawn last.
            childAdapter = new TimeRangeAdapter(context, ranges, equityPackage);
            childAdapter.setListener(listener);
            // Passing the group position makes group 0 rows choosable, while group 1 rows show the
            // no-rights marker and send taps to update().
            childAdapter.setSelectedIndex(position);
            // 添加子项到父项布局
            int childSize = ranges.size();
            // A recycled group row still holds the child views it showed before, so without
            // clearing, rows from earlier binds would pile up.
            parentHolder.childContainer.removeAllViews();
            for (int i = 0; i < childSize; i++) {
                // Passing null as convertView makes the child adapter inflate a new row and wire
                // new click listeners for every child.
                View childView = childAdapter.getView(i, null, parentHolder.childContainer);
                parentHolder.childContainer.addView(childView);
            }
            parentHolder.item.setVisibility(View.VISIBLE);
        } else {
            parentHolder.item.setVisibility(View.GONE);
        }
        return view;
    }
}
