/*
 * Binds RelatedRequest items to rows that each hold a check box and a title, and passes every
 * click on either control to an OnRelatedActionListener as an action code plus the row position.
 * getView writes the position into both controls' tags, and onClick reads it back. The checked
 * state lives on the RelatedRequest objects, and the bulk helpers read or flip those flags.
 * Neither updateRequests nor toggleAllChecked refreshes the view, so notifyDataSetChanged must
 * follow them for the rows to redraw.
 */
package com.zenvevel.android.adapter.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.data.RelatedRequest;
import com.zenvevel.android.util.ui.BlossomCheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 约会室延伸列表界面Adapter, 数据为RelatedRequest的List.
 * <p/>
 * 点击title时动作为1, 点击checkBox时动作为0, 均交给监听器处理.
 * <p/>
 */
public final class DatingHallRelateAdapter extends BaseAdapter implements View.OnClickListener {

    /***
     * 状态监听器
     */
    private OnRelatedActionListener listener;

    /***
     * 数据
     */
    private List<RelatedRequest> requests;

    /***
     * 模式
     */
    private int mode = 1;

    /***
     * Item内容填充器
     */
    private LayoutInflater inflater;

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
     * 构造函数
     *
     * @param context  上下文
     * @param requests 数据源
     * @param listener 监听器
     */
    public DatingHallRelateAdapter(Context context, List<RelatedRequest> requests,
                                  OnRelatedActionListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.requests = requests;
        this.listener = listener;
    }

    /**
     * 获取选中的项
     *
     * @return 选中的项的列表
     */
    public List<RelatedRequest> getCheckedRequests() {
        // Builds a new list in data order on each call. It is empty when nothing is checked or the
        // data is null or empty.
        List<RelatedRequest> checkedRequests = new ArrayList<RelatedRequest>();

        if (!GlobalState.isListEmpty(this.requests)) {
            for (RelatedRequest request : this.requests) {
                if (request.isChecked()) {
                    checkedRequests.add(request);
                }
            }
        }
        return checkedRequests;
    }

    /**
     * 更新列表数据
     *
     * @param requests 数据
     * @param mode     模式(1为初始化, 其他为追加)
     */
    public void updateRequests(List<RelatedRequest> requests, int mode) {
        // Mode 1, or no current list, adopts the caller's list object. Any other mode appends into
        // the current list, so a caller holding that same list sees the added items too.
        if (mode == 1 || this.requests == null) {
            this.requests = requests;
        } else {
            this.requests.addAll(requests);
        }
    }

    public RelatedRequest getRequest(int position) {
        RelatedRequest request = null;
        // Null comes back only for a null or empty list. Otherwise position must lie in 0 to
        // getCount() - 1, because List.get is called without a bounds check.
        if (GlobalState.isListEmpty(this.requests)) {
            return null;
        } else {
            request = this.requests.get(position);
        }
        return request;
    }

    public boolean isAllChecked() {
        if (GlobalState.isListEmpty(this.requests)) {
            return false;
        } else {
            for (RelatedRequest request : this.requests) {
                if (!request.isChecked()) {
                    return false;
                }
            }
        }
        return true;
    }

    public void toggleAllChecked() {
        if (!GlobalState.isListEmpty(this.requests)) {
            // This is read once before the loop so that every request gets the same value. With 3
            // requests of which 2 are checked, all 3 become checked, and calling again unchecks
            // all 3.
            boolean isAllChecked = isAllChecked();
            for (RelatedRequest request : this.requests) {
                request.setChecked(!isAllChecked);
            }
        }
    }

    @Override
    public int getCount() {
        return this.requests == null ? 0 : this.requests.size();
    }

    @Override
    public Object getItem(int position) {
        return getRequest(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        RelatedRequestViewHolder holder;
        if (itemView == null) {
            itemView = this.inflater.inflate(R.layout.fm_datinghall_relate_item, parent, false);

            holder = new RelatedRequestViewHolder(this);
            holder.checkBox = (BlossomCheckBox) itemView.findViewById(R.id.check);
            holder.title = (TextView) itemView.findViewById(R.id.title);

            holder.checkBox.setOnClickListener(this);
            holder.title.setOnClickListener(this);

            itemView.setTag(holder);
        } else {
            holder = (RelatedRequestViewHolder) itemView.getTag();
        }
        RelatedRequest data = getRequest(position);
        holder.title.setText(data.getTitle());
        holder.checkBox.setChecked(data.isChecked());
        // The tags are reset on every bind because rows are recycled. A row inflated for position
        // 0 and reused for position 12 must report 12 when clicked.
        holder.title.setTag(position);
        holder.checkBox.setTag(position);
        return itemView;
    }

    @Override
    public void onClick(View v) {
        // Reads the Integer that getView stored. An id other than the two controls keeps action 0.
        // The request's checked flag is not changed here, only reported.
        int position = (Integer) v.getTag();
        int action = 0;
        switch (v.getId()) {
            case R.id.check:
                action = 0;
                break;
            case R.id.title:
                action = 1;
                break;
        }
        if (this.listener != null) {
            this.listener.onItemAction(action, position);
        }
    }
}
