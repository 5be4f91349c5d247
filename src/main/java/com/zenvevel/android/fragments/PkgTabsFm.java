/*
 * Hosts two PkgListFm pages in a pager, switched by two radio tabs: one page uses status filter 0
 * for all packages and the other filter 1 for full ones. Tab clicks move the pager and the
 * indicator. selectTab checks the matching tab and asks that page to load if it is still empty.
 * The page fragments and the pager adapter are created once and reused when the view is rebuilt.
 */
package com.zenvevel.android.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.zenvevel.android.R;
import com.zenvevel.android.adapter.MyFragmentPagerAdapter;
import com.zenvevel.android.util.ui.BlossomIndicator;
import com.zenvevel.android.util.ui.BlossomViewPager;
import com.zenvevel.android.util.ui.PageStateListener;

import java.util.ArrayList;

public class PkgTabsFm extends AbstractFragment implements View.OnClickListener,
		PageStateListener {

	// HeadLine Tabs
	private RadioButton tab0Button;
	private RadioButton tab1Button;

	// Tab Pages View
	private BlossomViewPager viewPager;
	private BlossomIndicator indicator;
	// \Tab Pages View
	
	// Tab Page Pager
    private MyFragmentPagerAdapter pagerAdapter;
    
	private boolean firstLoad = true;
	
	// 各分类的标的Fragment
	private ArrayList<Fragment> fragments;
	// 展示全部标信息、过滤满标信息的Fragment。
	private PkgListFm allFragment;
	private PkgListFm fullFragment;
	
	/**
	 * Stays -1 until a tab is first selected. onCreateView selects tab 0 only while it is -1 and
	 * there is no saved state, after the listeners are set.
	 */
	private int currentTab = -1;
	
	/**
	 * Loading needs the handler and both page fragments. Levels other than 0 or 1 only record the
	 * level.
	 */
	final void selectTab(int level){
		currentTab = level;
		switch (level) {
		case 0:
			tab0Button.setChecked(true);
			break;
		case 1:
			tab1Button.setChecked(true);
			break;
		default:
			break;
		}
		level = this.currentTab;
		if (handler != null) {
			if (allFragment != null && fullFragment != null) {
				
				if (level == 0)
					allFragment.loadIfEmpty(); 
				else if (1 == level)
					fullFragment.loadIfEmpty(); 
			}
		}
	}
	
	@Override
	protected final void onResultMessage(Message msg) {
	}

	/**
	 * 页面滚动与选中的回调。
	 */
	@Override
	public final void onPageScrolled(int pos) {
		// Copies the pager's scroll position onto the indicator.
		if (indicator != null)
			indicator.scrollTo(pos, 0);
	}
	
	@Override
	public final void onPageSelected(int pos) {
		if (indicator != null)
		indicator.smoothScrollToPage(pos, 2);
	}
	
	// ============================= ViewEvents =========================

	@Override
	public void onClick(View v) {
		if (v == null)
			return;
		switch (v.getId()) {
		// A click sets the pager page and calls onPageSelected directly so the indicator follows.
		case R.id.tab_0:
			if (viewPager != null)
				viewPager.setCurrentItem(0);
			onPageSelected(0);
			break;
		case R.id.tab_1:
			if (viewPager != null)
				viewPager.setCurrentItem(1);
			onPageSelected(1);
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.fm_tabs_pkg, container, false);

		viewPager = (BlossomViewPager) v.findViewById(R.id.vPager);
		viewPager.removeAllViews(); // 执行一遍清除方法
		viewPager.setPageStateListener(this);
		indicator = (BlossomIndicator) v.findViewById(R.id.indicator);
		// bind headline tabs
		tab0Button = (RadioButton) v.findViewById(R.id.tab_0);
		tab1Button = (RadioButton) v.findViewById(R.id.tab_1);
		
		tab0Button.setText(R.string.pkg_all);
		tab1Button.setText(R.string.pkg_full);

		// init page fragments
		if (fragments == null)
			fragments = new ArrayList<Fragment>();
		// 设置两个不同Level的加载列表Fragment。
		if (allFragment == null) {
			// Filter 0 sends no status, while filter 1 makes PkgListFm ask for status 2.
			allFragment = PkgListFm.newInstance();
			allFragment.setStatusFilter(0);
		}
		if (fullFragment == null) {
			fullFragment = PkgListFm.newInstance();
			fullFragment.setStatusFilter(1);
		}

		// 第一次进入时，把Fragment放进集合。
		if (firstLoad && fragments.size() == 0) {
			// Pages are added and the pager adapter is built only on the first view creation.
			// Later rebuilds reattach the same adapter.
			firstLoad = false;
			fragments.add(allFragment);
			fragments.add(fullFragment);

			// getChildFragmentManager places the page fragments under this fragment.
			pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
		}
		viewPager.setAdapter(pagerAdapter);
        viewPager.setScrollable(false);
        viewPager.setOnIndexSelectedListener(new PkgTabsPageListener(this));
        
		/* bind event listener */
		tab0Button.setOnClickListener(this);
		tab1Button.setOnClickListener(this);

		// 默认选中全部列表。
		if (-1 == currentTab && savedInstanceState == null)
			selectTab(0);
		
		return v;
	}
}
