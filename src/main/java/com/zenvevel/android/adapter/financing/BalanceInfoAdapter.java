/*
 * Feeds a list view with settlement results, one row per BlanceInfo. Each row shows two
 * BlanceDetail entries as red-highlighted HTML amounts, each with its date. The constructor caches
 * unit strings from resources along with the inflater. getView inflates or recycles a row, finds
 * its text views once through a BalanceInfoViewHolder stored as the row tag, then fills both
 * lines. setItems swaps the backing list and notifies observers, and getCount, getItem and
 * getInfoAt treat a null list as empty.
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
import com.zenvevel.android.data.financingpackage.BlanceDetail;
import com.zenvevel.android.data.financingpackage.BlanceInfo;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算结果列表
 * 
 * 
 */
public final class BalanceInfoAdapter extends BaseAdapter {
	private List<BlanceInfo> items = new ArrayList<BlanceInfo>();
	private LayoutInflater inflater = null;
	/**
	 * Unit suffixes are read once from resources: wanUnit follows amounts already divided by
	 * 10000, and yuanUnit follows raw amounts.
	 */
	private String wanUnit = null;
    private String yuanUnit = null;
    private String separator = null;

	public BalanceInfoAdapter(Context context, List<BlanceInfo> items) {
		inflater = LayoutInflater.from(context);

		this.items = items;
		
		wanUnit = context.getString(R.string.money_unit_wan_yuan);
		yuanUnit = context.getString(R.string.money_unit_yuan);
		// Empty, so the highlighted name runs straight into the money type text.
		separator = "";
	}
	
	/**
	 * Bounds-checked lookup that returns null for a null list or any position outside 0..size-1
	 * instead of throwing.
	 */
	private BlanceInfo getInfoAt(int position) {
		if (items != null 
				&& position >= 0 
				&& items.size() > position) {
			return items.get(position);
		} else {
			return null;
		}
	}
	
	public final void setItems(List<BlanceInfo> itemList) {
		this.items = itemList;
		notifyDataSetChanged();
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return getInfoAt(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		BalanceInfoViewHolder viewHolder = null;
		if (null == convertView) {
			// Inflated without a parent, so the layout root's layout_* attributes are not applied.
			// The holder is then tagged on the row so recycled rows skip the findViewById calls.
			convertView = inflater.inflate(R.layout.fm_pkg_settle_result_container, null);
			viewHolder = new BalanceInfoViewHolder(this);
			viewHolder.content1 = (TextView) convertView.findViewById(R.id.content1);
			viewHolder.content2 = (TextView) convertView.findViewById(R.id.content2);
			viewHolder.date1 = (TextView) convertView.findViewById(R.id.date1);
			viewHolder.date2 = (TextView) convertView.findViewById(R.id.date2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BalanceInfoViewHolder) convertView.getTag();
		}

		BlanceInfo info = getInfoAt(position);
		if (info != null && viewHolder != null) {
			List<BlanceDetail> list = info.getBlanceDetailList();

			// The detail list must hold at least two entries: index 0 fills content1 and date1,
			// and index 1 fills content2 and date2.
			BlanceDetail detail1 = list.get(0);
			StringBuffer sb1 = new StringBuffer();
			sb1.append(HtmlColor.wrapRed(info.getName()));
			sb1.append(separator);
			sb1.append(detail1.getMoneyType());
			// Money type id "0" shows the amount in wan, so 250000 becomes 25.0 before formatting.
			// Any other id, null included, shows the raw amount in yuan.
			if ("0".equals(detail1.getMoneyTypeId()))
				sb1.append(HtmlColor.wrapRed(TextFormatUtil.formatAmount(detail1.getMoney() / 10000.0))
						+ wanUnit);
			else
				sb1.append(HtmlColor.wrapRed(TextFormatUtil.formatAmount(detail1.getMoney()))
						+ yuanUnit);
			viewHolder.content1.setText(Html.fromHtml(sb1.toString()));
			viewHolder.date1.setText(detail1.getDate());

			BlanceDetail detail2 = list.get(1);
			StringBuffer sb2 = new StringBuffer();
			sb2.append(HtmlColor.wrapRed(info.getName()));
			sb2.append(separator);
			sb2.append(detail2.getMoneyType());
			if ("0".equals(detail2.getMoneyTypeId()))
				sb2.append(HtmlColor.wrapRed(TextFormatUtil.formatAmount(detail2.getMoney() / 10000.0))
						+ wanUnit);
			else
				sb2.append(HtmlColor.wrapRed(TextFormatUtil.formatAmount(detail2.getMoney()))
						+ yuanUnit);
			viewHolder.content2.setText(Html.fromHtml(sb2.toString()));
			viewHolder.date2.setText(detail2.getDate());
		}
		return convertView;
	}
}
