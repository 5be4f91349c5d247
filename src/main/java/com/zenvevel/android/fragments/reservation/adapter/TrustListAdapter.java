/*
 * Shows a list of bookings, one row each, with a product icon, package name, unit price, booked
 * count and a state area chosen by the booking's state string. States "0", "1" and "7" show a
 * countdown to the preset end time. State "2" shows the booking time and who owns the rights, and
 * states "3" to "6" show a time with a stamp or a bordered note. Data comes in through setTrusts,
 * which replaces the list or appends to it and then refreshes the view. The mode field is stored
 * and returned, but the replace-or-append choice comes from setTrusts' own argument.
 */
package com.zenvevel.android.fragments.reservation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.data.reservation.MTradeEquityPackagePresetTrust;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.CountDownView;

import java.util.List;

/**
 * 我的预定页面的预定列表展示的adapter
 *
 *
 */
public final class TrustListAdapter extends BaseAdapter {
    /**
     * 预定列表
     */
    private List<MTradeEquityPackagePresetTrust> trusts = null;

    /**
     * 上下文
     */
    private Context context = null;

    /**
     * 布局容器
     */
    private LayoutInflater inflater = null;

    /**
     * 显示模式
     */
    private int mode = 1;


    /**
     * 构造函数
     *
     * @param ctx    上下文
     * @param trusts 数据
     */
    public TrustListAdapter(final Context ctx,
                            final List<MTradeEquityPackagePresetTrust> trusts) {
        super();
        context = ctx;
        inflater = LayoutInflater.from(context);
        this.trusts = trusts;
    }

    /**
     * A recycled row may still be counting down for the booking it showed before, so the countdown
     * is stopped before it is started again with the new end time and label.
     */
    private void bindCountDown(final String time, final TrustViewHolder holder) {
        holder.countdownView.stop();
        holder.countdownView.start(time,
                context.getString(R.string.pay_rest_time));
        holder.countdownView.startCountdown();
    }

    /**
     * 获取指定位置数据
     *
     * @param index 位置
     * @return null或数据
     */
    public MTradeEquityPackagePresetTrust getTrustAt(final int index) {
        MTradeEquityPackagePresetTrust ret = null;
        // Returns null for a null list or an index outside 0 to size minus 1, such as index 3 in a
        // list of 3, so getItem and getView do not throw on a bad position.
        if (null != trusts && index >= 0 && trusts.size() > index) {
            ret = trusts.get(index);
        }
        return ret;
    }

    /**
     * 获取trust
     *
     * @return 预定列表
     */
    public List<MTradeEquityPackagePresetTrust> getTrusts() {
        // Returns the adapter's own list, which a later append through setTrusts extends in place
        // with addAll.
        return trusts;
    }

    /**
     * 设置新的预定数据
     *
     * @param trusts 新的预定数据
     */
    public void setTrusts(final List<MTradeEquityPackagePresetTrust> trusts,
                          final int mode) {
        // Mode 1, or a missing current list, replaces the list. Any other mode appends the new
        // items to the current list.
        if (mode == 1 || this.trusts == null) {
            this.trusts = trusts;
        } else {
            this.trusts.addAll(trusts);
        }
        // Both replace and append refresh the attached list view.
        this.notifyDataSetChanged();
    }

    /**
     * 获取显示模式
     *
     * @return 显示模式
     */
    public int getMode() {
        return mode;
    }

    /**
     * 设置当前显示模式
     *
     * @param mode 显示模式
     */
    public void setMode(final int mode) {
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return null == trusts ? 0 : trusts.size();
    }

