package com.zenvevel.android.util.ui;

/**
 * 索引变化监听
 */
public interface IndexListener
{

	/**
	 * 索引变化回调
	 * 
	 * @param index 索引
	 */
	public void onIndexChanged(int index);

}
