/*
 * Backs a list of rights-package trade records, one row per TREquityDetail, with found views kept
 * in a RightsViewHolder tag. getView sets time, type, count, average price and total. Unlike the
 * equity trade list, it has no agreement link, and it shows the count in TextFormatUtil's number
 * style rather than as a raw integer. A null list shows as empty, and out-of-range positions give
 * null.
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
 * 权益协议列表的adapter
 */
public final class RightsDetailAdapter extends BaseAdapter {

	/** 上下文 */
	private Context context;
	/** 布局inflater */
	private LayoutInflater inflater;
	/** 权益包协议数据集 */
	private List<TREquityDetail> details = null;

	/**
	 * @param context - 此adapter所有者上下文
	 * @param details - 权益包详情数据列表
	 */
	public RightsDetailAdapter(Context context,
			List<TREquityDetail> details) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.details = details;
	}

	/**
	 * 取得一条权益包详情
	 * @param position - 列表项位置
	 * @return null或详情
	 */
	private TREquityDetail getDetail(int position) {
		TREquityDetail detail = null;
		// A null list or an out-of-range position returns null, which getView skips.
		if (details != null && position >= 0 && details.size() > position) {
			detail = details.get(position);
		}
		return detail;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return details == null ? 0 : details.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(int position) {
		return getDetail(position);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RightsViewHolder holder;
		// Only new views are inflated and searched; recycled ones bring their holder back through
		// the tag.
		if (view == null) {
			view = inflater.inflate(R.layout.deal_records_item_rights, null);
			holder = new RightsViewHolder();
			holder.dealTime = (TextView) view.findViewById(R.id.dist_time);
			holder.purchase = (TextView) view.findViewById(R.id.purchase);
			holder.dealAmountLabel = (TextView) view.findViewById(R.id.tv_deal_amount);
			holder.dealAmount = (TextView) view.findViewById(R.id.deal_amount);
			holder.dealPriceLabel = (TextView) view.findViewById(R.id.tv_deal_price);
			holder.dealPrice = (TextView) view.findViewById(R.id.deal_price);
			holder.dealMoneyLabel = (TextView) view.findViewById(R.id.tv_deal_money);
			holder.dealMoney = (TextView) view.findViewById(R.id.deal_money);
			view.setTag(holder);
		} else {
			holder = (RightsViewHolder) view.getTag();
		}
		TREquityDetail detail = getDetail(position);
		// When the detail is null, a reused row keeps the record it showed before.
		if (detail != null && holder != null) {
			// 设置交易时间
			holder.dealTime.setText(new StringBuilder(context.getString(R.string.trading_time))
					.append(detail.getDetailTime()).toString());
			// 设置交易类型描述
			holder.purchase.setText(detail.getDetailTypeName()
					+ "(" + detail.getDetailSubType() + ")");
			// 设置成交数量
			holder.dealAmountLabel.setText(R.string.deal_amount_fen);
			int dealCount = detail.getDetailCount();
			// The int count takes a round trip through text and a double to get the same
			// formatDecimal treatment as prices. For example, 1500 becomes "1500", then 1500.0,
			// then formatDecimal's text, and dropLastThree is applied to that text before display.
			String dealCountStr = TextFormatUtil.formatDecimal(TextFormatUtil.parseDouble(String.valueOf(dealCount)));
			holder.dealAmount.setText(TextFormatUtil.dropLastThree(dealCountStr));
			// 设置成交均价
			holder.dealPriceLabel.setText(R.string.deal_price_fen);
			// Price and total strings are parsed with TextFormatUtil.parseDouble before
			// formatting, as in EquityDetailAdapter.
			double price = TextFormatUtil.parseDouble(detail.getDetailPrice());
			holder.dealPrice.setText(TextFormatUtil.formatDecimal(price));
			// 设置成交总额
			holder.dealMoneyLabel.setText(R.string.deal_money);
			double total = TextFormatUtil.parseDouble(detail.getDetailAmount());
			holder.dealMoney.setText(TextFormatUtil.formatDecimal(total));
		}
		return view;
	}

}
