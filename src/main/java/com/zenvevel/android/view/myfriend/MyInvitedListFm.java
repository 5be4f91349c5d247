/*
 * Shows one tab of friend invitations (pending, refused or accepted, chosen by inviteType) as a
 * pull-down list that pages 15 entries at a time. Requests go out through FriendServiceCall, and
 * every reply comes back into onResultMessage, which switches on msg.what. Clicks arrive through
 * onViewClick, which stores selectedFriend and isAccept. Later replies read those fields to drop
 * the entry and report it through the RecommendFriendCallback that onAttach takes from the host
 * activity. The adapter's mode is used by loadMore as the number of the last page loaded.
 */
package com.zenvevel.android.view.myfriend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.RecommendAdapter;
import com.zenvevel.android.adapter.chat.ViewClickCallback;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.myfriend.FriendResult;
import com.zenvevel.android.data.myfriend.RecommendFriend;
import com.zenvevel.android.data.myfriend.RecommendFriendResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.FriendServiceCall;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.ChatActivity;

/**
 * 管理好友邀请的Fragment<br>
 * 包括待处理、已接受、已拒绝三种状态的好友邀请
 * 
 */
public class MyInvitedListFm extends AbstractFragment implements ViewClickCallback {
	/**
	 * 日志声明
	 */
	private static Logger logger = new Logger("MyInvitedListFm");

	/**
	 * 下拉刷新
	 */
	private PullDownView pullDownView;
	/**
	 * 列表为空时的提示文字
	 */
	private TextView bottomTipsView;
	/**
	 * 邀请列表的ListView
	 */
	private ListView listView;
	/**
	 * 邀请列表的查询结果
	 */
	private RecommendFriendResult result;
	/**
	 * 数据加载完毕
	 */
	private boolean noMoreData;

	/**
	 * Refresh modes kept in refreshMode; when a list reply arrives they decide whether it finishes
	 * a pull-down refresh, finishes a pull-up load, or only resets the header.
	 */
	public int MODE_NORMAL = 1;
	public int MODE_PULL_DOWN = 2;
	public int MODE_PULL_UP = 3;
	/**
	 * 统一的刷新方式
	 */
	protected int refreshMode;
	/**
	 * 通知Activity更新
	 */
	RecommendFriendCallback callback;
	/**
	 * 邀请列表的Adapter
	 */
	RecommendAdapter adapter = null;
	/**
	 * 邀请消息的类型， 0：未处理、1：已拒绝、2：已接受
	 */
	int inviteType = 0;
	/**
	 * The invite last clicked; reply handlers remove and report this entry, so it must stay the
	 * same until its reply is handled, which onViewClick keeps by acting only when isIdle() holds.
	 */
	private RecommendFriend selectedFriend = null;
	/**
	 * 对Item的操作是接受还是拒绝，默认都是接受（true,false）
	 */
	private boolean isAccept = true;
	/**
	 * 与请求返回对应， 记录当前点击邀请好友的位置
	 */
	int position=0;
	/**
	 * 实例化一个MyInvitedListFm
	 * 
	 * @param inviteType
	 *            邀请消息的类型
	 * @return MyInvitedListFm实例
	 */
	public static MyInvitedListFm newInstance(int inviteType) {
		// inviteType is set on the instance before it is attached; it selects which list is
		// requested and how clicks are handled.
		MyInvitedListFm f = new MyInvitedListFm();
		f.inviteType = inviteType;
		return f;
	}

	/**
	 * 初始化显示
	 */
	public final void initDisplay() {
		// Loads only once, since a held result means nothing is requested. If onCreateView has not
		// run yet, pullDownView is still null, so MyInvitedListRefreshTask is posted 300 ms later
		// instead of touching views that do not exist.
		if (result == null) {
			if (pullDownView == null) {
				handler.postDelayed(new MyInvitedListRefreshTask(this), 300);
			} else {
				requestList(inviteType, 1,
						15, 1, MODE_NORMAL);
			}
		}
	}
	
	@Override
	public final void onViewClick(View v) {
		// Clicks are ignored while a request started by handleInvite or refuseFriendApply is
		// marked busy, so a second tap cannot replace selectedFriend before the first reply is
		// handled.
		if (isIdle()) {
			selectedFriend = (RecommendFriend) v.getTag();
			// Pending tab: the two buttons accept (action 1) or refuse (action 2) the invite.
			// Refused tab: any click calls refuseFriendApply with action 1. Accepted tab: a click
			// opens a chat.
			switch (inviteType) {
			case 0:
				if (v.getId() == R.id.right_btn_1) {
					isAccept = true;
					// 上行-接受邀请
					handleInvite(1, selectedFriend.getInviteId());
				} else if (v.getId() == R.id.right_btn_2) {
					isAccept = false;
					// 上行-拒绝邀请
					handleInvite(2, selectedFriend.getInviteId());
				}
				break;
			case 1:
				refuseFriendApply(selectedFriend.getMemberId(), 1);
				break;
			case 2:
				// 聊天功能
				Intent intent = new Intent(context, ChatActivity.class);
				// Builds the chat partner from the invite: member id as friend id, getBlossomId as
				// passport, plus name and icon url; ChatActivity receives it under the "friend"
				// extra.
				Friend friend=new Friend();
				friend.setFriendId(selectedFriend.getMemberId());
				friend.setPassport(selectedFriend.getBlossomId());
				friend.setName(selectedFriend.getName());
				friend.setUrl(selectedFriend.getIcon().getUrl());
				friend.setMemberFlag(1);
				intent.putExtra("friend",friend);
				startActivity(intent);
				break;
			}
		}
	}

