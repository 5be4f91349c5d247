/*
 * Shows a chat room's members with avatar, name, certification marker and role, and offers a
 * delete control on ordinary members after setDeletable(true). A tap goes through
 * DeleteClickListener's bubble menu, then KickConfirmListener sends the request with this
 * adapter's handler, and MemberHandler removes the row at pendingPosition when the response comes
 * back. The package-private fields are the state those three classes share.
 */
package com.zenvevel.android.adapter.chat;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.MemberInfo;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.ui.BubbleDialog;
import com.zenvevel.android.util.ui.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public final class MemberListAdapter extends BaseAdapter {
	BubbleDialog popupMenu;
	Context context;
	String roomId;
	List<MemberInfo> members;
	/**
	 * Position of the member the latest kick was requested for; MemberHandler reads it.
	 */
	int pendingPosition;
	Context appContext = GlobalUtils.getAppContext();
	private LayoutInflater inflater;
	private boolean deletable;
	private int page = 1;

	/**
	 * A Handler built without a Looper binds to the constructing thread's Looper, so the adapter
	 * must be created on a thread that has one.
	 */
	protected Handler handler = new MemberHandler(this);

	public MemberListAdapter(Context context, List<MemberInfo> members,
			String roomId) {
		this.roomId = roomId;
		this.context = context;
		// A null list is replaced by an empty one, so getCount and getView see no rows instead of
		// null.
		if (members == null) {
			this.members = new ArrayList<MemberInfo>();
		} else {
			this.members = members;
		}
		inflater = LayoutInflater.from(appContext);
	}

	@Override
	public int getCount() {
		return members != null ? members.size() : 0;
	}

	public MemberInfo getMember(int position) {
		// Positions at or past the end give null instead of throwing.
		if (members != null && position < members.size()) {
			return members.get(position);
		} else {
			return null;
		}
	}

	@Override
	public Object getItem(int position) {
		return getMember(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (members == null || members.size() <= 0) {
			return convertView;
		}
		MemberViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fm_member_info_item,
					parent, false);
			holder = new MemberViewHolder();
			holder.avatar = (RoundImageView) convertView
					.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.role = (TextView) convertView
					.findViewById(R.id.role);
			holder.deleteButton = (ImageView) convertView
					.findViewById(R.id.del);
			convertView.setTag(holder);
		} else {
			holder = (MemberViewHolder) convertView.getTag();
		}

		MemberInfo member = getMember(position);
		if (member != null && holder != null) {
			final String avatar = member.getMemberImg();
			ImageLoader.displayImageWithResources(holder.avatar,
					BlossomTextUtil.replaceHostDomain(avatar), 120, 120,
					R.drawable.man, R.drawable.man);
			String memberType = "";
			String nameCert="";
			String certStr = context.getString(
					R.string.member_not_cert);
			// A certification value of 1 adds nothing; any other value appends the member_not_cert
			// text wrapped in gray HTML, which Html.fromHtml renders together with the name.
			if (member.getNameCertification() == 1) {
				nameCert = "";
			} else {
				nameCert = HtmlColor.wrapGray(certStr);
			}

			holder.name.setText(Html.fromHtml(member.getName()+ nameCert));
			// Member type strings "0" to "3" pick a role label, so "2" shows R.string.host; any
			// other value leaves the role empty.
			if ("0".equals(member.getMemberType())) {
				memberType = appContext
						.getString(R.string.creator_host);
			} else if ("1".equals(member.getMemberType())) {
				memberType = appContext.getString(R.string.creator);
			} else if ("2".equals(member.getMemberType())) {
				memberType = appContext.getString(R.string.host);
			} else if ("3".equals(member.getMemberType())) {
				memberType = appContext.getString(R.string.member);
			}

			holder.role.setText(memberType);

			// Types "0" and "1" and the signed-in user never get a visible delete control; other
			// rows show it only while deletable is true, and each bind attaches a new listener
			// holding this row's position.
			if ("0".equals(member.getMemberType())
					|| "1".equals(member.getMemberType())
					|| member.getMemberId().equals(
							String.valueOf(ChatManager.currentUser.getMemberId()))) {
				holder.deleteButton.setVisibility(View.GONE);
			} else {
				holder.deleteButton.setVisibility(deletable ? View.VISIBLE
						: View.GONE);
				holder.deleteButton.setOnClickListener(new DeleteClickListener(
						this, holder, position));
			}
		}

		return convertView;
	}

	public List<MemberInfo> getMembers() {
		return members;
	}

	/**
	 * 更新成员列表
	 */
	public void updateMembers(List<MemberInfo> members, int type) {
		// Type 1 replaces the list, and any other type appends; for example, loading a second page
		// with type 2 adds its members after the current ones. A null current list is replaced
		// whatever the type.
		if (type == 1 || this.members == null) {
			this.members = members;
		} else {
			this.members.addAll(members);
		}
		notifyDataSetChanged();
	}

	/**
	 * Takes effect on the next getView, because nothing is refreshed here.
	 */
	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	public int getPage() {
		return this.page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public boolean isDeletable() {
		return deletable;
	}
	
	
}
