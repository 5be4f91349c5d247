package com.zenvevel.android.fragments.registration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.TEPriorityPhase;

/**
 * 认购者档位的adapter
 *
 */
public final class PriorityPhaseAdapter extends BaseAdapter {

	/** 上下文 */
	private Context context;
	/** 布局inflater */
	private LayoutInflater inflater;
	/** 优先级顺序列表 */
	private TEPriorityPhase phase = new TEPriorityPhase();

	/** 每个优先级的会员列表 */
	private SelleeMemberAdapter memberAdapter;

	/**
	 * @param context
	 *            - 上下文
	 * @param phase
	 *            - 优先级顺序列表
	 */
	public PriorityPhaseAdapter(Context context, TEPriorityPhase phase) {
		this.context = context;
		this.phase = phase;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		// There is one row for the phase, which lists all of its members; the phase must not be
		// null.
		return 1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(int position) {
		// There is no bounds check here, unlike the other adapters.
		return phase.getMemberInfoList().get(position);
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
		PriorityViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.priority_parent_item, null);
			holder = new PriorityViewHolder(this);
			holder.levelView = (TextView) view.findViewById(R.id.priority_level);
			holder.childLayout = (LinearLayout) view.findViewById(R.id.layout_priority_child);
			view.setTag(holder);
		} else {
			holder = (PriorityViewHolder) view.getTag();
		}
		// 设置档位名称
		holder.levelView.setText(phase.getPriorityPhase());
		// 设置每个优先级的会员列表
		memberAdapter = new SelleeMemberAdapter(context, phase.getMemberInfoList());
		// 复用的视图里已有会员项，先清空避免重复添加
		holder.childLayout.removeAllViews();
		// The loop adds one child view for each member of the phase.
		for (int i = 0; i < phase.getMemberInfoList().size(); i++) {
			// null is passed as convertView, so each child view is freshly inflated; the old ones
			// were just removed.
			View childview = memberAdapter.getView(i, null, holder.childLayout);
			holder.childLayout.addView(childview);
		}
		return view;
	}

}
