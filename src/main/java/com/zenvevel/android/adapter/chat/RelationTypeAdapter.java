/*
 * Lists type names from a string array. The name at the selected position is drawn in red on a red
 * indicator background, and all others in black on gray. setSelected only stores the position, so
 * the highlight moves when the rows are next bound. Position 0 starts as the selected one.
 */
package com.zenvevel.android.adapter.chat;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;

public final class RelationTypeAdapter extends BaseAdapter {

    private Context context = GlobalUtils.getAppContext();

    private String[] items;

    /***
     * 选定的position
     */
    private int selected = 0;

    /***
     * Item内容填充器
     */
    private LayoutInflater inflater = LayoutInflater.from(this.context);

    /**
     * 构造
     *
     * @param items 类型, 类型数据
     */
    public RelationTypeAdapter(String[] items) {
        this.items = items;
    }

    /**
     * 提取数据
     *
     * @param position item的位置
     * @return item的值(String), 越界或空时返回Null
     */
    private String getItemText(int position) {
        // Returns null for a null array, and an out-of-range index is caught. With 3 items,
        // positions 3 and -1 both give null instead of throwing.
        String item = null;
        if (this.items != null) {
            try {
                item = this.items[position];
            } catch (Exception e) {
                item = null;
            }
        }
        return item;
    }

    /**
     * 设置选中项
     *
     * @param position 选中项的位置
     */
    public void setSelected(int position) {
        this.selected = position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each position. That method is not
        // overridden here, so BaseAdapter's default answer applies to every row.
        return false;
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.length;
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup row) {

        RelationTypeViewHolder holder;
        if (itemView == null) {
            itemView = this.inflater.inflate(R.layout.dating_hall_relation_typename_item,
                    row, false);

            holder = new RelationTypeViewHolder();
            holder.text = (TextView) itemView.findViewById(R.id.text);

            itemView.setTag(holder);
        } else {
            holder = (RelationTypeViewHolder) itemView.getTag();
        }

        // The row's view id becomes its position, so calling getId() on a row gives its index.
        itemView.setId(position);
        String item = getItemText(position);
        holder.text.setText(item);

        // A selected value outside the item range highlights no row.
        if (position == this.selected) {
            holder.text.setTextColor(Color.RED);
            itemView.setBackgroundResource(R.drawable.indicator_red);
        } else {
            holder.text.setTextColor(Color.BLACK);
            itemView.setBackgroundResource(R.drawable.indicator_gray);
        }
        return itemView;
    }
}
