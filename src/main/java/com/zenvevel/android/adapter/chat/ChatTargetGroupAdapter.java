/*
 * Shows chat target group names as a list in which the row at selectedIndex is highlighted in red
 * with an arrow, while every other row is black with no drawable. The index starts at 0 and
 * changes only through setSelectedIndex. That setter does not notify the list, so callers must
 * trigger a redraw themselves.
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
import com.zenvevel.android.data.myfriend.ChatTargetGroup;

import java.util.List;

public final class ChatTargetGroupAdapter extends BaseAdapter {

    /**
     * The application context is used for inflation so the adapter needs no activity.
     */
    private Context context = GlobalUtils.getAppContext();

    private LayoutInflater inflater;

    /**
     * May be null, in which case the list shows no rows.
     */
    private List<ChatTargetGroup> groups;

    private int selectedIndex = 0;
    
    public ChatTargetGroupAdapter(List<ChatTargetGroup> groups) {
        this.groups = groups;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Yields null for a null list or an out-of-range position, since the exception from get is
     * swallowed.
     */
    private ChatTargetGroup getGroup(int position) {
        ChatTargetGroup group = null;
        if (groups == null) {
            return null;
        } else {
            try {
                group = groups.get(position);
            } catch (Exception e) {
                // nothing to do
            }
        }
        return group;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public boolean areAllItemsEnabled() {

        return false;
    }

    @Override
    public int getCount() {

        return this.groups == null ? 0 : this.groups.size();
    }

    @Override
    public Object getItem(int position) {

        return getGroup(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Both text color and right drawable are set on every bind, so a recycled row that was
     * selected loses its highlight.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ChatTargetGroupViewHolder holder = null;
        if (convertView == null) {

            convertView =
                    inflater.inflate(R.layout.chat_choose_friends_groupname_item, parent, false);

            holder = new ChatTargetGroupViewHolder();

            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ChatTargetGroupViewHolder) convertView.getTag();
        }
        convertView.setId(position);
        ChatTargetGroup group = this.getGroup(position);
        
        holder.text.setText(group.getGroupName());
        if (position == this.selectedIndex) {
            holder.text.setTextColor(Color.RED);
            holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow, 0);
        } else {
            holder.text.setTextColor(Color.BLACK);
            holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        
        return convertView;
    }


}
