/*
 * Feeds a list view with one row per equity segment, built from the fm_myasg_item_all layout. The
 * constructor caches localized labels and units once. getView reuses row views through an
 * EquitySegmentHolder kept in the view tag, then fills in money, unit price, date, title and a
 * state badge. updateSegments either replaces or extends the backing list and then notifies the
 * list. isEnabled turns off rows whose state is above 1, and loadMode is only stored and returned.
 */
package com.zenvevel.android.adapter.financing;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.MTradeEquitySegment;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.ArrayList;
import java.util.List;

public final class EquitySegmentAdapter extends BaseAdapter {
    private LayoutInflater         inflater;
    private List<MTradeEquitySegment> segments = null;
    /**
     * Starts at 1 and is only read and written through its getter and setter; nothing in this
     * adapter depends on it.
     */
    private int                    loadMode = 1;

    private String                 fenUnit;
    private String                 moneyLabel;
    private String                 unitPriceLabel;
    private String                 dateLabel;

    public EquitySegmentAdapter(Context context, List<MTradeEquitySegment> segments) {
        super();
        inflater = LayoutInflater.from(context);
        // A null list is replaced by an empty one, so getCount and the append path start from a
        // real list. A non-null list keeps the same reference, so later appends also change the
        // caller's list.
        if (segments != null) {
            this.segments = segments;
        }
        else {
            this.segments = new ArrayList<MTradeEquitySegment>();
        }
        fenUnit = context.getString(R.string.money_unit_fen);
        moneyLabel = context.getString(R.string.my_asg_list_money);
        unitPriceLabel = context.getString(R.string.asg_unit_price);
        dateLabel = context.getString(R.string.my_asg_list_date);
    }

    /**
     * Returns null for negative or too-large positions, or when updateSegments has set the list to
     * null. getView and isEnabled rely on that null to skip the row.
     */
    private MTradeEquitySegment getSegment(int position) {
        if (segments != null && position >= 0 && segments.size() > position) { return segments.get(position); }
        return null;
    }

    public List<MTradeEquitySegment> getSegments() {
        return segments;
    }

    public int getLoadMode() {
        return loadMode;
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    // updateMode 为 1 时替换数据，否则追加
    public void updateSegments(List<MTradeEquitySegment> segments, int updateMode) {
        // Mode 1 replaces the reference and may set it to null, which makes getCount return 0. Any
        // other mode appends, or replaces when there is no current list. The appended list must be
        // non-null.
        if (updateMode == 1 || this.segments == null) {
            this.segments = segments;
        }
        else {
            this.segments.addAll(segments);
        }
        // Makes the attached list view query getCount and getView again, so the new or appended
        // rows appear.
        this.notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        MTradeEquitySegment equitySegment = getSegment(position);
        // States 0 and 1, and any negative state, stay clickable; states above 1 are not. An
        // out-of-range position gives a null segment and so counts as enabled.
        if (equitySegment != null&& equitySegment.getState()>1) { return false; }
        return true;
    }

    @Override
    public int getCount() {
        return segments == null ? 0 : segments.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getSegment(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EquitySegmentHolder holder = null;
        // On first use the row is inflated and its child views are looked up once into a holder
        // stored as the view tag. Recycled views read the tag back instead of searching again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fm_myasg_item_all, null);
            holder = new EquitySegmentHolder(this);
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.moneyView = (TextView) convertView.findViewById(R.id.money);
            holder.unitPriceView = (TextView) convertView.findViewById(R.id.unitPrice);
            holder.stateView = (TextView) convertView.findViewById(R.id.state);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.moreView = convertView.findViewById(R.id.more);
            convertView.setTag(holder);
        }
        else {
            holder = (EquitySegmentHolder) convertView.getTag();
        }
        MTradeEquitySegment equitySegment = getSegment(position);
        // Out-of-range positions, or a recycled view without a holder tag, return the view
        // untouched, so it keeps its previous content.
        if (equitySegment == null || holder == null) { return convertView; }
        // The money line shows a unit count, hold money divided by unit price: 600 and 3 give 200,
        // wrapped in red and followed by the fen unit. The text is parsed as HTML so the red
        // markup renders.
        String str = this.moneyLabel + HtmlColor.wrapRed(TextFormatUtil.formatNumber(equitySegment.getHoldMoney() / equitySegment.getUnitPrice())) + fenUnit;
        holder.moneyView.setText(Html.fromHtml(str));

        str = TextFormatUtil.formatDecimal(equitySegment.getUnitPrice());
        // The unit price label holds a {0} placeholder that is replaced by plain string
        // replacement, not MessageFormat, with the formatted price. The fen unit is appended after
        // it.
        str = this.unitPriceLabel.replace("{0}", str) + this.fenUnit;
        holder.unitPriceView.setText(str);

        holder.dateView.setText(this.dateLabel + equitySegment.getCreateDate());

        holder.titleView.setText(equitySegment.getPackageName());
        // State 0 shows the unsettled badge and 1 the settled badge; every other value shows
        // not_full. Each branch hides moreView again, because recycled rows keep whatever
        // visibility they had before.
        switch (equitySegment.getState()) {
            case 0:
                holder.stateView.setBackgroundResource(R.drawable.financingpkg3);
                holder.stateView.setText(R.string.unsettled);
                holder.moreView.setVisibility(View.INVISIBLE);
                break;
            case 1:// 已回款
                holder.stateView.setBackgroundResource(R.drawable.financingpkg4);
                holder.stateView.setText(R.string.settled);
                holder.moreView.setVisibility(View.INVISIBLE);
                break;
            default:
                holder.stateView.setBackgroundResource(R.drawable.financingpkg1);
                holder.stateView.setText(R.string.not_full);
                holder.moreView.setVisibility(View.INVISIBLE);
                break;
        }
        return convertView;
    }
}
