/*
 * Feeds a list view with financing package rows: each row is inflated once, its child views cached
 * in a FinancingPkgViewHolder stored as the view's tag, and rebound from the package at that
 * position on every getView call. The package list comes from the constructor and is replaced or
 * extended through updatePackages, which triggers a redraw; the page number is held apart and
 * moves only through setPage. Rows in package state 0 drive a BlossomCountDown kept on their
 * holder and configured with the adapter's single timerHandler. The adapter-wide handler and
 * countDown fields are overwritten by each state 0 or state 1 bind, so they reflect the last such
 * row bound. showCountdownTimes copies the adapter's times list into a holder's day, hour, minute
 * and second views.
 */
package com.zenvevel.android.fragments.reservation.adapter;

import android.content.Context;
import android.os.Handler;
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
import com.zenvevel.android.data.financingpackage.FinancingPkg;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.BlossomCountDown;
import com.zenvevel.android.util.ui.ScreenInfo;

import java.util.ArrayList;
import java.util.List;

public final class FinancingPkgAdapter extends BaseAdapter {

    /**
     * Created once in the constructor from the given context and reused for every row inflation.
     */
    private LayoutInflater inflater;

    /**
     * Recomputed from the screen width on every bind and only read inside getView.
     */
    private int            imageWidth;

    private int            imageHeight;

    /** 套餐列表数据 */
    private List<FinancingPkg> packages = null;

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
    public FinancingPkgAdapter(Context context, List<FinancingPkg> packages) {

        // Keeps the caller's list object itself, so later updatePackages calls for pages other
        // than 1 add to that same list.
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.packages = packages;
    }

    /** 显示倒计时的天、时、分、秒 */
    static void showCountdownTimes(FinancingPkgAdapter adapter, FinancingPkgViewHolder viewHolder) {

        // Reads indices 0 to 3 of the adapter's times list as day, hour, minute and second, so the
        // list must hold at least four entries when this runs or get throws
        // IndexOutOfBoundsException.
        viewHolder.day.setText(adapter.times.get(0));
        viewHolder.hour.setText(adapter.times.get(1));
        viewHolder.minute.setText(adapter.times.get(2));
        viewHolder.second.setText("");
        viewHolder.second.setText(adapter.times.get(3));
    }

    public final FinancingPkg getPackage(int position) {

        // Returns null instead of throwing for a missing list or a position outside 0..size-1,
        // e.g. position 5 on a 5-item list; getView then skips binding that row.
        return null != this.packages && position >= 0 && this.packages.size() > position ? this.packages.get(position) : null;
    }

    public final List<FinancingPkg> getPackages() {

        return this.packages;
    }

    /**
     * The page argument only chooses between replacing and appending; it is not stored, so callers
     * update the page field through setPage.
     */
    public final void updatePackages(List<FinancingPkg> packages, int page) {

        // Page 1 replaces the list. Other pages append to the current list, or replace
        // it while it is missing, and change it in place.
        if (page == 1 || this.packages == null) {

            this.packages = packages;
        } else {

            this.packages.addAll(packages);
        }
        // Runs after either branch so the attached list re-reads the count and rebinds its rows.
        notifyDataSetChanged();
    }

    public final int getPage() {

        return page;
    }

    /**
     * The page field is read only through getPage; nothing else in this adapter changes it.
     */
    public final void setPage(int page) {

        this.page = page;
    }

    @Override
    public int getCount() {

        // A null list shows as an empty list instead of failing.
        return null == this.packages ? 0 : this.packages.size();
    }

    @Override
    public Object getItem(int position) {

        return getPackage(position);
    }

