/*
 * Lists MTradeEquityPackageTrust records as rows showing the trust date, package name, requested
 * money and a response line whose content depends on the record's state. Date, name and response
 * go through java.text.MessageFormat, while the requested amount uses String.replace; the request
 * and response lines are parsed with Html.fromHtml. updateTrusts replaces or appends to the list
 * and redraws; rows reuse a TrustPackageViewHolder from the view tag.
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

/** 我的交易－认购时的充值记录列表的数据适配类 */
public final class TrustPackageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MTradeEquityPackageTrust> trusts = null;
	private int pageIndex = 1;
	private String yuanUnit;	//数据格式"金额-元"
	
	public TrustPackageAdapter(Context context, List<MTradeEquityPackageTrust> trusts) {
		inflater = LayoutInflater.from(context);
		this.trusts = trusts;
		// Read once here and appended after each formatted amount in getView.
		yuanUnit = context.getString(R.string.money_unit_yuan);
	}
	
	/**
	 * Null for a missing list or a position outside 0..size-1.
	 */
	private MTradeEquityPackageTrust getTrust(int position) {
		if( trusts != null && position >= 0 && trusts.size() > position ) {
			return trusts.get(position);
		}
		return null;
	}
	
	public List<MTradeEquityPackageTrust> getTrusts() {
		return trusts;
	}

	/**
	 * opType 1, or a missing current list, adopts the given list; other values append to the
	 * current one.
	 */
	public void updateTrusts(List<MTradeEquityPackageTrust> trusts, int opType) {
		if( 1 == opType || this.trusts == null ) {
			this.trusts = trusts;
		} else if (trusts != null) {
			// A null list is skipped here, so the current rows stay and only a redraw happens.
			this.trusts.addAll(trusts);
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
		return (trusts == null || trusts.size() == 0) ? 0 : trusts.size();
	}
	@Override
	public Object getItem(int position) {
		return getTrust(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if( trusts != null && trusts.size() > 0 ) {
			TrustPackageViewHolder viewHolder = null;
			if( view == null ) {
				// Inflated without a parent; the holder in the tag lets recycled rows skip the
				// lookups.
				view = inflater.inflate(R.layout.my_trust_pkg_item, null);
				
				viewHolder = new TrustPackageViewHolder(this);
				viewHolder.time = (TextView) view.findViewById(R.id.my_trust_pkg_time);
				viewHolder.name = (TextView) view.findViewById(R.id.my_trust_pkg_name);
				viewHolder.requestMoney = (TextView) view.findViewById(R.id.my_trust_pkg_request_money);
				viewHolder.responseMoney = (TextView) view.findViewById(R.id.my_trust_pkg_response_money);
				view.setTag(viewHolder);
			} else {
				viewHolder = (TrustPackageViewHolder) view.getTag();
			}

			MTradeEquityPackageTrust mepTrust = getTrust(position);
			if( mepTrust != null && viewHolder != null ) {
				String str = null, msg = null;
				MessageFormat formatter;
		        String temp;

		        //委托时间
		        str = inflater.getContext().getString(R.string.my_trust_pkg_time);
		        // MessageFormat treats single quotes in the pattern as quoting, so an apostrophe
		        // in these string resources has to be doubled, which is not the case for the
		        // String.replace used for the request amount.
		        formatter = new MessageFormat(str);
		        msg = formatter.format(new String[]{mepTrust.getTrustDate()});
		        viewHolder.time.setText(msg);
		        
		        //权益包名称
		        str = inflater.getContext().getString(R.string.my_trust_pkg_name);
		        formatter = new MessageFormat(str);
		        String pkgName = mepTrust.getPackageName();
		        msg = formatter.format(new String[]{pkgName});
		        viewHolder.name.setText(msg);
		        
		        //单次申请金额
		        str = inflater.getContext().getString(R.string.my_trust_pkg_request_money);
		        temp = TextFormatUtil.formatDecimal(mepTrust.getTrustMoney());
		        temp = HtmlColor.wrapRed(temp);
		        temp += yuanUnit;
		        // Fills {0} with the wrapped amount followed by the yuan unit; the line is then
		        // parsed as HTML so the markup renders.
		        msg = str.replace("{0}", temp);
		        viewHolder.requestMoney.setText(Html.fromHtml(msg));
		        //给的回应方式
		        str = null; msg = null; temp = null;
				int state = mepTrust.getState();
				// States 0, 1 and 3 show the final money with the yuan unit, 2 shows a waiting
				// text and 4 a refusal text; any other state leaves temp null.
				switch( state ) {
					case 0: case 1: case 3:
						temp = TextFormatUtil.formatDecimal(mepTrust.getFinalMoney());
						//添加红色标记
						temp = HtmlColor.wrapRed(temp);
						temp += yuanUnit;
						break;
					case 2:
						temp = inflater.getContext().getString(R.string.my_trust_pkg_response_money_wait);
						temp = HtmlColor.wrapRed(temp);
						break;
					case 4:
						temp = inflater.getContext().getString(R.string.my_trust_pkg_response_refuse);
						temp = HtmlColor.wrapRed(temp);
						break;
					default:
						break;
				}
		        str = inflater.getContext().getString(R.string.my_trust_pkg_response_money);
		        formatter = new MessageFormat(str);
		        // The chosen text fills {0} and the result is parsed as HTML so the wrapped part
		        // keeps its markup.
		        msg = formatter.format(new String[]{temp});
		        viewHolder.responseMoney.setText(Html.fromHtml(msg));
			}
		}
		return view;
	}
}
