/*
 * Backs a list of distribution records, one row per TREquitySettle, keeping the found views in a
 * SettleViewHolder tag. getView sets time, type text, held share, average and total. The average
 * and total are converted to numbers before formatting and fall back to 0 when conversion fails. A
 * null list shows as empty, and out-of-range positions give no item.
 */
package com.zenvevel.android.fragments.registration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.registration.TREquitySettle;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.List;

/**
 * 股权（资产包、资产）分配详情的Adapter
 *
 */
public final class EquitySettleAdapter extends BaseAdapter {

	/** 视图上下文 */
	private Context context;
	/** ListView项布局 */
	private LayoutInflater inflater;

	/** 所有的分配列表数据 */
	private List<TREquitySettle> settles = null;

	/**
	 * 构造函数
	 * @param context - 视图上下文
	 * @param settles - 分配列表数据
	 */
	public EquitySettleAdapter(Context context,
			List<TREquitySettle> settles) {
		this.context = context;
		// The inflater is made once here and reused for every new row.
		inflater = LayoutInflater.from(this.context);
		this.settles = settles;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		return settles == null ? 0 : settles.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(int position) {
		return getSettle(position);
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

		SettleViewHolder holder;
		if (view == null) {
			// This layout must define dist_time, purchase and the tv_deal_/deal_ id pairs that the
			// trade-record rows also use, since each lookup below feeds a setText call.
			view = inflater.inflate(R.layout.dist_records_item_pkg_fen, null);
			holder = new SettleViewHolder();
			holder.settleTime = (TextView) view.findViewById(R.id.dist_time);
			holder.settleType = (TextView) view.findViewById(R.id.purchase);
			holder.holdAmountLabel = (TextView) view.findViewById(R.id.tv_deal_amount);
			holder.equityShare = (TextView) view.findViewById(R.id.deal_amount);
			holder.averageLabel = (TextView) view.findViewById(R.id.tv_deal_price);
			holder.average = (TextView) view.findViewById(R.id.deal_price);
			holder.totalLabel = (TextView) view.findViewById(R.id.tv_deal_money);
			holder.total = (TextView) view.findViewById(R.id.deal_money);
			view.setTag(holder);
		} else {
			// Recycled views bring back their holder from the tag, so no lookups run again.
			holder = (SettleViewHolder) view.getTag();
		}
		TREquitySettle settle = getSettle(position);
		// When the record is null, a recycled row keeps its earlier contents.
		if (settle != null && holder != null) {
			// 设置分配时间
			holder.settleTime.setText(new StringBuilder(context.getString(R.string.asg_settles_time))
					.append(settle.getSettleTime()).toString());
			// 设置类型描述
			holder.settleType.setText(settle.getSettleType());
			// 设置持有份额
			holder.holdAmountLabel.setText(R.string.hold_amount_fen);
			holder.equityShare.setText(String.valueOf(settle.getEquityShare()));
			holder.averageLabel.setText(R.string.dist_average);
			// Each number starts at 0 and is reset to 0 on any conversion failure. A missing or
			// malformed average therefore shows a formatted zero rather than stopping the row from
			// binding.
			double average = 0.0D;
			try {
				average = Double.valueOf(settle.getSettleAverage());
			} catch (Exception e) {
				average = 0.0D;
			}
			holder.average.setText(TextFormatUtil.formatDecimal(average));
			holder.totalLabel.setText(R.string.dist_total);
			double total = 0.0D;
			try {
				total = Double.valueOf(settle.getSettleTotal());
			} catch (Exception e) {
				total = 0.0D;
			}
			holder.total.setText(TextFormatUtil.formatDecimal(total));
		}
		return view;
	}

	/**
	 * 取得一条分配记录
	 * @param position - 列表项位置
	 */
	private TREquitySettle getSettle(int position) {
		TREquitySettle treSettle = null;
		// A null list or an out-of-range position gives null instead of throwing.
		if (settles != null && position >= 0 && settles.size() > position) {
			treSettle = settles.get(position);
		}
		return treSettle;
	}

}
