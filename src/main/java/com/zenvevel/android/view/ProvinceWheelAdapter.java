/*
 * Wheel adapter that shows each province name from the given array as one item, inflated from
 * province_layout. The array is held by reference and its length is the item count, so getItemText
 * needs an index from 0 to length-1. The constructor stores the array before calling
 * notifyDataChangedEvent so the wheel refreshes with it.
 */
package com.zenvevel.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenvevel.android.R;
import com.zenvevel.android.thirdparty.wheelwidget.adapters.AbstractWheelTextAdapter;

final class  ProvinceWheelAdapter
extends    AbstractWheelTextAdapter {
  protected ProvinceWheelAdapter(SelectCityDialog dialog, Context context, String[] provinces) {
    super(context, R.layout.province_layout);
    this.dialog = dialog;
    this.provinces = provinces;
    notifyDataChangedEvent();
  }
  
  @Override
  public final View getItem(int index, View cachedView, ViewGroup parent) {
    return super.getItem(index, cachedView, parent);
  }
  
  @Override
  protected final CharSequence getItemText(int index) {
    return this.provinces[index];
  }
  
  @Override
  public final int getItemsCount() {
    return this.provinces.length;
  }
  
  private String[] provinces;
  final SelectCityDialog dialog;
}
