/*
 * Renders room rows: each shows the creator's avatar, the subject, the creator's name, a joined
 * marker and one of two dividers, and gets a click listener that reports its room to
 * selectListener. The list comes from the constructor and is read directly by getCount, getRoom
 * and the last-row check. SectionAdapter builds one of these per section and requests every row
 * with no recycled view, though the convertView branch also supports ordinary list recycling.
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
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.ui.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 路演列表Adapter
 */
public final class RoomListAdapter extends BaseAdapter {

    /**
     * Created on the first inflation in getView rather than in the constructor.
     */
    private LayoutInflater inflater;

    /** 组件点击事件监听器 */
    RoomSelectListener     selectListener;

    /** 路演列表数据 */
    private List<RoomInformation> rooms   = new ArrayList<RoomInformation>();

    /** 上下文 */
    private Context               context = null;

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param rooms 路演列表数据
     */
    public RoomListAdapter(Context context, List<RoomInformation> rooms) {
        this.context = context;
        // Replaces the default empty list; passing null makes getCount and getRoom throw
        // NullPointerException.
        this.rooms = rooms;
    }

    /**
     * 获取路演列表数据
     * 
     * @param position 列表索引
     * @return 路演列表数据
     */
    private RoomInformation getRoom(int position) {

        // No bounds check: an out-of-range position throws IndexOutOfBoundsException.
        return this.rooms.get(position);
    }

    /**
     * 组件点击事件监听器
     * 
     * @param selectListener
     */
    public final void setSelectListener(RoomSelectListener selectListener) {

        // Needed before any row is clicked, since RoomClickListener reads this field on each
        // click.
        this.selectListener = selectListener;
    }

    @Override
    public int getCount() {

        return this.rooms.size();
    }

    @Override
    public Object getItem(int position) {

        return getRoom(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RoomViewHolder viewHolder;

        if (convertView == null) {

            this.inflater = LayoutInflater.from(this.context);
            convertView = this.inflater.inflate(R.layout.hall_child_item, null);
            viewHolder = new RoomViewHolder(this);
            viewHolder.item = (LinearLayout) convertView.findViewById(R.id.item);
            viewHolder.avatar = (RoundImageView) convertView.findViewById(R.id.avatar);
            viewHolder.theme = (TextView) convertView.findViewById(R.id.theme);
            viewHolder.creator = (TextView) convertView.findViewById(R.id.creator);
            viewHolder.join = (TextView) convertView.findViewById(R.id.join);
            viewHolder.bigDivider = convertView.findViewById(R.id.divider_big_space);
            viewHolder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (RoomViewHolder) convertView.getTag();
        }

        RoomInformation room = getRoom(position);
        if (room != null) {

            {
                // 设置头像
                ImageLoader.displayImageWithResources(viewHolder.avatar, room.getCreatorImageUrl(), 120, 120, R.drawable.asg_bg_loading,
                        R.drawable.asg_bg_loading);
            }

            // 设置主题
            viewHolder.theme.setText(room.getSubject());

            // 设置创建者
            viewHolder.creator.setText(room.getCreatorName());

            // 设置"已参加"
            if (room.isInRoom()) {

                viewHolder.join.setVisibility(View.VISIBLE);
            } else {

                viewHolder.join.setVisibility(View.GONE);
            }

            viewHolder.item.setBackgroundResource(R.drawable.selector_white_clicked);

            // 设置路演点击事件
            viewHolder.item.setClickable(true);
            // A new listener is attached on every bind so a recycled row reports the room it now
            // shows, not the one it showed before.
            viewHolder.item.setOnClickListener(new RoomClickListener(this, room));

            // 设置大分隔线
            if (position == this.rooms.size() - 1) {

                // The last row shows the thin divider and hides the big one, every other row the
                // reverse; with 3 rooms, positions 0 and 1 get the big divider and position 2 the
                // thin one.
                viewHolder.bigDivider.setVisibility(View.GONE);
                viewHolder.divider.setVisibility(View.VISIBLE);
            } else {

                viewHolder.bigDivider.setVisibility(View.VISIBLE);
                viewHolder.divider.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}
