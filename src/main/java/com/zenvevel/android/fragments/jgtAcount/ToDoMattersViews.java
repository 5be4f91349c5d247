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
	TextView typeText;
	/**
	 * 待办事项标题
	 */
	TextView titleText;
	/**
	 * 待办事项面板
	 */
	LinearLayout contentLayout;
	/**
	 * 待办事项详细信息
	 */
	TextView infoText;
	/**
	 * 输入姓名
	 */
	ClearEditText nameInput;
	/**
	 * 输入电话
	 */
	ClearEditText numberInput;
	/**
	 * Button that requests a security code. SecurityCodeTimer.onFinish resets its text and
	 * background and enables it.
	 */
	BlossomTextView securityCodeButton;
	/**
	 * 验证码倒计时
	 */
	TextView countdownText;
}
