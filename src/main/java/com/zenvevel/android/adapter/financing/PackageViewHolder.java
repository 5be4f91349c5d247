/*
 * Holds one package row's five public TextViews, which FinancingPackageListAdapter.getView fills
 * and reads, plus a final package-private reference to the adapter that created it.
 */
package com.zenvevel.android.adapter.financing;

import android.widget.TextView;

/**
 * <p>类名称：com.zenvevel.android.adapter.financing.PackageViewHolder</p>
 * <p>类描述：理财包项目条目ViewHolder</p>
 */
public final class PackageViewHolder {
    final FinancingPackageListAdapter owner;
    //名称、状态，以及周期累计收益率、合计、单价
    public TextView nameView;
    public TextView stateView;
    public TextView content1View;
    public TextView content2View;
    public TextView content3View;


    /**
     * 构造函数
     * @param adapter 传递ListAdapter
     */
    public PackageViewHolder(FinancingPackageListAdapter adapter) {
        owner = adapter;
    }

}
