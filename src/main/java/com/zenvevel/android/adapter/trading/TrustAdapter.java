/*
 * Renders TETrust records as rows with a direction icon, equity name and number, trust number,
 * dealt and trusted counts, trust time and a state line. Each label is a string resource whose {0}
 * is filled with String.replace and shown as plain text. The state line maps the codes "0" to "5"
 * to six string resources. updateTrusts replaces or appends to the list and redraws; rows reuse a
 * TrustViewHolder from the view tag, and pageIndex is only kept for callers.
 */
package com.zenvevel.android.adapter.trading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.TETrust;

import java.util.List;

public final class TrustAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<TETrust> trusts = null;
	private int pageIndex = 1;
	
	public TrustAdapter(Context context, List<TETrust> trusts) {
		inflater = LayoutInflater.from(context);
		this.trusts = trusts;
	}
	
	/**
	 * Bounds-checked lookup that returns null for a missing list or an out-of-range position.
	 */
	public TETrust getTrust(int position) {
		if( trusts != null && position >= 0 && trusts.size() > position ) {
			return trusts.get(position);
		}
		return null;
	}
	
	public List<TETrust> getTrusts() {
		return trusts;
	}

	/**
	 * opType 1, or a missing current list, adopts the given list; other values append to the
	 * current one.
	 */
	public void updateTrusts(List<TETrust> trusts, int opType) {
		if( 1 == opType || this.trusts == null ) {
			this.trusts = trusts;
		} else {
			// Adds to the list object adopted earlier, so the caller's list grows too.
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
		// Without data the given view is returned unchanged.
		if( trusts != null && trusts.size() > 0 ) {
			TrustViewHolder viewHolder = null;
			if( view == null ) {
				// Inflated without a parent; caching the holder in the tag lets recycled rows skip
				// the lookups.
				view = inflater.inflate(R.layout.fm_my_deal_trust_list_item, null);
				
				viewHolder = new TrustViewHolder(this);
				viewHolder.transferIcon = (TextView) view.findViewById(R.id.transfer_icon);
				viewHolder.title = (TextView) view.findViewById(R.id.title);
				viewHolder.busiNum = (TextView) view.findViewById(R.id.busi_num);
				viewHolder.trustNo = (TextView) view.findViewById(R.id.trustNo);
				viewHolder.dealEntrust = (TextView) view.findViewById(R.id.deal_entrust);
				viewHolder.entrustTime = (TextView) view.findViewById(R.id.entrust_time);
				viewHolder.moreIcon = (ImageView) view.findViewById(R.id.more_icon);
				viewHolder.cancelState = (TextView) view.findViewById(R.id.cancel_state);
				view.setTag(viewHolder);
			} else {
				viewHolder = (TrustViewHolder) view.getTag();
			}

			TETrust tet = getTrust(position);
			if( tet != null && viewHolder != null ) {
				String str, num; 

				// Direction "1" shows the buy icon; any other value, null too, shows the sell
				// icon.
				if("1".equals(tet.getTradeDirection())) {
					viewHolder.transferIcon.setBackgroundResource(R.drawable.buy);
				} else {
					viewHolder.transferIcon.setBackgroundResource(R.drawable.sell);
				}
				viewHolder.title.setText(tet.getEquityName());				
				viewHolder.busiNum.setText(tet.getEquityNo());
				
				str = inflater.getContext().getString(R.string.entrust_no);
				viewHolder.trustNo.setText(str.replace("{0}", tet.getTrustNo()));	
				
				str = inflater.getContext().getString(R.string.deal_entrust);
				// Dealt count over trusted count; 2 dealt of 10 gives "2/10".
				num = tet.getDealCount() + "/"+ tet.getTrustCount();
				viewHolder.dealEntrust.setText(str.replace("{0}", num));
				
				str = inflater.getContext().getString(R.string.entrust_time).replace("{0}", tet.getTrustTime());
				viewHolder.entrustTime.setText(str);	
				
				// an unknown state leaves the entrust time text in place
				String state = tet.getState();
				// Code "4" maps to cancel_done, while codes 0 to 3 and 5 use the matching
				// cancel_state resource.
				if("0".equals(state)) {
					str =  inflater.getContext().getString(R.string.cancel_state_0);
				} else if("1".equals(state)) {
					str = inflater.getContext().getString(R.string.cancel_state_1);
				} else if("2".equals(state)) {
					str = inflater.getContext().getString(R.string.cancel_state_2);
				} else if("3".equals(state)) {
					str = inflater.getContext().getString(R.string.cancel_state_3);
				} else if("4".equals(state)) {
					str = inflater.getContext().getString(R.string.cancel_done);
				} else if("5".equals(state)) {
					str = inflater.getContext().getString(R.string.cancel_state_5);
				}
				viewHolder.cancelState.setText(str);
			}
		}
		return view;
	}
}
