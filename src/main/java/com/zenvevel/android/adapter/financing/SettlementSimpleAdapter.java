/*
 * Shows settlement records with the same item layout and the same binding as SettlementAdapter,
 * but keeps each row's four TextViews in a SettlementSimpleViewHolder stored as the view tag. The
 * list comes from the constructor or setSettlements, and getCount, getItem and getView read it,
 * the last two through getSettlement's bounds check.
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
import com.zenvevel.android.data.financingpackage.MTradeEquitySegementSettlementBean;
import com.zenvevel.android.util.text.HtmlColor;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>类名称：com.zenvevel.android.adapter.financing.SettlementSimpleAdapter</p>
 * <p>类描述：用户结算详情简要列表适配器类</p>
 */
public final class SettlementSimpleAdapter extends BaseAdapter {

    //结算列表
    private List<MTradeEquitySegementSettlementBean> settlements = new ArrayList<MTradeEquitySegementSettlementBean>();
    /**
     * These are read once in the constructor and appended outside the red markup of the count and
     * money.
     */
    private String fenUnit;
    private String yuanUnit;

    //用于实现列表项视图
    private LayoutInflater inflater;

    /**
     * 构造函数
     * @param context 环境变量
     * @param settlements 结算列表
     */
    public SettlementSimpleAdapter(Context context, List<MTradeEquitySegementSettlementBean> settlements)
    {
        // The constructor argument overrides the empty ArrayList initializer, and a null argument
        // gives zero rows through getCount.
        inflater = LayoutInflater.from(context);
        //初始化数据
        this.settlements = settlements;
        //初始化UI资源文本
        this.fenUnit = context.getString(R.string.money_unit_fen);
        this.yuanUnit = context.getString(R.string.money_unit_yuan);
    }

    /**
     * 根据索引获取结算详情条目
     * @param position 索引
     * @return MTradeEquitySegementSettlementBean 结算详情或者null
     */
    private MTradeEquitySegementSettlementBean getSettlement(int position){
        MTradeEquitySegementSettlementBean settlement = null;
        // Positions below zero or at or past the size, and a null list, all yield null.
        if(settlements != null && position >= 0 && settlements.size() > position){
            settlement = settlements.get(position);
        }
        return settlement;
    }

    /**
     * 设置结算列表
     * @param settlements 结算列表
     */
    public final void setSettlements(List<MTradeEquitySegementSettlementBean> settlements){
        // Only the reference changes here, so the rows on screen follow after the next
        // notifyDataSetChanged or redraw.
        this.settlements = settlements;
    }

    @Override
    public final int getCount() {
        return settlements == null ? 0 : settlements.size();
    }

    @Override
    public final Object getItem(int position) {
        return getSettlement(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SettlementSimpleViewHolder holder;
        // A new row is inflated only when no recycled view is offered. With a null root, the
        // layout parameters of the item root are not applied by this call.
        if (convertView == null) {
            //加载列表项布局
            convertView = inflater.inflate(R.layout.fm_asg_settles_item, null);
            //对UI组件封装
            holder = new SettlementSimpleViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.countView = (TextView) convertView.findViewById(R.id.count);
            holder.moneyView = (TextView) convertView.findViewById(R.id.money);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            //复用已缓存的ViewHolder，避免重复findViewById()
            holder = (SettlementSimpleViewHolder) convertView.getTag();
        }
        //获取当前条目的数据
        MTradeEquitySegementSettlementBean mtep = getSettlement(position);
        //数据绑定
        if(mtep != null && holder != null){
            String name = mtep.getHoldMemberName();
            // For example, "abc" becomes "a＊＊", keeping one character. A null or empty name yields
            // an empty string.
            name = name == null || name.isEmpty() ? "": name.substring(0, 1) + "＊＊";
            holder.nameView.setText(name);
            String count = HtmlColor.wrapRed(mtep.getHoldUnitCount());
            count += fenUnit;
            // The count is red and the fen unit plain, because the unit is concatenated after
            // wrapRed's markup before parsing.
            holder.countView.setText(Html.fromHtml(count));
            String money = HtmlColor.wrapRed(mtep.getPayMoney());
            money += yuanUnit;
            holder.moneyView.setText(Html.fromHtml(money));
            // The settlement date is displayed unchanged from the bean.
            holder.timeView.setText(mtep.getSettlementDate());
        }
        return convertView;
    }

}
