package com.zenvevel.android.request;

import android.content.Intent;

/**
 * 功能：动作事件监听器
 *
 */
public interface ActionListener {

    /**
     * 动作事件触发
     */
    public void onAction(int action, Intent intent);
}
