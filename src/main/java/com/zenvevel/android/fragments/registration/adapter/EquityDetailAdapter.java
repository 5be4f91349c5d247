/*
 * Backs a list of trade records, one row per TREquityDetail, keeping each row's found child views
 * in a DetailViewHolder stored as the view's tag. getView fills in time, type, share count,
 * average price and total. For records of detail type 1 with a non-empty id, it also shows an
 * agreement row whose RightsTermsClickListener opens a URL built from the adapter's equityType and
 * the record id. The adapter holds the caller's list itself rather than a copy.
 */
package com.zenvevel.android.fragments.registration.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.registration.TREquityDetail;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.List;

/**
 * 成交记录的adapter
 */
public final class EquityDetailAdapter extends BaseAdapter {

	/** 视图上下文 */
	Context context;
	/** ListView项布局 */
	private LayoutInflater inflater;
	/** 股权类型 */
	private String equityType;

	/** 所有的详情数据 */
	private List<TREquityDetail> details = null;

	/**
	 * @param context - 视图上下文
	 * @param equityType - 股权类型
	 * @param details - 详情记录的数据集
	 */
	public EquityDetailAdapter(Context context, String equityType,
			List<TREquityDetail> details) {
		this.context = context;
		this.equityType = equityType;
		// The inflater is derived once from the context here and reused by every getView call.
		inflater = LayoutInflater.from(this.context);
		this.details = details;
	}

	/**
	 * 取得一条成交记录
	 * @param position - 列表项位置
	 */
	private TREquityDetail getDetail(int position) {
		TREquityDetail treDetail = null;
		// A null list or an out-of-range position gives null instead of throwing; getView then
		// leaves the row unfilled.
		if (details != null && position >= 0 && details.size() > position) {
			treDetail = details.get(position);
		}
		return treDetail;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows rather than failing.
		return details == null ? 0 : details.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(int position) {
		return getDetail(position);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getItemId(int position) {
		// Item ids are just positions, so they are not stable across inserts or removals.
		return position;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		DetailViewHolder holder;
		// Only a fresh view is inflated and has its children looked up. A recycled view gets its
		// holder back from the tag set below, which skips the findViewById calls while scrolling.
		if (view == null) {
			view = inflater.inflate(R.layout.deal_records_item_pkg_fen, null);
			holder = new DetailViewHolder();
			holder.dealTime = (TextView) view.findViewById(R.id.dist_time);
			holder.purchase = (TextView) view.findViewById(R.id.purchase);
			holder.dealAmountLabel = (TextView) view.findViewById(R.id.tv_deal_amount);
			holder.dealAmount = (TextView) view.findViewById(R.id.deal_amount);
			holder.dealPriceLabel = (TextView) view.findViewById(R.id.tv_deal_price);
			holder.dealPrice = (TextView) view.findViewById(R.id.deal_price);
			holder.dealMoneyLabel = (TextView) view.findViewById(R.id.tv_deal_money);
			holder.dealMoney = (TextView) view.findViewById(R.id.deal_money);
			holder.rightsTermsLayout = (LinearLayout) view.findViewById(R.id.layout_rights_terms);
			holder.divider = view.findViewById(R.id.divider_space);
			// The else branch relies on every view handed back to this adapter carrying a
			// DetailViewHolder in its tag.
			view.setTag(holder);
		} else {
			holder = (DetailViewHolder) view.getTag();
		}
		TREquityDetail detail = getDetail(position);
		// When the detail is null, a recycled view keeps showing whatever record it was last bound
		// to.
		if (detail != null && holder != null) {
			// 设置交易时间
			holder.dealTime.setText(new StringBuilder(context.getString(R.string.trading_time))
					.append(detail.getDetailTime()).toString());
			// 设置交易类型描述
			holder.purchase.setText(detail.getDetailTypeName()
					+ "(" + detail.getDetailSubType() + ")");
			// 设置成交份额
			holder.dealAmountLabel.setText(R.string.deal_amount_fen);
			int amount = detail.getDetailCount();
			holder.dealAmount.setText(String.valueOf(amount));
			holder.dealPriceLabel.setText(R.string.deal_price_fen);
			// The price arrives as text and is parsed to a double before formatting; the total
			// below goes through the same two steps.
			double price = TextFormatUtil.parseDouble(detail.getDetailPrice());
			holder.dealPrice.setText(TextFormatUtil.formatDecimal(price));
			// 设置成交总额
			holder.dealMoneyLabel.setText(R.string.deal_money);
			double total = TextFormatUtil.parseDouble(detail.getDetailAmount());
			holder.dealMoney.setText(TextFormatUtil.formatDecimal(total));
			// The agreement link appears only when the record has a non-empty id and detail type
			// 1. For example, type 1 with an empty id falls to the else branch.
			if (!TextUtils.isEmpty(detail.getDetailId()) && 1 == detail.getDetailType()) {
				holder.divider.setVisibility(View.VISIBLE);
				holder.rightsTermsLayout.setVisibility(View.VISIBLE);
				// With equityType "RZB" and id "42", the text appended after DETAIL_AGREEMENT_URL
				// is "equityType=RZB&detailId=42", so the base URL must end where query parameters
				// can follow.
				String url = new StringBuilder(ApiUrls.DETAIL_AGREEMENT_URL)
						.append("equityType=")
						.append(equityType)
						.append("&detailId=")
						.append(detail.getDetailId()).toString();
				// A new listener is set on each bind, so a recycled row opens this record's
				// agreement rather than the previous one's.
				holder.rightsTermsLayout.setOnClickListener(new RightsTermsClickListener(this, url));
			} else {
				// Both views are hidden here because a recycled row may still have them visible
				// from an earlier type-1 record.
				holder.divider.setVisibility(View.GONE);
				holder.rightsTermsLayout.setVisibility(View.GONE);
			}
		}
		return view;
	}

}
