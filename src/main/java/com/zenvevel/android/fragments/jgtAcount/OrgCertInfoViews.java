package com.zenvevel.android.fragments.jgtAcount;

import android.widget.TextView;

/**
 * 已提交机构证件信息-容器
 *
 */
final class OrgCertInfoViews {
    /**
     * 机构性质
     */
    TextView propertyText;
    /**
     * 机构名称
     */
    TextView nameText;
    /**
     * 简称
     */
    TextView shortNameText;
    /**
     * 组织机构代码
     */
    TextView orgNoText;
    /**
     * 法人代表
     */
    TextView legalmanText;
    /**
     * 联系人
     */
    TextView contactText;
    /**
     * 手机
     */
    TextView cellText;
    /**
     * 电话
     */
    TextView phoneText;
    /**
     * 传真
     */
    TextView faxText;
    /**
     * 所在城市
     */
    TextView cityText;
    /**
     * 地址
     */
    TextView addrText;
    /**
     * 电子邮件
     */
    TextView emailText;
}
