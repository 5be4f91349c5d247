/*
 * Lets the user pick friends to invite into a chat room and sends the invite request. Friend
 * groups come from cached data in GlobalState or, when none is cached, from a service request with
 * action 13 whose reply arrives in onAction. Both paths convert friend groups into ChatTargetGroup
 * lists and skip three named groups. populateGroups then filters members and builds one pager page
 * per group. The selection is shown in the horizontal strip and counted on the OK button, a search
 * screen can replace it, and OK sends an invite for the room jid taken from the arguments.
 */
package com.zenvevel.android.fragments.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.ChatTargetAdapter;
import com.zenvevel.android.adapter.chat.ChatTargetGroupAdapter;
import com.zenvevel.android.adapter.chat.ChooseFriendsAdapter;
import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.common.Attachment;
import com.zenvevel.android.data.myfriend.ChatTargetGroup;
import com.zenvevel.android.data.myfriend.ChatTargetResult;
import com.zenvevel.android.data.myfriend.FriendGroup;
import com.zenvevel.android.data.myfriend.FriendResult;
import com.zenvevel.android.data.myfriend.MemberData;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.LongSparseArray;
import com.zenvevel.android.util.ui.BlHScrollView;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.BlossomViewPager;
import com.zenvevel.android.util.ui.ClearEditText;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.util.ui.ThemeColor;
import com.zenvevel.android.view.PublicFmActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xmpp.packet.muc.RoomMemInfo;
import xmpp.muc.service.RoomAuthRequest;

