/*
 * Adapter that shows TREquityDetail deal records in the deal_records_item_rzm layout, one row per
 * record with only the time, the direction with its sub type and the total amount. Rows are
 * recycled through an RzmRowHolder kept in the view tag, and an amount that fails to parse shows
 * as zero.
 */
package com.zenvevel.android.fragments.registration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.registration.TREquityDetail;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.List;

/**
 * 股权资产成交记录列表用的Adapter
 */
public final class RzmDealRecordsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * 成交记录的一组数据
	 */
	private List<TREquityDetail> reDetails = null;

	private Context context;

	/**
	 * @param details
	 *            成交记录
	 */
	public RzmDealRecordsAdapter(Context context, List<TREquityDetail> details) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		reDetails = details;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return reDetails == null ? 0 : reDetails.size();
	}

	private TREquityDetail itemAt(int idx) {
		// Returns null for a null list or any index outside 0 to size minus 1, which getView
		// treats as nothing to fill.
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
		RzmRowHolder holder;
		// 初始化或得到现有历史记录的View
		if (null == convertView) {
			// Each row is inflated and its views looked up only once; the holder in the tag lets
			// recycled rows skip findViewById.
			convertView = inflater.inflate(R.layout.deal_records_item_rzm, null);
			holder = new RzmRowHolder();
			// 交易时间
			holder.timeText = ((TextView) convertView.findViewById(R.id.deal_time));
			// 买卖方向
			holder.typeText = ((TextView) convertView.findViewById(R.id.purchase));
			// 交易金额
			holder.moneyLabel = ((TextView) convertView.findViewById(R.id.tv_deal_money));
			holder.moneyText = ((TextView) convertView.findViewById(R.id.deal_money));
			convertView.setTag(holder);
		} else {
			holder = (RzmRowHolder) convertView.getTag();
		}
		// 得到数据项
		TREquityDetail detail = itemAt(position);
		// With no item at this position the row is returned without being filled.
		if (null != detail && null != holder) {

			// 交易时间
			holder.timeText.setText(context.getString(R.string.trading_time) + detail.getDetailTime());
			// 买卖方向
			holder.typeText.setText(detail.getDetailTypeName() + "(" + detail.getDetailSubType() + ")");
			// 交易总价，无法解析时按0处理
			double dealTotalMoney = 0.0;
			try {
				// Example: "300" parses to 300.0; null or non-numeric text throws, the catch
				// swallows it, and 0.0 is formatted instead.
				dealTotalMoney = Double.valueOf(detail.getDetailAmount());
			} catch (Exception e) {
			}
			holder.moneyText.setText(TextFormatUtil.formatDecimal(dealTotalMoney));
		}
		return convertView;
	}
}
