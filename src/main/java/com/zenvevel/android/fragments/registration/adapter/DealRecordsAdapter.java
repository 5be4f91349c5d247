/*
 * Adapter that shows a list of TREquityDetail deal records in the deal_records_item layout, one
 * row per record: time, direction with its sub type, count, price, total amount, and a terms link
 * on some rows. Rows are recycled through a QybRowHolder kept in the view tag, price or total text
 * that fails to parse shows as zero, and the link URL joins ApiUrls.DETAIL_AGREEMENT_URL with the
 * adapter's equityType and the record's detailId.
 */
package com.zenvevel.android.fragments.registration.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.registration.TREquityDetail;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.List;

/**
 * 股权资产成交记录列表用的Adapter
 */
public final class DealRecordsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * 成交记录的一组数据
     */
    private List<TREquityDetail> reDetails = null;

    Context context;

    /**
     * Put unchanged into each row's terms URL as the equityType parameter.
     */
    private String equityType;

    /**
     * @param details 成交记录
     */
    public DealRecordsAdapter(Context context, String equityType, List<TREquityDetail> details) {
        this.context = context;
        this.equityType = equityType;
        inflater = LayoutInflater.from(context);
        reDetails = details;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return reDetails == null ? 0 : reDetails.size();
    }

    private TREquityDetail itemAt(int idx) {
        // Returns null for a null list or any index outside 0 to size minus 1; getItem and getView
        // rely on this instead of catching an index exception.
        return (reDetails != null && idx >= 0 && reDetails.size() > idx) ? reDetails.get(idx) : null;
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
        QybRowHolder holder;
        // 初始化或得到现有历史记录的View
        if (null == convertView) {
            // Each row is inflated and its views looked up only once; the holder kept in the tag
            // lets recycled rows skip findViewById.
            convertView = inflater.inflate(R.layout.deal_records_item, null);
            holder = new QybRowHolder();
            // 交易时间
            holder.timeText = ((TextView) convertView.findViewById(R.id.dist_time));
            // 买卖方向
            holder.typeText = ((TextView) convertView.findViewById(R.id.purchase));
            // 交易数量
            holder.amountLabel = ((TextView) convertView.findViewById(R.id.tv_deal_amount));
            holder.amountText = ((TextView) convertView.findViewById(R.id.deal_amount));
            // 交易单价
            holder.priceLabel = ((TextView) convertView.findViewById(R.id.tv_deal_price));
            holder.priceText = ((TextView) convertView.findViewById(R.id.deal_price));
            // 交易总价
            holder.moneyLabel = ((TextView) convertView.findViewById(R.id.tv_deal_money));
            holder.moneyText = ((TextView) convertView.findViewById(R.id.deal_money));
            // 下划线
            holder.divider = convertView.findViewById(R.id.divider_space);
            // 权益条款
            holder.termsLayout = (LinearLayout) convertView.findViewById(R.id.layout_rights_terms);

            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder set when it was inflated; the cast holds because
            // convert views come from this adapter's own inflation.
            holder = (QybRowHolder) convertView.getTag();
        }
        // 得到数据项
        TREquityDetail detail = itemAt(position);

        // With no item at this position the row is returned without being filled.
        if (null != detail && null != holder) {

            // 交易时间
            holder.timeText.setText(context.getString(R.string.trading_time) +
                    detail.getDetailTime());
            // 买卖方向
            holder.typeText.setText(detail.getDetailTypeName() + "(" +
                    detail.getDetailSubType() + ")");

            holder.amountLabel.setText(R.string.deal_amount_fen);
            // 交易数量
            holder.amountText.setText(String.valueOf(detail.getDetailCount()));

            // 无法解析时按0处理
            double dealPrice = 0.0;
            try {
                // Example: a price of "12.5" parses to 12.5; null or non-numeric text throws, the
                // catch swallows it, and 0.0 is formatted instead.
                dealPrice = Double.valueOf(detail.getDetailPrice());
            } catch (Exception e) {
            }
            holder.priceText.setText(TextFormatUtil.formatDecimal(dealPrice));

            double dealTotal = 0.0;
            try {
                dealTotal = Double.valueOf(detail.getDetailAmount());
            } catch (Exception e) {
            }
            holder.moneyText.setText(TextFormatUtil.formatDecimal(dealTotal));

            // Only rows with a non-empty detailId and detailType 1 get the link; the else branch
            // hides it again because a recycled row may still show it from an earlier item.
            if (!TextUtils.isEmpty(detail.getDetailId()) && 1 == detail.getDetailType()) {
                holder.divider.setVisibility(View.VISIBLE);
                holder.termsLayout.setVisibility(View.VISIBLE);
                String url = ApiUrls.DETAIL_AGREEMENT_URL + "equityType="
                        + equityType + "&detailId="
                        + detail.getDetailId();
                // A new listener carrying this row's url is set on each bind, replacing the one
                // left from the row's previous item.
                holder.termsLayout.setOnClickListener(new TermsClickListener(this, url));
            } else {
                holder.divider.setVisibility(View.GONE);
                holder.termsLayout.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
