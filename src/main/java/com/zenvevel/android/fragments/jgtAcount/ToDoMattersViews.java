/*
 * Plain holder for the to-do detail screen's amount and account views, its password and security
 * code inputs, the button that requests a code, and the tip beside that button.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.ClearEditText;

/**
 * 待办事项视图
 *
 */
final class ToDoMattersViews {
	/**
	 * 待办事项类型和状态
	 */
	TextView totalAmount;
	/**
	 * 待办事项标题
	 */
	TextView regulatedAccount;
	/**
	 * 待办事项面板
	 */
	LinearLayout accountChooser;
	/**
	 * 待办事项详细信息
	 */
	TextView availableAmount;
	/**
	 * 输入姓名
	 */
	ClearEditText transferPassword;
	/**
	 * 输入电话
	 */
	ClearEditText securityCodeInput;
	BlossomTextView securityButton;
	/**
	 * 验证码倒计时
	 */
	TextView sendTip;
}
