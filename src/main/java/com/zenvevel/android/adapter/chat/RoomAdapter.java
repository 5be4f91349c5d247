/*
 * Shows chat rooms as rows with an avatar, a name, a type label and a subject. Room type 1 selects
 * the dating avatar and label, and every other type selects the report ones. setRooms swaps the
 * list without refreshing the view. Label text is resolved through the application context.
 */
package com.zenvevel.android.adapter.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.util.ui.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室列表显示Adapter, 数据源为一个Room的List.
 * <p/>
 * 列表是用来显示约会室和举报室的, 由于Adapter持有的List和传入的List是同一个对象, 所以相互可见.
 * <p/>
 */
public final class RoomAdapter extends BaseAdapter {

    private Context context = GlobalUtils.getAppContext();

    /**
     * The constructor replaces this empty list with the caller's list, which may be null. Every
     * reader of rooms checks for null.
     */
    private List<Room> rooms = new ArrayList<Room>();

    private int itemType = 1;

    /***
     * Item内容填充器
     */
    private LayoutInflater inflater;

    /**
     * 构造. 强制使用数据源.
     *
     * @param rooms 数据源.
     */
    public RoomAdapter(List<Room> rooms) {
        this.rooms = rooms;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * 根据位置取出数据源中的数据
     *
     * @param position Item的位置
     * @return 如果存在返回数据, 否则返回Null
     */
    public Room getRoom(int position) {
        Room room = null;
        // Bounds are checked at both ends. With 4 rooms, positions -1 and 4 give null rather than
        // an exception.
        if (rooms != null && position >= 0 && rooms.size() > position) {
            room = rooms.get(position);
        }
        return room;
    }

    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
    }

    /***
     * 根据数据源返回Item数量
     */
    @Override
    public int getCount() {
        return rooms != null ? rooms.size() : 0;
    }

    /***
     * @see #getRoom(int)
     */
    @Override
    public Object getItem(int position) {
        return getRoom(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {

        // With no rooms, the given view is returned untouched and may be null. Nothing is inflated
        // or bound.
        if (this.rooms == null || rooms.size() <= 0) {
            return itemView;
        }

        RoomViewHolder roomViewHolder;

        // item不存在则new一个
        if (itemView == null) {

            // 填充View
            itemView = inflater.inflate(R.layout.datinghall_list_item, parent, false);

            // 设置ViewHolder
            roomViewHolder = new RoomViewHolder(this);
            roomViewHolder.avatar = (RoundImageView) itemView.findViewById(R.id.avatar);
            roomViewHolder.name = (TextView) itemView.findViewById(R.id.name);
            roomViewHolder.function = (TextView) itemView.findViewById(R.id.function);
            roomViewHolder.description = (TextView) itemView.findViewById(R.id.description);
            roomViewHolder.join = (TextView) itemView.findViewById(R.id.join);
            // Visibility is set only when the row is inflated. Rebinding a recycled row leaves it
            // as it was.
            roomViewHolder.join.setVisibility(View.VISIBLE);

            itemView.setTag(roomViewHolder);
        } else {
            roomViewHolder = (RoomViewHolder) itemView.getTag();
        }

        // 设置值
        Room room = getRoom(position);

        if (room != null && roomViewHolder != null) {
            // 设置内容, 房间类型1为约会室
            if (1 == room.getRoomType()) {
                roomViewHolder.avatar.setBackgroundResource(R.drawable.group_avatar);
            } else {
                roomViewHolder.avatar.setBackgroundResource(R.drawable.report_avatar);
            }

            roomViewHolder.name.setText(room.getName());

            String roomType = 1 == room.getRoomType() ? context.getString(R.string.room_type_date) : context.getString(R.string.room_type_report);
            roomViewHolder.function.setText(roomType);
            roomViewHolder.description.setText(room.getSubject());
        }

        return itemView;
    }
}