    @Override
    public Object getItem(final int position) {
        return getTrustAt(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView,
                        final ViewGroup parent) {
        View view = convertView;
        TrustViewHolder holder = null;
        // Views and fixed grey colours are set only when a row is first inflated; recycled rows
        // reuse the holder stored in the tag.
        if (null == convertView) {
            view = inflater.inflate(R.layout.fm_my_book_trust_list_item, null);

            holder = new TrustViewHolder(this);
            holder.iconType = (TextView) view.findViewById(R.id.icon_type);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.unitPrice = (TextView) view
                    .findViewById(R.id.rights_unit_price);
            holder.bookCount = (TextView) view.findViewById(R.id.book_count);
            holder.countdownText = (TextView) view.findViewById(R.id.tv_countdown);
            holder.countdownText.setTextColor(context.getResources().getColor(R.color.gray_a2));


            holder.countdownStateLayout = (LinearLayout) view.findViewById(R.id.layout_countdown_state);
            holder.stateOneText = (TextView) view.findViewById(R.id.state_one);

            holder.timeStateLayout = (LinearLayout) view.findViewById(R.id.layout_time_state);
            holder.timeText = (TextView) view.findViewById(R.id.time);

            holder.stateTwoText = (TextView) view.findViewById(R.id.state_two);
            holder.textLayout = (LinearLayout) view.findViewById(R.id.layout_text);
            holder.stateThreeText = (TextView) view.findViewById(R.id.state_three);

            holder.payIcon = (TextView) view.findViewById(R.id.icon_pay);
            holder.countdownView = (CountDownView) view.findViewById(R.id.layout_countdown);
            holder.countdownView.setBackgroundResource(R.color.white);
            // bindViews runs once per new row, before bindCountDown ever starts the countdown.
            holder.countdownView.bindViews();
            holder.dayText = (TextView) view.findViewById(R.id.day);
            holder.hourText = (TextView) view.findViewById(R.id.hour);
            holder.minuteText = (TextView) view.findViewById(R.id.minute);
            holder.secondText = (TextView) view.findViewById(R.id.second);
            holder.unitDayText = (TextView) view.findViewById(R.id.unit_day);
            holder.unitDayText.setTextColor(context.getResources().getColor(R.color.gray_a2));
            holder.unitHourText = (TextView) view.findViewById(R.id.unit_hour);
            holder.unitHourText.setTextColor(context.getResources().getColor(R.color.gray_a2));
            holder.unitMinuteText = (TextView) view.findViewById(R.id.unit_minute);
            holder.unitMinuteText.setTextColor(context.getResources().getColor(R.color.gray_a2));

            view.setTag(holder);
        } else {
            holder = (TrustViewHolder) view.getTag();
        }
        MTradeEquityPackagePresetTrust trust = getTrustAt(position);
        // A position with no booking leaves the row as it was inflated or last bound.
        if (null != trust && null != holder) {
            String productLine = trust.getProductLineStr();

            // The product line is compared with the HELP_ASG and RIGHTS_PKG string resources; any
            // other value keeps the icon background already set, which on a recycled row is the
            // previous booking's.
            if (context.getString(R.string.HELP_ASG).equals(productLine)) {
                holder.iconType.setBackgroundResource(R.drawable.attic_asg);
            } else if (context.getString(R.string.RIGHTS_PKG).equals(
                    productLine)) {
                holder.iconType.setBackgroundResource(R.drawable.attic_rights);
            }
            holder.name.setText(trust.getPackageName());
            // 单价
            String unitPrice = TextFormatUtil
                    .formatDecimal(TextFormatUtil.parseDouble(trust
                            .getEquityPrice()));
            holder.unitPrice.setText(unitPrice);
            // 预约纸quan
            String pscount = TextFormatUtil
                    .formatDecimal(TextFormatUtil.parseDouble(trust
                            .getPresetEquityNumber()));
            holder.bookCount.setText(TextFormatUtil.dropLastThree(pscount));

            // Every known state sets the visibility of the countdown layout, time layout, text
            // layout and pay icon, because a recycled row may come from a booking in another
            // state; an unknown state changes none of them.
            String state = trust.getState();
            // The current chat user's member id, turned into a string, is matched against the
            // booking's original member id: a match shows the full-money text, otherwise the
            // rest-money text.
            if ("0".equals(state)) {//待支付
                String memberId = ChatManager.currentUser.getMemberId() + "";
                String originalMemberId = trust.getOriginalMemberId();
                if (memberId.equals(originalMemberId)) {
                    holder.stateOneText.setText(R.string.topay_full_money);
                } else {
                    holder.stateOneText.setText(R.string.topay_rest_money);
                }
                holder.countdownStateLayout.setVisibility(View.VISIBLE);

                bindCountDown(trust.getPresetEndTime(), holder);
                holder.timeStateLayout.setVisibility(View.GONE);
                holder.textLayout.setVisibility(View.GONE);
                holder.payIcon.setVisibility(View.GONE);

            } else if ("1".equals(state)) {
                // The member id check below overrides this first text, so state "1" ends with the
                // same label and countdown as state "0".
                holder.stateOneText.setText(R.string.topay_rest_money);
                String memberId = ChatManager.currentUser.getMemberId() + "";
                String originalMemberId = trust.getOriginalMemberId();
                if (memberId.equals(originalMemberId)) {
                    holder.stateOneText.setText(R.string.topay_full_money);
                } else {
                    holder.stateOneText.setText(R.string.topay_rest_money);
                }
                holder.countdownStateLayout.setVisibility(View.VISIBLE);

                bindCountDown(trust.getPresetEndTime(), holder);
                holder.timeStateLayout.setVisibility(View.GONE);
                holder.textLayout.setVisibility(View.GONE);
                holder.payIcon.setVisibility(View.GONE);

            } else if ("2".equals(state)) {//已支付
                holder.timeStateLayout.setVisibility(View.VISIBLE);
                holder.timeText.setText(trust.getPresetTime());
                holder.stateTwoText.setVisibility(View.VISIBLE);
                // Background 0 removes the border that state "3" may have left on a recycled row.
                holder.stateTwoText.setBackgroundResource(0);

                String userId = "";
                String userName = "";
                userId = ChatManager.currentUser.getMemberId() + "";
                // The {0} placeholder in the rights text gets the yourself text when the preset
                // member is the current user, and the preset member's name otherwise.
                if (userId.equals(trust.getPresetMemberId())) {
                    userName = context.getString(R.string.yourself);
                    userName = context
                            .getString(R.string.rights_belongs_to_youself)
                            .replace("{0}", userName);
                } else {
                    userName = trust.getPresetMemberName();
                    userName = context
                            .getString(R.string.rights_belongs_to_youself)
                            .replace("{0}", userName);
                }
                holder.stateTwoText.setText(userName);
                holder.payIcon.setBackgroundResource(R.drawable.icon_full_paid);
                holder.payIcon.setVisibility(View.VISIBLE);
                holder.countdownStateLayout.setVisibility(View.GONE);
                holder.textLayout.setVisibility(View.GONE);

            } else if ("3".equals(state)) {
                holder.payIcon.setVisibility(View.GONE);
                holder.countdownStateLayout.setVisibility(View.GONE);
                holder.timeText.setText("—");
                holder.timeStateLayout.setVisibility(View.VISIBLE);
                holder.stateTwoText.setBackgroundResource(R.drawable.border_trust_list);
                holder.stateTwoText.setText(R.string.condominium_todo);
                holder.stateTwoText.setVisibility(View.VISIBLE);
                holder.textLayout.setVisibility(View.GONE);
            } else if ("4".equals(state)) {//预定失败
                holder.timeStateLayout.setVisibility(View.VISIBLE);
                holder.timeText.setVisibility(View.VISIBLE);

                // An empty or null preset time shows a dash instead of a blank field.
                if (TextUtils.isEmpty(trust.getPresetTime())) {
                    holder.timeText.setText("—");
                } else {
                    holder.timeText.setText(trust.getPresetTime());
                }
                holder.stateTwoText.setVisibility(View.GONE);
                holder.payIcon.setVisibility(View.VISIBLE);
                holder.payIcon.setBackgroundResource(R.drawable.seal_book_fail);
                holder.countdownStateLayout.setVisibility(View.GONE);
                holder.textLayout.setVisibility(View.GONE);

            } else if ("5".equals(state)) {//已取消
                holder.timeStateLayout.setVisibility(View.VISIBLE);
                holder.timeText.setText(trust.getPresetTime());
                holder.stateTwoText.setVisibility(View.GONE);
                holder.payIcon.setVisibility(View.VISIBLE);
                holder.payIcon.setBackgroundResource(R.drawable.icon_already_cancel);
                holder.countdownStateLayout.setVisibility(View.GONE);
                holder.textLayout.setVisibility(View.GONE);

            } else if ("6".equals(state)) {//已退款
                // Refunded bookings show the refund stamp with their preset time and no state
                // text.
                holder.payIcon.setVisibility(View.VISIBLE);
                holder.payIcon.setBackgroundResource(R.drawable.seal_refund);
                holder.timeStateLayout.setVisibility(View.VISIBLE);
                holder.countdownStateLayout.setVisibility(View.GONE);

                holder.timeText.setText(trust.getPresetTime());
                holder.stateTwoText.setVisibility(View.GONE);
                holder.textLayout.setVisibility(View.GONE);
            } else if ("7".equals(state)) {
                holder.payIcon.setVisibility(View.GONE);
                // State "7" clears the countdown label and shows only the running countdown.
                holder.stateOneText.setText("");
                holder.countdownStateLayout.setVisibility(View.VISIBLE);
                bindCountDown(trust.getPresetEndTime(), holder);
                holder.timeStateLayout.setVisibility(View.GONE);
                holder.textLayout.setVisibility(View.GONE);
            }

        }
        return view;
    }
}
