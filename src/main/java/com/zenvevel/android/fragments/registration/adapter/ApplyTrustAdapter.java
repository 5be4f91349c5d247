/*
 * Feeds a list of TRApplyTrust entries to an Android list view, one row per entry, built from the
 * fm_my_trust_list_item layout. Callers replace or extend the list through updateTrusts, which
 * then notifies the view. getCount and getTrust treat a null list or an out-of-range position as
 * empty rather than failing. getView inflates a row once and caches its views in a
 * TrustApplyHolder stored as the row's tag. On every call it rebinds that holder from the entry at
 * the position: a type icon, the name, the formatted share count, price and money, the time, and
 * either a state text or a deal icon.
 */
package com.zenvevel.android.fragments.registration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.registration.TRApplyTrust;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.List;

/**
 * 我的委托中包含的可售交易委托申请单：资产数据
 */
public final class ApplyTrustAdapter extends BaseAdapter {

	/**
	 * Kept so getView can look up the string resource that prefixes the time.
	 */
	private Context context;
	
	private List<TRApplyTrust> trusts = null;
	private LayoutInflater inflater;

	/**
	 * 数据类型,未匹配:1，已匹配:2
	 */
	private int pageType = 1;

	public ApplyTrustAdapter(Context context, List<TRApplyTrust> trusts) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.trusts = trusts;
	}

	/**
	 * Parses a numeric string for display, and any failure, including a null or non-numeric input,
	 * yields 0. For example "12.5" gives 12.5 and "abc" gives 0.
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
	 * Returns null instead of throwing when the list is null, or the position is negative or not
	 * below the size, so getView can skip binding such a row.
	 */
	public TRApplyTrust getTrust(int position) {
		return (trusts != null && position >= 0 && trusts.size() > position) ? trusts.get(position) : null;
	}

	public List<TRApplyTrust> getTrusts() {
		return trusts;
	}

	/**
	 * 更新数据
	 *
	 * @param trusts
	 * @param refreshFlag
	 */
	public void updateTrusts(List<TRApplyTrust> trusts, int refreshFlag) {
		// A refreshFlag of 1 replaces the list, and a null list then counts as empty. Any other
		// value appends to the current list, or replaces it while it is missing.
		if (refreshFlag == 1 || this.trusts == null) {
			this.trusts = trusts;
		} else {
			// Appends into the same list object that was stored earlier, so whoever passed that
			// list sees the added entries too.
			this.trusts.addAll(trusts);
		}
		// Makes the list view call getCount and getView again against the new contents.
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
		return trusts == null ? 0 : trusts.size();
	}

	@Override
	public final Object getItem(int position) {
		return getTrust(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so an entry's id changes when entries are inserted
		// before it.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TrustApplyHolder holder = null;
		// A null convertView means there is no row to recycle. Otherwise the tag set below holds
		// the holder built when that view was first inflated.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.fm_my_trust_list_item, null);
			holder = new TrustApplyHolder(this);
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
			holder = (TrustApplyHolder) convertView.getTag();
		}

		TRApplyTrust trust = getTrust(position);
		if (trust != null && holder != null) {
			String equityType = trust.getTrustType();
			// Only these three type codes set the icon background; any other code leaves whatever
			// the recycled row showed before.
			if("ASSET".equals(equityType)){
				holder.typeIcon.setBackgroundResource(R.drawable.attic_asg);
			}else if("RZB".equals(equityType)){
				holder.typeIcon.setBackgroundResource(R.drawable.attic_pkg);
			}else if("QYB".equals(equityType)){
				holder.typeIcon.setBackgroundResource(R.drawable.attic_rights);
			}
			holder.name.setText(trust.getEquityName());// 产品名称
			
			holder.trustAmountLabel.setText(R.string.trust_amount_fen);// 委托份额
			String sTrustCount = TextFormatUtil.formatDecimal(toDouble(trust.getTrustCount()));// 委托份额
			// Removes the last three characters of the formatted count before display, while price
			// and money below keep the full formatted text.
			sTrustCount = sTrustCount.substring(0, sTrustCount.length() - 3);
			holder.trustAmount.setText(sTrustCount);
			
			holder.trustPriceLabel.setText(R.string.trust_price);// 委托价格
			holder.trustPrice.setText(TextFormatUtil.formatDecimal(toDouble(trust.getTrustPrice())));
			
			holder.trustMoneyLabel.setText(R.string.trust_money);// 委托金额
			holder.trustMoney.setText(TextFormatUtil.formatDecimal(toDouble(trust.getTrustMoney())));
			
			// The time is shown after a label string read from resources.
			holder.trustTime.setText(this.context.getResources().getString(R.string.financing_trust_info_buy_time)
					+ trust.getTrustDateSss());
			
			String state = trust.getState();// 状态

			// States 1 and 2 show the deal icon and hide the text, and the other listed states do
			// the reverse. Each branch sets both visibilities because the row may be recycled from
			// an entry in the other group. A state outside 0 to 7 changes neither view.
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
			} else if ("5".equals(state)) {// 待匹配
				holder.dealIcon.setVisibility(View.GONE);
				holder.state.setVisibility(View.VISIBLE);
				holder.state.setText(R.string.to_be_matched);
			}else if ("6".equals(state)) {// 取消-待审核
				holder.dealIcon.setVisibility(View.GONE);
				holder.state.setVisibility(View.VISIBLE);
				holder.state.setText(R.string.cancel_state_5);
			} else if ("7".equals(state)) {// 已退款
				holder.dealIcon.setVisibility(View.GONE);
				holder.state.setVisibility(View.VISIBLE);
				holder.state.setText(R.string.alread_refund);
			}
 
		}
		return convertView;
	}

}
