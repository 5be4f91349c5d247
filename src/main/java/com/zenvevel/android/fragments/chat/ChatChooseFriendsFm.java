/*
 * Lets the user pick chat recipients from friend groups plus a group of stored rooms, and hands
 * the picked targets back to the hosting activity as a result. Groups come from cached friend data
 * in onCreateView or, when none is cached, from request 13 answered in onAction; both paths feed
 * setupFriendList, which filters members, fills the group list and builds one pager page per
 * group. The selection is held twice: chosenTargetsById is the map that syncTargets copies into
 * selectedTargets, which the selected-items adapter shows and the ok button returns. The search
 * screen, started on an editor action with request code 111, returns a selection that replaces the
 * current one.
 */
package com.zenvevel.android.fragments.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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
import com.zenvevel.android.db.DbRoomManager;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.LongSparseArray;
import com.zenvevel.android.util.ui.BlHScrollView;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.BlossomViewPager;
import com.zenvevel.android.util.ui.ClearEditText;
import com.zenvevel.android.util.ui.ColorMatrices;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.PublicFmActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the click listener for the back and ok buttons and as the editor-action listener for
 * the search field; the pager, scroll view and list listeners are separate objects given this
 * fragment.
 */
public class ChatChooseFriendsFm extends AbstractFragment implements
		View.OnClickListener, TextView.OnEditorActionListener {

	static final Logger log = new Logger("ChatChooseFriendsFm");

	private TextView leftButton, rightButton, titleView;

	private ClearEditText nameEditText;
	BlossomViewPager pager;
	private BlHScrollView scrollView;
	private ListView friendListView;
	private PullDownView pullDownView;
	private BlossomTextView okButton;
	/**
	 * 聊天对象列表
	 */
	List<ChatTargetGroup> groups;

	/**
	 * 已选择的对象
	 */
	LongSparseArray<ChatTarget> selectedTargets = new LongSparseArray<ChatTarget>();

	/**
	 * 已选择的对象, 主要用于从朋友列表预筛选已选项
	 */
	HashMap<Long, ChatTarget> chosenTargetsById = new HashMap<Long, ChatTarget>();
	/**
	 * Friend groups plus the rooms group; it stays null until data is available, and that null is
	 * what makes onCreateView fall back to the network request.
	 */
	private ChatTargetResult friendResult;

	/**
	 * Shows selectedTargets in the horizontal scroll view; it is created in setupFriendList, so
	 * updateSelectedCount does nothing before then.
	 */
	private ChatTargetAdapter selectedAdapter;
	/**
	 * 总的群组列表
	 */
	ChatTargetGroupAdapter groupAdapter;

	/**
	 * Localised finish text followed by "({0})"; the placeholder is replaced with the selection
	 * size, so 3 selected gives the finish text then "(3)".
	 */
	private String finishLabelTemplate;
	
	/**
	 * Does nothing on null; otherwise refills chosenTargetsById from the passed array and rebuilds
	 * selectedTargets from that map.
	 */
	private void loadTargets(LongSparseArray<ChatTarget> targets){
		if(targets!=null){
			//已选择的，需要将所有选择的都保持住
			// The passed selection, as the search screen's result, is the whole selection and
			// replaces the earlier one, so a target unticked there is dropped.
			chosenTargetsById.clear();
			for(int i=0;i<targets.size();i++){
				chosenTargetsById.put(targets.keyAt(i), targets.valueAt(i));
			}
			syncTargets();
		}
	}
	
	
	
	/**
	 * One inflated page per entry in groups, in the same order, so a pager index is also a group
	 * index.
	 */
	final ArrayList<View> pageViews = new ArrayList<View>();

	PagerAdapter pagerAdapter = new ChatChooseFriendsPagerAdapter(this);

	/**
	 * 准备好子 layout 的各项配置
	 * 
	 * @param pos
	 */
	final void initSubLayoutViews(final int pos) {
		// Binds page pos to its group, reusing the holder kept in the view's tag; it returns
		// quietly when groups is null, pos is outside its range or the group is null, since those
		// errors are caught and logged.
		View view = pageViews.get(pos);
		ChatFriendItemHolder holder;
		if (view.getTag() == null) {
			holder = new ChatFriendItemHolder(this,view);
		} else {
			holder = (ChatFriendItemHolder) view.getTag();
		}
		final ChatTargetGroup group;
		try {
			group = groups.get(pos);
			if (group == null) {
				return;
			}
		} catch (Exception e) {
			log.logError("initSubLayoutViews", e.toString());
			return;
		}
		List<ChatTarget> friends = group.getFriends();
		if (friends != null) {
			// An empty group hides the select-all box and shows the tips view; a null friend list
			// leaves the page as it was.
			if (friends.size() == 0) {
				holder.checkBox.setVisibility(View.GONE);
				holder.tipsView.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.tipsView.setVisibility(View.GONE);
				holder.targets = friends;
				holder.updateCheckState();

				// The adapter is made once per holder over the list it was first given, so later
				// calls only refresh it.
				if (holder.adapter == null) {
					holder.adapter = new ChooseFriendsAdapter(holder.targets,
							new ChatFriendSelectAllListener(holder));
					holder.listView.setAdapter(holder.adapter);
				}
				holder.adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 设置朋友列表
	 */
	private void setupFriendList() {
		// Does nothing until friendResult exists; the filter below edits the groups' own friend
		// lists in place.
		if (friendResult != null) {
			groups = friendResult.getGroups();

			if (groups != null) {
				try {
					// 移除 memberFlag 为 0 或 3 的对象
					int groupcount = groups.size();
					for (int i = 0; i < groupcount; i++) {
						ChatTargetGroup g = groups.get(i);
						if (g == null) {
							continue;
						}
						List<ChatTarget> friends = g.getFriends();
						if (friends != null) {
							int friendCount = friends.size();
							// j advances only when nothing is removed, because a removal shifts
							// the next item into slot j; e.g. flags [0, 3, 2] lose index 0 twice
							// and keep the last. An exception stops filtering for all remaining
							// groups.
							for (int j = 0; j < friendCount;) {
								ChatTarget target = friends.get(j);
								if (target != null
										&& ((target.getMemberFlag() == 0)
										|| (3 == target.getMemberFlag()))) {
									friends.remove(j);
									friendCount = friends.size();
								} else {
									j++;
								}
							}
						}
					}
				} catch (Exception e) {
					log.logError("filterSomeFriends", e.toString());
				}
			}
			// The group list adapter is set even when groups is null.
			groupAdapter = new ChatTargetGroupAdapter(groups);
			friendListView.setAdapter(groupAdapter);

			LayoutInflater inflater = LayoutInflater.from(context);
			pageViews.clear();
			if (groups != null) {
				int count = groups.size();
				// pageViews is cleared and refilled on each call, each page tagged with a fresh
				// holder that initSubLayoutViews then reuses.
				for (int i = 1; i <= count; i++) {
					
					View view = inflater.inflate(R.layout.chat_choose_friends_item, null); 
					view.setTag(new ChatFriendItemHolder(this,view));
					pageViews.add(view);
				}
				
				
				// The pager is wired only when groups exist, and starts on page 0.
				pager.setAdapter(pagerAdapter);
				pager.setOnIndexSelectedListener(new ChatChooseFriendsPageListener(this));
				pager.setScrollable(true);
				pager.setCurrentItem(0);
			}

			groups = friendResult.getGroups();
			// The selected-items adapter is recreated over selectedTargets and the count label is
			// reset from the current selection.
			selectedAdapter = new ChatTargetAdapter(selectedTargets);
			scrollView.setAdapter(selectedAdapter);
			String finishLabel = finishLabelTemplate.replace("{0}", String
					.valueOf(selectedTargets.size()));
			okButton.setText(finishLabel);
		}
	}

	/**
	 * 更新已选择人数标签
	 */
	final void updateSelectedCount() {
		// Needs both the button and the adapter; before setupFriendList has run, the label is left
		// untouched.
		if (okButton != null && selectedAdapter != null) {
			String finishLabel = finishLabelTemplate.replace("{0}", String
					.valueOf(selectedTargets.size()));
			okButton.setText(finishLabel);
			selectedAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 用 chosenTargetsById 重建 selectedTargets
	 */
	final void syncTargets() {
		// selectedTargets is emptied first and refilled keyed by each target's getKey, so entries
		// no longer in chosenTargetsById disappear; null values are skipped.
		selectedTargets.clear();
		Iterator<Long> iterator = chosenTargetsById.keySet().iterator();
		while (iterator.hasNext()) {
			Long key = iterator.next();
			ChatTarget target = chosenTargetsById.get(key);
			if (target != null) {
				selectedTargets.put(target.getKey(), target);
			}
		}
	}

	@Override
	protected final void onResultMessage(Message msg) {

	}
	
	/**
	 * 判断当前已选人数 + 群组个数<br />是否超过预定值
	 * @param count
	 * @return
	 */
	public final boolean isRoomOverSize(int count){
		// Starts from count and adds one for each selected target of type 1, failing as soon as
		// the total passes 10; e.g. count 8 with three such targets reaches 11 on the third and
		// returns true. A toast is shown whenever the result is true, and a null entry is logged
		// and skipped.
		if(count<=10){
			ChatTarget val;
			int size=selectedTargets.size();
			for(int i=0;i<size;i++){
				val=selectedTargets.valueAt(i);
				if(val==null){
					log.warn("isRoomOverSize", "null");
					continue;
				}
				if(1==val.getType()){
					count++;
					if(count>10){
						CustomToast.makeToastById(context, R.string.rooms_over_size, 0);
						return true;
					}
				}
			}
			return false;
		}else{
			CustomToast.makeToastById(context, R.string.rooms_over_size, 0);
			return true;
		}
	}

	@Override
	public void onAction(int actionId, Intent action) {
		// Only request 13 is handled; its reply closes the progress shown by onCreateView and,
		// with result code 0, rebuilds the groups as onCreateView does from cached data, except
		// that chosen targets absent from the reply get no list entry here.
		switch (actionId) {
		// 朋友列表 处理完成
		case 13:
			if (BlossomService.isReply(action)) {
				dismissProgress();
				int resultCode = BlossomService.getResultCode(action);
				if (resultCode == 0) {
					FriendResult fr = (FriendResult) BlossomService
							.getResult(action);
					List<ChatTargetGroup> l = new ArrayList<ChatTargetGroup>();
					if (fr != null) {
						friendResult = new ChatTargetResult();
						List<FriendGroup> fs = fr.getGroups();
						if (fs != null) {
							// Each member becomes a Friend tied to the current user's member id;
							// the group named "服务中心" is left out.
							for (FriendGroup friendGroup : fs) {
								// 跳过服务中心分组
								if ("服务中心".equals(friendGroup.getGroupName())) {
									continue;
								}
								ChatTargetGroup targetGroup = new ChatTargetGroup();
								List<ChatTarget> cFriends = new ArrayList<ChatTarget>();
								targetGroup.setGroupName(friendGroup
										.getGroupName());
								targetGroup.setFriendCount(friendGroup
										.getFriendCount());
								List<MemberData> frs = friendGroup.getFriends();
								if (frs != null) {
									for (MemberData friend : frs) {
										Friend f = new Friend();
										f.setName(friend.getMemberName());
										Attachment att = friend.getMemberIcon();
										if (att != null) {
											f.setUrl(att.getUrl());
										}
										f.setFriendId(friend.getMemberId());
										f.setUserMemId(ChatManager.currentUser
												.getMemberId());
										f.setPassport(friend.getBlossomId());
										f.setMemberFlag(friend.getMemberFlag());
										cFriends.add(f);
									}
								}
								targetGroup.setFriends(cFriends);
								l.add(targetGroup);
							}
							// Stored rooms form one extra group appended last, and only when the
							// reply had a group list.
							List rrooms = new ArrayList();
							DbRoomManager.getInstance().getRooms(rrooms, true);
							ChatTargetGroup groupTarget = new ChatTargetGroup();
							List<ChatTarget> cFriends = new ArrayList<ChatTarget>();
							groupTarget.setGroupName(getString(R.string.groups_title));
							groupTarget.setFriendCount(rrooms.size());
							for(int i=0;i< rrooms.size(); i++){
								cFriends.add((ChatTarget) rrooms.get(i));
							}
							
							groupTarget.setFriends(cFriends);
							l.add(groupTarget);
						}
						friendResult.setGroups(l);
					}
					// When fr is null, friendResult is not set here, so setupFriendList finds
					// nothing new to show.
					setupFriendList();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 111: // 选择好友界面返回
			if (Activity.RESULT_OK == resultCode) {
				if (data != null) {
					// Replaces the current selection with the one the search screen returns,
					// then refreshes the visible page and the count label.
					loadTargets((LongSparseArray<ChatTarget>)data.getSerializableExtra("friendsChosen"));
					initSubLayoutViews(pager.getCurrentItem());
					updateSelectedCount();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			// The left button finishes without setting a result.
			case R.id.active_left_btn:
				finishFragment();
				break;
			case R.id.ok: // 已完成
				// 判断 selectedTargets，通知拥有的父 activity
				Intent intent = new Intent();
				// The whole selection goes back under "targets", the same key onCreate reads from
				// its arguments.
				intent.putExtra("targets", selectedTargets);
				getActivity().setResult(Activity.RESULT_OK, intent);
				finishFragment();
				break;

			default:
				break;
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The label template is built first because loading the passed selection can lead to label
		// updates.
		finishLabelTemplate = getString(R.string.finish) + "({0})";
		
		Bundle bundle=getArguments();
		if(bundle!=null){
			 LongSparseArray<ChatTarget> targets=(LongSparseArray<ChatTarget>) bundle.getSerializable("targets");
			 if(targets!=null){
				 // The passed array itself becomes selectedTargets; loadTargets copies it into the
				 // map before syncTargets clears and refills it, so its entries survive, now keyed
				 // by getKey.
				 this.selectedTargets=targets;
				 loadTargets(selectedTargets);
			 }
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_chat_choose_friends,
				container, false);
		leftButton = (TextView) view.findViewById(R.id.active_left_btn);
		rightButton = (TextView) view.findViewById(R.id.active_right_btn);
		titleView = (TextView) view.findViewById(R.id.activity_title_view);
		nameEditText = (ClearEditText) view.findViewById(R.id.editTextName);
		pager = (BlossomViewPager) view.findViewById(R.id.pager);
		scrollView = (BlHScrollView) view.findViewById(R.id.hScroolView);
		pullDownView = (PullDownView) view.findViewById(R.id.vGroupNameView);
		// Pull-to-refresh is turned off; the pull-down view only supplies the group list view.
		pullDownView.setRefreshEnabled(false);
		pullDownView.reset();
		friendListView = pullDownView.getListView();
		okButton = (BlossomTextView) view.findViewById(R.id.ok);
		okButton.setColorMatrix(ColorMatrices.createOffsetMatrix(-50));
		leftButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		nameEditText.setOnEditorActionListener(this);

		scrollView
				.setScrollListener(new ChatChooseFriendsRemoveListener(this));

		friendListView
				.setOnItemClickListener(new ChatChooseFriendsItemClickListener(
						this));

		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.INVISIBLE);
		titleView.setText(R.string.choose_recv);
		nameEditText.setHint(R.string.hint_seach_friend);

		// Cached friend data, when present, builds the groups without any request.
		FriendResult fr = GlobalState.getFriendData();
		List<ChatTargetGroup> l = new ArrayList<ChatTargetGroup>();
		List<Long> hasObtainedIds = new ArrayList<Long>();
		if (fr != null) {
			friendResult = new ChatTargetResult();
			List<FriendGroup> fs = fr.getGroups();
			if (fs != null) {
				for (FriendGroup friendGroup : fs) {
					// 跳过服务中心分组
					String groupName = friendGroup.getGroupName();
					if (groupName != null && groupName.equals("服务中心")) {
						continue;
					}
					ChatTargetGroup targetGroup = new ChatTargetGroup();
					List<ChatTarget> cFriends = new ArrayList<ChatTarget>();
					targetGroup.setGroupName(groupName);
					targetGroup.setFriendCount(friendGroup.getFriendCount());
					List<MemberData> frs = friendGroup.getFriends();
					if (frs != null) {
						for (MemberData memberData : frs) {
							Friend f = new Friend();
							f.setName(memberData.getMemberName());
							Attachment att = memberData.getMemberIcon();
							if (att != null) {
								f.setUrl(att.getUrl());
							}
							f.setFriendId(memberData.getMemberId());
							f.setUserMemId(ChatManager.currentUser
									.getMemberId());
							f.setPassport(memberData.getBlossomId());
							f.setMemberFlag(memberData.getMemberFlag());
							cFriends.add(f);
							// Records by key which chosen targets appear among the cached friends.
							if (chosenTargetsById
									.containsKey(f.getKey())) {
								hasObtainedIds.add(f.getKey());
							}
						}
					}

					targetGroup.setFriends(cFriends);
					l.add(targetGroup);
				}

				// The clone minus those keys leaves the chosen targets missing from the friend
				// data; they are appended to the first group named "普通伙伴" so they still appear as
				// entries, and when no such group exists they get none.
				HashMap<Long, ChatTarget> copyChosenTargetsById
					= (HashMap<Long, ChatTarget>) chosenTargetsById.clone();
				// 删除原始数据中有的
				copyChosenTargetsById.keySet().removeAll(hasObtainedIds);
				// 将 chosenTargetsById 中已有的聊天对象补充进去
				for (ChatTargetGroup targetGroup : l) {
					String groupName = targetGroup.getGroupName();
					if (groupName != null && groupName.equals("普通伙伴")) {
						Set<Map.Entry<Long, ChatTarget>> chosenTargets = copyChosenTargetsById
								.entrySet();
						for (Map.Entry<Long, ChatTarget> entry : chosenTargets) {
							targetGroup.getFriends().add(entry.getValue());
						}
						break;
					}
				}
					// Stored rooms from DbRoomManager form the last group, so the last pager page
					// holds them; this runs only when the friend data had a group list.
					List rrooms = new ArrayList();
					DbRoomManager.getInstance().getRooms(rrooms, true);
					ChatTargetGroup groupTarget = new ChatTargetGroup();
					List<ChatTarget> cFriends = new ArrayList<ChatTarget>();
					groupTarget
							.setGroupName(getString(R.string.groups_title));
					groupTarget.setFriendCount(rrooms.size());
					for (int i = 0; i < rrooms.size(); i++) {
						cFriends.add((ChatTarget) rrooms.get(i));
					}

					groupTarget.setFriends(cFriends);
					l.add(groupTarget);
				
			}
			friendResult.setGroups(l);
		}

		// With no cached data a progress message is shown and request 13 is sent with this
		// fragment as listener; onAction then completes the setup.
		if (friendResult != null) {
			setupFriendList();
		} else {
			showProgressMessage(null);
			BlossomService.dispatchWithListener(13,
					null, this);
		}

		return view;
	}

	@Override
	public void onDestroy() {
		GlobalState.getFriendData();
		super.onDestroy();
	}

	/**
	 * 查找好友
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any editor action, whatever its id, opens the search screen: the current selection goes
		// under "friendResult", the typed text under "key" and ChooseFriendsFm as the page class,
		// and request code 111 brings the result back to onActivityResult.
		GlobalUtils.hideKeyboardFromActivity(getActivity());
		if (nameEditText != null) {
			final String key;
			key = nameEditText.getText().toString();

			Intent intent = new Intent(context, PublicFmActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("friendResult", selectedTargets);
			bundle.putInt("action", 0);
			bundle.putString("key", key);
			bundle.putSerializable("Class", ChooseFriendsFm.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 111);
			return true;
		}
		return false;
	}
}
