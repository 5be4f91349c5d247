/*
 * Shows TETrustSell records as rows of equity name, number, seller name, trusted count and trusted
 * price. Each label is a string resource whose {0} is filled by String.replace and shown as plain
 * text. updateSells replaces or appends to the backing list and redraws, pageIndex is only stored
 * for callers, and rows reuse a TrustSellViewHolder from the view tag.
 */
package com.zenvevel.android.adapter.trading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.TETrustSell;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.List;

public final class TrustSellAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<TETrustSell> sells = null;
	private int pageIndex = 1;
	
	public TrustSellAdapter(Context context, List<TETrustSell> sells) {
		inflater = LayoutInflater.from(context);
		this.sells = sells;
	}
	
	/**
	 * Returns null for a missing list or an index outside 0..size-1.
	 */
	public TETrustSell getSell(int position) {
		if( sells != null && position >= 0 && sells.size() > position ) {
			return sells.get(position);
		}
		return null;
	}
	
	public List<TETrustSell> getSells() {
		return sells;
	}

	/**
	 * opType 1, or a missing current list, adopts the given list; other values append to the
	 * current one.
	 */
	public void updateSells(List<TETrustSell> sells, int opType) {
		if( 1 == opType || this.sells == null ) {
			this.sells = sells;
		} else {
			// Appends into the list object adopted earlier, altering the caller's list as well.
			this.sells.addAll(sells);
		}
		notifyDataSetChanged();
	}
	
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	@Override
	public int getCount() {
		// Gives 0 for a null or empty list, otherwise the list size.
		return (sells == null || sells.size() == 0) ? 0 : sells.size();
	}
	@Override
	public Object getItem(int position) {
		return getSell(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// With no data the given view is handed back unchanged.
		if( sells != null && sells.size() > 0 ) {
			TrustSellViewHolder viewHolder = null;
			if( view == null ) {
				view = inflater.inflate(R.layout.equity_trading_direct_transfer_list_item, null);
				
				viewHolder = new TrustSellViewHolder(this);
				viewHolder.title = (TextView) view.findViewById(R.id.title);
				viewHolder.busiNum = (TextView) view.findViewById(R.id.busi_num);
				viewHolder.licensor = (TextView) view.findViewById(R.id.licensor);
				viewHolder.licensorNum = (TextView) view.findViewById(R.id.licensor_num);
				viewHolder.licensorPrice = (TextView) view.findViewById(R.id.licensor_price);
				view.setTag(viewHolder);
			} else {
				viewHolder = (TrustSellViewHolder) view.getTag();
			}

			TETrustSell tes = getSell(position);
			if( tes != null && viewHolder != null ) {
				String str, num;
				viewHolder.title.setText(tes.getEquityName());
				viewHolder.busiNum.setText(tes.getEquityNo());
				
				str = inflater.getContext().getString(R.string.equity_trading_licensor);
				viewHolder.licensor.setText(str.replace("{0}", tes.getSellMemberName()));
				
				str = inflater.getContext().getString(R.string.equity_trading_licensor_num);
				viewHolder.licensorNum.setText(str.replace("{0}", tes.getTrustCount()));
				
				str = inflater.getContext().getString(R.string.equity_trading_licensor_price);
				// The trust price goes through Double.valueOf and then formatDecimal before it
				// fills {0}, without the formatTwoDecimals step the deal rows use.
				num = TextFormatUtil.formatDecimal(Double.valueOf(tes.getTrustPrice()).doubleValue());
				viewHolder.licensorPrice.setText(str.replace("{0}", num));
			}
		}
		return view;
	}
}
