/*
 * Renders financing packages as list rows: a title, a state badge, and three lines of HTML text.
 * The content of those lines depends on whether the package is sold by amount or by units. Rows
 * are inflated once and recycled through a FinancingPkgViewHolder stored as the view tag.
 * updateItems either replaces or appends to the backing list, and getCount and getPkgAt treat a
 * null list as empty. For packages in state 0, the badge text becomes an opening-time label
 * computed with a system-time offset that is held in sysTimeCache and shared with
 * BlossomApp.startTime.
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
import com.zenvevel.android.data.financingpackage.FinancingPkg;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.text.TimeUtil;

import java.text.MessageFormat;
import java.util.List;

/**
 * 原子包适配器
 * 
 *
 */
public final class FinancingPkgAdapter extends BaseAdapter {
	private List<FinancingPkg> items = null;
	private LayoutInflater inflater = null;
	
    /**
     * Stored by setMode and read by getMode only; updateItems takes its own mode argument and
     * ignores this field.
     */
    private int mode = 1;
	/**
	 * Zero means no offset has been computed yet. The first state-0 package whose system time
	 * TimeUtil.millisAgo accepts without throwing sets it, and a null system time resets it to
	 * zero.
	 */
	private long sysTimeCache = 0;
	
	private String openLabel = null;
	private String financingLabel = null;
	private String timeFormat = null;
	private String totalLabel = null;
	private String unitLabel = null;
	private String feedbackLabel = null;
	private String feedbackNewLabel = null;
	
	public FinancingPkgAdapter(Context context, List<FinancingPkg> data) {
		inflater=LayoutInflater.from(context);
		
		items = data;
		
		openLabel = context.getString(R.string.financing_list_item_open);
		financingLabel = context.getString(R.string.financing_list_item_financing_money);
		timeFormat = context.getString(R.string.financing_list_item_time);
		totalLabel = context.getString(R.string.financing_list_item_financing_asg_total);
		unitLabel = context.getString(R.string.financing_list_item_financing_asg_unit);
		feedbackLabel = context.getString(R.string.financing_list_item_feedback);
		feedbackNewLabel = context.getString(R.string.financing_list_item_feedback_new);
	}
	
	private FinancingPkg getPkgAt(int position) {
		if (items != null 
				&& position >= 0 
				&& items.size() > position)
			return items.get(position);
		
		return null;
	}
	
	public final List<FinancingPkg> getItems() {
		return items;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Neither branch calls notifyDataSetChanged, so the view refreshes only when the caller
	 * notifies. Appending uses addAll on the list object held from the constructor or an earlier
	 * call, so that list grows too.
	 */
	public void updateItems(List<FinancingPkg> itemList, int mode) {
		// mode 1 replaces the list, any other mode appends to it
		if (mode == 1)
			items = itemList;
		else {
			if (items == null)
				items = itemList;
			else
				items.addAll(itemList);
		}
	}
    
    public final int getMode() {
		return mode;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	} 

	public Object getItem(int position) {
		return getPkgAt(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		FinancingPkgViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.fm_financing_list_item, null);
			viewHolder = new FinancingPkgViewHolder(this);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.state = (TextView) convertView.findViewById(R.id.state);
			viewHolder.content2 = (TextView) convertView.findViewById(R.id.content_2);
			viewHolder.content3 = (TextView) convertView.findViewById(R.id.content_3);
			viewHolder.content1 = (TextView) convertView.findViewById(R.id.content_1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FinancingPkgViewHolder)convertView.getTag();
		}

		FinancingPkg pkg = getPkgAt(position);
		if (pkg != null && viewHolder != null) {
			viewHolder.title.setText(pkg.getProjectName());
			viewHolder.state.setBackgroundResource(pkg.getStateDrawable());
			viewHolder.state.setText(pkg.getStateStringId());
			
			// Purchase type 0 sells by amount, showing the amount in wan (money / 10000) together
			// with the period. Any other type sells by units, showing total units and the unit
			// price.
			if (pkg.getPurchaseType() == 0) {	//按金额
				// String.replace fills {0} literally, whereas the MessageFormat calls below treat
				// apostrophes in their resource patterns as quoting characters.
				String financingMoney = financingLabel.replace("{0}", 
						HtmlColor.wrapRed(TextFormatUtil.formatAmount(pkg.getMoney() / 10000.0)) + pkg.getPurchaseTypeStr());
				viewHolder.content2.setText(Html.fromHtml(financingMoney));
				
				String time = new MessageFormat(timeFormat).format(
						new String[] {String.valueOf(pkg.getPeriod())});
				viewHolder.content3.setText(Html.fromHtml(time));
			} else {	//按份数
				String total = totalLabel.replace("{0}", 
						HtmlColor.wrapRed(TextFormatUtil.formatNumber(pkg.getTotalUnit())) 
						+ pkg.getPurchaseTypeStr());
				viewHolder.content2.setText(Html.fromHtml(total));
				
				String format = unitLabel + pkg.getPurchaseTypeStr();
				
				String unit = new MessageFormat(format).format(
						new String[] { TextFormatUtil.formatDecimal(pkg.getUnitPrice()) });
				viewHolder.content3.setText(Html.fromHtml(unit));
			}
			
			String feedback = null;
			String projectRateUnknownStr = pkg.getProjectRateUnknownStr();
			// A non-empty unknown-rate text uses the feedbackNew pattern; a null or empty one
			// falls back to the numeric rate string.
			if (projectRateUnknownStr!=null && !"".equals(projectRateUnknownStr)){
				feedback = new MessageFormat(feedbackNewLabel).format(new String[] { pkg.getProjectRateUnknownStr() });
			} else {
				feedback = new MessageFormat(feedbackLabel).format(new String[] { pkg.getRateString() });
			}	
			viewHolder.content1.setText(Html.fromHtml(feedback));
			
			if (pkg.getPackageState() == 0) {
				String openTime = pkg.getOpenTime();
				try {
					// Computed only while the cache is zero, so later rows reuse the first value.
					// An exception from millisAgo is printed and leaves both values unchanged.
					if (0 == sysTimeCache) {//这才是第一次
						BlossomApp.startTime = TimeUtil.millisAgo(pkg.getSysTime());
						sysTimeCache = BlossomApp.startTime;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				String sysTime = pkg.getSysTime();
				// A missing system time clears the shared offset and substitutes
				// TimeUtil.timeAgo(0) as the comparison time.
				if (null == sysTime) {
					BlossomApp.startTime = 0;
					sysTimeCache = 0;
					sysTime = TimeUtil.timeAgo(Long.valueOf(sysTimeCache));
				}
				String shortTime = TimeUtil.shortTime(openTime, sysTime);
				// Only a five-character short time goes into the open label. A null result or any
				// other length shows the financing_pkg0 text instead, replacing the state text set
				// above.
				if (null != shortTime && 5 == shortTime.length()) {
					String timeOpen = openLabel.replace("{0}", shortTime);
					viewHolder.state.setText(timeOpen);
				} else {
					viewHolder.state.setText(R.string.financing_pkg0);
				}
			}
		}
		return convertView;
	}
}
