/*
 * Shows RelatedRequest items as rows with a type label and a title. The label is chosen from the
 * request's type code and, for code 5, from its link. The inflater is built from the application
 * context during field initialization, before the constructor body runs. updateRelations either
 * replaces or extends the list and then refreshes the view, and size and getCount return the same
 * count.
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
import com.zenvevel.android.data.RelatedRequest;

import java.util.List;

public final class RelationAdapter extends BaseAdapter {

    /***
     * 相关事项数据源
     */
    private List<RelatedRequest> relations = null;

    /***
     * 模式
     */
    private int mode = 1;

    /**
     * Fields initialize in declaration order, so this must stay above the inflater field, which
     * reads this.context. If it were placed after that field, LayoutInflater.from would receive
     * null.
     */
    private Context context = GlobalUtils.getAppContext();

    /***
     * Item内容填充器
     */
    private LayoutInflater inflater = LayoutInflater.from(this.context);

    /**
     * 构造. 强制使用数据.
     *
     * @param relations 关联项数据
     */
    public RelationAdapter(List<RelatedRequest> relations) {
        this.relations = relations;
    }

    /**
     * 获取数据size.
     *
     * @return 关联项数量
     */
    public int size() {
        return this.relations != null ? relations.size() : 0;
    }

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
     * 更新Relation列表数据
     *
     * @param relations 数据
     * @param mode      模式(1为初始化, 其他为追加)
     */
    public void updateRelations(List<RelatedRequest> relations, int mode) {
        // Mode 1, or a missing current list, replaces the list reference, and any other mode
        // appends in place to the current list. The view is then refreshed.
        if (mode == 1 || this.relations == null) {
            this.relations = relations;
        } else {
            this.relations.addAll(relations);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.relations != null ? this.relations.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is null. An out-of-range position goes straight to
        // List.get.
        return relations == null ? null : relations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup row) {

        RelationViewHolder holder;

        if (itemView == null) {
            itemView = this.inflater.inflate(R.layout.dating_hall_relation_item, row, false);

            holder = new RelationViewHolder();
            holder.type = (TextView) itemView.findViewById(R.id.type);
            holder.name = (TextView) itemView.findViewById(R.id.name);

            itemView.setTag(holder);
        } else {
            holder = (RelationViewHolder) itemView.getTag();
        }

        if (holder != null) {
            RelatedRequest relation = (RelatedRequest) getItem(position);

            // 对type赋值, 1:提供融资, 2:寻求服务, 3:最新消息, 4:服务专区, 5:会议室或举报室
            String type = relation.getType();
            // type must be non-null because equals is called on it. Codes are compared as exact
            // strings, so a value such as " 1", or any code outside 1 to 5, sets no label.
            if (type.equals("1")) {
                holder.type.setText(R.string.financing_asg);
            } else if (type.equals("2")) {
                holder.type.setText(R.string.service_requirement);
            } else if (type.equals("3")) {
                holder.type.setText(R.string.service_news);
            } else if (type.equals("4")) {
                holder.type.setText(R.string.service_zone);
            } else if (type.equals("5")) {
                String link = relation.getLink();
                // A null link, or one without "conference", gives the report room label. The match
                // is case-sensitive and may occur anywhere in the link.
                if (link != null && link.contains("conference")) {
                    holder.type.setText(R.string.conference_room);
                } else {
                    holder.type.setText(R.string.report_room);
                }
            }

            // 设置Title值
            holder.name.setText(relation.getTitle());
        }
        return itemView;
    }
}
