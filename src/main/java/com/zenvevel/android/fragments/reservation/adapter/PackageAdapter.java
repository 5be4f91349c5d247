/*
 * Binds equity package rows for a list view: one inflated row per recycled view, child views
 * cached in a PackageViewHolder tag, and every field rebound from the package at the requested
 * position. The list is set by the constructor, replaced or appended by updatePackages, and the
 * page counter is kept apart through setPage. The package's subscribe state picks one of eight
 * layouts for the status area. States 4 and 3 restart the row's CountDownView from the preset
 * start date or the start date through bindCountDown, which stops the countdown before starting it
 * again.
 */
package com.zenvevel.android.fragments.reservation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackage;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.CountDownView;
import com.zenvevel.android.util.ui.ScreenInfo;

import java.util.List;

public final class PackageAdapter extends BaseAdapter {

    /**
     * Built once in the constructor and reused for each row inflation.
     */
    private LayoutInflater inflater;

    /**
     * Image width and height are recomputed from the screen width on every bind.
     */
    private int            width;

    private int            height;

    /** 套餐列表数据 */
    private List<MTradeEquityPackage> packages = null;

    /** 页码 */
    private int                   page     = 1;

    /** 上下文 */
    private Context               context  = null;

    /**
     * 构造方法
     * 
     * @param context 上下文
     * @param packages 套餐列表数据
     */
    public PackageAdapter(Context context, List<MTradeEquityPackage> packages) {
        // Keeps the caller's list object, so appends from updatePackages change that same list.
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.packages = packages;
    }

    /** 绑定CountDown */
    private static void bindCountDown(String openTime, PackageViewHolder viewHolder) {

        // Stopping first resets the countdown view, which a recycled row may still be running for
        // a previous package, before it is started with the new open time and then told to tick.
        viewHolder.countDown.stop();
        viewHolder.countDown.start(openTime, null);
        viewHolder.countDown.startCountdown();
    }

    public final MTradeEquityPackage getPackage(int position) {

        // Out-of-range positions and a null list give null rather than an exception; getView then
        // leaves the row unbound.
        return null != this.packages && position >= 0 && this.packages.size() > position ? this.packages.get(position) : null;
    }

    public final List<MTradeEquityPackage> getPackages() {

        return this.packages;
    }

    public final void updatePackages(List<MTradeEquityPackage> packages, int page) {

        // Page 1 replaces the list. Any other page appends to the current list, or replaces
        // it while it is missing, and changes that list object in place. The page argument is not stored;
        // setPage does that separately.
        if (page == 1 || this.packages == null) {

            this.packages = packages;
        } else {

            this.packages.addAll(packages);
        }
        // Runs after either branch so the list re-reads the count and rebinds its rows.
        notifyDataSetChanged();
    }

    public final int getPage() {

        return page;
    }

    public final void setPage(int page) {

        this.page = page;
    }

    @Override
    public int getCount() {

        // A null list reports zero rows.
        return null == this.packages ? 0 : this.packages.size();
    }

    @Override
    public Object getItem(int position) {

        return getPackage(position);
    }

