/*
 * Lists the user's held equities, one fm_myasg_item row each. A row shows the name, the number,
 * the held count in red HTML with a unit, and a masked holding account. Row views are recycled
 * through a MyEquityHolder kept in the view tag. updateEquities replaces or appends entries and
 * then notifies the list, while loadMode is only stored and returned.
 */
package com.zenvevel.android.adapter.financing;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.MyEquity;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.List;

public final class MyEquityAdapter extends BaseAdapter {
    private LayoutInflater         inflater;
    private List<MyEquity>         equities = null;
    private int                    loadMode = 1;
    private String                 fenUnit;

    public MyEquityAdapter(Context context, List<MyEquity> equities) {
        super();
        inflater = LayoutInflater.from(context);
        // A null list is kept as null; getCount then reports 0 and getEquity returns null.
        this.equities = equities;
        fenUnit = context.getString(R.string.money_unit_fen);
    }

    /**
     * Returns null for a null list or a position outside it, so getView can skip the row.
     */
    public MyEquity getEquity(int position) {
        if (equities != null && position >= 0 && equities.size() > position) { return equities.get(position); }
        return null;
    }

    public List<MyEquity> getEquities() {
        return equities;
    }

    // updateMode 为 1 时替换数据，否则追加
    public void updateEquities(List<MyEquity> equities, int updateMode) {
        // Mode 1 replaces the list and may set it to null. Other modes append only non-null input,
        // and they need the current list to be non-null.
        if (updateMode == 1) {
            this.equities = equities;
        }
        else if (equities != null) {
            this.equities.addAll(equities);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    public int getLoadMode() {
        return loadMode;
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    @Override
    public int getCount() {
        return equities == null ? 0 : equities.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getEquity(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyEquityHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fm_myasg_item, null);
            holder = new MyEquityHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.equityNoView = (TextView) convertView.findViewById(R.id.equityNo);
            holder.holdCountView = (TextView) convertView.findViewById(R.id.holdCount);
            holder.holdBlossomIdView = (TextView) convertView.findViewById(R.id.holdBlossomId);
            holder.moreView = convertView.findViewById(R.id.more);
            convertView.setTag(holder);
        }
        else {
            holder = (MyEquityHolder) convertView.getTag();
        }
        MyEquity equity = getEquity(position);
        // Out-of-range positions, or a recycled view without a holder tag, return the view
        // unchanged.
        if (equity == null || holder == null) { return convertView; }
        holder.titleView.setText(equity.getEquityName());
        holder.equityNoView.setText(equity.getEquityNo());

        // The template's {0} is replaced by the red-wrapped count. The result is parsed as HTML,
        // and the fen unit is joined after it as plain text.
        String str = inflater.getContext().getString(R.string.my_asg_hold_num);
        str = str.replace("{0}", HtmlColor.wrapRed(equity.getHoldCount()));
        holder.holdCountView.setText(TextUtils.concat(Html.fromHtml(str), fenUnit));

        str = inflater.getContext().getString(R.string.my_asg_hold_account);
        // The account is masked by maskAccount before it goes into the {0} slot, and the result is
        // set as plain text.
        str = str.replace("{0}", TextFormatUtil.maskAccount(equity.getHoldBlossomId()));
        holder.holdBlossomIdView.setText(str);
        return convertView;
    }
}
