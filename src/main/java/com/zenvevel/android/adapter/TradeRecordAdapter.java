/*
 * Feeds a list view with one row per trade record, showing its amount with a direction icon, its
 * note and its time. getView fetches the record through getTrade and fills a new or recycled row
 * through the TradeRecordViewHolder stored in the row tag. The list is held by reference, so
 * changes to it show only when the list is redrawn.
 */
package com.zenvevel.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.TradeInfo;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.List;

/**
 * 类名：TradeRecordAdapter.java
* 描述：交易记录列表适配器
 */
public final class TradeRecordAdapter extends BaseAdapter {
	
	/** 日志 */
	private static final Logger log = new Logger("TradeRecordAdapter");
	
	/** 上下文 */
	private Context context = GlobalUtils.getAppContext();
	
	/** 布局填充器 */
	private LayoutInflater inflater = LayoutInflater.from(context);
	
	/** 交易记录列表 */
	private List<TradeInfo> trades;
	
	public TradeRecordAdapter(List<TradeInfo> pTrades) {
		this.trades = pTrades;
	}
	
	/**
	 * @描述：获取交易记录对象
	 * @param position 列表项索引位置
	 * @return TradeInfo 交易记录对象
	 */
	private TradeInfo getTrade(int position) {
		TradeInfo trade = null;
		if (trades == null) return trade;
		// An index outside the list throws inside get, and the catch turns that into null; a null
		// list also gives null.
		try {
			trade = trades.get(position);
		} catch (Exception e) {
			return trade;
		}
		return trade;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty.
		if (trades == null) return 0;
		return trades.size();
	}
	
	@Override
	public final Object getItem(int position) {
		return getTrade(position);
	}
	
	@Override
	public final long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TradeRecordViewHolder holder = null;
		// Views are inflated only when none is recycled, and a reused view gives back its holder
		// from the tag.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.fm_my_trade_rec_item, null);			
			holder = new TradeRecordViewHolder();
			holder.moneyView = (TextView) convertView.findViewById(R.id.money);
			holder.remarkView = (TextView) convertView.findViewById(R.id.remark);
			holder.dateView = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(holder);
		}
		else {
			holder = (TradeRecordViewHolder) convertView.getTag();
		}
		
		TradeInfo trade = getTrade(position);
		// With a null record the row is returned as it was, so a recycled view keeps the texts of
		// its previous position.
		if (trade != null) {
			// Trade type 0 gets the money_out icon, and every other type, including unknown
			// values, gets money_in.
			if (trade.getTradeType() == 0) {
				Drawable leftDrawable = context.getResources().getDrawable(R.drawable.money_out);
				holder.moneyView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
			}
			else {
				Drawable leftDrawable = context.getResources().getDrawable(R.drawable.money_in);
				holder.moneyView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
			}
			
			// The amount goes through TextFormatUtil.formatDecimal, while the note and time are
			// shown exactly as stored.
			holder.moneyView.setText(TextFormatUtil.formatDecimal(trade.getTradeMoney()));
			holder.remarkView.setText(trade.getTradeNote());
			holder.dateView.setText(trade.getTradeTime());
		}
		return convertView;
	}
}
