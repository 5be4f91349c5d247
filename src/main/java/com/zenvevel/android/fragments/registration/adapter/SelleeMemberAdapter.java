/*
 * Turns a list of SelleeMemberInfo into rows showing a name and an id. PriorityPhaseAdapter calls
 * getView with no view to reuse for each member and adds the results to its own layout. The id
 * field shows the member's BlossomId, or the mobile number when that id is empty or null. The
 * member list must be non-null, since nothing here checks it.
 */
package com.zenvevel.android.fragments.registration.adapter;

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

/**
 * 会员详情页面的优先级那一栏的child view list view的adapter
 *
 */
public final class SelleeMemberAdapter extends BaseAdapter {
	/** context上下文 */
	private Context context = null;
	/** inflater布局 */
	private LayoutInflater inflater;
	/** 存放被认购方会员的列表 */
	private List<SelleeMemberInfo> members = new ArrayList<SelleeMemberInfo>();

	/**
	 * 构造函数
	 * @param context - context上下文
	 * @param members - 存放被认购方会员的列表
	 */
	public SelleeMemberAdapter(Context context, List<SelleeMemberInfo> members) {
		this.context = context;
		this.members = members;
	}

	/**
	 * 获取某个位置的会员
	 * @param position - 位置
	 * @return 会员信息
	 */
	private SelleeMemberInfo getMember(int position) {
		// There is no bounds check, so an out-of-range position throws from the list itself.
		return members.get(position);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		// A null list throws here rather than counting as empty.
		return members.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(int position) {
		return getMember(position);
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
		MemberViewHolder holder;
		if (view == null) {
			// The inflater is created only when a view is inflated, which is why the constructor
			// does not set it.
			inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.priority_child_item, null);
			holder = new MemberViewHolder(this);
			holder.nameView = (TextView) view.findViewById(R.id.name);
			holder.idView = (TextView) view.findViewById(R.id.id);
			view.setTag(holder);
		} else {
			holder = (MemberViewHolder) view.getTag();
		}
		// 设置名字
		holder.nameView.setText(getMember(position).getName());
		// 设置id
		if ("".equals(getMember(position).getBlossomId())
				|| getMember(position).getBlossomId() == null) {// 若会员id为空时显示手机号
			holder.idView.setText(getMember(position).getMobile());
		} else {
			holder.idView.setText(getMember(position).getBlossomId());
		}
		return view;
	}

}
