package com.zenvevel.android.util.ui;

/**
 * 触摸开关事件
 */
public interface CheckedListener
{

	/**
	 * 设置状态改变时的提示
	 * 
	 * @param checked：标识状态（true/false）
	 */
	void onToggled(boolean checked);

}
