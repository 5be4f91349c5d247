package com.zenvevel.android.fragments.jgtAcount;

import android.widget.TextView;

/**
 * 已提交个人证件信息-容器
 *
 */
final class PersonCertViews {
    /**
     * 证件类型
     */
    TextView typeText;
    /**
     * 姓名
     */
    TextView nameText;
    /**
     * 简称
     */
    TextView shortNameText;
    /**
     * 手机
     */
    TextView cellText;
    /**
     * 电话
     */
    TextView phoneText;
    /**
     * 证件号码
     */
    TextView certNoText;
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
