/*
 * Puts focus on the given input and asks the input method to show the soft keyboard for it.
 */
package com.zenvevel.android.fragments;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 使输入框获取焦点，以使屏幕键盘弹出。
 * 
 */
final class ShowSoftInputTask implements Runnable
{
    final AbstractFragment fragment;

    private final EditText input;

    ShowSoftInputTask(AbstractFragment fm, EditText et)
    {
        fragment = fm;
        input = et;
    }

    @Override
    public void run()
    {
        // Focus is requested first so that showSoftInput targets this field. SHOW_FORCED opens the
        // keyboard even without an explicit user tap.
        input.requestFocus();
        // 调用系统输入法
        InputMethodManager imm = (InputMethodManager) fragment.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_FORCED);
    }
}
