package com.zenvevel.android.fragments.jgtAcount;

import android.widget.TextView;

/**
 * 已提交信息-容器
 *
 */
final class CertInfoViewHolder {
    /**
     * 提交标题
     */
    TextView titleText;
    /**
     * 姓名
     */
    TextView nameText;
    /**
     * 证件号码
     */
    TextView numberText;
    /**
     * 证件类型
     */
    TextView typeText;
    /**
     * 地址信息
     */
    TextView addressText;
    /**
     * 联系电话
     */
    TextView phoneText;
    /**
     * 电子邮件
     */
    TextView emailText;
    /**
     * 证件有效期
     */
    TextView validText;
}