	/**
	 * 处理好友的邀请
	 * 
	 * @param action
	 *            1：接受，2：拒绝
	 * @param inviteId
	 *            邀请ID
	 */
	private void handleInvite(final Integer action, final Long inviteId) {
		// The fragment is marked busy and progress is shown before the call; onResultMessage
		// handles the reply and dismisses the progress.
		if (isIdle()) {
			markBusy();
			showProgressMessage(null);
			new FriendServiceCall(context, handler, MODE_NORMAL)
					.handleInvite(action, inviteId);
		}
	}

	/**
	 * 
	 * 拒接好友请求
	 * 
	 * @param starId
	 *            成员ID
	 * @param action
	 *            是否接受
	 */
	private void refuseFriendApply(final Long starId, Integer action) {
		if (isIdle()) {
			markBusy();
			showProgressMessage(null);
			new FriendServiceCall(context, handler, MODE_NORMAL).refuseFriendApply(starId, action);
		}
	}
	/**
	 * 刷新列表
	 * 
	 * @param inviteType
	 *            邀请类型
	 * @param page
	 *            页数
	 * @param size
	 *            个数
	 * @param refreshView
	 *            更新View
	 * @param refreshMode
	 *            刷新模式
	 */
	public final void requestList(final Integer inviteType, final Integer page,
			final Integer size, final int refreshView, final int refreshMode) {
		// refreshMode is stored now and read only when the list reply arrives, so a second request
		// before that reply overwrites it. The callers here pass refreshView 1 for first-page
		// loads and 2 for loadMore.
		this.refreshMode = refreshMode;
		new FriendServiceCall(context, handler, refreshView).listInvites(
				inviteType, page, size);
	}

	@Override
	protected final void onResultMessage(final Message msg) {
		// Progress is dismissed for every reply. Result codes 1 to 4 stop here after resetting the
		// pull header: 1 also shows the server message, and 3 and 4 show a network error with
		// retry. Every other code is handled by message type.
		dismissProgress();
		Result res = (Result) msg.obj;
		if (res != null) {
			switch (res.getResultCode()) {
			case 1:
				pullDownView.resetHeader(true);
				showMessageWithCallback(res.getMessage(), false);
				break;
			case 2:
				pullDownView.resetHeader(true);
				break;
			case 3:
			case 4:
				pullDownView.resetHeader(true);
				showMessageWithRetry(R.string.network_error, false);
				break;
			
			default:
				switch (msg.what) {
				/** 处理好友申请 **/
				case 217:
					// A code 217 reply takes the entry out of this list and shows the empty tip
					// once nothing remains; no callback is sent, so no other tab changes.
					adapter.removeFriend(selectedFriend);
					if (adapter.getCount() <= 0) {
						bottomTipsView.setText(R.string.not_found_match);
						bottomTipsView.setVisibility(View.VISIBLE);
					}
					showMessageRes(R.string.handle_invite_success);
					break;
				/** 接受或拒绝邀请 **/
				case 216:
					// An accepted invite first re-syncs the friend list, and the entry is removed
					// only when that reply arrives as 227. A refusal is removed at once and
					// reported with isAccept false, which the activity adds to the refused tab.
					if (isAccept) {
						// 同步好友列表
						new FriendServiceCall(context, handler,
								1).queryFriends();
						break;
					} else {
						adapter.removeFriend(selectedFriend);
						if (adapter.getCount() <= 0) {
							bottomTipsView
									.setText(R.string.not_found_match);
							bottomTipsView.setVisibility(View.VISIBLE);
						}
						callback.onFriendStatusChanged(
								selectedFriend, isAccept);
						showMessageRes(R.string.handle_invite_success);
					}
					break;
				case 227:
					// The friend list reply replaces ChatManager.myFriends and is saved through
					// GlobalState before the accepted entry is removed and reported with isAccept
					// true.
					FriendResult friendResult = (FriendResult) msg.obj;
					ChatManager.myFriends.clone(friendResult);
					GlobalState.saveFriendData(friendResult);
					// 该好友消息删除
					adapter.removeFriend(selectedFriend);
					if(adapter.getCount()<=0){
						bottomTipsView.setText(R.string.not_found_match);
						bottomTipsView.setVisibility(View.VISIBLE);
					}

					//更新好友列表
					callback.onFriendStatusChanged(
							selectedFriend, isAccept);
					showMessageRes(R.string.handle_invite_success);
					break;
				/** 刷新列表** */
				case 215:
					// The first list reply creates the adapter, with this fragment as click
					// callback. Later replies pass msg.arg1 to updateFriends and raise the adapter
					// mode by one. Example: refreshFirstPage sets mode 0, its reply makes it 1,
					// and the next loadMore asks for page 2.
					result = (RecommendFriendResult) msg.obj;
					if (adapter == null) {
						adapter = new RecommendAdapter(result.getInvites(),
								inviteType, this);
						listView.setAdapter(adapter);
						listView.setDivider(null);
					} else {
						adapter.updateFriends(result.getInvites(), msg.arg1);
						adapter.setMode(adapter.getMode() + 1);
					}
					if (adapter.getCount() == 0) {
						bottomTipsView.setText(R.string.not_found_match);
						bottomTipsView.setVisibility(View.VISIBLE);
					}
					// No more data when the server reports no invites or when all of them are
					// already loaded. Example: with inviteCount 20, the adapter holds 15 after
					// page 1, so loading stays open; after page 2 it holds 20 and noMoreData
					// becomes true.
					if (result.getInviteCount() == 0) {
						noMoreData = true;
					} else if (adapter
							.getFriendCount() == result.getInviteCount()) {
						noMoreData = true;
					} else {
						noMoreData = false;
					}
					adapter.notifyDataSetChanged();
					// Finishes whichever pull started the request, then falls back to MODE_NORMAL
					// so a later reply without a pull only resets the header.
					if (refreshMode == MODE_PULL_DOWN) {
						pullDownView.finishRefresh(noMoreData);
					} else if (refreshMode == MODE_PULL_UP) {
						pullDownView.finishLoad(noMoreData);
					} else {
						pullDownView.resetHeader(noMoreData);
					}
					refreshMode = MODE_NORMAL;
					break;
				}
			}
		}
	}

