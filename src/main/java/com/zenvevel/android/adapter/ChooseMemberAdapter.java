/*
 * Shows chosen members as rows, each with a label and a cancel button, built from a
 * caller-supplied list and an optional prefix. Each label reads prefix, a space, the name, then an
 * identifier in parentheses: the BlossomId when present, else the mobile number. Rows are recycled
 * through a ChooseMemberHolder kept as the view tag.
 */
package com.zenvevel.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.SelleeMemberInfo;

import java.util.ArrayList;
import java.util.List;

public final class ChooseMemberAdapter extends BaseAdapter{
    private List<SelleeMemberInfo> members = new ArrayList<SelleeMemberInfo>();
    private Context context;

    /**
     * Stays the empty string unless the constructor gets a non-null, non-empty prefix, so the
     * label never starts with "null".
     */
    private String prefix = "";

    private LayoutInflater inflater;

    public ChooseMemberAdapter(Context context, List<SelleeMemberInfo> members,
                               String prefix) {
        this.context = context;
        // The given list replaces the empty default, so the adapter shares the caller's list
        // rather than holding its own copy.
        this.members = members;

        inflater = LayoutInflater.from(context);

        // The empty-string test comes first but cannot throw on null, because "".equals(null) is
        // false; the null test that follows then rejects it.
        if ((!"".equals(prefix)) && (prefix != null)) {
            this.prefix = prefix;
        }
    }

    public int getCount() {
        return members.size();
    }

    public Object getItem(int position) {
        return members.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ChooseMemberHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fm_choose_item, null);
            holder = new ChooseMemberHolder();
            holder.nameText = ((TextView) convertView
                    .findViewById(R.id.memberName));
            holder.cancelButton = ((ImageButton) convertView
                    .findViewById(R.id.icon_cancel));
            convertView.setTag(holder);
        } else {
            holder = (ChooseMemberHolder) convertView.getTag();
        }

        SelleeMemberInfo member = (SelleeMemberInfo) getItem(position);
        // Uses the BlossomId when it is non-null and non-empty, else the mobile. With prefix "",
        // name "A" and BlossomId "7", the label is " A(7)", with a leading space.
        if ((!"".equals(member.getBlossomId())) && (member.getBlossomId() != null)) {
            holder.nameText
                    .setText(this.prefix + " " + member.getName() + "("
                            + member.getBlossomId() + ")");
        } else {
            holder.nameText
                    .setText(this.prefix + " " + member.getName() + "("
                            + member.getMobile() + ")");
        }
        // Set on every bind, so new and recycled rows show the same cancel icon.
        holder.cancelButton.setBackgroundResource(R.drawable.choose_cancel);

        return convertView;
    }
}
