/*
 * Binds TRTradeLog entries to rows of the trade_records_item_pkg_je layout for a list view. Each
 * row shows the trade date, the transfer type, the trade money as a formatted decimal and the
 * business type. The list is fixed at construction, and a null list or an out-of-range position
 * counts as empty. Rows are inflated once and their views are cached in a TradeLogHolder tag for
 * reuse.
 */
package com.zenvevel.android.fragments.registration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.registration.TRTradeLog;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.List;

/**
 * 买入的融资宝的交易记录Adapter
 */
public final class RzbJeTradeLogAdapter extends BaseAdapter {
	
	private List<TRTradeLog> logs = null;
	private LayoutInflater inflater;

	/**
	 * The context is used only to get the inflater and is not stored.
	 */
	public RzbJeTradeLogAdapter(Context context, List<TRTradeLog> logs) {

		this.inflater = LayoutInflater.from(context);
		this.logs = logs;
		
	}

	/**
	 * Turns the money string into a number, giving 0 when it is null or not numeric, for example
	 * "abc" gives 0.
	 */
	private static double toDouble(String num) {
		double dNum = 0;
		try {
			dNum = Double.valueOf(num);
		} catch (Exception e) {
		}
		
		return dNum;
	}

	/**
	 * Null for a missing list or a position outside 0 to size minus 1, so getView binds nothing
	 * for it.
	 */
	private TRTradeLog getLog(int position) {
		return (logs != null && position >= 0 && logs.size() > position) ? logs.get(position) : null;
	}

	@Override
	public final int getCount() {
		return logs == null ? 0 : logs.size();
	}

	@Override
	public final Object getItem(int position) {
		return getLog(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TradeLogHolder holder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.trade_records_item_pkg_je, null);
			holder = new TradeLogHolder();
			holder.tradeTime = (TextView) convertView.findViewById(R.id.transfer_time);
			holder.transferInOut = (TextView) convertView.findViewById(R.id.transfer_in_out);
			holder.transferMoney=(TextView)convertView.findViewById(R.id.transfer_money);
			holder.transferRemark=(TextView)convertView.findViewById(R.id.transfer_remark);
			convertView.setTag(holder);
		} else {
			holder = (TradeLogHolder) convertView.getTag();
		}

		TRTradeLog tradeLog = getLog(position);
		if (tradeLog != null && holder != null) {
			// Date, transfer type and business type are shown as given; only the money is parsed
			// and formatted.
			holder.tradeTime.setText(tradeLog.getTradeDate()); 
			holder.transferInOut.setText(tradeLog.getTransferType());
			holder.transferMoney.setText(TextFormatUtil.formatDecimal(toDouble(tradeLog.getTradeMoney())));
			holder.transferRemark.setText(tradeLog.getBizType());
		}
		return convertView;
	}

}
