package com.zenvevel.android.fragments.reservation;

import android.widget.TextView;

/**
 * 标的包信息头部: the basic-information rows of a package detail page. PkgDetail fills the
 * financing-package rows, AsgDetail the asset-package rows.
 */
final class ProjectInfoViews {

    /** 行业、融资区域、业务类型、融资方式 */
    TextView tradeText;
    TextView areaText;
    TextView businessTypeText;
    TextView financeTypeText;
    /** 合作额、合作期限、融资用途、多人参与 */
    TextView moneyText;
    TextView periodText;
    TextView usageText;
    TextView riskText;
    /** 收益结算方式、权益分配、条款与条件 */
    TextView profitAllocationText;
    TextView returnModeText;
    TextView termConditionText;

    /** 业务类型、资产区域、资产类别、资产性质 */
    TextView businessType;
    TextView area;
    TextView businessName;
    TextView natureAssets;
    /** 评估市值、资产增值、权益分配、参与规则、协议生效 */
    TextView evaluateValue;
    TextView assetIncrement;
    TextView equityAssignRemark;
    TextView participateRemark;
    TextView agreeEffectiveRemark;
}
