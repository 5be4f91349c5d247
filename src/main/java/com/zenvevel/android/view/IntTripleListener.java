/*
 * Callback told three int values each time they change together.
 */
package com.zenvevel.android.view;

/**
 * 数据3连监听.
 * <br/>
 */
public interface IntTripleListener {
  void onValuesChanged(int x, int y, int z);
}
