/*
 * Bundles three independent lists of room information in a Result. Each list starts as an empty
 * ArrayList, so its getter returns a non-null list until a setter replaces it. Nothing here
 * derives one list from another or keeps entries out of more than one list.
 */
package com.zenvevel.android.data.reservation;

import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.room.RoomInformation;

import java.util.ArrayList;
import java.util.List;

public class PackageRoomResult extends Result {

    private static final long serialVersionUID = -8437069600849527422L;

    private List<RoomInformation> roomList = new ArrayList<RoomInformation>();

    private List<RoomInformation> onRoomList = new ArrayList<RoomInformation>();

    private List<RoomInformation> backRoomList = new ArrayList<RoomInformation>();

    public PackageRoomResult(){
    }

    public List<RoomInformation> getBackRoomList() {
        return backRoomList;
    }

    public List<RoomInformation> getOnRoomList() {
        return onRoomList;
    }

    public List<RoomInformation> getRoomList() {
        return roomList;
    }

    /**
     * Each setter stores the given reference itself, so later changes through the caller's list
     * show up here.
     */
    public void setBackRoomList(List<RoomInformation> backRoomList) {
        this.backRoomList = backRoomList;
    }

    public void setOnRoomList(List<RoomInformation> onRoomList) {
        this.onRoomList = onRoomList;
    }

    public void setRoomList(List<RoomInformation> roomList) {
        this.roomList = roomList;
    }

}
