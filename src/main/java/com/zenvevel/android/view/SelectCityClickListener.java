/*
 * On any click, asks the owning SelectCityDialog to take its current selection through
 * confirmSelection.
 */
package com.zenvevel.android.view;

import android.view.View;

final class  SelectCityClickListener
implements View.OnClickListener
{
  SelectCityClickListener(SelectCityDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View v) {
    dialog.confirmSelection();
  }
  
  
  
  final SelectCityDialog dialog;
}
