/*
 * Shows a list of SelleeMemberInfo buyers. Each row has a name, an id and a check icon that
 * toggles on tap. getView inflates fm_specify_buyer_item once per row, caches its views in a
 * BuyerHolder tag and registers this adapter as the click listener of the row layout. The checked
 * flag is kept as a Boolean tag on the icon view, not in the member list, and onClick flips it
 * together with the icon background.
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
import com.zenvevel.android.data.financingpackage.SelleeMemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我收益的权益详情页面的指定买入人的列表
 *
 */
public final class BuyerListAdapter extends BaseAdapter implements View.OnClickListener {
	
	/**
	 * The constructor always replaces this initial list with its argument.
	 */
	private List<SelleeMemberInfo> members = new ArrayList<SelleeMemberInfo>();
	private Context context;
	private LayoutInflater inflater;


	public BuyerListAdapter(Context context, List<SelleeMemberInfo> buyerList){
		
		this.context = context;
		this.members = buyerList;
	}

	private SelleeMemberInfo getMember(int position) {
		return members.get(position);
	}

	@Override
	public final int getCount() {
		return members.size();
	}

	@Override
	public final Object getItem(int position) {
		return getMember(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BuyerHolder holder = null;
		if (convertView == null) {
			// The inflater is only created when a row has to be inflated, using the context stored
			// by the constructor.
			this.inflater = LayoutInflater.from(context);
			convertView = this.inflater.inflate(R.layout.fm_specify_buyer_item, null);
			holder = new BuyerHolder();
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_buyer_item);
			holder.icon = (TextView) convertView.findViewById(R.id.icon);
			// Each newly inflated row starts unchecked, and onClick reads this tag back as a
			// Boolean.
			holder.icon.setTag(false);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.blossomId = (TextView) convertView.findViewById(R.id.id);
			holder.itemLayout.setOnClickListener(this);
			
			convertView.setTag(holder);
		} else {
			holder = (BuyerHolder) convertView.getTag();
		}

		/**
		 * 设置名字和ID
		 */
		holder.name.setText(getMember(position).getName());
		// Falls back to the mobile number when the id is empty or null, and otherwise shows the
		// id.
		if("".equals(getMember(position).getBlossomId())||getMember(position).getBlossomId()==null){
			holder.blossomId.setText(getMember(position).getMobile());
		}else{
			holder.blossomId.setText(getMember(position).getBlossomId());
		}
		
		return convertView;
	}
	
	@Override
	public final void onClick(View v) {
		/**
		 * 点击之后对号的消失
		 */
		if(R.id.layout_buyer_item == v.getId()){
			// The clicked view is the row layout, so this lookup finds the icon inside that same
			// row.
			TextView icon = (TextView)v.findViewById(R.id.icon);
			// An unchecked icon turns to pop_ok with tag true; a checked icon turns to pop_no with
			// tag false.
			if(!(Boolean)icon.getTag()){
				icon.setBackgroundResource(R.drawable.pop_ok);
				icon.setTag(true);
			}else{
				icon.setBackgroundResource(R.drawable.pop_no);
				icon.setTag(false);
			}
		}
		
	}

}
