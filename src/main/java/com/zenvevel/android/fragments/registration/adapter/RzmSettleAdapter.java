/*
 * Binds TREquitySettle records to rows of the dist_records_item_rzm layout, with three fields per
 * row: settle time, settle number and settle total. The list comes only from the constructor, and
 * a null list or an out-of-range position counts as empty. Rows are inflated once and their views
 * are cached in an RzmSettleHolder tag, so a recycled row is only rebound.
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
 * 买入的融资盟交易清算Adapter
 */
public final class RzmSettleAdapter extends BaseAdapter {
	
	private List<TREquitySettle> settles = null;
	private LayoutInflater inflater;

	public RzmSettleAdapter(Context context, List<TREquitySettle> settles) {

		this.inflater = LayoutInflater.from(context);
		this.settles = settles;
		
	}

	/**
	 * Null instead of an exception for a missing list or a bad position, so getView skips binding.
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
		RzmSettleHolder holder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.dist_records_item_rzm, null);
			holder = new RzmSettleHolder();
			holder.settleTime = (TextView) convertView.findViewById(R.id.settles_time);
			holder.settleNo = (TextView) convertView.findViewById(R.id.settles_no);
			holder.settleMoney=(TextView)convertView.findViewById(R.id.settles_money);
			convertView.setTag(holder);
		} else {
			holder = (RzmSettleHolder) convertView.getTag();
		}

		TREquitySettle settle = getSettle(position);
		if (settle != null && holder != null) {
			holder.settleTime.setText(settle.getSettleTime()); 
			holder.settleNo.setText(settle.getSettleNo());
			// Unlike the other settle adapters, the total is parsed through
			// TextFormatUtil.parseDouble rather than a local try and catch, and then formatted for
			// display.
			double settleEqu=TextFormatUtil.parseDouble(settle.getSettleTotal());//成交金额
			holder.settleMoney.setText(TextFormatUtil.formatDecimal(settleEqu));
		}
		return convertView;
	}

}
