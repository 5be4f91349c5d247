/*
 * Holds the views of the bank-transfer activation panel. WaitActiveFm looks them up in
 * onCreateView and fills them in refreshView from the bound bank form.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.util.ui.BlossomCity;

/**
 * 银行账户视图
 *
 */
final class BankViewHolder {

    /**
     * 提示信息
     */
    TextView tipText;
    /**
     * 银行卡类型
     */
    TextView bankTypeText;
    /**
     * 城市选择器
     */
    BlossomCity cityPicker;
    /**
     * 开户行名
     */
    TextView bankNameText;
    /**
     * 所在地区
     */
    TextView regionText;
    /**
     * 支行名称
     */
    TextView branchNameText;
    /**
     * 账户名
     */
    TextView accountNameText;
    /**
     * 银行账户
     */
    TextView accountNoText;
    /**
     * 转账提示
     */
    TextView transferTipText;

    /**
     * These form the chosen receiving bank row. refreshView shows the layout, sets the logo and
     * the bank name and account number from parallel resource arrays, and hides fastView.
     */
    LinearLayout chosenBankLayout;
    ImageView logoView;
    View fastView;
    TextView bankText;
    TextView accountText;

}
