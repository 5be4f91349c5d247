/*
 * Hosts the equity-segment list in a tab page and keeps two radio-button tabs, a pager indicator
 * and a title bar in step. The view pager holds a single MyAsgFm. Choosing tab 0, by click, swipe
 * or view creation, goes through selectTab, which checks the matching radio button and asks that
 * list to load if it has no data yet. The title bar's left button closes this fragment and the
 * right button opens the financing search screen.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.adapter.MyFragmentPagerAdapter;
import com.zenvevel.android.util.ui.BlossomIndicator;
import com.zenvevel.android.util.ui.BlossomViewPager;
import com.zenvevel.android.util.ui.OnIndexSelectedListener;
import com.zenvevel.android.util.ui.PageStateListener;
import com.zenvevel.android.view.financingpackage.FinancingSearchActivity;

import java.util.ArrayList;

public class MyAsgTabsFm extends AbstractFragment
implements View.OnClickListener, PageStateListener {

	
	/**
	 * Makes sure the child list is added to the pager list and the pager adapter is built only
	 * once per instance. Later view recreations reuse both.
	 */
	private boolean firstLoad = true;

	BlossomViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;
	private ArrayList<Fragment> fragments;
	private BlossomIndicator indicator;
	
	/**
	 * Static, so the selected tab is shared by every instance and outlives view recreation.
	 * getCurrentTab() reads it.
	 */
	private static int currentTab = 0;
	private RadioButton tabAll;
	private RadioButton tabSellable;
	/**
	 * Always 0 as shown, so every time the view is built the selection resets to the first tab.
	 */
	private int initialTab = 0;
	private TextView leftButton;
	private TextView rightButton;
	private TextView titleView;
	private View tabsTwo;
	/**
	 * Created on the first onCreateView and kept across view recreation, so its loaded data
	 * survives.
	 */
	private MyAsgFm asgFragment;
	
	public MyAsgTabsFm() {
	}
	
	public static int getCurrentTab() {
		return currentTab;
	}
	
	/**
	 * Tab values other than 0 or 1 are stored but check neither radio button. Only tab 0 triggers
	 * loading, and only once both the handler and the child list exist.
	 */
	final void selectTab(int tab) {
		MyAsgTabsFm.currentTab = tab;
		switch (MyAsgTabsFm.currentTab) {
		case 0:
			this.tabAll.setChecked(true);
			break;
		case 1:
			this.tabSellable.setChecked(true);
			break;
		}
		int currentTabIndex = MyAsgTabsFm.currentTab;
		if (handler != null && this.asgFragment != null) {
			if (currentTabIndex == 0) {
				this.asgFragment.loadIfNeeded();
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_tabs_my_asg, container, false);
		
		this.leftButton = (TextView) view.findViewById(R.id.active_left_btn);
		this.leftButton.setVisibility(View.VISIBLE);
		this.rightButton = (TextView) view.findViewById(R.id.active_right_btn);
		this.rightButton.setVisibility(View.VISIBLE);
		// Clears the button's text so that only the search icon background shows.
		this.rightButton.setText("");
		this.rightButton.setBackgroundResource(R.drawable.search_white);
		this.titleView = (TextView) view.findViewById(R.id.activity_title_view);
		
		this.tabsTwo = view.findViewById(R.id.tabs_two);
		// The second tab strip in this layout stays hidden.
		this.tabsTwo.setVisibility(View.GONE);
		
		viewPager = (BlossomViewPager)view.findViewById(R.id.vPager);
		indicator = (BlossomIndicator)view.findViewById(R.id.indicator);
		this.tabAll = (RadioButton) view.findViewById(R.id.tab_0);
		this.tabSellable = (RadioButton) view.findViewById(R.id.tab_1);
		this.tabAll.setText(R.string.pkg_all);
		this.tabSellable.setText(R.string.can_sell);
		this.titleView.setText(R.string.my_asg_menu);
		if (this.fragments == null) {
			this.fragments = new ArrayList<Fragment>();
		}
		if (this.asgFragment == null) {
			this.asgFragment = MyAsgFm.newInstance();
		}
		if (this.firstLoad) {
			this.firstLoad = false;
			this.fragments.add(this.asgFragment);
			// Built with the child fragment manager because the list fragment is nested inside
			// this one.
			this.pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), this.fragments);
		}
		this.viewPager.setAdapter(this.pagerAdapter);
		MyAsgTabsFm.currentTab = this.initialTab;
		viewPager.setCurrentItem(MyAsgTabsFm.currentTab);
		// Called after the pager already has its adapter, so the first tab's list is asked to load
		// as soon as the view is ready.
		this.selectTab(MyAsgTabsFm.currentTab);

		viewPager.setOnIndexSelectedListener(new MyAsgTabSelectedListener(this));
		viewPager.setPageStateListener(this);
		tabAll.setOnClickListener(new MyAsgTabClickListener(this, 0));
		tabSellable.setOnClickListener(new MyAsgTabClickListener(this, 1));
		this.leftButton.setOnClickListener(this);
		this.rightButton.setOnClickListener(this);
		return view;
	}
	
	@Override
	protected final void onResultMessage(Message msg) {
	}

	/**
	 * Moves the indicator in step while the pager is being dragged.
	 */
	@Override
	public final void onPageScrolled(int position) {
		if (this.indicator != null) {
			this.indicator.scrollTo(position, 0);
		}
	}

	@Override
	public final void onPageSelected(int position) {
		if (this.indicator != null) {
			this.indicator.smoothScrollToPage(position, 2);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.active_left_btn: {
			this.finishFragment();
			break;
		}
		// Opens search with "page" set to 2 and slides the new screen up from the bottom.
		case R.id.active_right_btn: {
			Intent intent = new Intent(this.context, FinancingSearchActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("page", 2);
			intent.putExtras(bundle);
			this.startActivity(intent);
			this.getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.na);
			break;
		}
		}
	}
}
