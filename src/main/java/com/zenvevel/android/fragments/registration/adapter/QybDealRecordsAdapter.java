/*
 * Adapter that shows TREquityDetail deal records in the deal_records_item_rights_qyb layout, one
 * row per record: time, direction with its sub type, count, price and total, each with its label
 * set from resources, plus a terms link on some rows. Rows are recycled through a QybRowHolder in
 * the view tag; the count goes through formatDecimal and then dropLastThree, and price and total
 * are parsed with TextFormatUtil.parseDouble. The terms link opens through TermsLinkClickListener
 * with a URL built from ApiUrls.DETAIL_AGREEMENT_URL, equityType and the record's detailId.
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
public final class QybDealRecordsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * 成交记录的一组数据
     */
    private List<TREquityDetail> reDetails = null;

    /**
     * Package-private because TermsLinkClickListener reads it to build and start its intent.
     */
    Context context;

    /**
     * Put unchanged into each row's terms URL as the equityType parameter.
     */
    private String equityType;

    /**
     * @param details 成交记录
     */
    public QybDealRecordsAdapter(Context context, String equityType, List<TREquityDetail> details) {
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
        // Returns null for a null list or any index outside 0 to size minus 1, so getView can test
        // for null instead of catching an index exception.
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
            convertView = inflater.inflate(R.layout.deal_records_item_rights_qyb, null);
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
            // 权益条款
            holder.termsLayout = (LinearLayout) convertView.findViewById(R.id.layout_rights_terms);
            // 下划线
            holder.divider = convertView.findViewById(R.id.divider_space);

            convertView.setTag(holder);
        } else {
            // The cast holds because recycled views come from this adapter's own inflation, each
            // tagged with a QybRowHolder.
            holder = (QybRowHolder) convertView.getTag();
        }
        // 得到数据项
        TREquityDetail detail = itemAt(position);
        // 交易单价
        double dealPrice;
        // 交易总价
        double dealTotal;

        // With no item at this position the row is returned without being filled.
        if (null != detail && null != holder) {

            // 填充数据
            // 交易时间
            holder.timeText.setText(context.getString(R.string.trading_time) + detail.getDetailTime());
            // 买卖方向
            holder.typeText.setText(detail.getDetailTypeName() + "(" + detail.getDetailSubType() + ")");
            holder.amountLabel.setText(R.string.deal_amount_fen);
            // 交易数量
            // 格式化
            String countStr = TextFormatUtil.formatDecimal(
                    TextFormatUtil.parseDouble(String.valueOf(detail.getDetailCount())));
            // 小数点后三位抹零
            String result = TextFormatUtil.dropLastThree(countStr);
            // The integer count is made a string, parsed as a double and formatted the same way as
            // the money values, and dropLastThree is applied to that text before it is shown.
            holder.amountText.setText(result);

            holder.priceLabel.setText(R.string.deal_price_fen);
            // 交易单价
            // 格式化
            dealPrice = TextFormatUtil.parseDouble(detail.getDetailPrice());
            holder.priceText.setText(TextFormatUtil.formatDecimal(dealPrice));

            holder.moneyLabel.setText(R.string.deal_money);
            // 交易总价
            // 格式化
            dealTotal = TextFormatUtil.parseDouble(detail.getDetailAmount());
            holder.moneyText.setText(TextFormatUtil.formatDecimal(dealTotal));

            // Only rows with a non-empty detailId and detailType 1 get the link; the else branch
            // hides divider and link again because a recycled row may still show them from an
            // earlier item.
            if (!TextUtils.isEmpty(detail.getDetailId()) && 1 == detail.getDetailType()) {
                holder.divider.setVisibility(View.VISIBLE);
                holder.termsLayout.setVisibility(View.VISIBLE);
                String url = ApiUrls.DETAIL_AGREEMENT_URL + "equityType=" + equityType + "&detailId=" + detail.getDetailId();
                // A new listener carrying this row's url is set on each bind, so a recycled row
                // opens the terms of its current record.
                holder.termsLayout.setOnClickListener(new TermsLinkClickListener(this, url));
            } else {
                holder.divider.setVisibility(View.GONE);
                holder.termsLayout.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
