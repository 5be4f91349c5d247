/*
 * Backs the holdings list, one row per TREquityInfo. updateEquities either replaces the list or
 * appends more items, then asks the list view to redraw. getView picks the icon, hold label and
 * held value from the equity type string. For settled equities it shows the settled total in the
 * distribution field, and a pending text otherwise. formatAmount turns counts and money into
 * display text, trimming the formatted text when the value is not a String.
 */
package com.zenvevel.android.fragments.registration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.registration.TREquityInfo;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.List;

/**
 * 股权列表的adapter
 */
public final class EquityInfoAdapter extends BaseAdapter {

	/** 列表项布局 */
	private LayoutInflater inflater;

	/** 股权列表 */
	private List<TREquityInfo> equities = null;

	/** 列表展示类型 */
	private int listMode = 1;

	/**
	 * @param context - 上下文资源实例
	 * @param equities - 股权的列表
	 */
	public EquityInfoAdapter(Context context,
			List<TREquityInfo> equities) {
		inflater = LayoutInflater.from(context);
		this.equities = equities;
	}

	/**
	 * @param value - 金额(String或数值)
	 * @return 返回金额的格式化值
	 */
	private static String formatAmount(Object value) {
		// Both values start neutral; any failure in parsing or trimming resets the result to an
		// empty string.
		double tmpVal = 0.0D;
		String sVal = "";
		try {
			// The value is turned into text first so String and numeric inputs go through the same
			// parse. A null becomes "null", which fails to parse and yields "".
			tmpVal = Double.valueOf(String.valueOf(value));
			sVal = TextFormatUtil.formatDecimal(tmpVal);
			if (!(value instanceof String)) {
				// Only non-String values lose the last three characters of the formatted text; a
				// String input keeps formatDecimal's full output. If the formatted text is shorter
				// than three characters, substring throws and the catch returns "".
				sVal = sVal.substring(0, sVal.length() - 3);
			}
		} catch (Exception e) {
			sVal = "";
		}
		return sVal;
	}

	/**
	 * 取得列表展示类型
	 * @return the listMode
	 */
	public int getListMode() {
		return listMode;
	}

	/**
	 * 取得一条股权数据
	 * @param position - 列表项位置
	 * @return 股权详细数据
	 */
	public TREquityInfo getEquity(int position) {
		TREquityInfo tmpEquity = null;
		// A null list or an out-of-range position gives null rather than throwing.
		if (equities != null && position >= 0 && equities.size() > position) {
			tmpEquity = equities.get(position);
		}
		return tmpEquity;
	}

	/**
	 * 更新股权数据
	 * @param tmp - 股权列表数据
	 * @param type - 1 替换列表, 其他 追加到列表
	 */
	public void updateEquities(List<TREquityInfo> tmp, int type) {
		// Type 1 replaces the held list outright. Any other type appends, unless nothing is held
		// yet, in which case tmp becomes the list. Neither path copies, so appending writes into
		// the held list object, which may be the caller's own, and needs a non-null tmp.
		if (type == 1 || equities == null) {
			equities = tmp;
		} else {
			equities.addAll(tmp);
		}
		// A redraw is requested in both branches so the view never shows a stale count.
		notifyDataSetChanged();
	}

	/**
	 * 获取股权数据
	 * @return the equities
	 */
	public List<TREquityInfo> getEquities() {
		// Returns the held list itself, so any change the caller makes to it alters what this
		// adapter shows.
		return equities;
	}

