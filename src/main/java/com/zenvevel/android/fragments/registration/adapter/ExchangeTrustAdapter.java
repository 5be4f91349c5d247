/*
 * Feeds TETrust orders, both buy and sell, to an Android list view using the fm_my_trust_list_item
 * layout. updateOrders replaces or extends the list and then notifies the view. getCount and
 * getOrder treat a null list or an out-of-range position as empty. getView inflates a row once and
 * caches its views in a TrustOrderHolder tag. It then chooses buy or sell labels from the trade
 * direction and binds the type icon, the name, the formatted count, price and amount, the time,
 * and a state text or deal icon.
 */
package com.zenvevel.android.fragments.registration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.TETrust;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.List;

/**
 * 我的委托中包含:可售交易委托单和可买交易委托单（资产数据）
 */
public final class ExchangeTrustAdapter extends BaseAdapter {

	private Context context;
	
	private List<TETrust> orders = null;
	private LayoutInflater inflater;

	/**
	 * 数据类型,未匹配:1，已匹配:2
	 */
	private int pageType = 1;

	public ExchangeTrustAdapter(Context context, List<TETrust> orders) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.orders = orders;
	}

	/**
	 * Parses a numeric string, returning 0 for a null or unparsable input. For example "3.5" gives
	 * 3.5 and "" gives 0.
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
	 * Returns null for a null list, a negative position or one not below the size, so getView
	 * skips binding that row.
	 */
	public TETrust getOrder(int position) {
		return (orders != null && position >= 0 && orders.size() > position) ? orders.get(position) : null;
	}

	public List<TETrust> getOrders() {
		return orders;
	}

	/**
	 * 更新数据，进行列表绑定
	 *
	 * @param orders
	 * @param refreshFlag
	 */
	public void updateOrders(List<TETrust> orders, int refreshFlag) {
		// A refreshFlag of 1 replaces the list. Any other value appends, or replaces a missing
		// current list.
		if (refreshFlag == 1 || this.orders == null) {
			this.orders = orders;
		} else {
			// Grows the list object stored earlier, which is shared with whoever supplied it.
			this.orders.addAll(orders);
		}
		this.notifyDataSetChanged();
	}
	
	public int getPageType() {
		return pageType;
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	@Override
	public final int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public final Object getItem(int position) {
		return getOrder(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TrustOrderHolder holder = null;
		// Only a new row is inflated; a recycled one brings its holder back through the tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.fm_my_trust_list_item, null);
			holder = new TrustOrderHolder(this);
			holder.typeIcon = (TextView) convertView.findViewById(R.id.icon_type);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.trustAmountLabel = (TextView) convertView.findViewById(R.id.tv_trust_amount);
			holder.trustAmount = (TextView) convertView.findViewById(R.id.trust_amount);
			holder.trustPriceLabel = (TextView) convertView.findViewById(R.id.tv_trust_price);
			holder.trustPrice = (TextView) convertView.findViewById(R.id.trust_price);
			holder.trustMoneyLabel = (TextView) convertView.findViewById(R.id.tv_trust_money);
			holder.trustMoney = (TextView) convertView.findViewById(R.id.trust_money);
			holder.trustTime = (TextView) convertView.findViewById(R.id.trust_time);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.dealIcon = (TextView) convertView.findViewById(R.id.deal_icon);
			convertView.setTag(holder);
		} else {
			holder = (TrustOrderHolder) convertView.getTag();
		}

		TETrust order = getOrder(position);
		if (order != null && holder != null) {
			String equityType = order.getEquityType();
			// QYFE and QYB share the same icon. Any other code leaves the recycled background
			// unchanged.
			if("ASSET".equals(equityType)){
				holder.typeIcon.setBackgroundResource(R.drawable.attic_asg);
			}else if("RZB".equals(equityType)){
				holder.typeIcon.setBackgroundResource(R.drawable.attic_pkg);
			}else if("QYFE".equals(equityType) || "QYB".equals(equityType)){
				holder.typeIcon.setBackgroundResource(R.drawable.attic_rights);
			}
			holder.name.setText(order.getEquityName());// 产品名称
			// Only a direction of "1" picks the buy labels; any other value, including null, picks
			// the sell labels. The time label below uses the same test.
			if ("1".equals(order.getTradeDirection())) {// 交易方向;1:Buy买入；0:卖出
				holder.trustAmountLabel.setText(R.string.buy_amount_fen);
				holder.trustPriceLabel.setText(R.string.buy_price);
				holder.trustMoneyLabel.setText(R.string.buy_money);
			} else {
				holder.trustAmountLabel.setText(R.string.sell_amount_fen);
				holder.trustPriceLabel.setText(R.string.sell_price);
				holder.trustMoneyLabel.setText(R.string.sell_money);
			}
			
			String sTrustCount = TextFormatUtil.formatDecimal(toDouble(order.getTrustCount()));// 委托份额
			// Drops the last three characters of the formatted count; price and amount keep their
			// full formatted text.
			sTrustCount = sTrustCount.substring(0, sTrustCount.length() - 3);
			holder.trustAmount.setText(sTrustCount);
			
			holder.trustPrice.setText(TextFormatUtil.formatDecimal(toDouble(order.getTrustPrice())));
			
			// The money value comes from getTrustAmount, not from a separate money field.
			holder.trustMoney.setText(TextFormatUtil.formatDecimal(toDouble(order.getTrustAmount())));

			String sTime = "1".equals(order.getTradeDirection()) ? this.context.getResources().getString(
					R.string.buy_time_colon) : this.context.getResources().getString(R.string.sell_time_colon);
			holder.trustTime.setText(sTime + order.getTrustTime());

			String state = order.getState();// 状态

			// Codes 1 and 2 show the deal icon and hide the text, and the rest do the reverse.
			// Unlike ApplyTrustAdapter, code 5 here shows cancel_state_5, and codes 6 and 7 are
			// not handled.
			if ("0".equals(state)) {// 待审核
				holder.dealIcon.setVisibility(View.GONE);
				holder.state.setVisibility(View.VISIBLE);
				holder.state.setText(R.string.cancel_state_0);
			} else if ("1".equals(state)) {// 部分成交
				holder.state.setVisibility(View.GONE);
				holder.dealIcon.setVisibility(View.VISIBLE);
				holder.dealIcon.setBackgroundResource(R.drawable.part_deal_small);
			} else if ("2".equals(state)) {// 已审核-全部成交
				holder.state.setVisibility(View.GONE);
				holder.dealIcon.setVisibility(View.VISIBLE);
				holder.dealIcon.setBackgroundResource(R.drawable.all_deal_small);
			} else if ("3".equals(state)) {// 未审核-进行中
				holder.dealIcon.setVisibility(View.GONE);
				holder.state.setVisibility(View.VISIBLE);
				holder.state.setText(R.string.condominium_todo);
			} else if ("4".equals(state)) {// 取消-已经完成
				holder.dealIcon.setVisibility(View.GONE);
				holder.state.setVisibility(View.VISIBLE);
				holder.state.setText(R.string.cancel_done);
			}else if ("5".equals(state)) {// 取消-待审核
				holder.dealIcon.setVisibility(View.GONE);
				holder.state.setVisibility(View.VISIBLE);
				holder.state.setText(R.string.cancel_state_5);
			} 

		}
		return convertView;
	}

}
