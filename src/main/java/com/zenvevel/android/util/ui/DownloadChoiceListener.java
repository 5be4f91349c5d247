package com.zenvevel.android.util.ui;

/**
 * 对话框下载按钮点击回调接口
 * 
 */
public interface DownloadChoiceListener
{
	/**
	 * 点击接口回调
	 * 
	 * @param choose
	 *            是否选择点击下载
	 */
	public void onChoice(boolean choose);
}
