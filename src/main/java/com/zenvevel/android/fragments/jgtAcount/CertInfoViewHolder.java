package com.zenvevel.android.fragments.jgtAcount;

import android.widget.TextView;

/**
 * 账户余额-容器
 *
 */
final class CertInfoViewHolder {
    /**
     * 总资产
     */
    TextView totalMoney;
    /**
     * 总宝贝
     */
    TextView totalBaobei;
    /**
     * 可用资产
     */
    TextView availMoney;
    /**
     * 可用宝贝
     */
    TextView availBaobei;
    /**
     * 条件资产
     */
    TextView condMoney;
    /**
     * 条件宝贝
     */
    TextView condBaobei;
    /**
     * 冻结资产
     */
    TextView frozenMoney;
    /**
     * 冻结宝贝
     */
    TextView frozenBaobei;
}
