/*
 * Shows subscription records as rows, each with a masked member name, a deal amount, deal money, a
 * subscription date and a deal date. The list comes from the constructor or from setSubscribes,
 * which also asks the view to redraw. getCount, getItem and getView read it, the last two through
 * getSubscribe's bounds check. Each row is inflated once, and its five TextViews are kept in a
 * TrustInfoViewHolder stored as the view tag.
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
import com.zenvevel.android.data.financingpackage.MProjectSubscribeBean;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>类名称：com.zenvevel.android.adapter.financing.TrustInfoAdapter</p>
 * <p>类描述：用户购买理财包交易列表适配器类</p>
 */
public final class TrustInfoAdapter extends BaseAdapter {

    //购买详情列表
    private List<MProjectSubscribeBean> subscribes = new ArrayList<MProjectSubscribeBean>();
    private String fenUnit;
    private String yuanUnit;

    /**
     * This is read only in the constructor, for the two unit strings.
     */
    private Context context;
    //用于实现列表项视图
    private LayoutInflater inflater;

    /**
     * 构造函数
     * @param context 环境变量
     * @param subscribes 购买详情列表
     */
    public TrustInfoAdapter(Context context, List<MProjectSubscribeBean> subscribes){
        // The list is kept by reference, and a null list gives zero rows through getCount.
        this.context = context;
        inflater = LayoutInflater.from(context);
        //初始化数据
        this.subscribes = subscribes;
        //初始化UI资源文本
        this.yuanUnit = this.context.getString(R.string.money_unit_yuan);
        this.fenUnit = this.context.getString(R.string.money_unit_fen);
    }

    /**
     * 根据下标获取对于的购买详情数据
     * @param position 下标
     * @return MProjectSubscribeBean或者null
     */
    private MProjectSubscribeBean getSubscribe(int position){
        MProjectSubscribeBean subscribe = null;
        // This gives null for a null list or for a position outside it.
        if(subscribes != null && position >= 0 && subscribes.size() > position){
            subscribe = subscribes.get(position);
        }
        return subscribe;
    }

    /**
     * 设置购买详情列表
     * @param subscribes 购买详情列表
     */
    public final void setSubscribes(List<MProjectSubscribeBean> subscribes){
        this.subscribes = subscribes;
        // Unlike the settlement adapters' setters, this one triggers a redraw right after the
        // swap.
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return subscribes == null ? 0 : subscribes.size();
    }

    @Override
    public final Object getItem(int position) {
        return getSubscribe(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TrustInfoViewHolder holder;
        // A null root means the layout parameters on the item XML's root are not applied by this
        // inflate call.
        if (convertView == null) {
            //加载列表项布局
            convertView = inflater.inflate(R.layout.fm_asg_trust_info_item, null);
            //对UI组件封装
            holder = new TrustInfoViewHolder(this);
            holder.memberView = (TextView) convertView.findViewById(R.id.financing_pkg_change_item_member);
            holder.numView = (TextView) convertView.findViewById(R.id.financing_pkg_change_item_num);
            holder.moneyView = (TextView) convertView.findViewById(R.id.financing_pkg_change_item_money);
            holder.buyTimeView = (TextView) convertView.findViewById(R.id.financing_pkg_change_item_buy_time);
            holder.completeTimeView = (TextView) convertView.findViewById(R.id.financing_pkg_change_item_complete_time);
            convertView.setTag(holder);
        } else {
            //复用已缓存的ViewHolder
            holder = (TrustInfoViewHolder) convertView.getTag();
        }
        MProjectSubscribeBean subscribe = getSubscribe(position);
        if(subscribe != null && holder != null){
            String name = subscribe.getSubscribeMemberName();
            // A null or empty name becomes a single space so substring(0, 1) cannot fail, and that
            // row then shows " ＊＊". A name such as "abc" shows as "a＊＊".
            name = name == null || name.isEmpty() ? " " : name;
            holder.memberView.setText(name.substring(0, 1) + "＊＊");
            // The deal amount is concatenated with the fen unit as plain text, with no HTML
            // parsing.
            holder.numView.setText(subscribe.getDealAmount() + fenUnit);
            // The formatted deal money is wrapped in red, and the yuan unit is appended outside
            // the markup before Html.fromHtml parses it.
            String money = HtmlColor.wrapRed(TextFormatUtil.formatDecimal(
                    subscribe.getDealMoney())) + yuanUnit;
            holder.moneyView.setText(Html.fromHtml(money));
            // Both dates are shown as the bean returns them.
            holder.buyTimeView.setText(subscribe.getSubscribeDate());
            holder.completeTimeView.setText(subscribe.getDealDate());
        }
        return convertView;
    }
}
