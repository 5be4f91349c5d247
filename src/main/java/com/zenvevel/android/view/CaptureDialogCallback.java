/*
 * Receives clicks on a capture dialog's three option buttons, one method per button.
 */
package com.zenvevel.android.view;

public interface CaptureDialogCallback {

  /**
   * 第一个按钮事件.
   */
  void onFirstButton();

  /**
   * 第二个按钮事件.
   */
  void onSecondButton();

  /**
   * 第三个按钮事件.
   */
  void onThirdButton();
}