public class InviteMemberChooseFriendsFm extends AbstractFragment implements
		OnClickListener, OnEditorActionListener {

	final static Logger LOG = new Logger("InviteMemberChooseFriendsFm");
	private TextView leftButton;
	private TextView rightButton;
	private TextView titleView;
	private ClearEditText searchEdit;
	private PullDownView groupNameView;
	BlossomViewPager pager;
	private BlossomTextView okButton;
	private ListView listView;
	private BlHScrollView scrollView;
	private ChatTargetAdapter adapter;
	/**
	 * Converted friend groups. Null until cached data or a reply has been converted, which decides
	 * in onCreateView whether a fetch is started.
	 */
	private ChatTargetResult result;
	/**
	 * Set in onCreate as the finish label plus "({0})", so onCreate must run before populateGroups
	 * and refreshSelectedCount replace {0} with the selection count.
	 */
	private String finishFormat;
	ChatTargetGroupAdapter listAdapter;
	/**
	 * After populateGroups this is the list held by result, and index i backs pager page i.
	 */
	List<ChatTargetGroup> groups;
	private String roomJid;
	/**
	 * Current selection keyed by ChatTarget.getKey(). It feeds the strip adapter, the OK count and
	 * the invite list.
	 */
	LongSparseArray<ChatTarget> selectedFriends = new LongSparseArray<ChatTarget>();

	/**
	 * Selection as returned by the search screen. syncSelectedFriends copies it into
	 * selectedFriends.
	 */
	HashMap<Long, ChatTarget> chosenFriends = new HashMap<Long, ChatTarget>();

	/**
	 * One inflated page per group, in group order.
	 */
	final ArrayList<View> pageViews = new ArrayList<View>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fm_chat_choose_friends,
				container, false);

		leftButton = (TextView) rootView.findViewById(R.id.active_left_btn);
		rightButton = (TextView) rootView.findViewById(R.id.active_right_btn);
		titleView = (TextView) rootView.findViewById(R.id.activity_title_view);

		searchEdit = (ClearEditText) rootView.findViewById(R.id.editTextName);
		pager = (BlossomViewPager) rootView.findViewById(R.id.pager);
		scrollView = (BlHScrollView) rootView.findViewById(R.id.hScroolView);
		groupNameView = (PullDownView) rootView
				.findViewById(R.id.vGroupNameView);
		groupNameView.setRefreshEnabled(false);
		groupNameView.reset();
		listView = groupNameView.getListView();
		okButton = (BlossomTextView) rootView.findViewById(R.id.ok);
		okButton.setColorStyle(ThemeColor.dark);
		leftButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		searchEdit.setOnEditorActionListener(this);
		// Both listeners get this fragment and work on its fields.
		scrollView.setScrollListener(new InviteMemberRemoveListener(this));
		listView.setOnItemClickListener(new InviteMemberItemClickListener(this));

		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.GONE);
		titleView.setText(R.string.invite_member);
		searchEdit.setHint(R.string.find_friend);
		// With cached data, result is built here and no request is made. A null value leaves
		// result as it was, which is null on a fresh fragment and leads to the fetch below.
		FriendResult data = GlobalState.getFriendData();
		List<ChatTargetGroup> targetGroups = new ArrayList<ChatTargetGroup>();
		if (data != null) {
			result = new ChatTargetResult();
			List<FriendGroup> groups = data.getGroups();
			if (groups != null) {
				for (FriendGroup group : groups) {
					String groupName = group.getGroupName();
					if (isLeftOut(groupName)) {
						continue;
					}
					ChatTargetGroup targetGroup = new ChatTargetGroup();
					List<ChatTarget> targets = new ArrayList<ChatTarget>();
					targetGroup.setGroupName(groupName);
					targetGroup.setFriendCount(group.getFriendCount());
					List<MemberData> friends = group.getFriends();
					if (friends != null) {
						for (MemberData friend : friends) {
							Friend target = new Friend();
							target.setName(friend.getMemberName());
							Attachment icon = friend.getMemberIcon();
							if (icon != null) {
								target.setUrl(icon.getUrl());
							}
							target.setFriendId(friend.getMemberId());
							// Each target stores the current user's member id along with the
							// friend's own.
							target.setUserMemId(ChatManager.currentUser
									.getMemberId());
							target.setBlossomId(friend.getBlossomId());
							// The passport is later turned into a JID for the invite.
							target.setPassport(friend.getBlossomId());
							target.setMemberFlag(friend.getMemberFlag());
							targets.add(target);
						}
					}
					targetGroup.setFriends(targets);
					targetGroups.add(targetGroup);
				}
			}
			result.setGroups(targetGroups);
		}

		if (result != null) {
			// Without a result, progress is shown and action 13 is dispatched with this fragment
			// as listener, so the reply reaches onAction.
			populateGroups();
		} else {
			showProgressMessage(null);
			BlossomService.dispatchWithListener(13, null, this);
		}
		return rootView;
	}

	/**
	 * Does nothing while result is null. Otherwise it filters each group's friends in place, then
	 * builds the group list adapter, the pager pages and the selected-friends strip, and sets the
	 * OK label.
	 */
	private void populateGroups() {
		if (result != null) {
			groups = result.getGroups();
			if (groups != null) {
				// 过滤掉部分伙伴
				try {
					for (int i = 0, count = groups.size(); i < count; i++) {
						ChatTargetGroup group = groups.get(i);
						if (group != null) {
							List<ChatTarget> friends = group.getFriends();
							if (friends != null) {
								int friendCount = friends.size();
								// Removal happens in place. After a removal j is not advanced and
								// friendCount is re-read, so the element that slides into slot j is
								// checked too. Null entries are kept. The lists inside result are
								// changed.
								for (int j = 0; j < friendCount;) {
									ChatTarget friend = friends.get(j);
									if (friend != null) {
										// A friend is dropped when memberFlag is 0 or 3 or
										// friendId equals the current user's id. For example,
										// flags [1, 0, 3, 2] leave [1, 2]: j stays at 1 while two
										// removals shift the list, then it reaches 2 and stops.
										if (friend.getMemberFlag() == 0
												|| friend.getFriendId() == ChatManager.currentUser
														.getMemberId()
												|| (3 == friend.getMemberFlag())) {
											friends.remove(j);
											friendCount = friends.size();
											continue;
										}
									}
									j++;
								}
							}
						}
					}
				} catch (Exception e) {
					// A failure here is only logged. The adapters below are still built from lists
					// that may be only partly filtered.
					LOG.logError("filterSomeFriends", e.toString());
				}
			}
			listAdapter = new ChatTargetGroupAdapter(groups);
			listView.setAdapter(listAdapter);

			final LayoutInflater inflater = LayoutInflater.from(context);
			pageViews.clear();
			if (groups != null) {
				final int size = groups.size();
				// Runs size times, from 1 to size, giving pages for group indexes 0 to size - 1.
				for (int i = 1; i <= size; i++) {
					final View item = inflater.inflate(
							R.layout.chat_choose_friends_item, null);
					// The holder is kept as the view's tag so bindPageView can reuse it.
					item.setTag(new InviteMemberFriendsHolder(this, item));
					pageViews.add(item);
				}

				// The pager is only set up when groups is non-null.
				pager.setAdapter(pagerAdapter);
				pager.setOnIndexSelectedListener(new InviteMemberPageChangeListener(this));
				pager.setScrollable(true);
				pager.setCurrentItem(0);
			}
			groups = result.getGroups();
			adapter = new ChatTargetAdapter(selectedFriends);
			scrollView.setAdapter(adapter);
			// With 2 friends selected, the label reads as the finish text followed by "(2)".
			String okStr = finishFormat.replace("{0}",
					String.valueOf(selectedFriends.size()));
			okButton.setText(okStr);
		}

	}

	@Override
	protected final void onResultMessage(Message message) {
	}

	/**
	 * Handles the reply to the invite request sent from onClick.
	 */
	protected Handler handler = new InviteMemberHandler(this);

	/**
	 * 设置页面返回结果为成功
	 */
	final void setResultOk() {
		// The result intent carries no extras.
		Intent intent = new Intent();
		getActivity().setResult(Activity.RESULT_OK, intent);
	}

	/**
	 * Fills page position with the group at the same index. An empty friend list shows the empty
	 * tip instead of the select-all box, and a null list leaves the page as it was. The friends
	 * adapter is created once per holder, and later calls only notify it.
	 */
	final void bindPageView(int position) {
		final View item = pageViews.get(position);
		InviteMemberFriendsHolder holder = null;
		if (item.getTag() == null) {
			holder = new InviteMemberFriendsHolder(this, item);
		} else {
			holder = (InviteMemberFriendsHolder) item.getTag();
		}
		ChatTargetGroup group = null;
		// A null groups list or an index outside it throws here. The error is logged and the page
		// is not bound.
		try {
			group = groups.get(position);
			if (group == null) {
				return;
			}
		} catch (Exception e) {
			LOG.logError("initSubLayoutViews", e.toString());
			return;
		}
		List<ChatTarget> targets = group.getFriends();
		if (targets != null) {
			if (targets.size() == 0) {
				holder.checkBox.setVisibility(View.GONE);
				holder.emptyTips.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.emptyTips.setVisibility(View.GONE);
				holder.targets = targets;
				holder.updateCheckAll();
				if (holder.adapter == null) {
					holder.adapter = new ChooseFriendsAdapter(holder.targets,
							new SelectAllCallback(holder));
					holder.listView.setAdapter(holder.adapter);
				}
				holder.adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Skipped until populateGroups has created the strip adapter. It re-renders the count and the
	 * strip after any change to selectedFriends.
	 */
	final void refreshSelectedCount() {
		if (okButton != null && adapter != null) {
			String okStr = finishFormat.replace("{0}",
					String.valueOf(selectedFriends.size()));
			okButton.setText(okStr);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Created with the fragment and attached to the pager in populateGroups.
	 */
	PagerAdapter pagerAdapter = new InviteMemberPagerAdapter(this);

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		GlobalUtils.hideKeyboardFromActivity(getActivity());
		if (searchEdit == null) {
			return false;
		}
		String str = searchEdit.getText().toString();
		Intent intent = new Intent(context, PublicFmActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("friendResult", selectedFriends);
		bundle.putInt("action", 2);
		bundle.putString("key", str);
		bundle.putSerializable("Class", ChooseFriendsFm.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 111);
		return true;
	}

	@Override
	public void onDestroy() {
		GlobalState.getFriendData();
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			roomJid = bundle.getString("jid");
		}
		// Must run before populateGroups, which reads finishFormat.
		finishFormat = getString(R.string.finish) + "({0})";
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAction(int action, Intent data) {
		if (13 == action) {
			if (BlossomService.isReply(data)) {
				dismissProgress();
				int resCode = BlossomService.getResultCode(data);
				if (resCode == 0) {
					FriendResult result = (FriendResult) BlossomService.getResult(data);
					List<ChatTargetGroup> targetGroups = new ArrayList<ChatTargetGroup>();
					// A null payload keeps the previous result, and populateGroups then does
					// nothing if that is null.
					if (result != null) {
						this.result = new ChatTargetResult();
						List<FriendGroup> groups = result.getGroups();
						if (groups != null) {
							for (FriendGroup group : groups) {
								ChatTargetGroup targetGroup = new ChatTargetGroup();
								List<ChatTarget> targets = new ArrayList<ChatTarget>();
								String groupName = group.getGroupName();
								if (isLeftOut(groupName)) {
									continue;
								}
								targetGroup.setGroupName(groupName);
								targetGroup.setFriendCount(group
										.getFriendCount());
								List<MemberData> friends = group.getFriends();
								if (friends != null) {
									for (MemberData friend : friends) {
										Friend target = new Friend();
										target.setName(friend.getMemberName());
										Attachment icon = friend
												.getMemberIcon();
										if (icon != null) {
											target.setUrl(icon.getUrl());
										}
										target.setFriendId(friend.getMemberId());
										target.setUserMemId(ChatManager.currentUser
												.getMemberId());
										target.setPassport(friend
												.getBlossomId());
										target.setMemberFlag(friend
												.getMemberFlag());
										targets.add(target);
									}
								}
								targetGroup.setFriends(targets);
								targetGroups.add(targetGroup);
							}
						}
						this.result.setGroups(targetGroups);
					}
					populateGroups();

				} else {
					showMessageRes(R.string.network_error);
				}
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Result of the search screen opened in onEditorAction.
		case 111:
			if (Activity.RESULT_OK == resultCode) {
				if (data != null) {
					@SuppressWarnings("unchecked")
					LongSparseArray<ChatTarget> chosen = (LongSparseArray<ChatTarget>) data
							.getSerializableExtra("friendsChosen");
					// The search screen returns the whole selection, so chosenFriends is replaced
					// by it. selectedFriends is then rebuilt from it.
					if (chosen != null) {
						chosenFriends.clear();
						for (int i = 0; i < chosen.size(); i++) {
							chosenFriends.put(chosen.keyAt(i),
									chosen.valueAt(i));
						}
						syncSelectedFriends();
					}
					// The current page is re-bound and the count refreshed even when no selection
					// came back.
					bindPageView(pager.getCurrentItem());
					refreshSelectedCount();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 同步全部选择过的好友
	 */
	final void syncSelectedFriends() {
		// Rebuilt from scratch and re-keyed by getKey(). Null values from the search result are
		// skipped.
		selectedFriends.clear();
		for (Long key : chosenFriends.keySet()) {
			ChatTarget target = chosenFriends.get(key);
			if (target != null) {
				selectedFriends.put(target.getKey(), target);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.active_left_btn:
			finishFragment();
			break;
		case R.id.ok:
			if (selectedFriends.size() == 0) {
				CustomToast
						.makeToastById(context, R.string.please_choose_member,
								Toast.LENGTH_SHORT);
				return;
			} else {
				List<RoomMemInfo> roomMemInfos = new ArrayList<RoomMemInfo>();
				for (int i = 0; i < selectedFriends.size(); i++) {
					// Every selected target must be a Friend, or this cast throws.
					Friend target = (Friend) selectedFriends.valueAt(i);
					// Each member is identified by a JID built from the passport and by the friend
					// id as a string.
					RoomMemInfo roomMemInfo = new RoomMemInfo(
							ChatManager.toJidWithDomain(target.getPassport()),
							String.valueOf(target.getFriendId()));
					roomMemInfos.add(roomMemInfo);
				}
				String jid = roomJid;
				// Progress stays up until the handler processes the reply.
				showProgressMessage(null);
				new RoomAuthRequest(handler).requestInvite(jid, roomMemInfos);
			}
			break;
		}

	}

	/** Groups with these three names are left out, from the cached and the fetched list alike. A group with a null name is kept. */
	private static boolean isLeftOut(String groupName) {
		return groupName != null
				&& (groupName.equals("服务中心")
						|| groupName.equals("普通伙伴") || groupName
							.equals("定向伙伴"));
	}
}
