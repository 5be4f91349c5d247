/*
 * Shows the friend list shared through ChatManager.myFriends in an expandable, grouped list inside
 * a pull-down view. A pinned header copies the expanded group while scrolling. onCreateView wires
 * the listeners and the adapter, then requests the list (action 13) when it is empty or the last
 * update is at least 12 hours old (43200000 ms). Replies and update events come back through
 * onAction, which re-sorts via refreshFriendList; viewMode decides how the pull-down header resets
 * afterwards. openChat turns a tapped member into a Friend and opens a chat.
 */
package com.zenvevel.android.fragments.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.MyFriendAdapter;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.myfriend.FriendGroup;
import com.zenvevel.android.data.myfriend.FriendResult;
import com.zenvevel.android.data.myfriend.MemberData;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.ActionListener;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.ChatActivity;

public class MyFriendFm extends AbstractFragment implements AbsListView.OnScrollListener, ActionListener {
	static Logger LOG = new Logger("MyFriendFm");
	ExpandableListView friendListView = null;
	View groupTitleView;
	MyFriendAdapter friendAdapter = null;
	private TextView indicatorView;
	private TextView groupNameView;
	private TextView groupCountView;
	private int groupHeight;
	private PullDownView pullDownView;

	/**
	 * Mode values. viewMode starts as normal and returns to normal after each refresh.
	 */
	public int modeNormal = 1;
	public int modeUpdate = 2;
	public int modeMore = 3;
	protected int viewMode = modeNormal;

	/**
	 * Holds the same object as ChatManager.myFriends at construction, so later refreshes read that
	 * object's current contents.
	 */
	private final FriendResult friendResult = ChatManager.myFriends;
	/**
	 * -1 means no group is tracked as expanded, and onScroll then skips header work.
	 */
	int expandedGroup = -1;
	boolean hasGroupHeader = false;
	Handler handler = new Handler();

	public static MyFriendFm newInstance() {
		return new MyFriendFm();
	}

	/**
	 * Returns early when there is no activity or no member at that position.
	 */
	static void openChat(MyFriendFm fm, int groupPosition, int childPosition) {
		MemberData member = fm.friendAdapter.getFriend(groupPosition, childPosition);
		if(fm.getActivity() == null || member == null) return;
		Intent intent = new Intent(fm.context, ChatActivity.class);
		Friend friend = new Friend();
		friend.setFriendId(member.getMemberId());
		friend.setPassport(member.getBlossomId());
		friend.setName(member.getCertName());
		friend.setNick(member.getAccount());
		friend.setUrl(member.getMemberIcon().getUrl());
		friend.setMemberFlag(member.getMemberFlag());
		// 非会员以手机号作为标识
		if(member.getMemberFlag() == 0) {
			friend.setFriendId(member.getMobile().hashCode());
			friend.setPassport(member.getMobile());
		}
		intent.putExtra("friend", friend);
		fm.startActivity(intent);
	}

	/**
	 * Shows the group's name, in red for one specific name and black otherwise, and
	 * "online/children". For example, 3 online out of 10 shows "3/10". Any error is logged.
	 */
	final void updateGroupHeader(int groupPosition) {
		if(friendAdapter == null || groupNameView == null || groupCountView == null) return;
		try{
			String name = friendAdapter.getFriendGroup(groupPosition).getGroupName();
			if(name != null && name.equals("服务中心")){
				groupNameView.setTextColor(0xFFFF0000);
			}else{
				groupNameView.setTextColor(0xff000000);
			}
			groupNameView.setText(name);
			FriendGroup group = friendAdapter.getFriendGroup(groupPosition);
			groupCountView.setText(String.valueOf(group.getOnlineCount()) + "/" 
						+ friendAdapter.getChildrenCount(groupPosition));
		}catch(Exception e) {
			LOG.logError("", e.toString());
		}
	}

	/**
	 * Re-sorts and redraws. After a normal refresh, pull-to-refresh is enabled; after an update,
	 * the header resets.
	 */
	private void refreshFriendList() {

		if(friendResult == null || friendAdapter == null || pullDownView == null) {
			LOG.logError("updateFriendList", "null");
		} else {
			friendAdapter.setFriendResult(friendResult);
			resetAdapter();
			if(viewMode == modeNormal) {
				pullDownView.setRefreshEnabled(true);
			} else {
				pullDownView.resetHeader(false);
			}
			viewMode = modeNormal;
		}
	}

