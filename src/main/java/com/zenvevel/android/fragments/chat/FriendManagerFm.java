/*
 * Shows a management screen for one friend. onCreate reads a serialized Friend from the "friend"
 * argument, and onCreateView fills the title, name and avatar from it, so that argument must be
 * present before the view is built. onClick turns taps into an avatar preview, closing the screen,
 * or opening PublicFmActivity to host MemberDetailFm or GroupEditFm. The group-edit row is shown
 * only when isGoodFriend finds the friend in one fixed group of ChatManager.myFriends.
 */
package com.zenvevel.android.fragments.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.myfriend.FriendGroup;
import com.zenvevel.android.data.myfriend.MemberData;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.util.ui.ImagePreviewDialog;
import com.zenvevel.android.util.ui.RoundImageView;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.myfriend.MemberDetailFm;

import java.util.List;

public class FriendManagerFm extends AbstractFragment implements
		View.OnClickListener {
	/** logger */
	private static Logger LOG = new Logger("FriendManagerFm");
	protected TextView delView;
	/**
	 * Set only from the arguments in onCreate; onCreateView reads its name and URL without a
	 * check, so it must be non-null by then.
	 */
	private Friend friend;
	private TextView leftButton;
	protected TextView rightButton;
	protected TextView titleView;
	protected RoundImageView avatarView;
	protected TextView nameView;
	private BlossomSpinner checkDetailButton;
	private BlossomSpinner remarkButton;
	private BlossomSpinner editButton;
	private View dividerView;
	private BlossomSpinner historyButton;

	/**
	 * True only when the user is logged in and a group whose name equals the fixed escaped literal
	 * lists a member whose id equals the friend's id. Any exception while walking the shared
	 * friend list is logged and gives false, which keeps the edit row hidden.
	 */
	private boolean isGoodFriend() {
		try {
			if (!GlobalState.isLoggedIn()) {
				return false;
			}
			List<FriendGroup> friendGroups = ChatManager.myFriends.getGroups();
			for (FriendGroup friendGroup : friendGroups) {
				if ("\u8d34\u5fc3\u4f19\u4f34".equals(friendGroup.getGroupName())) {
					List<MemberData> members = friendGroup.getFriends();
					for (MemberData memberData : members) {
						if (memberData.getMemberId() == friend.getFriendId()) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			LOG.logError("isGoodFriend", e.toString());
		}
		return false;
	}

	/**
	 * This screen starts no service call, so there are no replies to handle.
	 */
	@Override
	protected final void onResultMessage(Message msg) {
	}

	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}
		int id = view.getId();
		switch (id) {
		case R.id.avatar:
			ImagePreviewDialog dialog = new ImagePreviewDialog(getActivity());
			dialog.setImageUrl(friend.getUrl());
			dialog.show();
			break;
		case R.id.active_left_btn:
			finishFragment();
			break;
		case R.id.checkDetail:
			// The detail screen gets the friend id as "memberId" plus type 1; PublicFmActivity is
			// told which fragment to host through "Class".
			Intent intent = new Intent(context, PublicFmActivity.class);
			intent.putExtra("memberId", friend.getFriendId());
			intent.putExtra("type", 1);
			intent.putExtra("Class",
					MemberDetailFm.class);
			startActivity(intent);
			break;
		case R.id.edit:
			// GroupEditFm reads this id back with getLong("friendId") in its onCreate.
			Intent friendIntent = new Intent(context, PublicFmActivity.class);
			friendIntent.putExtra("friendId",
					friend.getFriendId());
			friendIntent.putExtra("Class",
					GroupEditFm.class);
			startActivity(friendIntent);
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
			friend = (Friend) data.getSerializable("friend");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater
				.inflate(R.layout.fm_chat_friend_manager, container, false);
		leftButton = (TextView) root.findViewById(R.id.active_left_btn);
		rightButton = (TextView) root.findViewById(R.id.active_right_btn);
		titleView = (TextView) root.findViewById(R.id.activity_title_view);
		avatarView = (RoundImageView) root.findViewById(R.id.avatar);
		nameView = (TextView) root.findViewById(R.id.name);
		checkDetailButton = (BlossomSpinner) root
				.findViewById(R.id.checkDetail);
		remarkButton = (BlossomSpinner) root.findViewById(R.id.editRemark);
		editButton = (BlossomSpinner) root.findViewById(R.id.edit);
		dividerView = root.findViewById(R.id.dividerEdit);
		historyButton = (BlossomSpinner) root.findViewById(R.id.history);
		delView = (TextView) root.findViewById(R.id.del);
		leftButton.setOnClickListener(this);
		checkDetailButton.setOnClickListener(this);
		remarkButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		historyButton.setOnClickListener(this);
		delView.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		// INVISIBLE rather than GONE, so the button still takes up its place in the title bar.
		rightButton.setVisibility(View.INVISIBLE);
		titleView.setText(R.string.friend_man_title);
		nameView.setText(friend.getName());
		ImageLoader.displayImageWithFlag(avatarView, friend.getUrl(),
				120, true, R.drawable.man, R.drawable.man);
		// The edit row and its divider are removed together, so no divider is left on its own.
		if (!isGoodFriend()) {
			editButton.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
		}
		return root;
	}

}
