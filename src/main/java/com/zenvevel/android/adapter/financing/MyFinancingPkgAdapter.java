/*
 * Lists the user's financing packages using fm_mypkg_item rows. getView picks the money line by
 * purchase type. Whole-order packages show the closing amount in units of ten thousand and hide
 * the account line. Other packages show a unit count and a masked receiving account. A badge
 * follows the package state; isEnabled makes states up to 1 clickable, and only states 0 and 1
 * show the more indicator. updatePkgs replaces or appends entries and then notifies the list.
 */
package com.zenvevel.android.adapter.financing;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.MyFinancingPkg;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.List;

public final class MyFinancingPkgAdapter extends BaseAdapter {
    private LayoutInflater         inflater;
    private List<MyFinancingPkg>   pkgs     = null;
    private int                    loadMode = 1;

    private String                 moneyLabel;
    private String                 countLabel;
    private String                 accountLabel;
    private String                 dateLabel;

    public MyFinancingPkgAdapter(Context context, List<MyFinancingPkg> pkgs) {
        super();
        inflater = LayoutInflater.from(context);
        // A null list is kept as null, and getCount then reports 0.
        this.pkgs = pkgs;
        moneyLabel = context.getString(R.string.my_pkg_list_money);
        countLabel = context.getString(R.string.my_pkg_list_count);
        accountLabel = context.getString(R.string.my_pkg_list_account);
        dateLabel = context.getString(R.string.my_pkg_list_date);
    }

    /**
     * Returns null for a null list or a position outside it; getView and isEnabled treat that null
     * as a missing row.
     */
    public MyFinancingPkg getPkg(int position) {
        if (pkgs != null && position >= 0 && pkgs.size() > position) { return pkgs.get(position); }
        return null;
    }

    public List<MyFinancingPkg> getPkgs() {
        return pkgs;
    }

    // updateMode 为 1 时替换数据，否则追加
    public void updatePkgs(List<MyFinancingPkg> pkgs, int updateMode) {
        // Mode 1 replaces the list; other modes append, or replace when the current list is null.
        // An appended list must be non-null.
        if (updateMode == 1 || this.pkgs == null) {
            this.pkgs = pkgs;
        }
        else {
            this.pkgs.addAll(pkgs);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    public int getLoadMode() {
        return loadMode;
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    @Override
    public int getCount() {
        return pkgs == null ? 0 : pkgs.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getPkg(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyFinancingPkgHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fm_mypkg_item, null);
            holder = new MyFinancingPkgHolder(this);
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.moneyView = (TextView) convertView.findViewById(R.id.money);
            holder.accountView = (TextView) convertView.findViewById(R.id.account);
            holder.stateView = (TextView) convertView.findViewById(R.id.state);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.moreView = convertView.findViewById(R.id.more);
            convertView.setTag(holder);
        }
        else {
            holder = (MyFinancingPkgHolder) convertView.getTag();
        }
        MyFinancingPkg pkg = getPkg(position);
        // A missing package or holder leaves the recycled view as it was.
        if (pkg == null || holder == null) { return convertView; }
        String str;
        if (0 == pkg.getPurchaseType()) {// 整单申购，金额以万元显示
            // The closing money is divided by 10000.0 to show units of ten thousand: 250000
            // becomes 25 before formatAmount. The purchase-type text follows the red amount.
            str = moneyLabel + HtmlColor.wrapRed(TextFormatUtil.formatAmount(pkg.getClosingMoney() / 10000.0)) + pkg.getPurchaseTypeStr();
            holder.moneyView.setText(Html.fromHtml(str));
            // GONE removes the account line from the layout. Because rows are recycled, the other
            // branch must set it back to VISIBLE.
            holder.accountView.setVisibility(View.GONE);

        }
        else {
            // The count is closing money divided by unit price, so 3000 with a price of 100 shows
            // 30.
            str = countLabel
                    + HtmlColor.wrapRed(TextFormatUtil.formatNumber(pkg.getClosingMoney() / pkg.getUnitPrice()))
                    + pkg.getPurchaseTypeStr();
            holder.moneyView.setText(Html.fromHtml(str));

            holder.accountView.setVisibility(View.VISIBLE);
            holder.accountView.setText(accountLabel
                    + TextFormatUtil.maskAccount(pkg.getReceiveBlossomId()));
        }
        holder.dateView.setText(this.dateLabel + pkg.getClosingDate());

        holder.titleView.setText(pkg.getProjectName());
        // Only states 0 and 1 show moreView. Every branch sets the visibility because a recycled
        // row keeps its previous value.
        switch (pkg.getPackageState()) {
        case 0:
            holder.stateView
                    .setBackgroundResource(R.drawable.financingpkg3);
            holder.stateView.setText(R.string.unsettled);
            holder.moreView.setVisibility(View.VISIBLE);
            break;
        case 1:// 已回款
            holder.stateView.setBackgroundResource(R.drawable.financingpkg4);
            holder.stateView.setText(R.string.settled);
            holder.moreView.setVisibility(View.VISIBLE);
            break;
        default:
            holder.stateView.setBackgroundResource(R.drawable.financingpkg1);
            holder.stateView.setText(R.string.not_full);
            holder.moreView.setVisibility(View.INVISIBLE);
            break;
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        MyFinancingPkg packageState = getPkg(position);
        // 状态值大于 1 时不可点击
        if (packageState != null && packageState.getPackageState() <= 1) { return true; }
        return false;
    }
}
