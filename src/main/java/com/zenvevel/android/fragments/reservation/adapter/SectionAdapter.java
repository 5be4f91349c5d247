/*
 * Presents two fixed sections, ongoing rooms then reviewed rooms, as the rows of a list. Each
 * section row shows a title with its room count and a container that is refilled with freshly
 * built room rows on every bind. Refilling works by creating a new RoomListAdapter for that
 * section's list and asking it for each row in turn. The room listener must be set through
 * setRoomListener before a section is rendered, since it is copied into each new RoomListAdapter
 * at render time.
 */
package com.zenvevel.android.fragments.reservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.room.RoomInformation;

import java.util.List;

/**
 * 区间路演Adapter
 */
public final class SectionAdapter extends BaseAdapter {

    private LayoutInflater   inflater;

    /** 路演列表Adapter */
    private RoomListAdapter  roomAdapter;

    /** 组件点击事件监听器 */
    private RoomSelectListener listener;

    /** 进行中路演列表数据 */
    private List<RoomInformation>     ongoingList = null;

    /** 回顾路演列表数据 */
    private List<RoomInformation>     reviewList  = null;

    /** 上下文 */
    private Context               context     = null;

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param ongoingList 进行中路演列表数据
     * @param reviewList 回顾路演列表数据
     */
    public SectionAdapter(Context context, List<RoomInformation> ongoingList, List<RoomInformation> reviewList) {
        this.context = context;
        this.ongoingList = ongoingList;
        this.reviewList = reviewList;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 获取路演列表数据
     * 
     * @param section 区间
     * @return 路演列表数据
     */
    private List<RoomInformation> getList(int section) {

        // Section 0 maps to the ongoing list; any other value, not only 1, maps to the review
        // list.
        return section == 0 ? this.ongoingList : this.reviewList;
    }

    /**
     * 渲染列表区间
     * 
     * @param viewHolder ViewHolder
     * @param roomList 路演列表数据
     */
    private void renderSection(SectionViewHolder viewHolder, List<RoomInformation> roomList) {

        // 逐条绘制路演记录
        this.roomAdapter = new RoomListAdapter(this.context, roomList);
        // The listener is copied now, so a later setRoomListener call reaches only sections
        // rendered after it.
        this.roomAdapter.setSelectListener(this.listener);
        int count = roomList.size();
        // Clearing first keeps rows from a previous bind of this recycled section view from piling
        // up alongside the new ones.
        viewHolder.childContainer.removeAllViews();
        for (int room = 0; room < count; room++) {

            // Passing null as convertView makes RoomListAdapter inflate a new row for every room,
            // so nothing is recycled inside a section.
            final View view = this.roomAdapter.getView(room, null, viewHolder.childContainer);
            viewHolder.childContainer.addView(view);
        }
    }

    /**
     * 组件点击事件监听器
     * 
     * @param listener 组件点击事件监听器
     */
    public final void setRoomListener(RoomSelectListener listener) {

        this.listener = listener;
    }

    @Override
    public int getCount() {

        // Always two rows, even when both lists are empty; an empty section hides its header
        // instead.
        return 2;
    }

    @Override
    public Object getItem(int section) {

        return getList(section);
    }

    @Override
    public long getItemId(int section) {

        return section;
    }

    @Override
    public View getView(int section, View convertView, ViewGroup parent) {

        SectionViewHolder viewHolder;

        if (convertView == null) {

            convertView = this.inflater.inflate(R.layout.hall_parent_item, null);
            viewHolder = new SectionViewHolder(this);
            viewHolder.header = (LinearLayout) convertView.findViewById(R.id.item);
            viewHolder.state = (TextView) convertView.findViewById(R.id.hall_state);
            viewHolder.childContainer = (LinearLayout) convertView.findViewById(R.id.layout_hall_child);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (SectionViewHolder) convertView.getTag();
        }

        List<RoomInformation> roomList = getList(section);
        // A null or empty list hides the header and skips rendering for this section.
        if (roomList != null && roomList.size() != 0) {
            // 路演状态
            int roomState = section == 0 ? R.string.roadshow_ing : R.string.roadshow_review;
            // e.g. with 3 ongoing rooms the title is the roadshow_ing string followed by (3).
            viewHolder.state.setText(this.context.getString(roomState) + "(" + roomList.size() + ")");

            // 渲染区间
            renderSection(viewHolder, roomList);
            // Shown again here because a recycled view may have had its header hidden by an empty
            // section.
            viewHolder.header.setVisibility(View.VISIBLE);
        } else {

            viewHolder.header.setVisibility(View.GONE);
        }

        return convertView;
    }
}
