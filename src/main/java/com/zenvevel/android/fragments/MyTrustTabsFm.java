/*
 * A tab screen for the user's trust lists: a pager holds the asg, pkg, optional rights and deal
 * list fragments, with radio buttons and an indicator above it. GlobalState.status chooses the
 * layout: 0 gives three tabs without rights, and 1 gives four tabs. selectTab stores the static
 * currentTab, checks the matching radio button and asks that page's fragment to load its data.
 * Pages and the pager adapter are built on the first onCreateView only and reused when the view is
 * built again. The starting tab comes from the activity intent extra "lastIndex".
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

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.MyFragmentPagerAdapter;
import com.zenvevel.android.util.ui.BlossomIndicator;
import com.zenvevel.android.util.ui.BlossomViewPager;
import com.zenvevel.android.util.ui.PageStateListener;
import com.zenvevel.android.view.financingpackage.FinancingSearchActivity;

import java.util.ArrayList;

public class MyTrustTabsFm extends AbstractFragment implements View.OnClickListener, PageStateListener {
	
	/** <b>TAB_COUNT</b> (tab数目) */
	public static final int TAB_COUNT = GlobalState.status == 1 ? 3 : 2;

	// ---- Variables
	/** <b>currentTab</b> (当前的tab页) */
	private static int currentTab = 0;
	
	/** <b>TextView leftButton</b> (左边的按钮) */
	private TextView leftButton;
	
	/** <b>TextView rightButton</b> (右边的按钮) */
	private TextView rightButton;
	
	/** <b>TextView titleView</b> (标题按钮) */
	private TextView titleView;
	
	/** <b>RadioButton asgTab</b> (tab0选择框) */
	private RadioButton asgTab;
	
	/** <b>RadioButton dealTab</b> (交易tab选择框) */
	private RadioButton dealTab;
	
	/** <b>RadioButton pkgTab</b> (tab1选择框) */
	private RadioButton pkgTab;
	
	/** <b>RadioButton rightsTab</b> (权益tab选择框) */
	private RadioButton rightsTab;

	/** <b>vPager</b> (viewPager) */
	BlossomViewPager viewPager; 

	/** <b>indicator</b> (指标) */
	BlossomIndicator indicator;

	/** <b>FragmentPagerAdapter pagerAdapter</b> (viewPager适配器) */
	private FragmentPagerAdapter pagerAdapter;
	
	/** <b>ArrayList<Fragment> pages</b> (viewPager中的Fragment) */
	private ArrayList<Fragment> pages;
	
	/** <b>MyPkgTrustListFm pkgFragment</b> (基金包Fragment) */
	private MyPkgTrustListFm pkgFragment;
	
	/** <b>MyAsgTrustListFm asgFragment</b> */
	private MyAsgTrustListFm asgFragment;

	/** <b>MyDealTrustListFm dealFragment</b> (交易Fragment) */
	private MyDealTrustListFm dealFragment;
	
	/** <b>MyRightsTrustListFm rightsFragment</b> (权益Fragment) */
	private MyRightsTrustListFm rightsFragment;
	
	/** <b>firstBuild</b> (是否初次构造) */
	private boolean firstBuild = true;

	/** <b>fourTabs</b> (四个tab的视图) */
	private View fourTabs;

	/** <b>threeTabs</b> (三个tab的视图) */
	private View threeTabs;

	/**
	 * Tab to open, read from the intent; -1 with no saved state selects tab 0 directly at the end
	 * of onCreateView.
	 */
	int lastIndex= 0;
	boolean scrollSettled = true;

	/**
	 * @param @return
	 * @return int 当前的tab
	 * @description 获取当前的tab
	 */
	public static int getCurrentTab() {
		return currentTab;
	}

	// ---- Methods
	/**
	 * @param position
	 *            选择的tab
	 * @return void
	 * @description 选择某个tab
	 */
	final void selectTab(int position) {
		currentTab = position;
		// Index mapping: with status 1 it is 0 asg, 1 pkg, 2 rights, 3 deal; with status 0 it is 0
		// asg, 1 pkg, 2 deal.
		switch (position) {
		case 0:
			asgTab.setChecked(true);
			break;
		case 1:
			pkgTab.setChecked(true);
			break;
		case 2:
			if (1 == GlobalState.status){
				rightsTab.setChecked(true);
			} else if (0 == GlobalState.status){
				dealTab.setChecked(true);
			}
				
			break;
		case 3:
			dealTab.setChecked(true);
			break;
		}

		int value=currentTab;
		// The radio button is already checked, but loading is skipped until the handler and every
		// page fragment for the current layout exist.
		if (1 == GlobalState.status && (handler == null || null == asgFragment || null == pkgFragment || null == rightsFragment || null == dealFragment)){
			return;
		}

		if (0 == GlobalState.status && (handler == null || null == asgFragment || null == pkgFragment || null == dealFragment)){
			return;
		}
		
		// Each page is asked through its own load-if-needed method, so selecting a tab again does
		// not force a reload.
		if(value==0){
			asgFragment.loadIfNeeded();
		}else if (1 == value){
			pkgFragment.ensureLoaded();
		}else if (2 == value){
			if (1 == GlobalState.status){
				rightsFragment.loadIfEmpty();
			}else if (0 == GlobalState.status){
				dealFragment.loadIfNeeded();
			}
		}else if (3 == value){
			dealFragment.loadIfNeeded();
		}
	}

	// ---- Events handler
	@Override
	protected final void onResultMessage(Message message) {
	}

	/*
	 * @description: ViewPager滚动监听
	 * @param position
	 */
	@Override
	public final void onPageScrolled(int position) {
		if (null == indicator) {
			return;
		} else {
			// The indicator gets both the scroll position and the current tab index.
			if(currentTab!=0){
				indicator.scrollTo(position, currentTab);
			}else{
				indicator.scrollTo(position,0);
			}
		}
	}

	/*
	 * @description: ViewPager页面选择监听
	 * @param position
	 */
	@Override
	public final void onPageSelected(int position) {
		if(indicator !=null){
			if (1 == GlobalState.status){
				// The second argument matches the tab count of the layout in use: 4 with status 1
				// and 3 with status 0.
				indicator.smoothScrollToPage(position, 4);
			}else if (0 == GlobalState.status){
				indicator.smoothScrollToPage(position, 3);
			}
		}
	}

	/*
	 * @description: 点击监听
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.active_left_btn: // 左边的按钮 -- 返回
			this.finishFragment();
			break;
		case R.id.active_right_btn: // 右边的按钮 -- 搜索
			Intent intent = new Intent(context, FinancingSearchActivity.class);
			Bundle bundle = new Bundle();
			// The search screen is opened with a "page" value of 4 and slides in from the bottom.
			bundle.putInt("page", 4);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.na);
			break;
		}
	}

	/*
	 * @description: 初始化界面(TAB切换，选择默认tab)
	 * @param inflater 
	 * @param container 
	 * @param savedInstanceState 
	 * @return
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_tabs_my_trustdeal, container, false);

		threeTabs = view.findViewById(R.id.three_tabs);
		fourTabs = view.findViewById(R.id.four_tabs);

		// Only status 0 and 1 are handled, and the tab and indicator fields used below are set
		// only in these branches.
		if (GlobalState.status == 0) {
			threeTabs.setVisibility(View.VISIBLE);
			fourTabs.setVisibility(View.GONE);
			asgTab = (RadioButton) threeTabs.findViewById(R.id.tab_0);
			pkgTab = (RadioButton) threeTabs.findViewById(R.id.tab_1);
			dealTab = (RadioButton) threeTabs.findViewById(R.id.tab_2);
			indicator = (BlossomIndicator) threeTabs.findViewById(R.id.indicator);
		} else if (1 == GlobalState.status) {
			fourTabs.setVisibility(View.VISIBLE);
			threeTabs.setVisibility(View.GONE);
			asgTab = (RadioButton) fourTabs.findViewById(R.id.tab_0);
			pkgTab = (RadioButton) fourTabs.findViewById(R.id.tab_1);
			rightsTab= (RadioButton) fourTabs.findViewById(R.id.tab_2);
			dealTab = (RadioButton) fourTabs.findViewById(R.id.tab_3);
			indicator = (BlossomIndicator) fourTabs.findViewById(R.id.indicator);
		}

		// 初始化返回/编辑按钮
		leftButton = (TextView) view.findViewById(R.id.active_left_btn);
		rightButton = (TextView) view.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("");
		rightButton.setBackgroundResource(R.drawable.search_white);
		titleView = (TextView) view.findViewById(R.id.activity_title_view);
		viewPager = (BlossomViewPager) view.findViewById(R.id.vPager);
		lastIndex=getActivity().getIntent().getIntExtra("lastIndex", 0);
	
		asgTab.setText(R.string.HELP_ASG);
		pkgTab.setText(R.string.HELP_PKG);
		if (1 == GlobalState.status) {
			rightsTab.setText(R.string.RIGHTS_PKG);
		}
		dealTab.setText(R.string.equity_trading);
		
		titleView.setText(R.string.my_trust_title);
	
		//adapter init
		if(null == pages){
			pages=new ArrayList<Fragment>();
		}
		
		if(null == asgFragment){
			asgFragment=MyAsgTrustListFm.newInstance();
		}
		
		if(null == pkgFragment){
			pkgFragment=MyPkgTrustListFm.newInstance();
		}
		
		if (1 == GlobalState.status) {
			if(null == rightsFragment){
				rightsFragment=MyRightsTrustListFm.newInstance();
			}
		}
	
		if(null == dealFragment){
			dealFragment=MyDealTrustListFm.newInstance();
		}
		
		// Without this flag, a second onCreateView would add duplicate pages to the list.
		if (firstBuild) {
			firstBuild = false;
			// tab数据加载
			pages.add(asgFragment);
			pages.add(pkgFragment);
			if (1 == GlobalState.status) {
				pages.add(rightsFragment);
				pages.add(dealFragment);
			} else if (0 == GlobalState.status) {
				pages.add(dealFragment);
			}
			// The child fragment manager nests the pages under this fragment.
			pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(),pages);
		}

		// tab 切换
		viewPager.setAdapter(pagerAdapter);
		// The pager, the static tab and the radio buttons are all set from lastIndex before the
		// listeners are attached.
		currentTab = lastIndex;
		viewPager.setCurrentItem(currentTab);
		selectTab(currentTab);
		viewPager.setOnIndexSelectedListener(new TrustTabsTabSelectListener(this));
		viewPager.setPageStateListener(this);

		// 左边剩下的初始化
		asgTab.setOnClickListener(new TrustTabsTabClickListener(this, 0));
		pkgTab.setOnClickListener(new TrustTabsTabClickListener(this, 1));
		if (1 == GlobalState.status){
			rightsTab.setOnClickListener(new TrustTabsTabClickListener(this, 2));
			dealTab.setOnClickListener(new TrustTabsTabClickListener(this, 3));
		} else if (0 == GlobalState.status){
			dealTab.setOnClickListener(new TrustTabsTabClickListener(this, 2));
		}
		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		// A fresh start with lastIndex -1 goes straight to tab 0; in every other case a global
		// layout listener is added to the indicator, with this fragment passed to it.
		if(-1 == lastIndex && null == savedInstanceState){//状态保留
			selectTab(0);
		} else {
			scrollSettled=true;
			indicator.getViewTreeObserver().addOnGlobalLayoutListener(new TrustTabsLayoutListener(this));
		}
		
		return view;
	}
}
