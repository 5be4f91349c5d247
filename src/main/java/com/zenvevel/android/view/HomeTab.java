package com.zenvevel.android.view;

/**
 * Home screen tabs; ordinals follow declaration order, so reordering changes them.
 */
enum HomeTab
{
	/**
	 * 消息Tab
	 */
	chat,

	/**
	 * 理财Tab
	 */
	fina,

	/**
	 * 交朋友互动Tab
	 */
	hall,

	/**
	 * 我的信息页面tab
	 */
	me,

	/**
	 * 未登录时的Tab
	 */
	login
}
