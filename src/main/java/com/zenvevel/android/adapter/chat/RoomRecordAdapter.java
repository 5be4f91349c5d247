/*
 * Shows room records as rows of name, time and content text. The constructor turns a null list
 * into an empty one. updateRecords either replaces the list or appends to it, then refreshes the
 * view. getRecord and getView both tolerate a null list, so replacing it with null in mode 1 just
 * leaves no rows.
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
import com.zenvevel.android.data.room.RoomRecord;

import java.util.ArrayList;
import java.util.List;

public final class RoomRecordAdapter extends BaseAdapter {

    private Context context = GlobalUtils.getAppContext();

    /***
     * 记录列表数据
     */
    private List<RoomRecord> records;

    private LayoutInflater inflater;

    /***
     * 模式
     */
    private int mode = 1;

    /**
     * 获取模式
     *
     * @return 模式
     */
    public int getMode() {
        return this.mode;
    }

    /**
     * 设置模式
     *
     * @param mode 模式
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 构造
     *
     * @param records 记录的List或Null.
     */
    public RoomRecordAdapter(List<RoomRecord> records) {
        if (records == null) {
            this.records = new ArrayList<RoomRecord>();
        } else {
            this.records = records;
        }
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * 更新记录列表数据
     *
     * @param records 数据
     * @param mode    模式(1为初始化, 其他为追加)
     */
    public void updateRecords(List<RoomRecord> records, int mode) {
        // Mode 1 adopts the caller's list object. Other modes append into the current list, which
        // also changes that list for any caller sharing it. Passing null in mode 1 empties the
        // adapter, since getCount then returns 0.
        if (mode == 1 || this.records == null) {
            this.records = records;
        } else {
            this.records.addAll(records);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 获取Record
     *
     * @param position 位置
     * @return 记录或Null
     */
    private RoomRecord getRecord(int position) {
        RoomRecord record = null;
        // Only the upper bound is checked, so position must be non-negative. A position at or past
        // the size gives null.
        if (this.records != null && position < this.records.size()) {
            record = this.records.get(position);
        }
        return record;
    }

    @Override
    public int getCount() {
        return this.records != null ? this.records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {

        // With no records, the incoming view is returned as given, possibly null, and no row is
        // inflated.
        if (this.records == null || this.records.size() <= 0) {
            return itemView;
        }

        RoomRecordViewHolder holder;

        // item不存在则new一个
        if (itemView == null) {
            // 填充View
            itemView = inflater.inflate(R.layout.fm_manage_record_item, parent, false);

            // 设置ViewHolder
            holder = new RoomRecordViewHolder();
            holder = new RoomRecordViewHolder();
            holder.recordTime = (TextView) itemView.findViewById(R.id.record_time);
            holder.displayName = (TextView) itemView.findViewById(R.id.display_name);
            holder.recordDesc = (TextView) itemView.findViewById(R.id.record_desc);
            itemView.setTag(holder);
        } else {
            holder = (RoomRecordViewHolder) itemView.getTag();
        }

        // 设置值
        RoomRecord record = getRecord(position);

        // Row text is set only when a record exists at this position.
        if (record != null && holder != null) {
            // 设置内容
            holder.displayName.setText(record.getName());
            holder.recordTime.setText(record.getTime());
            holder.recordDesc.setText(record.getContent());
        }
        return itemView;
    }
}
