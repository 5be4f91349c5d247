package com.zenvevel.android.util.ui;

/**
 * 标识监听器
 *
 */
public interface ListenerMarker
{
}
