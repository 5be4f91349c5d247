package com.zenvevel.android.fragments.serviceHallIndex;

/**
 * @className: ItemDetailListener
 * @classDescription: 项 > 详情 监听器
 */
public interface ItemDetailListener {
    /**
     * Called with the row position whose avatar was tapped.
     */
    void onDetailClick(int position);
}
