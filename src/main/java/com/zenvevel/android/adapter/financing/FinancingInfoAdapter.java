/*
 * Shows a two-column name and value list describing either a package detail or a project. The row
 * labels come from a string array picked by the constructor, and getCount is that array's length.
 * getView maps each position to a fixed field through a switch, so label order and case numbers
 * must stay in step. getView checks projectInfo first; when it is set the project fields are
 * shown, otherwise packageDetail is read. The ProjectInfo path has separate per-unit and
 * whole-order layouts, chosen by whether its purchase type is "1".
 */
package com.zenvevel.android.adapter.financing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageDetail;
import com.zenvevel.android.data.financingpackage.ProjectInfo;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.text.MessageFormat;

/**
 * 融资包或股权包基本信息列表适配器，每行为一个名称和对应的值
 */
public final class FinancingInfoAdapter extends BaseAdapter {
    /**
     * Only the ProjectInfo constructor sets this; getView reaches resources through
     * inflater.getContext() instead.
     */
    private Context              context;
    private LayoutInflater       inflater;

    /**
     * Its length sets the row count, and its order must match the case numbers in getView. It
     * stays null when no array was chosen.
     */
    private String[]             baseInfoLabels;

    private MTradeEquityPackageDetail packageDetail;
    /**
     * A non-null value selects the project branch in getView; the package-detail constructor
     * leaves it null.
     */
    private ProjectInfo          projectInfo = null;

    private String               wanYuanUnit;
    private String               fenUnit;
    private String               yuanUnit;
    private String               timeUnit;
    private String               rateText;
    /**
     * Only the ProjectInfo constructor sets this, so it is null for package-detail lists.
     */
    private String               yuanPerFen;

    /**
     * A purchase type other than 2 or 3 leaves baseInfoLabels null, so the list shows no rows.
     * This constructor also leaves context and yuanPerFen null.
     */
    public FinancingInfoAdapter(Context context, MTradeEquityPackageDetail packageDetail, int equityPurchaseType) {
        inflater = LayoutInflater.from(context);
        this.packageDetail = packageDetail;
        // 根据申购类型取申购基本信息
        if (2 == equityPurchaseType) {
            baseInfoLabels = context.getResources().getStringArray(R.array.financing_asg_base_info);
        }
        else if (3 == equityPurchaseType) {
            baseInfoLabels = context.getResources().getStringArray(R.array.financing_rights_base_info);
        }
        // 初始化单位
        yuanUnit = context.getString(R.string.money_unit_yuan);
        wanYuanUnit = context.getString(R.string.money_unit_wan_yuan);
        timeUnit = context.getString(R.string.time_unit);
        rateText = context.getString(R.string.rate_text1);
        fenUnit = context.getString(R.string.money_unit_fen);
    }

