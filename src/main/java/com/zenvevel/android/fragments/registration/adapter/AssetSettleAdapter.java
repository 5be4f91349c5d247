/*
 * Binds TREquitySettle records to rows of the dist_records_item_asg layout for a list view. The
 * list is set only through the constructor, and getSettle and getCount treat a null list or an
 * out-of-range position as empty. getView inflates a row once and keeps its views in an
 * AssetSettleHolder set as the view's tag. It then fills in the settle time after a label prefix,
 * the settle type, the share count, and the average and total as formatted decimals.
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
 * 资产交易清算Adapter
 */
public final class AssetSettleAdapter extends BaseAdapter {
	
	private List<TREquitySettle> settles = null;
	private LayoutInflater inflater;
	private Context context;
	
	public AssetSettleAdapter(Context context, List<TREquitySettle> settles) {
		this.context=context;
		this.inflater = LayoutInflater.from(context);
		this.settles = settles;
	}

	/**
	 * Returns null rather than throwing for a null list or an out-of-range position, so getView
	 * leaves such a row unbound.
	 */
	private TREquitySettle getSettle(int position) {
		return (settles != null && position >= 0 && settles.size() > position) ? settles.get(position) : null;
	}

	@Override
	public final int getCount() {
		return settles == null ? 0 : settles.size();
	}

	@Override
	public final Object getItem(int position) {
		return getSettle(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		AssetSettleHolder holder = null;
		// Inflates and caches the views only for a new row; a recycled row gets its holder back
		// from the tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.dist_records_item_asg, null);
			holder = new AssetSettleHolder();
			holder.dealTime = (TextView) convertView.findViewById(R.id.dist_time);
			holder.purchase = (TextView) convertView.findViewById(R.id.purchase);
			holder.dealAmountLabel = (TextView) convertView.findViewById(R.id.tv_deal_amount);
			holder.dealAmount = (TextView) convertView.findViewById(R.id.deal_amount);
			holder.dealPriceLabel = (TextView) convertView.findViewById(R.id.tv_deal_price);
			holder.dealPrice = (TextView) convertView.findViewById(R.id.deal_price);
			holder.dealMoneyLabel = (TextView) convertView.findViewById(R.id.tv_deal_money);
			holder.dealMoney = (TextView) convertView.findViewById(R.id.deal_money);
			convertView.setTag(holder);
		} else {
			holder = (AssetSettleHolder) convertView.getTag();
		}

		TREquitySettle settle = getSettle(position);
		if (settle != null && holder != null) {
			// Joins the label string from resources and the settle time into one text.
			holder.dealTime.setText(new StringBuilder(context.getString(R.string.asg_settles_time))
			.append(settle.getSettleTime()).toString());
			holder.purchase.setText(settle.getSettleType());
			holder.dealAmountLabel.setText(R.string.hold_amount_fen);
			// The share goes through String.valueOf without decimal formatting, unlike the average
			// and total below.
			holder.dealAmount.setText(String.valueOf(settle.getEquityShare()));
			holder.dealPriceLabel.setText(R.string.dist_average);
			
			// A value that fails to parse, including null, is shown as the formatted form of 0
			// instead of breaking the row.
			double dPrice = 0;
			try {
				dPrice = Double.valueOf(settle.getSettleAverage());
			} catch (Exception e) {
			}
			
			holder.dealPrice.setText(TextFormatUtil.formatDecimal(dPrice));
			
			double dTotal = 0;
			try {
				dTotal = Double.valueOf(settle.getSettleTotal());
			} catch (Exception e) {
			}
			
			holder.dealMoneyLabel.setText(R.string.dist_total);
			holder.dealMoney.setText(TextFormatUtil.formatDecimal(dTotal));
		}
		return convertView;
	}

}
