/*
 * Holds the time, name and content text views of one room record row.
 */
package com.zenvevel.android.adapter.chat;

import android.widget.TextView;

final class RoomRecordViewHolder {

    /***
     * 显示的记录时间
     */
    TextView recordTime;

    /***
     * 显示记录的名字
     */
    TextView displayName;

    /***
     * 显示记录内容
     */
    TextView recordDesc;
}