	private void resetAdapter() {
		if(friendAdapter != null) {
			friendAdapter.sortFriends();
			friendAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected final void onResultMessage(Message msg) {
	}

	/**
	 * The reply arrives in onAction as action 13, because this fragment is the listener.
	 */
	public final void requestFriendList() {
		BlossomService.dispatchWithListener(13, null, this);
	}

	@Override
	public void onAction(int action, Intent data) {
		// Actions 101 and 202 refresh in update mode.
		if(101 == action) {
			viewMode = modeUpdate;
			refreshFriendList();
		} else if(202 == action) {
			viewMode = modeUpdate;
			refreshFriendList();
		} else if(13 == action
				&& BlossomService.isReply(data)) {
			int code = BlossomService.getResultCode(data);
			// On success, dispatches 406 and refreshes. On failure, only the pull-down view
			// resets.
			if(code == 0) {
				BlossomService.dispatch(406, null);
				refreshFriendList();
			} else {
				if(pullDownView != null) {
					pullDownView.reset();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(R.layout.my_friend_list_wrap, container, false);

		pullDownView = (PullDownView) view.findViewById(R.id.idPullDownView);
		pullDownView.reset();
		friendListView = (ExpandableListView)pullDownView.getListView();
		
		friendListView.setGroupIndicator(null);
		friendListView.setDividerHeight(0);
		groupTitleView = view.findViewById(R.id.groupTitle);
		
		groupTitleView.setBackgroundResource(R.color.white);
		// Stays invisible until onScroll decides to show it.
		groupTitleView.setVisibility(View.INVISIBLE);
		indicatorView = (TextView)groupTitleView.findViewById(R.id.indicator);
		indicatorView.setBackgroundResource(R.drawable.more_s_down);
		
		groupNameView = (TextView)groupTitleView.findViewById(R.id.group_name);
		groupCountView = (TextView)groupTitleView.findViewById(R.id.group_count);

		friendListView.setOnScrollListener(this);
		friendListView.setOnGroupExpandListener(new MyFriendGroupExpandListener(this));
		friendListView.setOnGroupCollapseListener(new MyFriendGroupCollapseListener(this));
		groupTitleView.setOnClickListener(new MyFriendCollapseClickListener(this));
		friendListView.setOnGroupClickListener(new MyFriendGroupClickListener(this));
		friendListView.setOnChildClickListener(new MyFriendChildClickListener(this));
		pullDownView.setRefreshListener(new MyFriendRefreshCallback(this));

		// Reuses an existing adapter when the view is recreated, pointing it at the shared result.
		if(friendAdapter == null) {
			friendAdapter = new MyFriendAdapter(this.getActivity(), friendResult);
		} else {
			friendAdapter.setFriendResult(friendResult);
		}
		if(friendListView.getAdapter() == null) {
			friendListView.setAdapter(friendAdapter);
		}

		if(friendResult.getCount() > 0) {
			pullDownView.setRefreshEnabled(true);
		}

		// Refreshes when there are no friends, or when at least 12 hours have passed since the
		// user's last update.
		boolean needRefresh = friendResult.getCount() == 0;
		if(!needRefresh) {
			needRefresh = (System.currentTimeMillis() - ChatManager.currentUser.lastUpdateTime >= 43200000L);
		}

		if(needRefresh) {
			BlossomService.dispatchWithListener(13, null, this);
		}

		return view;
	}

	@Override
	public void onPause() {
		GlobalUtils.hideKeyboardFromActivity(this.getActivity());
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		resetAdapter();
	}

	/**
	 * Reads the row at the top pixel. If it is a group row, its height becomes the pinned header's
	 * height, and a height of 0 stops here. With hasGroupHeader set, the header shows only when
	 * the top group is the expanded one and the list isn't at item 0.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int groupPos = -1;
		int itemPosition = view.pointToPosition(0, 0);

		if(itemPosition != -1) {
			long expPos = friendListView.getExpandableListPosition(itemPosition);
			int childPos = ExpandableListView.getPackedPositionChild(expPos);
			groupPos = ExpandableListView.getPackedPositionGroup(expPos);
			if(childPos == -1) {
				View groupHeaderView = friendListView.getChildAt(itemPosition - friendListView.getFirstVisiblePosition());
				groupHeight = groupHeaderView.getHeight();
			}
			//when groupHeight = 0, groupTitle did not display
			if(groupHeight == 0) return;

			if(hasGroupHeader) {
				if(expandedGroup != -1) {
					updateGroupHeader(expandedGroup);
				}
				if(expandedGroup == groupPos && firstVisibleItem != 0) {
					groupTitleView.setVisibility(View.VISIBLE);
				} else {
					groupTitleView.setVisibility(View.GONE);
				}
			}
		}
		if(expandedGroup != -1) {
			int preGroupHeight = groupHeight;
			// Pushes the header up as the next group arrives. For example, with a header height of
			// 60 and the next group's row top at 40, the margin is -20. When the row belongs to
			// the same group, the margin stays 0.
			int nextItemPosition = friendListView.pointToPosition(0, groupHeight);
			if(nextItemPosition != -1) {
				long expPos = friendListView.getExpandableListPosition(nextItemPosition);
				int nextPosition = ExpandableListView.getPackedPositionGroup(expPos);
				if(nextPosition != expandedGroup) {
					View nextItemView = friendListView.getChildAt(nextItemPosition - friendListView.getFirstVisiblePosition());
					preGroupHeight = nextItemView.getTop();
				}
			}
			ViewGroup.MarginLayoutParams marginPar = (ViewGroup.MarginLayoutParams)groupTitleView.getLayoutParams();
			marginPar.topMargin = -(groupHeight - preGroupHeight);
			groupTitleView.setLayoutParams(marginPar);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}
}
