/*
 * Turns TEProduct records into rows with the equity name and number, a price line, and counts of
 * sell and buy orders. The price line depends on the free deal count: zero gives a plain
 * placeholder label, and anything else gives the max price inserted as HTML. updateProducts
 * replaces or appends to the list and redraws, with pageIndex kept for callers; rows reuse a
 * ProductViewHolder from the view tag.
 */
package com.zenvevel.android.adapter.trading;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.TEProduct;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.List;

public final class ProductAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<TEProduct> products = null;
	private int pageIndex = 1;
	
	public ProductAdapter(Context context, List<TEProduct> products) {
		inflater = LayoutInflater.from(context);
		this.products = products;
	}
	
	/**
	 * Null for a missing list or a position outside 0..size-1, so getItem never throws on bad
	 * positions.
	 */
	public TEProduct getProduct(int position) {
		if( products != null && position >= 0 && products.size() > position ) {
			return products.get(position);
		}
		return null;
	}
	
	public List<TEProduct> getProducts() {
		return products;
	}

	/**
	 * opType 1, or a missing current list, adopts the given list; other values append to the
	 * current one.
	 */
	public void updateProducts(List<TEProduct> products, int opType) {
		if( 1 == opType || this.products == null ) {
			this.products = products;
		} else {
			// Appends into the list object adopted earlier, changing the caller's list too.
			this.products.addAll(products);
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
		return (products == null || products.size() == 0) ? 0 : products.size();
	}
	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A missing or empty list leaves the given view as it is.
		if( products != null && products.size() > 0 ) {
			ProductViewHolder viewHolder = null;
			if( view == null ) {
				view = inflater.inflate(R.layout.equity_trading_all_transfer_list_item, null);
				
				viewHolder = new ProductViewHolder(this);
				viewHolder.title = (TextView) view.findViewById(R.id.title);
				viewHolder.busiNum = (TextView) view.findViewById(R.id.busi_num);
				viewHolder.latestDealPrice = (TextView) view.findViewById(R.id.latest_deal_price);
				viewHolder.licensorAssignee = (TextView) view.findViewById(R.id.licensor_assignee);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ProductViewHolder) view.getTag();
			}

			TEProduct tep = getProduct(position);
			if( tep != null && viewHolder != null ) {
				viewHolder.title.setText(tep.getEquityName());
				viewHolder.busiNum.setText(tep.getEquityNo());
				// With no free deals the label gets a dash and is set as plain text, not HTML.
				if( 0 == tep.getFreeTotalDealCount() ) { //最新成交价
					String s = inflater.getContext().getString(R.string.latest_deal_price_single);
					viewHolder.latestDealPrice.setText(s + "：—");
				} else {	//最大成交价
					String s = inflater.getContext().getString(R.string.max_deal_price);
					// Only this branch goes through Html.fromHtml, because the price is wrapped in
					// markup before it fills {0}.
					String temp = HtmlColor.wrapRed(TextFormatUtil.formatDecimal(Double.valueOf(tep.getMaxPrice()).doubleValue()));
					s = s.replace("{0}", temp);
					viewHolder.latestDealPrice.setText(Html.fromHtml(s));
				}
				String str = inflater.getContext().getString(R.string.licensor_assignee);
				// Sell count, a slash, then buy count: 3 sells and 5 buys give "3/5".
				String num = tep.getFreeTotalTrustSell()+ "/" + tep.getFreeTotalTrustBuy();
				viewHolder.licensorAssignee.setText(str.replace("{0}", num));
			}
		}
		return view;
	}
}
