/*
 * Hosts three trust-list child fragments in a swipeable pager with a matching row of radio tabs,
 * opening on tab 1. Tab clicks and page changes go through selectTab and the indicator callbacks,
 * which keep the checked radio button, currentTab and the indicator in step. Only the middle tab,
 * the record list, is loaded from here: through ensureLoaded when the tab is selected and through
 * loadFirstPage from the refresh button.
 */
package com.zenvevel.android.fragments;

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
import com.zenvevel.android.util.ui.PageStateListener;

import java.util.ArrayList;

public class MyDealRecordTabsFm extends AbstractFragment 
                          implements View.OnClickListener, 
		                             PageStateListener {

	private TextView leftBtn, rightBtn, titleView;
	
	BlossomViewPager viewPager;
	BlossomIndicator indicator;
	private RadioButton tabButton0, tabButton1, tabButton2;

	private FragmentPagerAdapter pagerAdapter;
	private ArrayList<Fragment> fragments;

	private MyAsgTrustListFm asgFragment;
	private MyRecordTrustListFm recordFragment;
	private MyPkgTrustListFm pkgFragment;

	/**
	 * Ensures the child list and the pager adapter are built once, so a recreated view reuses the
	 * same three fragments instead of adding them again.
	 */
	private boolean firstLoad = true;
	/**
	 *  当前选中的标签页 (0, 1, 2)
	 */
	int currentTab = 0;
	private int defaultTab = 1;

	/**
	 * Checks the matching radio button; positions outside 0 to 2 change only currentTab. Loading
	 * is triggered only for position 1, and only once the handler and all three child fragments
	 * exist.
	 */
	final void selectTab(int position) {
		this.currentTab = position;
		switch (this.currentTab) {
		    case 0    : tabButton0.setChecked(true); break;
		    case 1    : tabButton1.setChecked(true); break;
		    case 2    : tabButton2.setChecked(true); break;
		}
		int index = this.currentTab;
		if (handler != null 
		        && asgFragment != null 
		        && pkgFragment != null && recordFragment != null
		        && index != 0 && 1 == index) {
			recordFragment.ensureLoaded();
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		    // Refresh reloads the first page of the record list, but only while tab 1 is current;
		    // on other tabs it does nothing.
		    case R.id.active_right_btn: {
			    int index = this.currentTab;
			    if (handler != null 
			            && asgFragment != null 
			            && pkgFragment != null && recordFragment != null
			            && index != 0 && 1 == index) {
				    recordFragment.loadFirstPage();
			    }
		        break;
		    }
		    case R.id.active_left_btn:
			    finishFragment();
			    break;
		    default:
			    break;
		}
	}

	@Override
	protected final void onResultMessage(Message msg) {
	}

	/**
	 * Moves the indicator to the pager's scroll offset, while onPageSelected animates it to the
	 * chosen page instead.
	 */
	@Override
	public final void onPageScrolled(int offset) {
		if (indicator != null)
			indicator.scrollTo(offset, 0);
	}

	@Override
	public final void onPageSelected(int offset) {
		if (indicator != null)
			indicator.smoothScrollToPage(offset, 3);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{		
		View contentView = inflater.inflate(R.layout.fm_tabs_trust_my_pkg, container, false);
	    leftBtn = (TextView) contentView.findViewById(R.id.active_left_btn);
	    rightBtn = (TextView)contentView.findViewById(R.id.active_right_btn);
	    rightBtn.setVisibility(View.VISIBLE);
	    titleView = (TextView)contentView.findViewById(R.id.activity_title_view);
	    
		this.viewPager = (BlossomViewPager) contentView.findViewById(R.id.vPager);
		this.indicator = (BlossomIndicator) contentView.findViewById(R.id.indicator);

		this.tabButton0 = (RadioButton) contentView.findViewById(R.id.tab_0);
		this.tabButton1 = (RadioButton) contentView.findViewById(R.id.tab_1);
		this.tabButton2 = (RadioButton) contentView.findViewById(R.id.tab_2);

		tabButton0.setText(R.string.HELP_ASG);
		tabButton1.setText(R.string.equity_trading);
		tabButton2.setText(R.string.HELP_PKG);
		
		titleView.setText(R.string.my_deal_menu);
		rightBtn.setText(this.getString(R.string.refresh));

		if (this.fragments == null) {
			this.fragments = new ArrayList<Fragment>();
		}
		if (this.asgFragment == null) {
			this.asgFragment = MyAsgTrustListFm.newTunedInstance();
		}
		if (this.recordFragment == null) {
			this.recordFragment = MyRecordTrustListFm.newInstance();
		}
		if (this.pkgFragment == null) {
			this.pkgFragment = MyPkgTrustListFm.newInstanceStayTuned();
		}
		if (firstLoad) {
			firstLoad = false;
			this.fragments.add(asgFragment);
			this.fragments.add(this.recordFragment);
			this.fragments.add(pkgFragment);
			this.pagerAdapter = new MyFragmentPagerAdapter(this.getChildFragmentManager(),
					this.fragments);
		}
		this.viewPager.setAdapter(this.pagerAdapter);
		// Each new view starts on defaultTab whatever tab was shown before. Because the default is
		// 1, selectTab here also asks the record list to load.
		this.currentTab = defaultTab;
		this.viewPager.setCurrentItem(currentTab);
		this.selectTab(currentTab);
		// 延迟 300ms 执行
		handler.postDelayed(new DealRecordTabsScrollTask(this), 300);
		// Tab分页选择
		this.viewPager.setOnIndexSelectedListener(new DealRecordTabSelectListener(this));

		this.viewPager.setPageStateListener(this);

		// Tab切换事件
		this.tabButton0.setOnClickListener(new DealRecordTabClickListener(this, 0));
		this.tabButton1.setOnClickListener(new DealRecordTabClickListener(this, 1));
		this.tabButton2.setOnClickListener(new DealRecordTabClickListener(this, 2));
		this.leftBtn.setOnClickListener(this);
		this.rightBtn.setOnClickListener(this);
		
		return contentView;
	}
}
