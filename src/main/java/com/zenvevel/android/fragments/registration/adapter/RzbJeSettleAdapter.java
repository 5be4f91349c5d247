/*
 * Binds TREquitySettle records to rows of the dist_records_item_pkg layout for a list view,
 * reusing the general RecordViewHolder. The list is fixed at construction, and getSettle and
 * getCount treat a null list or an out-of-range position as empty. Each bound row shows the settle
 * time after a label, the settle type, and the equity amount and settle total as formatted
 * decimals.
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
 * 买入的融资宝交易清算Adapter
 */
public final class RzbJeSettleAdapter extends BaseAdapter {
	
	private List<TREquitySettle> settles = null;
	private LayoutInflater inflater;
	private Context context;

	public RzbJeSettleAdapter(Context context, List<TREquitySettle> settles) {
		this.context=context;
		this.inflater = LayoutInflater.from(context);
		this.settles = settles;
	}

	/**
	 * Gives null instead of throwing for a missing list or an out-of-range position, and getView
	 * then leaves the row unbound.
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
		RecordViewHolder holder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.dist_records_item_pkg, null);
			holder = new RecordViewHolder();
			holder.dealTime = (TextView) convertView.findViewById(R.id.dist_time);
			// In this layout the purchase slot is the periodic_accounting view, and the holder's
			// price fields point at the money views.
			holder.purchase = (TextView) convertView.findViewById(R.id.periodic_accounting);
			holder.dealAmountLabel = (TextView) convertView.findViewById(R.id.tv_deal_amount);
			holder.dealAmount = (TextView) convertView.findViewById(R.id.deal_amount);
			holder.dealPriceLabel = (TextView) convertView.findViewById(R.id.tv_deal_money);
			holder.dealPrice = (TextView) convertView.findViewById(R.id.deal_money);
			convertView.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
		}

		TREquitySettle settle=getSettle(position);
		if(settle!=null && holder!=null){
			//日期
			holder.dealTime.setText(new StringBuilder(context.getString(R.string.asg_settles_time))
			.append(settle.getSettleTime()).toString()); 						
			//分配期数
			holder.purchase.setText(settle.getSettleType());
			//合作金额
			holder.dealAmountLabel.setText(R.string.cooperation_amount);
			// An equity amount that is null or fails to parse shows as the formatted form of 0.
			double dPrice = 0;
			try {
				dPrice = Double.valueOf(settle.getEquityAmount());
			} catch (Exception e) {
			}
			holder.dealAmount.setText(TextFormatUtil.formatDecimal(dPrice));//合作金额
			//总金额标签
			holder.dealPriceLabel.setText(R.string.dist_total);
			
			// The total falls back to 0 on a parse failure in the same way.
			double dTotal = 0;
			try {
				dTotal = Double.valueOf(settle.getSettleTotal());
			} catch (Exception e) {
			}
			
			holder.dealPrice.setText(TextFormatUtil.formatDecimal(dTotal));		
		}
		
		return convertView;
	}

}
