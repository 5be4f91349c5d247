/*
 * Feeds a list view with equity packages, turning each MTradeEquityPackage into a row with a
 * title, a state badge and three HTML lines built from format strings read once in the
 * constructor. Callers replace or extend the backing list through updatePackages, which triggers a
 * redraw, and keep their own paging counter in pageIndex. getView recycles rows through a
 * FinancingPackageViewHolder stored as the view tag. For packages whose subscribe state is 2,
 * getView also swaps the state text for an opening time, and the first such row it renders stores
 * a start time in BlossomApp.startTime.
 */
package com.zenvevel.android.adapter.financing;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackage;
import com.zenvevel.android.util.text.TimeUtil;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.List;

/** 理财产品列表的控制List显示类 */
public final class FinancingPackageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MTradeEquityPackage> packages = null;
	private String openLabel;		//数据格式"开启日期"
	private String rateFormat;		//数据格式"预期权益年华收益率"
	private String totalFormat;		//数据格式"可投资总额"
	private String unitPriceFormat;	//数据格式"可投资单价"
	private String unitFen;
	/**
	 * Zero means the start time has not been computed yet; getView sets it from the first package
	 * in subscribe state 2 and then stops recomputing.
	 */
	private long sysTimeMillis = 0;
	/**
	 * Paging counter starting at 1; it is only stored and returned here for callers, and nothing
	 * else in this class reads it.
	 */
	private int pageIndex = 1;
	
	public FinancingPackageAdapter(Context context, List<MTradeEquityPackage> packages) {
		inflater = LayoutInflater.from(context);
		this.packages = packages;
		
		this.openLabel = context.getString(R.string.financing_list_item_open);
		this.rateFormat = context.getString(R.string.asg_rate);
		this.totalFormat = context.getString(R.string.asg_total);
		this.unitPriceFormat = context.getString(R.string.asg_unit_price);
		this.unitFen = context.getString(R.string.money_unit_fen);
	}
	
	/**
	 * Returns null for a missing list or a position outside 0..size-1 instead of throwing, so
	 * getItem and getView can pass any position.
	 */
	public MTradeEquityPackage getPackage(int position) {
		if( packages != null && position >= 0 && packages.size() > position ) {
			return packages.get(position);
		}
		return null;
	}
	
	public List<MTradeEquityPackage> getPackages() {
		return packages;
	}

	/**
	 * opType 1 adopts the given list as is; any other value appends to the current list, or
	 * adopts the given one while the current list is missing.
	 */
	public void updatePackages(List<MTradeEquityPackage> packages, int opType) {
		if( 1 == opType || this.packages == null ) {
			this.packages = packages;
		} else {
			// Appends into the list object adopted earlier, so the caller's own list changes too.
			this.packages.addAll(packages);
		}
		// Makes the attached list view query getCount and getView again.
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
		return packages == null ? 0 : packages.size();
	}
	@Override
	public Object getItem(int position) {
		return getPackage(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		FinancingPackageViewHolder viewHolder = null;
		if( view == null ) {
			// Inflated without a parent, so layout params on the item's root element are not
			// applied; the holder is cached in the tag so recycled rows skip the findViewById
			// lookups.
			view = inflater.inflate(R.layout.fm_financing_list_item, null);
			
			viewHolder = new FinancingPackageViewHolder(this);
			viewHolder.title = (TextView) view.findViewById(R.id.title);
			viewHolder.state = (TextView) view.findViewById(R.id.state);
			viewHolder.content1 = (TextView) view.findViewById(R.id.content_1);
			viewHolder.content2 = (TextView) view.findViewById(R.id.content_2);
			viewHolder.content3 = (TextView) view.findViewById(R.id.content_3);
			view.setTag(viewHolder);
		} else {
			viewHolder = (FinancingPackageViewHolder) view.getTag();
		}

		MTradeEquityPackage mep = getPackage(position);
		if( mep != null && viewHolder != null ) {
			String content = "", str;
			String rateText, rawRate;
			viewHolder.title.setText(mep.getPackageName());

			viewHolder.state.setBackgroundResource(mep.getStateDrawable());	//重新设置文本框的背景图片
			// Default state text; the subscribe-state-2 branch below may overwrite it.
			viewHolder.state.setText(mep.getStateStringId());
			
			str = rateFormat;
			rateText = mep.getExpectEquityAddRateStr();
			rawRate = mep.getExpectEquityAddRate();
			// Uses the preformatted rate text when it is non-empty, otherwise the raw rate; either
			// one fills the {0} slot of the format string.
			content = (rateText != null && !"".equals(rateText) ? str.replace("{0}", rateText) : str.replace("{0}", rawRate));
			viewHolder.content1.setText(Html.fromHtml(content));
			
			// The cast to long drops any fraction before the number is wrapped, e.g. 1500.75
			// becomes 1500; the unit text is appended after the filled format.
			content = totalFormat.replace("{0}", HtmlColor.wrapRed(String.valueOf((long)mep.getTotalMoney())));
			content += unitFen;
			viewHolder.content2.setText(Html.fromHtml(content));
			
			content = unitPriceFormat.replace("{0}", TextFormatUtil.formatDecimal(mep.getUnitPrice()));
			content += unitFen;
			viewHolder.content3.setText(Html.fromHtml(content));
			
			//已经开启认购，显示开启时间
			if( 2 == mep.getSubscribeState() ) {
				String sDate = mep.getStartDate();
				try {
					// Runs once per adapter: after the first success sysTimeMillis is non-zero and
					// later rows skip this step, unless the computed value is itself 0. A failure
					// is printed and the row still renders.
					if( 0 == sysTimeMillis ) {
						BlossomApp.startTime = TimeUtil.millisAgo(mep.getSysTime());
						sysTimeMillis = BlossomApp.startTime;
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				String startTime = TimeUtil.shortTime(sDate, mep.getSysTime());
				// Only a five-character result replaces the state text with the opening label;
				// null or any other length shows R.string.financing_pkg0 instead.
				if( startTime != null && 5 == startTime.length() ) {
					content = openLabel.replace("{0}", startTime);
					viewHolder.state.setText(content);
				} else {
					viewHolder.state.setText(R.string.financing_pkg0);
				}
			}
		}
		return view;
	}
}
