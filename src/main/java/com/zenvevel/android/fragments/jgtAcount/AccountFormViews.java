package com.zenvevel.android.fragments.jgtAcount;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.util.ui.BlossomCity;
import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.util.ui.ClearEditText;

/**
 * 账户编辑视图
 *
 */
final class AccountFormViews {
    /**
     * 提示信息
     */
    BlossomSpinner typeSpinner;
    /**
     * 开户行名
     */
    BlossomSpinner bankSpinner;
    /**
     * 银行卡类型
     */
    TextView accountNameView;
    /**
     * 城市布局
     */
    LinearLayout chooseBankLayout;
    /**
     * 城市选择器
     */
    BlossomCity cityView;
    /**
     * 支行布局
     */
    LinearLayout showChosenLayout;
    /**
     * 输入支行名称
     */
    ClearEditText branchEdit;
    /**
     * 输入银行账户
     */
    ClearEditText accountNoEdit;
    /**
     * 转账提示
     */
    TextView bankView;
    /**
     * 标题
     */
    TextView accountView;
    /**
     * 选中银行
     */
    ImageView logoView;
    /**
     * 分隔线
     */
    View fastView;

}
