/*
 * Lets the user choose which friend groups one friend belongs to. onCreate reads the friend id,
 * and onCreateView shows progress and starts a FriendServiceCall on the fragment's handler.
 * Replies return through onResultMessage: the group-list reply fills a FriendGroupAdapter with
 * each group pre-checked from its membership flag. Row taps toggle the checks, and the right
 * button sends the checked ids joined by getEditString. The saved-groups reply updates
 * ChatManager.myFriends and the stored friend data, then closes the screen.
 */
package com.zenvevel.android.fragments.chat;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.FriendGroupAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.myfriend.FriendGroupExt;
import com.zenvevel.android.data.myfriend.FriendResult;
import com.zenvevel.android.data.myfriend.GroupExtResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.FriendServiceCall;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.util.ui.PullDownView;

import java.util.List;

public class GroupEditFm extends AbstractFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/** logger */
	private static Logger LOG = new Logger("GroupEditFm");
	private PullDownView pullDownView;
	private ListView listView;
	private TextView leftButton;
	private TextView rightButton;
	private TextView titleView;
	/**
	 * Created once, from the first group-list reply; until then getEditString returns null and the
	 * right button just closes the screen.
	 */
	private FriendGroupAdapter adapter;
	/**
	 * Comes from the "friendId" argument and stays 0 when no arguments are given.
	 */
	private long friendId;
	private View searchBarView;
	private TextView tipsView;

	/**
	 * Joins the ids of checked groups with '&' and drops the trailing separator, so groups 3 and 7
	 * checked give "3&7". Returns "" when groups exist but none is checked. Returns null when
	 * there is no adapter, no groups, or an exception; the caller treats null as nothing to save.
	 */
	private String getEditString() {
		StringBuilder sb = new StringBuilder();
		try {
			if (adapter == null) {
				return null;
			}
			List<FriendGroupExt> groups = adapter.getGroups();
			if (groups == null || groups.size() == 0) {
				return null;
			}
			for (FriendGroupExt groupExt : groups) {
				if (groupExt.isChecked()) {
					sb.append(groupExt.getGroupId()).append("&");
				}
			}
			return (sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1));
		} catch (Exception e) {
			LOG.logError("getEditString", e.toString());
		}
		return null;
	}

	@Override
	protected final void onResultMessage(Message msg) {
		if (msg == null || msg.obj == null) {
			return;
		}
		Result result = (Result) msg.obj;
		if (result == null) {
			return;
		}
		// Codes 1 to 4 end handling here: 1 shows the server's message, 2 only hides progress, and
		// 3 and 4 show a network error. Any other code falls through to the dispatch on msg.what.
		switch (result.getResultCode()) {
		case 1:
			dismissProgress();
			CustomToast.makeToast(this.context, result.getMessage(),
					Toast.LENGTH_SHORT);
			return;
		case 2:
			dismissProgress();
			return;
		case 3:
		case 4:
			dismissProgress();
			CustomToast.makeToastById(this.context, R.string.network_error,
					Toast.LENGTH_SHORT);
			return;
		default:
			break;
		}
		switch (msg.what) {
		case 227:// 设置分组
			dismissProgress();
			// This is the same object as result, cast to the friend-list type. It replaces the
			// in-memory friend data and is persisted before the screen closes.
			FriendResult friendResult = (FriendResult) msg.obj;
			ChatManager.myFriends.clone(friendResult);
			GlobalState.saveFriendData(friendResult);
			CustomToast.makeToastById(this.context, R.string.saved,
					Toast.LENGTH_SHORT);
			finishFragment();
			break;
		case 266:// 查询群组
			dismissProgress();
			GroupExtResult groupExtResult = (GroupExtResult) result;
			if (groupExtResult != null
					&& groupExtResult.getFriendGroupExtList() != null) {
				List<FriendGroupExt> groupExts = groupExtResult
						.getFriendGroupExtList();
				if (groupExts != null && groupExts.size() > 0) {
					for (FriendGroupExt groupExt : groupExts) {
						// A group is pre-checked only when getIsInGroup() returns exactly 1.
						groupExt.setChecked(1 == groupExt.getIsInGroup());
					}
				}
				// A later group reply does not replace an existing adapter, so its list is not
				// shown.
				if (adapter == null) {
					adapter = new FriendGroupAdapter(groupExts);
				}
				this.listView.setAdapter(adapter);
			} else if (tipsView != null) {
				tipsView.setVisibility(View.VISIBLE);
			}
			break;
		case 267:
			// Starts a friend query on the same handler without hiding progress, so its reply
			// comes back through this method.
			FriendServiceCall call = new FriendServiceCall(this.context,
					handler, 1);
			call.queryFriends();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}
		int id = view.getId();
		switch (id) {
		case R.id.active_left_btn:
			finishFragment();
			break;
		case R.id.active_right_btn:
			String editString = getEditString();
			// Null means nothing to save, so the screen closes without a call. An empty string is
			// still sent.
			if (editString == null) {
				finishFragment();
				return;
			}
			// Progress stays up until reply handling in onResultMessage dismisses it.
			showProgressMessage(null);
			FriendServiceCall call = new FriendServiceCall(this.context,
					handler, 1);
			call.setFriendGroups(friendId, editString);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getArguments();
		if (data != null) {
			friendId = data.getLong("friendId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.template_title_search_pulldown,
				container, false);
		leftButton = (TextView) root.findViewById(R.id.active_left_btn);
		rightButton = (TextView) root.findViewById(R.id.active_right_btn);
		titleView = (TextView) root.findViewById(R.id.activity_title_view);
		pullDownView = (PullDownView) root.findViewById(R.id.idPullDownView);
		listView = pullDownView.getListView();
		// With refresh off and the search bar hidden, the shared pull-down template acts as a
		// plain list.
		pullDownView.setRefreshEnabled(false);
		pullDownView.resetHeader(true);
		tipsView = (TextView) root.findViewById(R.id.bottomTips);
		searchBarView = root.findViewById(R.id.searchBar);
		searchBarView.setVisibility(View.GONE);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		rightButton.setText(R.string.finish);
		titleView.setText(R.string.friend_man_edit);
		tipsView.setText(R.string.not_found_groups);
		showProgressMessage(null);
		// This call's reply arrives in onResultMessage, which dismisses the progress shown above.
		FriendServiceCall call = new FriendServiceCall(this.context, handler, 1);
		call.deleteFriend(friendId);
		return root;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (view == null) {
			return;
		}
		FriendGroupExt groupExt = adapter.getGroup(position);
		// A toggle only changes local state; nothing is sent until the right button is pressed.
		groupExt.setChecked(!groupExt.isChecked());
		adapter.notifyDataSetChanged();
	}

}
