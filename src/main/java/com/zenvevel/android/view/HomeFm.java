package com.zenvevel.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.db.DbRoomManager;
import com.zenvevel.android.db.FriendDao;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.FinancingTabsFm;
import com.zenvevel.android.fragments.LoginFm;
import com.zenvevel.android.fragments.chat.ChatTabsFm;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.view.servicehall.MyServiceHallFm;
import com.zenvevel.android.view.servicehall.ServiceHallFm;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu's tab host, put by MenuActivity into R.id.main_fragment: a bar of the tabs chat, fina,
 * hall and me over one content frame. The chat tab needs a member: while nobody is logged in it shows
 * the login tab (LoginFm); the me tab (MyServiceHallFm) shows its own login and register entry then.
 * Action 501 (GlobalState.openTab) switches to its "tab" extra; actions 303 and 305 refresh the unread count.
 */
public class HomeFm extends AbstractFragment implements View.OnClickListener {

	static final Logger log = new Logger("HomeFm");

	public static final int CHAT_TAB = HomeTab.chat.ordinal();
	public static final int FINANCING_TAB = HomeTab.fina.ordinal();
	public static final int HALL_TAB = HomeTab.hall.ordinal();

	/** The tab buttons, in HomeTab order. */
	private static final int[] TAB_IDS = { R.id.home_tab_chat, R.id.home_tab_fina, R.id.home_tab_hall, R.id.home_tab_me };

	private final View[] tabViews = new View[TAB_IDS.length];
	private TextView unreadView;
	private int selected = CHAT_TAB;
	/** The tab whose fragment the content frame holds. */
	private HomeTab shown;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tab switches come from other screens too (web pages, login), so they are kept while paused.
		unregisterOnPause = false;
		// The home page is open: the chat session starts (the member's, or a guest's while nobody is
		// logged in).
		GlobalState.openHomePage();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_home, container, false);
		for (int i = 0; i < TAB_IDS.length; i++) {
			tabViews[i] = view.findViewById(TAB_IDS[i]);
			tabViews[i].setOnClickListener(this);
		}
		unreadView = (TextView) view.findViewById(R.id.home_unread);
		shown = null;
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Login and logout happen on other screens: the selected tab is shown again for the current state.
		selectTabByIndex(selected);
		handler.post(new HomeRefreshRunnable(this));
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == v.getId()) {
				selectTabByIndex(i);
			}
		}
	}

	@Override
	public void onAction(int action, Intent intent) {
		if (501 == action && intent != null) {
			handler.postDelayed(new HomeGoActionRunnable(this, intent.getIntExtra("tab", CHAT_TAB)), 600);
		} else if (303 == action || 305 == action) {
			// a message arrived or a conversation changed, as the chat list reloads on them
			refreshUnreadCount();
		}
	}

	@Override
	protected void onResultMessage(Message msg) {
	}

	/**
	 * Selects the tab at index (a HomeTab ordinal, chat to me) and shows its fragment; the chat tab
	 * shows the login tab while nobody is logged in.
	 */
	public final void selectTabByIndex(int index) {
		if (index < 0 || index >= TAB_IDS.length || getView() == null) {
			return;
		}
		selected = index;
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setSelected(i == index);
		}

		HomeTab tab = HomeTab.values()[index];
		if (tab == HomeTab.chat && !GlobalState.isLoggedIn()) {
			tab = HomeTab.login;
		}
		if (tab == shown) {
			return;
		}
		log.debug("selectTab", tab.name());
		shown = tab;
		getChildFragmentManager().beginTransaction()
				.replace(R.id.home_content, createTabFm(tab), tab.name())
				.commitAllowingStateLoss();
	}

	private static Fragment createTabFm(HomeTab tab) {
		switch (tab) {
		case chat:
			return new ChatTabsFm();
		case fina:
			return new FinancingTabsFm();
		case hall:
			return new ServiceHallFm();
		case me:
			return new MyServiceHallFm();
		default:
			return new LoginFm();
		}
	}

	/**
	 * Shows on the chat tab how many messages the friend and room chats hold unread.
	 */
	public final void refreshUnreadCount() {
		if (unreadView == null) {
			return;
		}
		// The unread numbers are kept in the conversation rows the chat list shows (ChatListFm), not
		// in ChatManager's caches.
		ArrayList<Friend> friends = new ArrayList<>();
		ArrayList<Room> rooms = new ArrayList<>();
		if (GlobalState.isLoggedIn()) {
			FriendDao.getInstance().getFriends(friends);
			DbRoomManager.getInstance().getRooms(rooms, false);
		}
		int count = countUnread(friends) + countUnread(rooms);
		unreadView.setText(count > 99 ? "99+" : String.valueOf(count));
		unreadView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	private static int countUnread(List<? extends ChatTarget> targets) {
		int count = 0;
		for (ChatTarget target : targets) {
			// A row never counted holds -1.
			count += Math.max(0, target.getUnread());
		}
		return count;
	}
}
