/*
 * Turns a list of TEDealDetail records into rows that cannot be clicked, showing a direction icon,
 * equity name and number, deal number, counterpart, price, quantity, total and time. Each label
 * comes from a string resource whose {0} placeholder is filled with plain String.replace, so the
 * text is shown as is and not parsed as HTML. updateDetails replaces or appends to the backing
 * list and redraws, and pageIndex is only kept for callers. Rows are recycled through a
 * DealDetailViewHolder kept in the view tag.
 */
package com.zenvevel.android.adapter.trading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.TEDealDetail;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.List;

public final class DealDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<TEDealDetail> details = null;
	private int pageIndex = 1;
	
	public DealDetailAdapter(Context context, List<TEDealDetail> details) {
		inflater = LayoutInflater.from(context);
		this.details = details;
	}
	
	/**
	 * Private bounds-checked lookup that returns null for a missing list or an out-of-range
	 * position.
	 */
	private TEDealDetail getDetail(int position) {
		if( details != null && position >= 0 && details.size() > position ) {
			return details.get(position);
		}
		return null;
	}
	
	public List<TEDealDetail> getDetails() {
		return details;
	}
	
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * opType 1, or a missing current list, adopts the given list; other values append to the
	 * current one.
	 */
	public void updateDetails(List<TEDealDetail> details, int opType) {
		if( 1 == opType || this.details == null ) {
			this.details = details;
		} else {
			// Appends into the list adopted earlier, so the caller's own list object grows as
			// well.
			this.details.addAll(details);
		}
		notifyDataSetChanged();
	}
	
	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give 0; otherwise the result is the list size.
		return (details == null || details.size() == 0) ? 0 : details.size();
	}
	@Override
	public Object getItem(int position) {
		return getDetail(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// With no data, no row is built and the recycled view, if any, is returned as is.
		if( details != null && details.size() > 0 ) {
			DealDetailViewHolder viewHolder = null;
			if( view == null ) {
				// Inflated without a parent; the holder stored in the tag lets recycled rows skip
				// the lookups.
				view = inflater.inflate(R.layout.fm_my_record_trust_list_item, null);
				
				viewHolder = new DealDetailViewHolder(this);
				viewHolder.transferIcon = (TextView) view.findViewById(R.id.transfer_icon);
				viewHolder.title = (TextView) view.findViewById(R.id.title);
				viewHolder.busiNum = (TextView) view.findViewById(R.id.busi_num);
				viewHolder.trustNo = (TextView) view.findViewById(R.id.trustNo);
				viewHolder.tranObj = (TextView) view.findViewById(R.id.tran_obj);
				viewHolder.dealPrice = (TextView) view.findViewById(R.id.deal_price);
				viewHolder.dealQuantity = (TextView) view.findViewById(R.id.deal_quantity);
				viewHolder.dealNum = (TextView) view.findViewById(R.id.deal_num);
				viewHolder.dealTime = (TextView) view.findViewById(R.id.deal_time);
				view.setTag(viewHolder);
			} else {
				viewHolder = (DealDetailViewHolder) view.getTag();
			}

			TEDealDetail ted = getDetail(position);
			if( ted != null && viewHolder != null ) {
				String str, num; 

				// Direction "1" means buy; any other value, null included, shows the sell icon.
				if("1".equals(ted.getTradeDirection())) {
					viewHolder.transferIcon.setBackgroundResource(R.drawable.buy);	
				} else {
					viewHolder.transferIcon.setBackgroundResource(R.drawable.sell);	
				}
				viewHolder.title.setText(ted.getEquityName());				
				viewHolder.busiNum.setText(ted.getEquityNo());
				
				str = inflater.getContext().getString(R.string.entrust_no);
				viewHolder.trustNo.setText(str.replace("{0}", ted.getDealNo()));	
				
				str = null;
				//0，卖，1，买
				if("1".equals(ted.getTradeDirection())) {	
					str = inflater.getContext().getString(R.string.tran_obj_sell);
					viewHolder.tranObj.setText(str.replace("{0}", ted.getSellMemberName()));
				} else {
					str = inflater.getContext().getString(R.string.tran_obj_buy);
					viewHolder.tranObj.setText(str.replace("{0}", ted.getBuyMemberName()));
				}
				
				str = inflater.getContext().getString(R.string.deal_price);
				// The price is passed through formatTwoDecimals, turned into a double and
				// formatted again with formatDecimal before it fills {0}; the total below takes
				// the same path.
				num = TextFormatUtil.formatDecimal(Double.valueOf(TextFormatUtil.formatTwoDecimals(ted.getDealPrice())).doubleValue());
				viewHolder.dealPrice.setText(str.replace("{0}", num));	
				
				str = inflater.getContext().getString(R.string.deal_quantity);
				viewHolder.dealQuantity.setText(str.replace("{0}", ted.getDealCount()));
				
				str = inflater.getContext().getString(R.string.deal_num);
				num = TextFormatUtil.formatDecimal(Double.valueOf(TextFormatUtil.formatTwoDecimals(ted.getTotalMount())).doubleValue());
				viewHolder.dealNum.setText(str.replace("{0}", num));
				
				str = inflater.getContext().getString(R.string.deal_time);
				viewHolder.dealTime.setText(str.replace("{0}", ted.getDealTime()));	
			}
		}
		return view;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Every row is disabled, so rows do not respond to clicks or selection.
		return false;
	}
}
