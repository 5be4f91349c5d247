/*
 * Declares room and video lookups. Each takes a Context and declares CodedException.
 */
package com.zenvevel.android.request;

import android.content.Context;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.data.VideoInfoResult;
import com.zenvevel.android.data.VideoResult;
import com.zenvevel.android.data.reservation.PackageRoomResult;
import com.zenvevel.android.data.room.RoomListResult;
import com.zenvevel.android.data.room.RoomMemInfoResult;

/**
 * @Description: 房间
 */
public interface RoomApi {
    /**
     * Pages with pageNo and pageSize.
     */
    VideoInfoResult getVideoInfo(Context context, String searchContent, Integer pageNo, Integer pageSize) throws CodedException;
    VideoResult getVideo(Context context, String videoId) throws CodedException;
    /**
     * The one lookup here with no paging arguments.
     */
    PackageRoomResult getPackageRoom(Context context, String packageId, String pkgType, String searchTxt) throws CodedException;
    /**
     * Pages with pageIndex rather than pageNo.
     */
    RoomListResult getRoomList(Context context, String type, String hallName, Integer pageIndex, Integer pageSize) throws CodedException;
    /**
     * Narrows results by keyword.
     */
    RoomMemInfoResult getRoomMemInfo(Context context, String jid, String keyword, Integer pageIndex, Integer pageSize) throws CodedException;
}