    public FinancingInfoAdapter(Context context, ProjectInfo projectInfo) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.projectInfo = projectInfo;
        // projectInfo must be non-null, because its purchase type is read here. "1" selects the
        // per-unit labels, which add unit rows. Any other value, including null, selects the
        // whole-order labels.
        if ("1".equals(projectInfo.getPurchaseType())) {
            baseInfoLabels = context.getResources().getStringArray(R.array.financing_pkg_base_info_fen);
        }
        else {
            baseInfoLabels = context.getResources().getStringArray(R.array.financing_pkg_base_info);
        }
        wanYuanUnit = context.getString(R.string.money_unit_wan_yuan);
        yuanUnit = context.getString(R.string.money_unit_yuan);
        timeUnit = context.getString(R.string.time_unit);
        rateText = context.getString(R.string.rate_text2);
        fenUnit = context.getString(R.string.money_unit_fen);
        yuanPerFen = context.getString(R.string.yuan_per_fen);
    }

    @Override
    public int getCount() {
        // With no label array the list is empty, and getView is then never asked for a row.
        return baseInfoLabels == null ? 0 : baseInfoLabels.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // The item is the row's label string, or null when the position is out of range or there
        // are no labels.
        return baseInfoLabels == null || position < 0 || baseInfoLabels.length <= position ? null : baseInfoLabels[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FinancingInfoHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fm_finacing_info_row, null);
            holder = new FinancingInfoHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.list_item_name);
            holder.valueView = (TextView) convertView.findViewById(R.id.list_item_value);
            convertView.setTag(holder);
        }
        else {
            holder = (FinancingInfoHolder) convertView.getTag();
        }
        // Guards against a recycled view without a holder tag, or a position past the labels; the
        // view is returned unchanged.
        if (holder == null || baseInfoLabels == null || position < 0 || position >= baseInfoLabels.length) { return convertView; }
        // 填充相关信息
        holder.nameView.setText(baseInfoLabels[position]);
        // Stays empty for any position that no case in the active switch handles, so extra labels
        // show a blank value.
        String valueStr = "";
        if (projectInfo != null) {
            // The per-unit layout adds total units at 4 and unit price at 5. Every later field
            // therefore sits two positions later than in the whole-order switch: the money rate is
            // at 8 here and at 6 there.
            if ("1".equals(projectInfo.getPurchaseType())) {// 按份申购
                switch (position) {
                    case 0:
                        valueStr = projectInfo.getTrade();
                        break;
                    case 1:
                        valueStr = projectInfo.getArea();
                        break;
                    case 2:
                        valueStr = projectInfo.getBusinessType();
                        break;
                    case 3:
                        valueStr = projectInfo.getFinanceType();
                        break;
                    case 4:
                        valueStr = projectInfo.getTotalUnit() + fenUnit;
                        break;
                    case 5:// 每股单价
                        // The price is rounded to two decimals through its string form and parsed
                        // back to a double. It is then formatted again for display and followed by
                        // the yuan-per-fen suffix.
                        double unitPrice = Double.valueOf(TextFormatUtil.formatTwoDecimals(String.valueOf(projectInfo.getUnitPrice())));
                        String unitPriceStr = TextFormatUtil.formatDecimal(unitPrice);
                        valueStr = unitPriceStr + this.yuanPerFen;
                        break;
                    case 6:
                        valueStr = TextFormatUtil.formatAmount(projectInfo.getMoney()) + wanYuanUnit;
                        break;
                    case 7:
                        valueStr = projectInfo.getPeriod() + timeUnit;
                        break;
                    case 8:
                        // getMoneyRateString must not return null, since trim is called on it. A
                        // non-blank rate goes into the rate_text2 MessageFormat with the rate as
                        // the first argument and the rate unit as the second; a blank value is
                        // shown as is.
                        valueStr = projectInfo.getMoneyRateString();
                        if (valueStr.trim().length() > 0) {
                            MessageFormat mf = new MessageFormat(inflater.getContext().getString(R.string.rate_text2));
                            valueStr = mf.format(new String[] { valueStr, projectInfo.getRateUnit() });
                        }
                        break;
                    case 9:
                        // A non-empty unknown-rate text is shown unchanged. Only when it is null
                        // or empty is the investment rate used instead, formatted with rate_text
                        // when it is not blank. That investment rate must be non-null.
                        valueStr = projectInfo.getProjectRateUnknownStr();// 对未知收益率的处理
                        if (valueStr == null || "".equals(valueStr)) {
                            valueStr = projectInfo.getInvestmentRateString();
                            if (valueStr.trim().length() > 0) {
                                MessageFormat mf = new MessageFormat(inflater.getContext().getString(R.string.rate_text));
                                valueStr = mf.format(new String[] { valueStr });
                            }
                        }
                        break;
                    case 10:
                        valueStr = projectInfo.getUsage();
                        break;
                    case 11:
                        valueStr = projectInfo.getRisk();
                        break;
                    case 12:
                        valueStr = projectInfo.getProfitAllocation();
                        break;
                    case 13:
                        valueStr = projectInfo.getReturnMode();
                        break;
                    case 14:
                        valueStr = projectInfo.getTermCondition();
                        break;
                    case 15:
                        valueStr = projectInfo.getMoneyComment();
                        break;
                }
            }
            else {// 整单申购
                // Without the two unit rows, money is at 4, period at 5, the two rates at 6 and 7,
                // and the text fields run from 8 to 13.
                switch (position) {
                    case 0:
                        valueStr = projectInfo.getTrade();
                        break;
                    case 1:
                        valueStr = projectInfo.getArea();
                        break;
                    case 2:
                        valueStr = projectInfo.getBusinessType();
                        break;
                    case 3:
                        valueStr = projectInfo.getFinanceType();
                        break;
                    case 4:
                        valueStr = TextFormatUtil.formatAmount(projectInfo.getMoney()) + wanYuanUnit;
                        break;
                    case 5:
                        valueStr = projectInfo.getPeriod() + timeUnit;
                        break;
                    case 6:
                        valueStr = projectInfo.getMoneyRateString();
                        if (valueStr.trim().length() > 0) {
                            MessageFormat mf = new MessageFormat(inflater.getContext().getString(R.string.rate_text2));
                            valueStr = mf.format(new String[] { valueStr, projectInfo.getRateUnit() });
                        }
                        break;
                    case 7:
                        valueStr = projectInfo.getProjectRateUnknownStr();// 对未知收益率的处理
                        if (valueStr == null || "".equals(valueStr)) {
                            valueStr = projectInfo.getInvestmentRateString();
                            if (valueStr.trim().length() > 0) {
                                MessageFormat mf = new MessageFormat(inflater.getContext().getString(R.string.rate_text));
                                valueStr = mf.format(new String[] { valueStr });
                            }
                        }
                        break;
                    case 8:
                        valueStr = projectInfo.getUsage();
                        break;
                    case 9:
                        valueStr = projectInfo.getRisk();
                        break;
                    case 10:
                        valueStr = projectInfo.getProfitAllocation();
                        break;
                    case 11:
                        valueStr = projectInfo.getReturnMode();
                        break;
                    case 12:
                        valueStr = projectInfo.getTermCondition();
                        break;
                    case 13:
                        valueStr = projectInfo.getMoneyComment();
                        break;
                }
            }
        }
        else {
            // This branch needs packageDetail to be non-null, which only the first constructor
            // provides.
            switch (position) {
                case 0:
                    valueStr = packageDetail.getProductLine();
                    break;
                case 1:
                    valueStr = packageDetail.getArea();
                    break;
                case 2:
                    valueStr = packageDetail.getBusinessName();
                    break;
                case 3:
                    valueStr = packageDetail.getNatureAssets();
                    break;
                case 4:
                    valueStr = packageDetail.getEvaluateValue();
                    break;
                case 5:
                    valueStr = packageDetail.getAssetIncrement() + wanYuanUnit;
                    break;
                case 6:
                    valueStr = packageDetail.getCertification();
                    break;
                case 7:
                    // The expected rate text wins; the expected add rate is shown only when that
                    // text is null or empty.
                    if (packageDetail.getExpectRateStr() == null || "".equals(packageDetail.getExpectRateStr())) {
                        valueStr = packageDetail.getExpectEquityAddRate();// 预期股权提升率
                    }
                    else {
                        valueStr = packageDetail.getExpectRateStr();
                    }
                    break;
                case 8:
                    // The cast to long drops any fractional part before the fen unit is appended,
                    // so 1500.9 shows as 1500.
                    valueStr = (long) packageDetail.getTotalMoney() + fenUnit;
                    break;
                case 9:
                    // The suffix is assembled from the yuan unit, a slash and the fen unit,
                    // because yuanPerFen is null for package-detail lists.
                    String uniPriceStr = TextFormatUtil.formatDecimal(packageDetail.getUnitPrice());
                    valueStr = uniPriceStr + yuanUnit + "/" + fenUnit; // 每股单价单位 元/份
                    break;
                case 10:
                    valueStr = packageDetail.getEquitySubscribleRemark();
                    break;
                case 11:
                    valueStr = packageDetail.getEquityAssignRemark();
                    break;
                case 12:
                    valueStr = packageDetail.getParticipateRemark();
                    break;
                case 13:
                    valueStr = packageDetail.getAgreeEffectiveRemark();
                    break;
            }
        }
        holder.valueView.setText(valueStr);
        return convertView;
    }
}
