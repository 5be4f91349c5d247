/*
 * Renders one priority phase. Each row shows the phase number and description, and fills a child
 * table with one view per member, built by a fresh SelleeMemberAdapter. The row count is the
 * number of members in the phase, and every row shows the same phase data with the full member
 * table. Rows are recycled through a PriorityPhaseHolder kept as the view tag.
 */
package com.zenvevel.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.SelleeMemberInfo;
import com.zenvevel.android.data.financingpackage.TEPriorityPhase;

public final class PriorityPhaseAdapter extends BaseAdapter{
	
	private Context context;
	private TEPriorityPhase phase = new TEPriorityPhase();
	private LayoutInflater inflater;
	
	private SelleeMemberAdapter memberAdapter;
	
	private int phaseIndex = 0; 
	
	public PriorityPhaseAdapter(Context context, TEPriorityPhase phase, int phaseIndex) {
		this.context = context;
		this.phase = phase;
		this.phaseIndex = phaseIndex;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// Counts the members of the phase, so a phase with no members yields no rows.
		return phase.getMemberInfoList().size();
	}

	@Override
	public Object getItem(int position) {
		return getMember(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PriorityPhaseHolder holder = null;
		
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.fm_buyer_parent_tablelayout, null);
			holder = new PriorityPhaseHolder();
			holder.priorityNo = (TextView)convertView.findViewById(R.id.tvPriorityNo);
			holder.childTable = (TableLayout)convertView.findViewById(R.id.childTable);
			holder.description = (TextView)convertView.findViewById(R.id.tvDescription);
			
			convertView.setTag(holder);
		}else{
			holder = (PriorityPhaseHolder)convertView.getTag();
		}
		
		holder.priorityNo.setText(phase.getPriorityPhase());
		holder.description.setText(phase.getDescription());
		
		//Set SelleeMemberAdapter
		holder.childTable.removeAllViews();
		// The table is cleared first, so a recycled row does not keep the member views of its
		// earlier bind. Each member view is then built with a null convertView, so none is reused.
		// The loop bound, getCount, equals the size of the member list passed to the child
		// adapter.
		memberAdapter = new SelleeMemberAdapter(context, phase.getMemberInfoList());
		View item = null;
		for(int i = 0; i < getCount(); i++) {
			item = memberAdapter.getView(i, null, holder.childTable);
			holder.childTable.addView(item);
		}
		
		return convertView;
	}
	
	private SelleeMemberInfo getMember(int position) {
		// Throws from List.get for positions outside the member list.
		return phase.getMemberInfoList().get(position);
	}

}
