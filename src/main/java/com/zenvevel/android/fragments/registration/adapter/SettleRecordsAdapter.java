/*
 * Adapter that shows TREquitySettle settlement records, one row per record, reusing the
 * deal_records_item_rights layout and its deal view ids: settle time, settle type, held share
 * count, average amount and total. Rows are recycled through a SettleRowHolder in the view tag,
 * and every label is set from resources on each bind, so the layout's own texts are replaced.
 */
package com.zenvevel.android.fragments.registration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.registration.TREquitySettle;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.List;

/**
 * 股权资产分派列表用的Adapter
 */
public final class SettleRecordsAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;

    /**
     * 结算记录的一组数据
     */
    private List<TREquitySettle> settles = null;

    /**
     * @param records 结算记录
     */
    public SettleRecordsAdapter(Context context, List<TREquitySettle> records) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The list is kept as given; getCount and itemAt read it on every call.
        this.settles = records;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return settles == null ? 0 : settles.size();
    }

    private TREquitySettle itemAt(int idx) {
        // Returns null for a null list or any index outside 0 to size minus 1, which getView
        // treats as nothing to fill.
        return (settles != null && idx >= 0 && settles.size() > idx) ? settles.get(idx) : null;
    }

    @Override
    public final Object getItem(int idx) {
        return itemAt(idx);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SettleRowHolder holder;

        // 初始化或得到现有历史记录的View
        if (null == convertView) {
            // The deal view ids are looked up here but hold settlement values: held count, average
            // amount and total.
            convertView = inflater.inflate(R.layout.deal_records_item_rights, null);
            holder = new SettleRowHolder();
            // 结算时间
            holder.timeText = ((TextView) convertView.findViewById(R.id.dist_time));
            holder.typeText = ((TextView) convertView.findViewById(R.id.purchase));
            // 持有数量
            holder.amountLabel = ((TextView) convertView.findViewById(R.id.tv_deal_amount));
            holder.amountText = ((TextView) convertView.findViewById(R.id.deal_amount));
            // 分派金额
            holder.priceLabel = ((TextView) convertView.findViewById(R.id.tv_deal_price));
            holder.priceText = ((TextView) convertView.findViewById(R.id.deal_price));
            // 分派金额合计
            holder.moneyLabel = ((TextView) convertView.findViewById(R.id.tv_deal_money));
            holder.moneyText = ((TextView) convertView.findViewById(R.id.deal_money));
            convertView.setTag(holder);
        } else {
            // The cast holds because recycled views come from this adapter's own inflation, each
            // tagged with a SettleRowHolder.
            holder = (SettleRowHolder) convertView.getTag();
        }
        // 得到数据项
        TREquitySettle settle = itemAt(position);
        // With no item at this position the row is returned without being filled.
        if (null != settle && null != holder) {
            // 结算时间
            holder.timeText.setText(context.getString(R.string.asg_settles_time) +
                    settle.getSettleTime());
            holder.typeText.setText(settle.getSettleType());
            holder.amountLabel.setText(R.string.hold_amount_fen);
            // 持有数量
            String countStr = TextFormatUtil.formatDecimal(
                    TextFormatUtil.parseDouble(String.valueOf(settle.getEquityShare())));
            // 小数点后三位抹零
            String result = TextFormatUtil.dropLastThree(countStr);
            // The share value is made a string, parsed as a double and formatted like the amounts,
            // and dropLastThree is applied to that text before it is shown.
            holder.amountText.setText(result);
            // 分派均价
            holder.priceLabel.setText(R.string.dist_average);
            double averagePrice = TextFormatUtil.parseDouble(settle.getSettleAverage());
            holder.priceText.setText(TextFormatUtil.formatDecimal(averagePrice));
            holder.moneyLabel.setText(R.string.dist_total);
            // Average and total are both strings parsed with TextFormatUtil.parseDouble before
            // formatting.
            double total = TextFormatUtil.parseDouble(settle.getSettleTotal());
            holder.moneyText.setText(TextFormatUtil.formatDecimal(total));
        }
        return convertView;
    }
}
