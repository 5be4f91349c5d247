/*
 * Feeds equity package rows to an AdapterView. Each row shows a name, a state badge, an expected
 * rate, a total and a unit price, and rows whose subscribe state is 2 show an opening time in
 * place of the state text. The package list arrives in the constructor and is later replaced or
 * appended to by updatePackages, which then asks the view to redraw. getCount, getItem and getView
 * all read that same list. The first pre-sale row bound also writes the shared static
 * BlossomApp.startTime, and lastSysTime tracks this for each adapter.
 */
package com.zenvevel.android.adapter.financing;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackage;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.text.TimeUtil;

import java.util.List;

/**
 * <p>类名称：com.zenvevel.android.adapter.financing.FinancingPackageListAdapter</p>
 * <p>类描述：用户理财包列表适配器类</p>
 */
public final class FinancingPackageListAdapter extends BaseAdapter {
    /**
     * These strings are read once from resources in the constructor. The three format strings hold
     * a {0} placeholder that getView fills with String.replace, and openText is filled the same
     * way with the opening time.
     */
    private String openText;
    private String rateFormat;
    private String totalFormat;
    private String unitPriceFormat;
    private String fenUnit;
    //理财包数据列表
    private List<MTradeEquityPackage> packages = null;
    //理财包数据列表的当前加载模式 1为重刷或排序，0为累加显示
    private int mode = 1;
    //记录上次系统时间
    private long lastSysTime = 0;

    //用于实现列表项视图
    private LayoutInflater inflater;

    /**
     * 构造函数，主要是为列表Adapter传递理财包数据
     * @param context 环境变量
     * @param packages 理财包数据列表
     */
    public FinancingPackageListAdapter(Context context, List<MTradeEquityPackage> packages){
        // The given list is stored by reference, so later appends in updatePackages go into the
        // caller's own list object.
        inflater = LayoutInflater.from(context);
        //初始化数据、文本
        this.packages = packages;
        openText = context.getString(R.string.financing_list_item_open);
        rateFormat = context.getString(R.string.asg_rate);
        totalFormat = context.getString(R.string.asg_total);
        unitPriceFormat = context.getString(R.string.asg_unit_price);
        fenUnit = context.getString(R.string.money_unit_fen);
    }

    /**
     * 获取对应position的理财包数据
     * @param position 显示项index
     * @return MTradeEquityPackage 理财包数据或者null
     */
    public final MTradeEquityPackage getPackage(int position){
        // A negative or too-large position, or a null list, gives null instead of an exception,
        // and getView then skips binding for that row.
        MTradeEquityPackage mtep = null;
        if(packages != null && position >= 0 && packages.size() > position){
            mtep = packages.get(position);
        }
        return mtep;
    }

    /**
     * 获取当前显示的理财包数据列表
     * @return List<MTradeEquityPackage> 当前显示的理财包数据列表
     */
    public final List<MTradeEquityPackage> getPackages(){
        return packages;
    }

    /**
     * 设置理财包数据列表
     * @param packages 理财包数据列表
     * @param mode 数据列表的加载模式，1为重刷或排序，其他为累加显示
     */
    public final void updatePackages(List<MTradeEquityPackage> packages, int mode){
        // A mode of 1, or having no list yet, replaces the held list, and any other mode appends
        // to it. Example: with 10 rows held, mode 0 with 5 new packages gives 15 rows, while mode
        // 1 gives 5.
        if(1 == mode || this.packages == null){
            this.packages = packages;
        }else{
            // addAll writes into the list object held since the constructor or the last replace,
            // and a null argument here throws NullPointerException.
            this.packages.addAll(packages);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 获取理财包数据列表的加载模式
     * @return int 1为重刷或排序，0为累加显示
     */
    public final int getMode(){
        return mode;
    }

    /**
     * 设置理财包数据列表的加载模式
     * @param mode 1为重刷或排序，0为累加显示
     */
    public final void setMode(int mode){
        this.mode = mode;
    }

    @Override
    public final int getCount() {
        return packages == null ? 0 : packages.size();
    }

    @Override
    public final Object getItem(int position) {
        return getPackage(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PackageViewHolder holder;
        if (convertView == null) {
            //加载理财包布局
            convertView = inflater.inflate(R.layout.fm_financing_list_item, null);
            //对UI组件封装
            holder = new PackageViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.title);
            holder.stateView = (TextView) convertView.findViewById(R.id.state);
            holder.content1View = (TextView) convertView.findViewById(R.id.content_1);
            holder.content2View = (TextView) convertView.findViewById(R.id.content_2);
            holder.content3View = (TextView) convertView.findViewById(R.id.content_3);
            convertView.setTag(holder);
        } else {
            //复用已缓存的ViewHolder，避免重复findViewById()
            holder = (PackageViewHolder) convertView.getTag();
        }
        //获取当前条目的数据
        MTradeEquityPackage mtep = getPackage(position);
        //数据绑定
        if(mtep != null && holder != null){
            holder.nameView.setText(mtep.getPackageName());
            holder.stateView.setBackgroundResource(mtep.getStateDrawable());
            // Every field is set on each call because a recycled row may still show another
            // package. The default state text goes in first so the pre-sale branch can overwrite
            // it, and so no recycled row keeps an earlier row's opening time.
            holder.stateView.setText(mtep.getStateStringId());
            String rate = null;
            // The string form of the rate is used when it is non-null and non-empty. An empty
            // string falls back to getExpectEquityAddRate().
            if(null != mtep.getExpectEquityAddRateStr() && !"".equals(mtep.getExpectEquityAddRateStr())){
                rate = rateFormat.replace("{0}", mtep.getExpectEquityAddRateStr());
            }else{
                rate = rateFormat.replace("{0}", mtep.getExpectEquityAddRate());
            }
            holder.content1View.setText(Html.fromHtml(rate));

            // The cast to long drops any fractional part, and only the number is wrapped in red
            // markup. The fen unit is appended after substitution, outside that markup, before
            // Html.fromHtml parses the whole string.
            String total = totalFormat.replace(
                    "{0}",
                    HtmlColor.wrapRed((long) mtep.getTotalMoney() + ""));
            total += fenUnit;
            holder.content2View.setText(Html.fromHtml(total));

            // The unit price goes through formatDecimal and is not coloured red, unlike the total.
            String unitPrice = unitPriceFormat.replace(
                    "{0}",
                    TextFormatUtil.formatDecimal(mtep.getUnitPrice()));
            unitPrice += fenUnit;
            holder.content3View.setText(Html.fromHtml(unitPrice));
            //预开售状态下显示开售时间
            if(2 == mtep.getSubscribeState()){
                String startDateStr = mtep.getStartDate();
                // Any exception while computing the start time is printed and swallowed, so the
                // row still gets its state text below.
                try{
                    // The start time is set at most once per adapter, from the first pre-sale row.
                    // If millisAgo returns 0 the guard stays open and a later row sets it again.
                    if(0 == lastSysTime){
                        //设置系统启动时间
                        BlossomApp.startTime = TimeUtil.millisAgo(mtep.getSysTime());
                        lastSysTime = BlossomApp.startTime;
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                //开售时间的短格式，有效时长度为5
                String shortStr = TimeUtil.shortTime(startDateStr, mtep.getSysTime());
                // A null short string, or one of any length other than 5, shows the financing_pkg0
                // text instead of the opening time.
                if(null != shortStr && 5 == shortStr.length()){
                    String text = openText.replace("{0}", shortStr);
                    holder.stateView.setText(text);
                }else{
                    holder.stateView.setText(R.string.financing_pkg0);
                }
            }
        }
        return convertView;
    }
}
