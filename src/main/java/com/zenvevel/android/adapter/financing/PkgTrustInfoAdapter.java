/*
 * Shows trust records as list rows with member name, amount, buy time and completion time, adding
 * a units row only for purchase type "1". getView inflates or recycles rows through a
 * PkgTrustInfoViewHolder tag and reads items through getItem, which returns null out of range.
 * setItems replaces the list and notifies observers, and a null list gives zero rows.
 */
package com.zenvevel.android.adapter.financing;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.TrustInfo;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有的原子包列表
 * 
 *
 */
public final class PkgTrustInfoAdapter extends BaseAdapter {
	private List<TrustInfo> items = new ArrayList<TrustInfo>();
	private LayoutInflater inflater = null;
	/**
	 * Kept after construction, but used here only to read the three unit strings.
	 */
	private Context context = null;
	
	private String fenUnit = "";
	private String yuanUnit = "";
	private String wanUnit = "";

	public PkgTrustInfoAdapter(Context context, List<TrustInfo> items) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		this.items = items;
		fenUnit = this.context.getString(R.string.money_unit_fen);
		yuanUnit = this.context.getString(R.string.money_unit_yuan);
		wanUnit = this.context.getString(R.string.money_unit_wan_yuan);
	}
	
	public final void setItems(final List<TrustInfo> itemList) {
		this.items = itemList;
		notifyDataSetChanged();
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		if (items != null && position >= 0 && items.size() > position) {
			return items.get(position);
		} else {
			return null;
		}
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PkgTrustInfoViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.fm_pkg_trust_info_item, null);
			viewHolder = new PkgTrustInfoViewHolder(this);
			viewHolder.itemFenRow = (TableRow)convertView.findViewById(R.id.item_fen);
			viewHolder.member = (TextView) convertView.findViewById(R.id.financing_pkg_change_item_member);
			viewHolder.fen = (TextView) convertView.findViewById(R.id.financing_pkg_change_item_fen);
			viewHolder.money = (TextView) convertView.findViewById(R.id.financing_pkg_change_item_money);
			viewHolder.buyTime = (TextView) convertView.findViewById(R.id.financing_pkg_change_item_buy_time);
			viewHolder.completeTime = (TextView) convertView.findViewById(R.id.financing_pkg_change_item_complete_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PkgTrustInfoViewHolder) convertView.getTag();
		}
		TrustInfo item = (TrustInfo) getItem(position);

		if (item != null && viewHolder != null) {
			String purchaseType = item.getPurchaseType();
			// Type "1" counts units from completed money divided by unit price and shows the
			// amount in yuan; a null type fails this test. Every other type hides the units row
			// with GONE, so it takes no space, and shows the amount in wan.
			if ("1".equals(purchaseType)) {
				viewHolder.itemFenRow.setVisibility(View.VISIBLE);
				// divide2 is called with 2 as its last argument, and the int cast drops any
				// fraction, so the row shows whole units only.
				int fenCount = (int) TextFormatUtil.divide2(item.getCompleteMoney(), item.getUnitPrice(), 2);
				viewHolder.fen.setText(String.valueOf(fenCount) + fenUnit);

				String complete = TextFormatUtil.formatAmount(item.getCompleteMoney());
				// The formatted amount is parsed back with Double.valueOf, so formatAmount's
				// output must be a plain number or this throws NumberFormatException.
				complete = TextFormatUtil.formatDecimal(Double.valueOf(complete));
				viewHolder.money.setText(Html.fromHtml(HtmlColor.wrapRed(complete) + yuanUnit));
			} else {
				viewHolder.itemFenRow.setVisibility(View.GONE);
				
				// A completed amount of 80000 becomes 8.0 before formatting and is followed by the
				// wan suffix.
				String money = HtmlColor.wrapRed(TextFormatUtil.formatAmount(item.getCompleteMoney() / 10000.0)) + wanUnit;
				viewHolder.money.setText(Html.fromHtml(money)); 
			}
			viewHolder.member.setText(item.getName());
			viewHolder.buyTime.setText(item.getTrustDate());
			viewHolder.completeTime.setText(item.getCompleteDate());
		}
		return convertView;
	}
}
