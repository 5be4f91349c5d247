/*
 * Shows three instances of the same deal list, one per pager page, each fixed to a different state
 * filter given by its tab index. selectTab checks the radio button, and loadTab passes the index
 * to that page's setFilterType. A page therefore loads the first time its tab is chosen and keeps
 * its data afterwards. Tab clicks and pager selection are wired through listener classes that hold
 * this fragment, and the pager callbacks move the indicator.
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

public class MyDealTabsFm extends AbstractFragment implements PageStateListener {

	private TextView leftBtn, rightBtn, titleView;
	
	BlossomViewPager viewPager;
	private BlossomIndicator indicator;
	private RadioButton tabButton0, tabButton1, tabButton2;

	private FragmentPagerAdapter pagerAdapter;
	private ArrayList<Fragment> fragments;

	private MyDealFm asgFragment;
	private MyDealFm pkgFragment;
	private MyDealFm traFragment;

	/**
	 * Builds the child list and the pager adapter only on the first view creation, so the three
	 * children are not added again when the view is recreated.
	 */
	private boolean firstLoad = true;
	int currentTab = 0;
	private int defaultTab = 0;

	/**
	 * Used by both tab clicks and pager selection. An index outside 0 to 2 checks no button but
	 * still loads the third page through loadTab.
	 */
	final void selectTab(int position) {
		this.currentTab = position;
		switch (this.currentTab) {
		    case 0    : tabButton0.setChecked(true); break;
		    case 1    : tabButton1.setChecked(true); break;
		    case 2    : tabButton2.setChecked(true); break;
		}
		this.loadTab(this.currentTab);
	}
	
	/**
	 * Tab 0 gives filter 0 (no state filter), tab 1 state 0, and any other index state 1, through
	 * MyDealFm.requestPage. Nothing happens until the handler and all three children exist.
	 */
	final void loadTab (int index) {
	    if (handler == null 
	            || asgFragment == null 
	            || pkgFragment == null 
	            || traFragment == null) {
			    return;
	    }
	    if (index == 0) {
		    asgFragment.setFilterType(index);
	    } else if (1 == index) {
		    pkgFragment.setFilterType(index);
	    } else {
		    traFragment.setFilterType(index);
	    }
    }
	
	@Override
	protected final void onResultMessage(Message msg) {
	}

	/**
	 * Moves the indicator to the scroll offset, while onPageSelected animates it to the chosen
	 * page.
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
		final View contentView = inflater.inflate(R.layout.fm_tabs_my_pkg, container, false);
	    leftBtn = (TextView) contentView.findViewById(R.id.active_left_btn);
	    leftBtn.setVisibility(View.VISIBLE);
	    rightBtn = (TextView)contentView.findViewById(R.id.active_right_btn);
	    rightBtn.setVisibility(View.VISIBLE);
	    titleView = (TextView)contentView.findViewById(R.id.activity_title_view);
	    
		this.viewPager = (BlossomViewPager) contentView.findViewById(R.id.vPager);
		this.indicator = (BlossomIndicator) contentView.findViewById(R.id.indicator);

		this.tabButton0 = (RadioButton) contentView.findViewById(R.id.tab_0);
		this.tabButton1 = (RadioButton) contentView.findViewById(R.id.tab_1);
		this.tabButton2 = (RadioButton) contentView.findViewById(R.id.tab_2);

		this.tabButton0.setText(R.string.my_deal_asg_ent);
		this.tabButton1.setText(R.string.my_deal_pkg_ent);
		this.tabButton2.setText(R.string.my_deal_tra_ent);
		
		titleView.setText(R.string.my_deal);
		rightBtn.setText(R.string.refresh);

		if (this.fragments == null) {
			this.fragments = new ArrayList<Fragment>();
		}
		if (this.asgFragment == null) {
			this.asgFragment = MyDealFm.newInstance();
		}
		if (this.pkgFragment == null) {
			this.pkgFragment = MyDealFm.newInstance();
		}
		if (this.traFragment == null) {
			this.traFragment = MyDealFm.newInstance();
		}
		if (firstLoad) {
			firstLoad = false;
			this.fragments.add(asgFragment);
			this.fragments.add(pkgFragment);
			this.fragments.add(traFragment);
			this.pagerAdapter = new MyFragmentPagerAdapter(this.getChildFragmentManager(),
					this.fragments);
		}
		this.viewPager.setAdapter(this.pagerAdapter);
		// Every new view returns to tab 0. If that child has no view yet, its first load is
		// deferred through setFilterType's delayed reload.
		this.currentTab = defaultTab;
		this.viewPager.setCurrentItem(currentTab);
		this.selectTab(currentTab);
		// Tab分页选择
		this.viewPager.setOnIndexSelectedListener(new DealTabsTabSelectListener(this));

		this.viewPager.setPageStateListener(this);

		// Tab切换事件
		this.tabButton0.setOnClickListener(new DealTabsTabClickListener(this, 0));
		this.tabButton1.setOnClickListener(new DealTabsTabClickListener(this, 1));
		this.tabButton2.setOnClickListener(new DealTabsTabClickListener(this, 2));
		this.leftBtn.setOnClickListener(new DealTabsBackClickListener(this));
		this.rightBtn.setOnClickListener(new DealTabsSwitchClickListener(this));
		this.rightBtn.setOnClickListener(new DealTabsFinancingSearchClickListener(this));
		return contentView;
	}
}