	/**
	 * 在收到新的好友请求或好友解除之后，需要隐藏提示框
	 */
	public final void hideTips(){
		// bottomTipsView is null until onCreateView runs, so the check lets the activity call this
		// on a tab whose view is not built yet.
		if(bottomTipsView!=null){
			bottomTipsView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 下拉刷新第一页列表
	 */
	public final void refreshFirstPage() {
		if (adapter != null){
			// Resetting mode to 0 restarts page counting; the reply raises it to 1.
			adapter.setMode(0);
		}
		requestList(inviteType, 1,
				15, 1, MODE_PULL_DOWN);
	}

	/**
	 * 刷新列表(查询更多好友列表)
	 */
	public final void loadMore() {
		// The next page is mode + 1, so the adapter must already exist when a pull-up load starts.
		requestList(inviteType, adapter.getMode() + 1,
				15, 2, MODE_PULL_UP);
	}


	/**
	 * 获取对应的Adapter
	 * 
	 * @return Adapter
	 */
	public final RecommendAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void onActivityResult(int resultCode, int responseCode,
			Intent responseIntent) {
		RecommendFriend invitedFriend;
		// resultCode holds the request code and responseCode the result. For request 1, OK reloads
		// page 1 with the page count reset, and cancel closes this fragment.
		switch (resultCode) {
		
		case 1:
			if(responseCode == Activity.RESULT_OK){
					if (adapter != null) {
						adapter.setMode(0);
					}
					requestList(inviteType, 1, 15, 1, MODE_NORMAL);
					break;
				}else if (responseCode == Activity.RESULT_CANCELED) {
					finishFragment();
				}
			break;

		case 2:
			// Request 2 acts on the entry at the stored position. Refused and accepted entries are
			// removed and sent to the matching tab through the callback; deleted ones are only
			// removed.
			invitedFriend = (RecommendFriend) adapter.getItem(position);
			if (responseCode == 7) {//已拒绝
				adapter.removeFriend(invitedFriend);
				callback.onFriendStatusChanged(invitedFriend, false);
			} else if (responseCode == 8) {//已接收
				adapter.removeFriend(invitedFriend);
				callback.onFriendStatusChanged(invitedFriend, true);
			} else if(responseCode == 9) {//已删除
				adapter.removeFriend(invitedFriend);	
			}
			break;
		}
	}

	/**
	 * 新建Fragment时的调用的接口
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement RecommendFriendCallback; otherwise attaching fails
			// with a ClassCastException that names the activity.
			callback = (RecommendFriendCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnInvitedCallBackListener");
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.template_pulldown_view,
				container, false);
		pullDownView = (PullDownView) v.findViewById(R.id.idPullDownView);
		pullDownView.setPadding(10, 0, 10, 0);
		bottomTipsView = (TextView) v.findViewById(R.id.bottomTips);
		listView = pullDownView.getListView();
		// Item clicks and pull events go to listener objects that hold this fragment.
		listView.setOnItemClickListener(new MyInvitedListItemClickListener(this));
		pullDownView.setRefreshListener(new MyInvitedListPullListener(this));
		//初始化List
		if(inviteType==0&&adapter==null){
			hideTips();
			requestList(inviteType, 1,
					15, 1, MODE_NORMAL);
		}
		return v;
	}
}
