package com.zenvevel.android.adapter.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.MemberInfo;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.ui.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists members with an avatar, a name and a role label. updateMembers either replaces the list or
 * appends to it, depending on the mode it is given, and then redraws. The mode field is only
 * stored and returned for callers. Role labels come from member type codes 0 to 3 mapped to string
 * resources, and any other code gives an empty label.
 */
public final class MemberInfoAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<MemberInfo> members;

    private Context context = GlobalUtils.getAppContext();

    /**
     * Stored for callers only; updateMembers follows its own mode argument, not this field.
     */
    private int mode = 1;

    public MemberInfoAdapter(List<MemberInfo> members) {
        if (members == null) {
            this.members = new ArrayList<MemberInfo>();
        } else {
            this.members = members;
        }
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Null past the end; a negative position would make get throw.
     */
    public final MemberInfo getMember(int position) {
        return (members == null || position >= members.size()) ? null : members.get(position);
    }

    public final List<MemberInfo> getMembers() {
        return this.members;
    }

    /**
     * Mode 1 replaces the list with feeds by reference, and feeds may be null. Any other mode
     * appends feeds to the current list, so 20 members plus a page of 10 in mode 2 give 30.
     */
    public final void updateMembers(List<MemberInfo> feeds, int mode) {
        if (mode == 1 || this.members == null) {
            this.members = feeds;
        } else {
            this.members.addAll(feeds);
        }
        notifyDataSetChanged();
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public final int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public final Object getItem(int position) {
        return getMember(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // With no members the recycled view is returned unchanged, which may be null.
        if (members == null || members.size() <= 0) {
            return convertView;
        }
        MemberInfoViewHolder holder = null;
        if (convertView == null) {
            convertView =
                    inflater.inflate(R.layout.fm_auth_member_info_item, parent, false);

            holder = new MemberInfoViewHolder();

            holder.avatar = (RoundImageView) convertView.findViewById(R.id.avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.roleView = (TextView) convertView.findViewById(R.id.role);
            convertView.setTag(holder);
        } else {
            holder = (MemberInfoViewHolder) convertView.getTag();
        }

        MemberInfo memberInfo = getMember(position);
        if (memberInfo != null && null != holder) {
            // The image URL goes through BlossomTextUtil.replaceHostDomain first, and the load
            // passes 120 by 120 with the man drawable for both resource arguments.
            ImageLoader.displayImageWithResources(holder.avatar,
                    BlossomTextUtil.replaceHostDomain(memberInfo.getMemberImg()), 120, 120,
                    R.drawable.man, R.drawable.man);
            holder.nameView.setText(memberInfo.getName());
            // Maps type codes "0" to "3" to creator-host, creator, host and member labels; an
            // unknown or null code leaves the label empty.
            String memberType = "";
            if ("0".equals(memberInfo.getMemberType())) {
                memberType = context.getString(R.string.creator_host);
            } else if ("1".equals(memberInfo.getMemberType())) {
                memberType = context.getString(R.string.creator);
            } else if ("2".equals(memberInfo.getMemberType())) {
                memberType = context.getString(R.string.host);
            } else if ("3".equals(memberInfo.getMemberType())) {
                memberType = context.getString(R.string.member);
            }
            holder.roleView.setText(memberType);
        }

        return convertView;
    }

}