    @Override
    public long getItemId(int position) {

        // Ids are the positions themselves, so they follow positions rather than packages and
        // change meaning when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FinancingPkgViewHolder viewHolder = null;

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children are looked up once; recycled rows reuse the holder stored in their tag.
        if (null == convertView) {

            // Inflating with a null parent means the root's layout_* attributes are not applied
            // from the layout file.
            convertView = this.inflater.inflate(R.layout.invest_zone_pkg_list_item, null);
            viewHolder = new FinancingPkgViewHolder(this);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.countdownLayout = (LinearLayout) convertView.findViewById(R.id.layout_countdown);
            viewHolder.countdownText = (TextView) convertView.findViewById(R.id.tv_countdown);
            viewHolder.roadshowIcon = (TextView) convertView.findViewById(R.id.roadshow_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.upFrameBg = (TextView) convertView.findViewById(R.id.up_frame_bg);
            viewHolder.indeterText = (TextView) convertView.findViewById(R.id.tv_indeter);
            viewHolder.expectedInterests = (TextView) convertView.findViewById(R.id.expecte_interests);
            viewHolder.rightsPriceLabel = (TextView) convertView.findViewById(R.id.tv_rights_price);
            viewHolder.rightsPrice = (TextView) convertView.findViewById(R.id.rights_price);
            viewHolder.rightsEquityLabel = (TextView) convertView.findViewById(R.id.tv_rights_equity);
            viewHolder.rightsEquity = (TextView) convertView.findViewById(R.id.rights_equity);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pBar);
            viewHolder.serviceProviders = (TextView) convertView.findViewById(R.id.service_providers);
            viewHolder.state = (TextView) convertView.findViewById(R.id.state);
            viewHolder.stateThree = (TextView) convertView.findViewById(R.id.state_three);
            viewHolder.bottomFrameBg = (TextView) convertView.findViewById(R.id.bottom_frame_bg);
            viewHolder.day = (TextView) convertView.findViewById(R.id.day);
            viewHolder.hour = (TextView) convertView.findViewById(R.id.hour);
            viewHolder.minute = (TextView) convertView.findViewById(R.id.minute);
            viewHolder.second = (TextView) convertView.findViewById(R.id.second);

            // The tag is the only link from a recycled view back to its holder, and the else
            // branch depends on it.
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (FinancingPkgViewHolder) convertView.getTag();
        }

        FinancingPkg financingPkg = getPackage(position);
        // A position with no package leaves the row showing whatever it was last bound with.
        if (null != financingPkg && null != viewHolder) {

            // 动态图片宽度和高度
            this.imageWidth = ScreenInfo.get(this.context).width;
            // Height follows a 16:9 ratio with integer division, e.g. a 1080 px screen width gives
            // 1080 * 9 / 16 = 607 px.
            this.imageHeight = this.imageWidth * 9 / 16;

            // The image's existing layout params are changed and set back so the new size is
            // requested.
            final ViewGroup.LayoutParams para = viewHolder.image.getLayoutParams();
            para.width = this.imageWidth;
            para.height = this.imageHeight;
            viewHolder.image.setLayoutParams(para);

            {
                ImageLoader.displayImageWithResources(viewHolder.image, BlossomTextUtil.replaceHostDomain(financingPkg.getImagesName()), 1024, 1024,
                        R.drawable.asg_bg_loading, R.drawable.asg_bg_loading);
            }

            // 名称
            viewHolder.name.setText(financingPkg.getProjectName());


            // 预期收益
            // 有收益率说明文字时显示说明文字，否则显示百分比
            if (TextUtils.isEmpty(financingPkg.getProjectRateUnknownStr())) {

                // Used when the unknown-rate text is null or empty; if getRateString returns 8.5
                // the label reads 8.5%.
                viewHolder.expectedInterests.setText(financingPkg.getRateString() + "%");
            } else {

                viewHolder.expectedInterests.setText(financingPkg.getProjectRateUnknownStr());
            }

            // Purchase type 0 relabels both value fields to show the period and the money; every
            // other type shows the unit price and a total built from the unit count.
            if (financingPkg.getPurchaseType() == 0) {
                // 合作权益包
                viewHolder.rightsPriceLabel.setText(R.string.cooperation_limited);
                viewHolder.rightsPrice.setText(String.valueOf(financingPkg.getPeriod()));

                viewHolder.rightsEquityLabel.setText(R.string.cooperation_money);
                String equity = TextFormatUtil.formatDecimal(financingPkg.getMoney());
                viewHolder.rightsEquity.setText(equity);

            } else {
                // 普通权益包

                // 权益单价
                viewHolder.rightsPriceLabel.setText(R.string.rights_unit_price);
                // Appending an empty string turns the unit price into text so parseDouble can read
                // it before formatting.
                String price = TextFormatUtil.formatDecimal(TextFormatUtil.parseDouble(financingPkg.getUnitPrice() + ""));
                viewHolder.rightsPrice.setText(price);

                // 权益总额
                viewHolder.rightsEquityLabel.setText(R.string.rights_total_equity);
                // The unit count is cast to int before the multiply, so any fraction is dropped,
                // e.g. 250.9 units is multiplied as 250 by 1.00.
                String equity = TextFormatUtil.formatDecimal(TextFormatUtil.multiply2("1.00", (int) financingPkg.getTotalUnit() + ""));
                // Trimming drops the ".00" of the formatted total.
                equity = TextFormatUtil.dropLastThree(equity);
                viewHolder.rightsEquity.setText(equity);
            }

            // 下登比例
            viewHolder.progressBar.setProgress((int) TextFormatUtil.parseDouble(financingPkg.getInvestPercent()));
            
            // 路演标签
            // 状态(1:进行中,10:回顾),值为1或者10的时候显示路演标签,
            if (1 == financingPkg.getRoadShowState() || 10 == financingPkg.getRoadShowState()) {
                viewHolder.roadshowIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.roadshowIcon.setVisibility(View.GONE);
            }

            // 服务商名称
            viewHolder.serviceProviders.setText(financingPkg.getFinancierName());

            // Each branch below sets the visibility of the countdown, both state labels, the upper
            // mask, the undetermined text and the lower mask; a state other than -1, 0, 1, 2 or 4
            // sets none of them, so a recycled row keeps what its previous package showed.
            int packageState = financingPkg.getPackageState();

            // -1：公告
            if (-1 == packageState) {

                viewHolder.countdownLayout.setVisibility(View.GONE);
                viewHolder.stateThree.setVisibility(View.GONE);
                viewHolder.state.setVisibility(View.GONE);

                viewHolder.upFrameBg.setVisibility(View.VISIBLE);
                // State -1 dims the row by showing both masks in the transparent_30 color and
                // revealing the undetermined text, with no state label.
                viewHolder.upFrameBg.setBackgroundColor(this.context.getResources().getColor(R.color.transparent_30));
                viewHolder.indeterText.setVisibility(View.VISIBLE);

                viewHolder.bottomFrameBg.setVisibility(View.VISIBLE);

                viewHolder.bottomFrameBg.setBackgroundResource(R.color.transparent_30);
            }

            // 倒计时购买
            else if (0 == packageState) {

                viewHolder.countdownLayout.setVisibility(View.VISIBLE);
                // The adapter-wide references are cleared, then pointed at this row's countdown
                // and the shared timer handler below.
                handler = null;
                countDown = null;

                String startDate = financingPkg.getOpenTime();
                // Each row keeps one countdown, reconfigured on every bind, so a recycled row's
                // earlier countdown does not keep ticking into it with another package's time.
                if (null == viewHolder.countDown) {
                    viewHolder.countDown = new BlossomCountDown(this.context);
                }
                countDown = viewHolder.countDown;
                viewHolder.countdownLayout.setVisibility(View.VISIBLE);
                // The adapter's single timerHandler is shared by every countdown row;
                // configureWithHolder receives it together with this row's holder and the open
                // time.
                this.handler = this.timerHandler;
                countDown.configureWithHolder(startDate, handler, viewHolder);
                // Started only after being configured with this package's open time, handler and
                // holder.
                countDown.start();

                viewHolder.countdownText.setText(R.string.distance_buy_open);
                viewHolder.stateThree.setVisibility(View.GONE);
                viewHolder.state.setVisibility(View.VISIBLE);
                viewHolder.state.setBackgroundResource(R.drawable.state_go_buy);
                viewHolder.state.setText(R.string.go_buy);

                viewHolder.upFrameBg.setVisibility(View.GONE);
                viewHolder.indeterText.setVisibility(View.GONE);

                viewHolder.bottomFrameBg.setVisibility(View.GONE);
            }

            // 立即购买
            else if (1 == packageState) {

                viewHolder.countdownLayout.setVisibility(View.GONE);
                // Only the adapter-wide references are cleared here; the holder keeps its own
                // countdown object.
                handler = null;
                countDown = null;

                viewHolder.countdownText.setText(R.string.distance_buy_end);
                viewHolder.stateThree.setVisibility(View.GONE);
                viewHolder.state.setVisibility(View.VISIBLE);
                viewHolder.state.setBackgroundResource(R.drawable.state_buying);
                viewHolder.state.setText(R.string.buying);

                viewHolder.upFrameBg.setVisibility(View.GONE);
                viewHolder.indeterText.setVisibility(View.GONE);

                viewHolder.bottomFrameBg.setVisibility(View.GONE);
            }

            else if (2 == packageState) {

                // States 2 and 4 hide every status overlay, leaving only the common fields bound
                // above.
                viewHolder.countdownLayout.setVisibility(View.GONE);
                viewHolder.stateThree.setVisibility(View.GONE);
                viewHolder.state.setVisibility(View.GONE);

                viewHolder.upFrameBg.setVisibility(View.GONE);
                viewHolder.indeterText.setVisibility(View.GONE);

                viewHolder.bottomFrameBg.setVisibility(View.GONE);
            }

            else if (4 == packageState) {

                viewHolder.countdownLayout.setVisibility(View.GONE);
                viewHolder.stateThree.setVisibility(View.GONE);
                viewHolder.state.setVisibility(View.GONE);

                viewHolder.upFrameBg.setVisibility(View.GONE);
                viewHolder.indeterText.setVisibility(View.GONE);

                viewHolder.bottomFrameBg.setVisibility(View.GONE);
            }
        }

        // Returned even when no package was found, so the list always receives a view for the
        // position.
        return convertView;
    }

    /** 当前倒计时使用的Handler */
    Handler handler    = null;

    /** Timer */
    BlossomCountDown countDown = null;

    /** 倒计时显示的天、时、分、秒 */
    ArrayList<String> times = new ArrayList<String>();

    /** Timer Handler */
    Handler timerHandler = new UpdateHandler(this);
}
