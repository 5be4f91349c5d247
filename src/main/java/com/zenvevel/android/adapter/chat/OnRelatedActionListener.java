package com.zenvevel.android.adapter.chat;

/**
 * 延伸列表界面动作监听器接口
 */
public interface OnRelatedActionListener {

    /**
     * 列表Item的动作处理
     *
     * @param action   List Item Action
     * @param position List Item的位置
     */
    public void onItemAction(int action, int position);
}
