/*
 * Hosts the recent-chat list and the friend list as two pages of a view pager switched by two
 * radio buttons. The static currentTab records the page shown; selectTab sets it, and onAction
 * reads it so that event 304 scrolls the chat list to its next unread entry only while page 0 is
 * showing. The page fragments and pager adapter are created once and reused when the view is
 * rebuilt, with savedTab carrying the page across the rebuild. When state is saved, the current
 * login details are stored under "login_detail".
 */
package com.zenvevel.android.fragments.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.MyFragmentPagerAdapter;
import com.zenvevel.android.data.PreferenceData;
import com.zenvevel.android.data.http.ServiceResponse;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.ActionListener;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.BlossomViewPager;

import java.util.ArrayList;

/**
 * 最近对话和朋友列表导航控件
 */
public class ChatTabsFm extends AbstractFragment implements ActionListener {
    private static final Logger LOG = new Logger("ChatTabsFm");
    /**
     * Static, so every instance shares it and it outlives the view; onCreateView resets it from
     * savedTab.
     */
    public static int currentTab = 0;
    private int savedTab = 0;
    private FragmentPagerAdapter pagerAdapter;
    private boolean firstShow = true;
    private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ChatListFm chatListFragment;
    private MyFriendFm myFriendFragment;
    BlossomViewPager viewPager;
    RadioButton chatTabButton;
    RadioButton friendTabButton;

    // 切换选中的标签按钮
    static void selectTab(ChatTabsFm fm, int tab) {
        // Nothing changes before both buttons exist, that is before onCreateView has run.
        if (fm.chatTabButton != null && fm.friendTabButton != null) {
            ChatTabsFm.currentTab = tab;
            switch (tab) {
                case 0:
                    fm.chatTabButton.setChecked(true);
                    break;
                case 1:
                    fm.friendTabButton.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected final void onResultMessage(Message msg) {

    }

    @Override
    public void onAction(int action, Intent data) {
        if (304 == action) {
            // 跳转下一个未读消息
            if (ChatTabsFm.currentTab == 0) {
                chatListFragment.gotoNextUnread();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_tabs_chat, container, false);
        viewPager = (BlossomViewPager) view.findViewById(R.id.vPager);
        chatTabButton = (RadioButton) view.findViewById(R.id.tab_l);
        friendTabButton = (RadioButton) view.findViewById(R.id.tab_r);
        chatTabButton.setText(R.string.partner_chat);
        friendTabButton.setText(R.string.my_friend);
        
        // 获取对应的Fragment
        if (myFriendFragment == null) {
            myFriendFragment = MyFriendFm.newInstance();
        }
        if (chatListFragment == null) {
            chatListFragment = ChatListFm.newInstance();
        }
        // The fragment list is filled and the adapter built only on the first view creation, so
        // later rebuilds reuse the same two page fragments instead of adding them again.
        if (firstShow) {
            firstShow = false;
            fragments.add(chatListFragment);
            fragments.add(myFriendFragment);
            pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
        }
        // 设置对应的点击事件监听
        chatTabButton.setOnClickListener(new ChatTabsClickListener(this, 0));
        friendTabButton.setOnClickListener(new ChatTabsClickListener(this, 1));
        viewPager.setOnIndexSelectedListener(new ChatTabsPageListener(this));
        viewPager.setAdapter(pagerAdapter);
        // Restores the page shown before onDestroyView, or 0 on first show.
        currentTab = savedTab;
        viewPager.setCurrentItem(currentTab);
        // ChatTabsRunnable is posted to run 500 ms later.
        handler.postDelayed(new ChatTabsRunnable(this), 500);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Records the page so the next onCreateView can restore it.
        savedTab = currentTab;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (GlobalState.isLoggedIn()) {
            try {
                // save login detail
                long memberId = ChatManager.currentUser.getMemberId();
                if (ChatManager.currentUser.isAnonymous()) {
                    return;
                }
                PreferenceData pref = new PreferenceData();
                pref.loginResult = GlobalState.getLoginResult();
                pref.user = ChatManager.currentUser;
                pref.JSESSIONID = ServiceResponse.getSessionID();
                pref.cookie_user = ServiceResponse.getCookieUser();
                // A member id of 0 leaves the bundle without login detail.
                if (0 != memberId) {
                    savedInstanceState.putSerializable("login_detail", pref);
                }
            } catch (Exception e) {
                LOG.logError("", e.toString());
            }
        }
        super.onSaveInstanceState(savedInstanceState);
    }
}
