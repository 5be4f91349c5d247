/*
 * Shows a paged list of MemberTrustInfo records, one row each with a date, a name, a requested
 * amount and a reply. updateInfos either replaces the held list or appends a later page, then asks
 * the list to redraw. getView reuses a TrustPkgViewHolder kept in the row's tag and fills each
 * text from a string-resource pattern. Amounts are rendered as red HTML followed by the unit
 * string read once in the constructor.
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
import com.zenvevel.android.data.financingpackage.MemberTrustInfo;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.text.MessageFormat;
import java.util.List;

/**
 * 
 * 我的信任包
 * 
 */
public final class TrustPkgAdapter extends BaseAdapter {

	/**
	 * 模式
	 */
	private int mode = 1;
	/**
	 * 数据集/我信任的权限列表
	 */
	private List<MemberTrustInfo> infos = null;
	/**
	 * 铺填布局对象
	 */
	private LayoutInflater inflater = null;
	private String moneyUnit ="";
	
	/**
	 * 构造函数
	 * @param context
	 * @param infos
	 */
	public TrustPkgAdapter(Context context, List<MemberTrustInfo> infos) {
		
		inflater = LayoutInflater.from(context);
		this.infos = infos;
		// Read once here and appended after every formatted amount in getView.
		moneyUnit = context.getString(R.string.money_unit_wan_yuan);
	}
	
	/**
	 * @return the infos
	 */
	public final List<MemberTrustInfo> getInfos() {
		// Returns the held list itself, so changes made through it show after the next
		// notifyDataSetChanged.
		return infos;
	}

	/**
	 * @param mode the mode to set
	 */
	public final void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * 跟新数据集
	 * @param infos 数据集
	 * @param curPageIndex 当前页码
	 */
	public final void updateInfos(List<MemberTrustInfo>  infos, int curPageIndex) {
		// Page 1 always replaces the list, as does any page when nothing is held yet; a null list
		// then makes the count 0. Later pages append, so page 1 with 10 items followed by page 2
		// with 10 gives 20 rows. A null later page leaves the list unchanged but still notifies.
		if (curPageIndex == 1 || this.infos == null) {
			this.infos = infos;
		} else if (infos != null) {
			// Appending changes the list that was handed in earlier, through the constructor or
			// page 1, so that list must be modifiable.
			this.infos.addAll(infos);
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
		if (infos == null || infos.size() == 0) {
			return 0;
		}
		return infos.size();
	}

	@Override
	public final Object getItem(int position) {
		// A null list or an out-of-range position gives null instead of an exception, and getView
		// relies on this to skip binding.
		if (infos ==null || position<0 || infos.size()<=position) {
			return null;
		} else {
			return infos.get(position);
		}
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// 如果列表数据为空或个数为0，则返回紧空的界面
		if (infos == null || infos.size() <= 0) {
			// With no data, the given convertView is returned unchanged, even when it is null.
			return convertView;
		}

		TrustPkgViewHolder versionViewHolder = null;
		// 如果缓存对象为empty，则创建和绑定缓存对象
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_trust_pkg_item, null);
			versionViewHolder = new TrustPkgViewHolder(this);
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
			versionViewHolder = (TrustPkgViewHolder) convertView.getTag();
		}
		MemberTrustInfo bulletin = (MemberTrustInfo) getItem(position);
		if (bulletin == null || versionViewHolder == null) {
			return convertView;
		}
		//申请日期
		String pattern = inflater.getContext().getString(R.string.my_trust_pkg_time);
	    // MessageFormat fills {0} in the resource pattern with the record's date string.
	    MessageFormat mf = new MessageFormat(pattern);
		versionViewHolder.trustDateView.setText(mf.format(new String[]{bulletin.getDate()}));
		//权限名称
		pattern = inflater.getContext().getString(R.string.my_trust_pkg_name);
	    mf = new MessageFormat(pattern);
	    versionViewHolder.packageNameView.setText(mf.format(new String[]{bulletin.getProjectName()}));
	    //申请金额
		pattern = inflater.getContext().getString(R.string.my_trust_pkg_request_money);
		String money = TextFormatUtil.formatAmount(bulletin.getRequstMoney());
		String moneyValue = HtmlColor.wrapRed(money) +this.moneyUnit;
		// Here {0} is replaced literally with the red-wrapped amount plus unit, and Html.fromHtml
		// turns that markup into styled text.
		versionViewHolder.requestMoneyView.setText(Html.fromHtml(pattern.replace("{0}", moneyValue)));
		//回复金额
		String stateValue;
		// State 2 shows the red waiting text with no unit. Every other state shows the formatted
		// reply amount in red followed by the unit; state 0, for example, takes the default
		// branch.
		switch (bulletin.getState()) {
			//待审核2
			case 2:
				stateValue = HtmlColor.wrapRed(inflater.getContext().getString(R.string.my_trust_pkg_response_money_wait));
				break;
			default:
				//返回金额
				stateValue = HtmlColor.wrapRed(TextFormatUtil.formatAmount(bulletin.getResponseMoney()))+this.moneyUnit;
				break;
		}
		//回复金额
		pattern = inflater.getContext().getString(R.string.my_trust_pkg_response_money);
		mf = new MessageFormat(pattern);
		// MessageFormat fills {0} with the HTML-bearing state value, and the result is parsed as
		// HTML so the red styling appears.
		versionViewHolder.responseMoneyView.setText(Html.fromHtml(mf.format(new String[]{stateValue})));
		return convertView;
	}
}
