/*
 * Hosts three MyInvitedListFm tabs (pending, refused and accepted) in a pager with radio tab
 * buttons and a scrolling indicator, and receives their status callbacks. The fragments list is
 * indexed by inviteType 0, 1 and 2, so a pager position, a tab button index and a fragment's
 * invite type all match. When a tab reports an invite accepted or refused, the entry is added to
 * the target tab, and both the pager and the indicator move there.
 */
package com.zenvevel.android.view.myfriend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.adapter.MyFragmentPagerAdapter;
import com.zenvevel.android.adapter.chat.RecommendAdapter;
import com.zenvevel.android.data.myfriend.RecommendFriend;
import com.zenvevel.android.util.ui.BlossomIndicator;
import com.zenvevel.android.util.ui.BlossomViewPager;
import com.zenvevel.android.util.ui.PageStateListener;
import com.zenvevel.android.view.BasicActivity;

import java.util.ArrayList;

/**
 * 我的邀请活动
 * 
 */
public class MyInvitedTabsFragmentActivity extends BasicActivity implements PageStateListener,RecommendFriendCallback {
	/**
	 * ViewPager控件
	 */
	BlossomViewPager viewPager;
	/**
	 * Fragments列表
	 */
	ArrayList<Fragment> fragments;
	/**
	 * 各种状态下TabButton
	 */
	RadioButton tabNotDealt, tabRefused, tabAccepted;
	/**
	 * 邀请tab的指示器
	 */
	private BlossomIndicator indicator;
	/**
	 * 菜单事件响应事件
	 */
	private TextView leftButton, rightButton;
	/**
	 * 标题控件
	 */
	private TextView titleView;

	@Override
	public final void onFriendStatusChanged(final RecommendFriend f, final boolean isAccepted) {
		// Accepted invites go to index 2 and refused ones to index 1; this relies on onCreate
		// adding the fragments in inviteType order.
		int position;
		if (isAccepted) {
			position = 2;
		} else {
			position = 1;
		}
		MyInvitedListFm fragment = (MyInvitedListFm) fragments.get(position);
		RecommendAdapter adapter = fragment.getAdapter();
		// A tab that has not received its first list has no adapter yet, so nothing is added to it
		// and its tip is left as it is.
		if (adapter != null) {
			adapter.addFriend(f);
			fragment.hideTips();
		}
		if (viewPager != null){
			viewPager.setCurrentItem(position);
		}
		// The indicator is moved here directly, in addition to the pager's own callback.
		onPageSelected(position);
	}

	@Override
	public final void onPageScrolled(final int position) {
		// Both pager callbacks only move the indicator: scrolling jumps straight to the page,
		// while selection animates.
		if (indicator != null) {
			indicator.scrollTo(position, 0);
		}
	}

	@Override
	public final void onPageSelected(final int position) {
		if (indicator != null) {
			indicator.smoothScrollToPage(position, 3);
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_hall_myfriend_myinvited);
		//顶层菜单初始化
		leftButton = (TextView) findViewById(R.id.active_left_btn);
		rightButton = (TextView) findViewById(R.id.active_right_btn);
		titleView = (TextView) findViewById(R.id.activity_title_view);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new MyInvitedTabsBackListener(this));
		rightButton.setVisibility(View.INVISIBLE);
		titleView.setText(R.string.my_invited_type);
		//初始化ViewPager
		viewPager = (BlossomViewPager) findViewById(R.id.vPager);
		viewPager.setPageStateListener(this);
		fragments = new ArrayList<Fragment>();
		//初始化TabButton
		tabNotDealt = (RadioButton) findViewById(R.id.tab_0);
		tabRefused = (RadioButton) findViewById(R.id.tab_1);
		tabAccepted = (RadioButton) findViewById(R.id.tab_2);
		tabNotDealt.setText(R.string.myinvited_nodeal);
		tabRefused.setText(R.string.myinvited_refuse);
		tabAccepted.setText(R.string.myinvited_accept);
		//初始化指示器
		indicator = (BlossomIndicator) findViewById(R.id.indicator);
		// Each tab button carries its index, which matches the fragment at that pager position.
		tabNotDealt.setOnClickListener(new InvitedTabClickListener(this,0));
		tabRefused.setOnClickListener(new InvitedTabClickListener(this,1));
		tabAccepted.setOnClickListener(new InvitedTabClickListener(this,2));
		// Fragments are created and added in inviteType order 0, 1, 2, and onFriendStatusChanged
		// depends on that order.
		MyInvitedListFm fm0 = MyInvitedListFm.newInstance(0);
		MyInvitedListFm fm1 = MyInvitedListFm.newInstance(1);
		MyInvitedListFm fm2 = MyInvitedListFm.newInstance(2);
		
		fragments.add(fm0);
		fragments.add(fm1);
		fragments.add(fm2);
		viewPager.setAdapter(new MyFragmentPagerAdapter(this
				.getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(0);
		viewPager.setOnIndexSelectedListener(new InvitedPageChangeListener(this));
		viewPager.setOffscreenPageLimit(3);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
