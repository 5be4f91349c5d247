/*
 * Shows a paged list of MTradeEquityPackageTrust records, one row each with a trust date, a
 * package name, the trusted amount and a reply. updateTrusts replaces or appends pages and then
 * redraws. getView reuses a TrustRightsViewHolder from the row tag, fills the texts from
 * string-resource patterns and chooses the reply text from the record's state. Amounts are
 * rendered as red HTML followed by the unit read in the constructor.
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
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageTrust;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.text.MessageFormat;
import java.util.List;

/**
 * 
 * 我的信任权限
 * 
 */
public final class TrustRightsAdapter extends BaseAdapter {

	/**
	 * 模式
	 */
	private int mode = 1;
	/**
	 * 数据集/我信任的权限列表
	 */
	private List<MTradeEquityPackageTrust> trusts = null;
	/**
	 * 铺填布局对象
	 */
	private LayoutInflater inflater = null;
	private String moneyUnit ="";
	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param trusts
	 */
	public TrustRightsAdapter(Context context,
			List<MTradeEquityPackageTrust> trusts) {
		inflater = LayoutInflater.from(context);
		this.trusts = trusts;
		// This unit string is appended after every amount shown in getView.
		moneyUnit = context.getString(R.string.money_unit_yuan);
	}

	/**
	 * A bounds-checked lookup shared by getItem and getView; a null list or an out-of-range
	 * position gives null.
	 */
	private MTradeEquityPackageTrust getTrust(int position) {
		if (trusts == null || position < 0 || trusts.size() <= position) {
			return null;
		}
		return trusts.get(position);
	}

	/**
	 * @return the trusts
	 */
	public final List<MTradeEquityPackageTrust> getTrusts() {
		// Returns the held list itself, not a copy.
		return trusts;
	}

	/**
	 * @param mode the mode to set
	 */
	public final void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * 跟新数据集
	 * 
	 * @param list
	 *            数据集
	 * @param curPageIndex
	 *            当前页码
	 */
	public final void updateTrusts(List<MTradeEquityPackageTrust> list, int curPageIndex) {
		// Page 1 always replaces the list, as does any page when none is held yet. Otherwise the
		// page is appended, so page 1 with 10 items followed by page 2 with 5 gives 15 rows.
		if (curPageIndex == 1 || trusts == null) {
			trusts = list;
		} else {
			// Appending changes the list handed in earlier, so that list must be modifiable.
			trusts.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * @return the mode
	 */
	public final int getMode() {
		return mode;
	}

	@Override
	public final int getCount() {
		// 如果列表数据为空或个数为0，则返回个数为0
		if (trusts == null || trusts.size() == 0) {
			return 0;
		}
		return trusts.size();
	}

	@Override
	public final Object getItem(int position) {
		return getTrust(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// 如果列表数据为空或个数为0，则返回紧空的界面
		if (trusts == null || trusts.size() <= 0) {
			// With no data, the given convertView is returned unchanged, even when it is null.
			return convertView;
		}

		TrustRightsViewHolder versionViewHolder = null;
		// 如果缓存对象为empty，则创建和绑定缓存对象
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_trust_rights_item, null);
			versionViewHolder = new TrustRightsViewHolder(this);
			// This row layout uses the same my_trust_pkg_* view ids as the trust-package row.
			versionViewHolder.trustDateView= (TextView) convertView
					.findViewById(R.id.my_trust_pkg_time);
			versionViewHolder.packageNameView= (TextView) convertView
					.findViewById(R.id.my_trust_pkg_name);
			versionViewHolder.requestMoneyView= (TextView) convertView
					.findViewById(R.id.my_trust_pkg_request_money);
			versionViewHolder.responseMoneyView= (TextView) convertView
					.findViewById(R.id.my_trust_pkg_response_money);
			convertView.setTag(versionViewHolder);
		} else {
			versionViewHolder = (TrustRightsViewHolder) convertView.getTag();
		}
		MTradeEquityPackageTrust bulletin = getTrust(position);
		if (bulletin == null || versionViewHolder == null) {
			return convertView;
		}
		//申请日期
		String pattern = inflater.getContext().getString(R.string.my_trust_pkg_time);
	    MessageFormat mf = new MessageFormat(pattern);
		// MessageFormat fills {0} in the resource pattern with the trust date.
		versionViewHolder.trustDateView.setText(mf.format(new String[]{bulletin.getTrustDate()}));
		//权限名称
		pattern = inflater.getContext().getString(R.string.my_trust_pkg_name);
	    mf = new MessageFormat(pattern);
	    versionViewHolder.packageNameView.setText(mf.format(new String[]{bulletin.getPackageName()}));
	    //申请金额
		pattern = inflater.getContext().getString(R.string.my_trust_pkg_request_money);
		String money = TextFormatUtil.formatAmount(bulletin.getTrustMoney());
		String moneyValue = HtmlColor.wrapRed(money) +this.moneyUnit;
		// Here {0} is replaced literally with the red-wrapped trusted amount plus unit, and
		// Html.fromHtml styles the markup.
		versionViewHolder.requestMoneyView.setText(Html.fromHtml(pattern.replace("{0}", moneyValue)));
		//回复金额
		String stateValue = null;
		// States 0, 1 and 3 show the final money in red followed by the unit. State 2 shows the
		// waiting text and state 4 the refusal text, both in red with no unit; for example, state
		// 4 yields only the red refusal string.
		switch (bulletin.getState()) {
			// 状态0、1、3
			case 0:
			case 1:
			case 3:
				//返回金额
				stateValue = HtmlColor.wrapRed(TextFormatUtil.formatAmount(bulletin.getFinalMoney()))+this.moneyUnit;
				break;
			//待审核2
			case 2:
				stateValue = HtmlColor.wrapRed(inflater.getContext().getString(R.string.my_trust_pkg_response_money_wait));
				break;
			//审核不通过4
			case 4:
				stateValue = HtmlColor.wrapRed(inflater.getContext().getString(R.string.my_trust_pkg_response_refuse));
				break;
		}
		//回复金额
		pattern = inflater.getContext().getString(R.string.my_trust_pkg_response_money);
		mf = new MessageFormat(pattern);
		// MessageFormat fills {0} with the chosen state value, and the result is parsed as HTML so
		// the red markup is rendered.
		versionViewHolder.responseMoneyView.setText(Html.fromHtml(mf.format(new String[]{stateValue})));
		return convertView;
	}
}
