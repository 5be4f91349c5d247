/*
 * Shows two kinds of search results in one list: MemberData rows with a masked account, and all
 * other items treated as RecommendFriend rows with a relation label. Both kinds show a name, an
 * avatar and up to three status icons. setSelectedPosition marks one row whose function area is
 * open. For a member the area opens at once at itemWidth tall; for a recommended friend it opens
 * 300 ms after binding, through DelayedShowRunnable. Every inflated row is kept in viewCache, so
 * closeOtherMenus can collapse the function areas of all other visible rows.
 */
package com.zenvevel.android.adapter.chat;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.common.Attachment;
import com.zenvevel.android.data.myfriend.MemberData;
import com.zenvevel.android.data.myfriend.RecommendFriend;
import com.zenvevel.android.util.anim.DismissAnimator;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.RoundImageView;

import java.util.List;

public final class SearchResultAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	private List<?> items = null;
	
	private int mode = 1;
	
	private Context context;
	
	/**
	 * -1 matches no position, so every row starts closed.
	 */
	private int selectedPosition = -1;
	
	/**
	 * 50 dp in pixels, e.g. 100 at density 2.0; used as the height of the open function area.
	 */
	private int itemWidth = (int) (50 * BlossomApp.density);
	
	/**
	 * Keyed by the row view's hash code and filled only when a row is inflated, so it holds every
	 * row this adapter created until clearViewCache is called.
	 */
	private SparseArray<View> viewCache = new SparseArray<View>();
	
	public SearchResultAdapter(Context context, List<?> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
	}
	
	public final void clearViewCache() {
		if (this.viewCache != null) {
			this.viewCache.clear();
		}
	}
	
	public final void setSelectedPosition(int position) {
		// Only records the position; rows reflect it on their next bind.
		this.selectedPosition = position;
	}
	
	public final void closeOtherMenus(View selectedItem) {
		int size = this.viewCache.size();
		for (int i = 0; i < size; i++) {
			View itemView = this.viewCache.valueAt(i);
			if (itemView != null) {
				SearchViewHolder holder = (SearchViewHolder) itemView.getTag();
				// Hidden rows and rows without a holder are skipped, and the row passed in keeps
				// its area.
				if (holder != null && itemView.getVisibility() == View.VISIBLE) {
					if (itemView != selectedItem && null != itemView) {
						View view = itemView.findViewById(R.id.function);
						new DismissAnimator(view).collapse();
					}
				}
			}
		}
	}
	
	public final void updateItems(List items, int initFlag) {
		if (items != null) {
			// initFlag 1, or having no current list, adopts the caller's list; otherwise the items
			// are appended to the current one. A null argument changes nothing and does not
			// redraw.
			if (initFlag == 1 || this.items == null) {
				this.items = items;
			} else {
				this.items.addAll(items);
			}
			this.notifyDataSetChanged();
		}
	}
	
	public final int getMode() {
		return mode;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final List<?> getItems() {
		return items;
	}
	
	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}
	
	@Override
	public final Object getItem(int position) {
		Object result = null;
		if (items != null && position >= 0 && items.size() > position)
			result = items.get(position);
		return result;
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SearchViewHolder viewHolder = null;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_friend_from_member_db_item, parent, false);
			viewHolder = new SearchViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.mobileLabel = (TextView) convertView.findViewById(R.id.mobile_label);
			viewHolder.mobile = (TextView) convertView.findViewById(R.id.mobile);
			viewHolder.avatar = (RoundImageView) convertView.findViewById(R.id.avatar);
			viewHolder.realNameIcon = (ImageView) convertView.findViewById(R.id.realName);
			viewHolder.powerIcon = (ImageView) convertView.findViewById(R.id.power);
			viewHolder.jgtIcon = (ImageView) convertView.findViewById(R.id.jgt);
			viewHolder.item = convertView.findViewById(R.id.item);
			viewHolder.functionLayout = (LinearLayout) convertView.findViewById(R.id.function);
			convertView.setTag(viewHolder);
			this.viewCache.put(convertView.hashCode(), convertView);
		} else {
			viewHolder = (SearchViewHolder) convertView.getTag();
		}
		// Updated on every bind, because a recycled row now shows another position.
		viewHolder.position = position;
		Object item = this.getItem(position);
		// True only for the row set through setSelectedPosition.
		boolean isSlide = position == this.selectedPosition;
		if (item instanceof MemberData) {
			MemberData member = (MemberData) item;
			if (member != null && viewHolder != null) {
				viewHolder.name.setText(member.getMemberName());
				viewHolder.mobileLabel.setText(R.string.login_passport);
				viewHolder.mobile.setVisibility(View.VISIBLE);
				viewHolder.mobile.setText(TextFormatUtil.maskAccount(member.getMobile()));
				// Each badge is set to VISIBLE or GONE on every bind, so a recycled row cannot
				// keep another person's badge.
				if (member.getMemberCertStatus() == 1) {
					viewHolder.realNameIcon.setVisibility(View.VISIBLE);
				} else {
					viewHolder.realNameIcon.setVisibility(View.GONE);
				}
				// 认证状态
				if (member.getMemberApproveStatus() != null) {
					viewHolder.powerIcon.setVisibility(View.VISIBLE);
				} else {
					viewHolder.powerIcon.setVisibility(View.GONE);
				}
				// 显示金管通的标志
				if (member.getJgtStatus() == 1) {
					viewHolder.jgtIcon.setVisibility(View.VISIBLE);
				} else {
					viewHolder.jgtIcon.setVisibility(View.GONE);
				}
				final String url = ChatManager.getAttachmentUrl(member.getMemberIcon());
				// The attachment URL has its host replaced before loading, with the man drawable
				// as fallback.
				ImageLoader.displayImageWithResources(viewHolder.avatar, BlossomTextUtil.replaceHostDomain(url), 120, 120, R.drawable.man, R.drawable.man);
				if (isSlide) {
					viewHolder.functionLayout.setVisibility(View.VISIBLE);
					// Height is set together with visibility, itemWidth when open and 0 when
					// closed, so a recycled row does not keep the other state's height.
					GlobalUtils.setViewHeight(viewHolder.functionLayout, this.itemWidth);
				} else {
					viewHolder.functionLayout.setVisibility(View.GONE);
					GlobalUtils.setViewHeight(viewHolder.functionLayout, 0);
				}
			}
		} else {
			// Any item that is not MemberData comes here, including a null one past the end; the
			// null is then skipped by the check below.
			RecommendFriend friend = (RecommendFriend) item;
			if (friend != null && viewHolder != null) {
				viewHolder.name.setText(friend.getName());
				// 不是直接好友
				if (friend.getReason() == 2) {
					viewHolder.mobileLabel.setText(context.getString(R.string.is_device_contact_friend).replace("{0}", friend.getMobileName()));
				} else {
					viewHolder.mobileLabel.setText(R.string.is_direct_friend);
				}
				viewHolder.mobile.setVisibility(View.GONE);
				if (friend.getMemberCertStatus() == 1) {
					viewHolder.realNameIcon.setVisibility(View.VISIBLE);
				} else {
					viewHolder.realNameIcon.setVisibility(View.GONE);
				}
				// 认证状态
				if (friend.getMemberApproveStatus() != null) {
					viewHolder.powerIcon.setVisibility(View.VISIBLE);
				} else {
					viewHolder.powerIcon.setVisibility(View.GONE);
				}
				if (friend.getJgtStatus() == 1) {
					viewHolder.jgtIcon.setVisibility(View.VISIBLE);
				} else {
					viewHolder.jgtIcon.setVisibility(View.GONE);
				}
				Attachment attachment = friend.getIcon();
				// With no icon, or an icon without a URL, the man drawable is set as the
				// background instead of loading an image.
				if (attachment != null) {
					String url;
					if (attachment.getUrl() != null) {
						url = attachment.getUrl();
						ImageLoader.displayImageWithResources(viewHolder.avatar, BlossomTextUtil.replaceHostDomain(url), 120, 120, R.drawable.man, R.drawable.man);
					} else {
						viewHolder.avatar.setBackgroundResource(R.drawable.man);
					}
				} else {
					viewHolder.avatar.setBackgroundResource(R.drawable.man);
				}
				if (isSlide) {
					// Posted on a Handler for the binding thread's looper; only visibility
					// changes, after 300 ms, and the height is not set here.
					new Handler().postDelayed(new DelayedShowRunnable(this, viewHolder), 300L);
				} else {
					viewHolder.functionLayout.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

}
