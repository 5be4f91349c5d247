/*
 * Forwards a click on a room row to the owning RoomListAdapter's selectListener, passing the room
 * captured when the row was bound.
 */
package com.zenvevel.android.fragments.reservation.adapter;

import android.view.View;

import com.zenvevel.android.data.room.RoomInformation;

/**
 * 组件单击事件监听器
 */
final class RoomClickListener implements View.OnClickListener {

    /** 组件持有对象 */
    private final RoomInformation room;

    /** 路演列表适配器 */
    final  RoomListAdapter        adapter;

    /**
     * 构造函数
     * 
     * @param adapter 路演列表适配器
     * @param room 路演对象
     */
    RoomClickListener(RoomListAdapter adapter, RoomInformation room) {
        this.adapter = adapter;
        this.room = room;
    }

    /**
     * The listener is read at click time, so one set after binding is still used; if none was ever
     * set, the call throws NullPointerException.
     */
    @Override
    public void onClick(View v) {

        // 触发监听事件，返回对象：路演
        adapter.selectListener.onRoomSelected(this.room);
    }
}
