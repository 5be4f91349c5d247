package com.zenvevel.android.fragments.registration;

/**
 * 接收字符串结果的回调
 */
public interface StringResultCallback {
    /**
     * 返回结果时的回调
     */
    void onResult(String pwd);
}
