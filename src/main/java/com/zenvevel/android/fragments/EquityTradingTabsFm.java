/*
 * Hosts two list fragments, all transfers at position 0 and direct transfers at position 1, in a
 * BlossomViewPager with two radio buttons and an indicator that follows the pager's scrolling.
 * selectTab keeps the static currentTab and savedTab in step, checks the matching button and asks
 * the chosen list to load if it is empty. The direct tab first requires a login and otherwise
 * calls goToLogin. The child fragments and the pager adapter are created once and reused across
 * view recreation. onResume checks the login again when the direct tab is current and falls back
 * to tab 0 if the user is not logged in.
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

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.MyFragmentPagerAdapter;
import com.zenvevel.android.util.ui.BlossomIndicator;
import com.zenvevel.android.util.ui.BlossomViewPager;
import com.zenvevel.android.util.ui.PageStateListener;

import java.util.ArrayList;

/**
 * 权益交易 Tab标签页
 */
public class EquityTradingTabsFm extends AbstractFragment implements PageStateListener {
	/** 当前选中tab */
	private static int currentTab = 0;

	/** ViewPager用布局 */
	BlossomViewPager viewPager;
	/** Tabs指示器用布局 */
	private BlossomIndicator indicator;
	/** 改变tab选中状态用浮动按钮：所有转让 */
	private RadioButton allTab;
	/** 改变tab选中状态用浮动按钮：直接转让 */
	private RadioButton directTab;
	
	// Fragments的配置等
	/** Fragment预置适配器 */
	private FragmentPagerAdapter pagerAdapter;
	/** Fragment集合，固定2个标签页 */
	private ArrayList<Fragment> fragments;

	/** 所有转让Fragment */
	private EquityTradAllTransferListFm allFragment;
	/** 直接转让Fragment */
	private EquityTradDirectTransferListFm directFragment;
	
	/** 首次设定Tabs用的标志，否则切换设备方向等和屏幕状态变化会调用 */
	private boolean needsSetup = true;

	/** 暂存用Tab标签 */
	private int savedTab = 0;

	/**
	 * 选择指定Tab
	 * @param selectTab 选择Tab标签（0 或 1）
	 */
	final void selectTab(int selectTab) {
		// currentTab is static, so its value is shared by every instance of this class.
		currentTab = selectTab;
		savedTab = selectTab;
		switch (selectTab) {
		case 0:
			allTab.setChecked(true);
			break;
		case 1:
			directTab.setChecked(true);
			break;
		}
		// 标签被选中后通知对应列表加载数据
		int tab = currentTab;
		// No list is asked to load while the handler or either child fragment is null.
		if (null == handler
				|| null == allFragment || null == directFragment) {
			return;
		}
		if (0 == tab) {	// 对“全部转让”Tab加载列表
			allFragment.loadIfEmpty();
		} else if (1 == tab) {// 对“直接转让”Tab加载列表
			//切换到“直接转让”时，需要检测用户是否登录
			if (!GlobalState.isLoggedIn()) {
				// When the user is not logged in, the direct tab does not load and the login
				// screen is opened instead.
				goToLogin();
			} else {
				directFragment.loadIfEmpty();
			}
		}
	}
	
	@Override
	protected final void onResultMessage(Message msg) {
	}
	
	@Override
	public final void onPageScrolled(int scrollX) {
		// The indicator is scrolled to follow the pager's scroll offset.
		if (indicator != null) indicator.scrollTo(scrollX, 0);
	}

	@Override
	public final void onPageSelected(int page) {
		if (indicator != null) indicator.smoothScrollToPage(page, 2);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View root = inflater.inflate(
				R.layout.fm_tabs_equity_trading, container, false);
		
		viewPager = (BlossomViewPager) root
				.findViewById(R.id.vPager);
		indicator = (BlossomIndicator) root.findViewById(R.id.indicator);
		allTab = (RadioButton) root.findViewById(R.id.tab_0);
		directTab = (RadioButton) root.findViewById(R.id.tab_1);
		
		// 设置tab对应Title
		allTab.setText(R.string.all_transfer);
		directTab.setText(R.string.direct_transfer);
		
		// The container and both child fragments are kept in fields, so a recreated view reuses
		// them instead of building new ones.
		if (null == fragments) {
			// 创建以上fragments容器
			fragments = new ArrayList<Fragment>();
		}
		if (null == allFragment){
			allFragment = EquityTradAllTransferListFm.newInstance();
		}
		if(null == directFragment){
			directFragment = EquityTradDirectTransferListFm.newInstance();
		}

		// needsSetup makes sure the two fragments are added only once. Without it, each recreated
		// view would append two more entries to the list.
		if (needsSetup) {
			needsSetup = false;
			// 固定位置1：权益转让Tab页；
			fragments.add(allFragment);
			// 固定位置2：直接转让Tab页；
			fragments.add(directFragment);
			pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(),
					fragments);
		}
		
		// 配置ViewPager
		viewPager.setAdapter(pagerAdapter);

		// 初始化在目标Tab上
		currentTab = savedTab;
		// selectTab runs before setCurrentItem, so the saved tab's button is checked and its list
		// asked to load.
		selectTab(currentTab);
		viewPager.setCurrentItem(currentTab);
		
		// 设置附加操作
		viewPager.setOnIndexSelectedListener(new TabSelectedListener(this));
		viewPager.setPageStateListener(this);

		// 为每个标签按钮设置监听
		allTab.setOnClickListener(new TabClickListener(this, 0));
		directTab.setOnClickListener(new TabClickListener(this, 1));

		// Tab 0 is selected here only when currentTab is -1 and there is no saved state; both
		// paths return the same root.
		if ((-1 == currentTab)
				&& (null == savedInstanceState)) {
			selectTab(0);
			return root;
		}
		
		return root;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//如果进入“直接转让”未登录，要进行提示，否则，应按照进入
		if(1 == currentTab){
			// 判断用户是否登录
			if (!GlobalState.isLoggedIn()) {
				//延迟后台任务
				handler.postDelayed(new TabsInitTask(this), 500);
				//当前选中所有转让列表
				viewPager.setCurrentItem(0);
				// With no login, the pager and selection go back to tab 0, and a TabsInitTask is
				// posted 500 ms later.
				selectTab(0);
			}else{
				//当前选中直接转让列表
				viewPager.setCurrentItem(1);
				selectTab(1);
			}
		}
	}

}
