package com.zenvevel.android.util.ui;

//监听器接口
public interface ClearEditTextListener
{
}
