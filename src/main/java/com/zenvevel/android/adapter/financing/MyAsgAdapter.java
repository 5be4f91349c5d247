/*
 * Lists held packages, one MTradeEquitySegment per row, showing unit count, unit price, creation
 * date, name and a state badge. The constructor swaps a null list for an empty one and caches
 * label strings. updateItems replaces or appends data and then notifies observers. getView
 * inflates or recycles rows through a MyAsgViewHolder tag and picks the badge from the segment
 * state, while isEnabled returns false for every position.
 */
package com.zenvevel.android.adapter.financing;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.MTradeEquitySegment;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我持有的原子包列表
 * 
 *
 */
public final class MyAsgAdapter extends BaseAdapter {
	private List<MTradeEquitySegment> items = null;
	private LayoutInflater inflater = null;
	
	private String unitSuffix = null;
	private String moneyLabel = null;
	private String priceFormat = null;
	private String dateLabel = null;
	
    /**
     * Only stored and returned by setMode and getMode; updateItems decides between replace and
     * append from its own argument.
     */
    private int mode = 1;
	
	public MyAsgAdapter(Context context, List<MTradeEquitySegment> data) {
		inflater=LayoutInflater.from(context);
		
		// A null argument becomes an empty list, so getCount starts at zero and append mode has a
		// list to add to.
		if (data != null)
			this.items = data;
		else
			items = new ArrayList<MTradeEquitySegment>();
		
		unitSuffix = context.getString(R.string.money_unit_fen);
		moneyLabel = context.getString(R.string.my_asg_list_money);
		priceFormat = context.getString(R.string.asg_unit_price);
		dateLabel = context.getString(R.string.my_asg_list_date);
	}
	
	private MTradeEquitySegment getSegmentAt(int position) {
		if (items != null 
				&& position >= 0 
				&& items.size() > position)
			return items.get(position);
		
		return null;
	}
	
	public final List<MTradeEquitySegment> getItems() {
		return items;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * A null current list is replaced even in append mode. Otherwise, appending writes into the
	 * list already held, which may be the caller's own list from the constructor.
	 */
	public void updateItems(List<MTradeEquitySegment> itemList, int mode) {
		// mode 1 replaces the list, any other mode appends to it
		if (mode == 1 || items == null)
			items = itemList;
		else {
			items.addAll(itemList);
		}
		notifyDataSetChanged();
	}
	
	/**
     * 能否点击
     * */
    public boolean areAllItemsEnabled() {
        return true;
    }
    
    public final int getMode() {
		return mode;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	} 

	public Object getItem(int position) {
		return getSegmentAt(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		MyAsgViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.fm_myasg_item_all, null);
			viewHolder = new MyAsgViewHolder(this);
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			viewHolder.money = (TextView) convertView.findViewById(R.id.money);
			viewHolder.unitPrice = (TextView) convertView.findViewById(R.id.unitPrice);
			viewHolder.state = (TextView) convertView.findViewById(R.id.state);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.more = convertView.findViewById(R.id.more);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyAsgViewHolder)convertView.getTag();
		}

		MTradeEquitySegment segment = getSegmentAt(position);
		if (segment != null && viewHolder != null) {
			// Units held are hold money divided by unit price, and the cast drops any fraction, so
			// 2500 at a price of 1000 shows 2.
			int fenUnit = (int) (segment.getHoldMoney() / segment.getUnitPrice());
			String money = 
				moneyLabel + HtmlColor.wrapRed(TextFormatUtil.formatNumber(fenUnit)) + unitSuffix;
			viewHolder.money.setText(Html.fromHtml(money));
			// The price pattern's {0} is replaced literally, and the unit suffix is appended
			// outside it as plain text, not HTML.
			viewHolder.unitPrice.setText(
				priceFormat.replace("{0}", TextFormatUtil.formatDecimal(segment.getUnitPrice()))
									+ unitSuffix
			);
			viewHolder.date.setText(dateLabel + segment.getCreateDate());
			viewHolder.title.setText(segment.getPackageName());
			// State 0 shows the unsettled badge, 1 the settled badge, and any other value the
			// not-full badge. The more indicator is hidden in every case.
			switch(segment.getState()) {
			case 0:
				viewHolder.state.setBackgroundResource(R.drawable.financingpkg3);
				viewHolder.state.setText(R.string.unsettled);
				viewHolder.more.setVisibility(View.INVISIBLE);
				break;
			case 1:
				viewHolder.state.setBackgroundResource(R.drawable.financingpkg4);
				viewHolder.state.setText(R.string.settled);
				viewHolder.more.setVisibility(View.INVISIBLE);
				break;
			default:
				viewHolder.state.setBackgroundResource(R.drawable.financingpkg1);
				viewHolder.state.setText(R.string.not_full);
				viewHolder.more.setVisibility(View.INVISIBLE);
				break;
			}
		}
		return convertView;
	}
	
    /**
     * 每项是否enabled
     * */
    public boolean isEnabled(int position) {
        MTradeEquitySegment segment = getSegmentAt(position);
        if ((segment != null) && (segment.getState() > 1)) {
        }
        // no item is clickable
        return false;
    }
}