	/**
	 * 设置列表展示类型
	 * @param listMode the listMode to set
	 */
	public void setListMode(int listMode) {
		this.listMode = listMode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		return equities == null ? 0 : equities.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(int position) {
		return getEquity(position);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		EquityInfoViewHolder holder;
		// Only new views are inflated and searched; recycled ones take their EquityInfoViewHolder
		// back from the tag.
		if (view == null) {
			view = inflater.inflate(R.layout.fm_attic_item, null);
			holder = new EquityInfoViewHolder(this);
			holder.iconView = (TextView) view.findViewById(R.id.icon_type);
			holder.nameView = (TextView) view.findViewById(R.id.tv_name);
			holder.holdLabel = (TextView) view.findViewById(R.id.tv_hold);
			holder.holdValue = (TextView) view.findViewById(R.id.tv_hold_value);
			holder.disValueLayout = (LinearLayout) view.findViewById(R.id.layout_dis_value);
			holder.disValueView = (TextView) view.findViewById(R.id.tv_dis_value);
			view.setTag(holder);
		} else {
			holder = (EquityInfoViewHolder) view.getTag();
		}
		TREquityInfo equity = getEquity(position);
		// When the equity is null, the reused row keeps its previous contents.
		if (equity != null && holder != null) {
			String equityType = equity.getEquityType();
			// ASSET, RZB, QYFE and QYB show the hold count under the current-holds label, while
			// RZB_JE and RZM show the hold amount under the cooperation-amount label. QYFE and
			// RZB_JE hide the distribution field. For a type matching none of these, the icon,
			// label, value and visibility stay as the reused row last had them.
			if ("ASSET".equals(equityType)) {
				// 资产
				holder.disValueLayout.setVisibility(View.VISIBLE);
				holder.iconView.setBackgroundResource(R.drawable.attic_asg);
				holder.holdLabel.setText(R.string.curr_holds);
				holder.holdValue.setText(formatAmount(equity.getHoldCount()));
			} else if ("RZB".equals(equityType)) {
				// 资产包
				holder.disValueLayout.setVisibility(View.VISIBLE);
				holder.iconView.setBackgroundResource(R.drawable.attic_pkg);
				holder.holdLabel.setText(R.string.curr_holds);
				holder.holdValue.setText(formatAmount(equity.getHoldCount()));
			} else if ("RZB_JE".equals(equityType)) {
				// 资产包金额
				holder.disValueLayout.setVisibility(View.GONE);
				holder.iconView.setBackgroundResource(R.drawable.attic_pkg);
				holder.holdLabel.setText(R.string.cooperation_amount);
				holder.holdValue.setText(formatAmount(equity.getHoldAmount()));
			} else if ("QYFE".equals(equityType)) {
				// 权益份额
				holder.disValueLayout.setVisibility(View.GONE);
				holder.iconView.setBackgroundResource(R.drawable.attic_rights);
				holder.holdLabel.setText(R.string.curr_holds);
				holder.holdValue.setText(formatAmount(equity.getHoldCount()));
			} else if ("QYB".equals(equityType)) {
				// 权益包
				holder.disValueLayout.setVisibility(View.VISIBLE);
				holder.iconView.setBackgroundResource(R.drawable.attic_rights);
				holder.holdLabel.setText(R.string.curr_holds);
				holder.holdValue.setText(formatAmount(equity.getHoldCount()));
			} else if ("RZM".equals(equityType)) {
				holder.disValueLayout.setVisibility(View.VISIBLE);
				holder.iconView.setBackgroundResource(R.drawable.attic_rzm);
				holder.holdLabel.setText(R.string.cooperation_amount);
				holder.holdValue.setText(formatAmount(equity.getHoldAmount()));
			}
			// The name and the distribution text are set for every equity, whatever its type.
			holder.nameView.setText(equity.getEquityName());
			// Settled equities show the settled total, with 0 when the conversion throws;
			// unsettled ones show a fixed pending string.
			if (equity.isSettled()) {
				Double totalVal = 0.0D;
				try {
					totalVal = Double.valueOf(equity.getSettledTotalAmount());
				} catch (Exception e) {
					totalVal = 0.0D;
				}
				holder.disValueView.setText(TextFormatUtil.formatDecimal(totalVal));
			} else {
				holder.disValueView.setText(R.string.todo_dist);
			}
		}
		return view;
	}

}
