package com.zenvevel.android.fragments.reservation.adapter;

import com.zenvevel.android.data.room.RoomInformation;

/**
 * 组件选取事件监听器
 */
public interface RoomSelectListener {

    /**
     * 组件选取事件回调方法
     * 
     * @param room 组件持有路演对象
     */
    void onRoomSelected(RoomInformation room);
}