    @Override
    public long getItemId(int position) {

        // Ids equal positions, so they do not follow a package when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PackageViewHolder viewHolder = null;

        // Without a recycled view the layout is inflated and all children are looked up once;
        // otherwise the holder saved in the tag is reused.
        if (null == convertView) {

            convertView = this.inflater.inflate(R.layout.invest_zone_asg_list_item, null);
            viewHolder = new PackageViewHolder(this);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.countdownLayout = (LinearLayout) convertView.findViewById(R.id.layout_countdown);
            viewHolder.countdownText = (TextView) convertView.findViewById(R.id.tv_countdown);
            viewHolder.roadshowIcon = (TextView) convertView.findViewById(R.id.roadshow_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.upFrameBg = (TextView) convertView.findViewById(R.id.up_frame_bg);
            viewHolder.indeterText = (TextView) convertView.findViewById(R.id.tv_indeter);
            viewHolder.expectedInterests = (TextView) convertView.findViewById(R.id.expecte_interests);
            viewHolder.rightsPrice = (TextView) convertView.findViewById(R.id.rights_price);
            viewHolder.rightsEquity = (TextView) convertView.findViewById(R.id.rights_equity);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pBar);
            viewHolder.serviceProviders = (TextView) convertView.findViewById(R.id.service_providers);
            viewHolder.state = (TextView) convertView.findViewById(R.id.state);
            viewHolder.stateThree = (TextView) convertView.findViewById(R.id.state_three);
            viewHolder.bottomFrameBg = (TextView) convertView.findViewById(R.id.bottom_frame_bg);
            // countDown is the same view as countdownLayout, found by the same id and cast to
            // CountDownView, so the layout must declare that element as a CountDownView or the
            // cast throws ClassCastException.
            viewHolder.countDown = (CountDownView) convertView.findViewById(R.id.layout_countdown);
            // bindViews runs once per inflated row, before the holder is stored, so recycled rows
            // never repeat it.
            viewHolder.countDown.bindViews();

            convertView.setTag(viewHolder);
        } else {

            viewHolder = (PackageViewHolder) convertView.getTag();
        }

        MTradeEquityPackage equityPackage = getPackage(position);
        // When no package exists for the position, the row keeps its previous content.
        if (null != equityPackage && null != viewHolder) {

            // 动态图片宽度和高度
            this.width = ScreenInfo.get(this.context).width;
            // Height follows 16:9 with integer division, e.g. 720 px wide gives 720 * 9 / 16 = 405
            // px.
            this.height = this.width * 9 / 16;

            final ViewGroup.LayoutParams para = viewHolder.image.getLayoutParams();
            para.width = this.width;
            para.height = this.height;
            // Setting the changed params back asks the image to lay out at the new size.
            viewHolder.image.setLayoutParams(para);

            {
                ImageLoader.displayImageWithResources(viewHolder.image, equityPackage.getImagesName(), 1024, 1024, R.drawable.asg_bg_loading,
                        R.drawable.asg_bg_loading);
            }

            // 名称
            viewHolder.name.setText(equityPackage.getPackageName());

            // 预期收益: 状态为"1"且有说明文字时显示说明文字，
            // 否则无收益率时显示“—”，有收益率时显示百分比
            if ("1".equals(equityPackage.getState()) && !TextUtils.isEmpty(equityPackage.getExpectEquityAddRateStr())) {

                // The state is compared as the string "1" with the literal as receiver, so a null
                // state falls through to the rate checks instead of failing.
                viewHolder.expectedInterests.setText(equityPackage.getExpectEquityAddRateStr());
            } else if (TextUtils.isEmpty(equityPackage.getExpectEquityAddRate())) {

                viewHolder.expectedInterests.setText("—");
            } else {

                // e.g. a rate of 12 is shown as 12%.
                viewHolder.expectedInterests.setText(equityPackage.getExpectEquityAddRate() + "%");
            }
            // 单价
            String price = TextFormatUtil.formatDecimal(TextFormatUtil.parseDouble(equityPackage.getUnitPrice() + ""));
            // The unit price is turned into text, parsed to a double and formatted before display.
            viewHolder.rightsPrice.setText(price);

            // 权益总额 - 去掉后3位
            String equity = TextFormatUtil.formatDecimal(TextFormatUtil.parseDouble(equityPackage.getTotalMoney() + ""));
            equity = TextFormatUtil.dropLastThree(equity);
            viewHolder.rightsEquity.setText(equity);

            // 下登比例
            viewHolder.progressBar.setProgress((int) TextFormatUtil.parseDouble(equityPackage.getInvestPercent()));

            // 路演标签
            // 状态(1:进行中,10:回顾),值为1或者10的时候显示路演标签,
            if ("1".equals(equityPackage.getRoadShowState()) || "10".equals(equityPackage.getRoadShowState())) {

                // The roadshow state is a string here; only "1" or "10" show the tag, and null or
                // any other value hides it.
                viewHolder.roadshowIcon.setVisibility(View.VISIBLE);
            } else {

                viewHolder.roadshowIcon.setVisibility(View.GONE);
            }

            // 服务商名称
            viewHolder.serviceProviders.setText(equityPackage.getFinancierName());

            // Each branch below sets the countdown, both state labels, both masks and the
            // undetermined text; a subscribe state outside 1 to 8 changes none of them, so a
            // recycled row keeps its earlier look.
            int subscribeState = equityPackage.getSubscribeState();

            // 公告
            if (5 == subscribeState) {

                viewHolder.countdownLayout.setVisibility(View.GONE);
                viewHolder.stateThree.setVisibility(View.GONE);
                viewHolder.state.setVisibility(View.GONE);

                viewHolder.upFrameBg.setVisibility(View.VISIBLE);
                // State 5 dims the row with both masks in transparent_30 and shows the
                // undetermined text, with no state label.
                viewHolder.upFrameBg.setBackgroundColor(this.context.getResources().getColor(R.color.transparent_30));
                viewHolder.indeterText.setVisibility(View.VISIBLE);

                viewHolder.bottomFrameBg.setVisibility(View.VISIBLE);

                viewHolder.bottomFrameBg.setBackgroundResource(R.color.transparent_30);
            } // 倒计时悄约
            else if (4 == subscribeState) {

                viewHolder.countdownLayout.setVisibility(View.VISIBLE);
                // State 4 counts down to the preset start date.
                bindCountDown(equityPackage.getPresetStartDate(), viewHolder);
                viewHolder.countdownText.setText(R.string.distance_reservation_open);
                viewHolder.stateThree.setVisibility(View.GONE);
                viewHolder.state.setVisibility(View.VISIBLE);
                viewHolder.state.setBackgroundResource(R.drawable.state_go_book);
                viewHolder.state.setText(R.string.go_book);

                viewHolder.upFrameBg.setVisibility(View.GONE);
                viewHolder.indeterText.setVisibility(View.GONE);

                viewHolder.bottomFrameBg.setVisibility(View.GONE);
            } // 立即悄约
            else if (2 == subscribeState) {

                // States 2 and 1 show only the main state label, with the countdown layout hidden.
                viewHolder.countdownLayout.setVisibility(View.GONE);
                viewHolder.stateThree.setVisibility(View.GONE);
                viewHolder.state.setVisibility(View.VISIBLE);
                viewHolder.state.setBackgroundResource(R.drawable.state_booking);
                viewHolder.state.setText(R.string.booking);

                viewHolder.upFrameBg.setVisibility(View.GONE);
                viewHolder.indeterText.setVisibility(View.GONE);

                viewHolder.bottomFrameBg.setVisibility(View.GONE);
            } // 倒计时购买
            else if (3 == subscribeState) {

                viewHolder.countdownLayout.setVisibility(View.VISIBLE);
                // State 3 counts down to the start date rather than the preset start date.
                bindCountDown(equityPackage.getStartDate(), viewHolder);

                viewHolder.countdownText.setText(R.string.distance_buy_open);
                viewHolder.stateThree.setVisibility(View.GONE);
                viewHolder.state.setVisibility(View.VISIBLE);
                viewHolder.state.setBackgroundResource(R.drawable.state_go_buy);
                viewHolder.state.setText(R.string.go_buy);

                viewHolder.upFrameBg.setVisibility(View.GONE);
                viewHolder.indeterText.setVisibility(View.GONE);

                viewHolder.bottomFrameBg.setVisibility(View.GONE);
            } // 立即购买
            else if (1 == subscribeState) {

                viewHolder.countdownLayout.setVisibility(View.GONE);
                viewHolder.stateThree.setVisibility(View.GONE);
                viewHolder.state.setVisibility(View.VISIBLE);
                viewHolder.state.setBackgroundResource(R.drawable.state_buying);
                viewHolder.state.setText(R.string.buying);

                viewHolder.upFrameBg.setVisibility(View.GONE);
                viewHolder.indeterText.setVisibility(View.GONE);

                viewHolder.bottomFrameBg.setVisibility(View.GONE);
            } // 结算中
            else if (7 == subscribeState) {

                viewHolder.countdownLayout.setVisibility(View.GONE);
                // States 7, 8 and 6 switch to the stateThree label, each with its own background,
                // and hide the main state label.
                viewHolder.stateThree.setVisibility(View.VISIBLE);
                viewHolder.stateThree.setBackgroundResource(R.drawable.state_settleing);
                viewHolder.state.setVisibility(View.GONE);

                viewHolder.upFrameBg.setVisibility(View.GONE);
                viewHolder.indeterText.setVisibility(View.GONE);

                viewHolder.bottomFrameBg.setVisibility(View.GONE);
            } // 已结算
            else if (8 == subscribeState) {

                viewHolder.countdownLayout.setVisibility(View.GONE);
                viewHolder.stateThree.setVisibility(View.VISIBLE);
                viewHolder.stateThree.setBackgroundResource(R.drawable.state_been_settled);
                viewHolder.state.setVisibility(View.GONE);

                viewHolder.upFrameBg.setVisibility(View.GONE);
                viewHolder.indeterText.setVisibility(View.GONE);

                viewHolder.bottomFrameBg.setVisibility(View.GONE);
            } // 权益包已募满
            else if (6 == subscribeState) {

                viewHolder.countdownLayout.setVisibility(View.GONE);
                viewHolder.stateThree.setVisibility(View.VISIBLE);
                viewHolder.stateThree.setBackgroundResource(R.drawable.state_been_fulled);
                viewHolder.state.setVisibility(View.GONE);

                viewHolder.upFrameBg.setVisibility(View.GONE);
                viewHolder.indeterText.setVisibility(View.GONE);

                viewHolder.bottomFrameBg.setVisibility(View.GONE);
            }
        }

        // Returned whether or not a package was bound.
        return convertView;
    }
}
