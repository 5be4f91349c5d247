/*
 * Turns a list of SelleeMemberInfo into one text row each: the name, plus the BlossomId in
 * parentheses or, failing that, the mobile number. PriorityPhaseAdapter calls getView directly
 * with no convertView to fill its child table. A list view can instead recycle rows through the
 * SelleeMemberHolder tag.
 */
package com.zenvevel.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.SelleeMemberInfo;

import java.util.ArrayList;
import java.util.List;

public final class SelleeMemberAdapter extends BaseAdapter{
	
	private List<com.zenvevel.android.data.financingpackage.SelleeMemberInfo> members = new ArrayList<com.zenvevel.android.data.financingpackage.SelleeMemberInfo>();
	private Context context;
	
	private LayoutInflater inflater;
	
	public SelleeMemberAdapter(Context context, List<com.zenvevel.android.data.financingpackage.SelleeMemberInfo> members) {
		this.context = context;
		// The inflater is not created here; getView creates it each time it must inflate a row.
		this.members = members;
	}

	@Override
	public int getCount() {
		return members.size();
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
		SelleeMemberHolder holder = null;
		
		if(convertView == null) {
			// Recreated from the stored context before every inflate, so it always exists when a
			// new row is built.
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.fm_child_table_item, null);
			holder = new SelleeMemberHolder();
			holder.infoText = (TextView)convertView.findViewById(R.id.tvMemberInfo);
			
			convertView.setTag(holder);
		}else{
			holder = (SelleeMemberHolder)convertView.getTag();
			
		}
		
		// The non-empty and non-null tests together send a null or empty BlossomId to the mobile
		// branch. Name "A" with BlossomId "9" gives "A(9)"; with a null BlossomId and mobile "5"
		// it gives "A(5)".
		if(!"".equals(getMember(position).getBlossomId()) && getMember(position).getBlossomId() != null){
			holder.infoText.setText(getMember(position).getName()+"("+getMember(position).getBlossomId()+")");
		}else{
			holder.infoText.setText(getMember(position).getName()+"("+getMember(position).getMobile()+")");
		}
		
		return convertView;
	}
	
	private com.zenvevel.android.data.financingpackage.SelleeMemberInfo getMember(int position) {
		return members.get(position);
	}

}
