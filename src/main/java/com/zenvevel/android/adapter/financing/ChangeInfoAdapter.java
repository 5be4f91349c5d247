/*
 * Backs a transaction-detail list in which each ChangeInfo becomes one row showing date, seller,
 * buyer, unit count and amount. getView inflates or recycles a row through a ChangeInfoViewHolder
 * kept as the view tag. It then fills the row from getItem, which returns null outside the list's
 * bounds. setItems replaces the list and notifies observers, and a null list counts as zero rows.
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
import com.zenvevel.android.data.financingpackage.ChangeInfo;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易明细列表
 * 
 * 
 */
public final class ChangeInfoAdapter extends BaseAdapter {
	private List<ChangeInfo> items = new ArrayList<ChangeInfo>();
	private LayoutInflater inflater = null;
	private String wanUnit = null;
    /**
     * Unit strings are read from resources once: fenUnit is appended to unit counts, and wanUnit
     * to amounts scaled down by 10000.
     */
    private String fenUnit = null;

	public ChangeInfoAdapter(Context context, List<ChangeInfo> items) {
		inflater = LayoutInflater.from(context);

		this.items = items;
		wanUnit = context.getString(R.string.money_unit_wan_yuan);
		fenUnit = context.getString(R.string.money_unit_fen);
	}
	
	public final void setItems(List<ChangeInfo> itemList) {
		this.items = itemList;
		notifyDataSetChanged();
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		if (items != null 
				&& position >= 0 
				&& items.size() > position) {
			return items.get(position);
		} else {
			return null;
		}
	}

	/**
	 * The position serves as the id, so ids are not stable when setItems swaps the list.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ChangeInfoViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.pkg_change_list_item, null);
			viewHolder = new ChangeInfoViewHolder(this);
			// The generic ids list_item_name1 to list_item_name5 map in order to date, seller,
			// buyer, unit count and amount.
			viewHolder.changeDate = (TextView) convertView.findViewById(R.id.list_item_name1);
			viewHolder.sellPerson = (TextView) convertView.findViewById(R.id.list_item_name2);
			viewHolder.buyPerson = (TextView) convertView.findViewById(R.id.list_item_name3);
			viewHolder.transferUnit = (TextView) convertView.findViewById(R.id.list_item_name4);
			viewHolder.money = (TextView) convertView.findViewById(R.id.list_item_name5);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChangeInfoViewHolder) convertView.getTag();
		}

		ChangeInfo item = (ChangeInfo) getItem(position);
		if (item != null && viewHolder != null) {
			viewHolder.changeDate.setText(item.getChangeDate());
			viewHolder.sellPerson.setText(item.getSellPerson());
			viewHolder.buyPerson.setText(item.getBuyPerson());
			// Plain text, not HTML: the unit count is concatenated directly with the unit suffix.
			viewHolder.transferUnit.setText(item.getTransferUnit() + fenUnit);

			// The amount is divided by 10000 for display in wan, so 1500000 shows as 150.0 before
			// formatting. Only the number is wrapped in red.
			String ss = HtmlColor.wrapRed(TextFormatUtil.formatAmount(item.getMoney() / 10000.0)) + wanUnit;
			viewHolder.money.setText(Html.fromHtml(ss));
		}
		return convertView;
	}
}
