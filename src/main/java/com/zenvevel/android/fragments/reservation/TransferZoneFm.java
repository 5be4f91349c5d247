/*
 * Shows two transfer-list tabs, all transfers and direct transfers, in a pager that is kept in
 * step with two radio buttons and a scrolling indicator. selectTab checks the matching radio
 * button and asks that tab's list to load if it is empty. The direct tab needs a login and sends
 * the user to the login flow otherwise. On resume, a logged-out user sitting on tab 1 is moved
 * back to tab 0.
 */
package com.zenvevel.android.fragments.reservation;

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
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.EquityTradAllTransferListFm;
import com.zenvevel.android.fragments.EquityTradDirectTransferListFm;
import com.zenvevel.android.util.ui.BlossomIndicator;
import com.zenvevel.android.util.ui.BlossomViewPager;
import com.zenvevel.android.util.ui.PageStateListener;

import java.util.ArrayList;

public class TransferZoneFm extends AbstractFragment implements PageStateListener{

	private FragmentPagerAdapter tabAdapter;
	private RadioButton allTab;
	private RadioButton directTab;
	BlossomViewPager viewPager;
	private BlossomIndicator indicator;
	private ReservationCallback listener;
	
	private ArrayList<Fragment> tabFragments;
	private EquityTradAllTransferListFm allTransferFm;
	private EquityTradDirectTransferListFm directTransferFm;
	/**
	 * Stops the tab fragments and the adapter from being added twice when the view is created
	 * again; the adapter built on the first pass is attached again.
	 */
	private boolean firstLoad = true;
	
	/** 当前选中的标签页 */
	private static int selectedTab = 0;
	/**
	 * selectedTab is static, so it is shared by every instance. onCreateView resets it to this
	 * value, which is 0.
	 */
	private int initialTab = 0;
	
	/**
	 * 当前选中的标签页
	 * 
	 * @return 标签页序号
	 */
	public static int getSelectedTab() {
		return selectedTab;
	}

	/**
	 * Records the index and checks its radio button. Indexes other than 0 and 1 are stored but
	 * check nothing and load nothing.
	 */
	final void selectTab(int tabIndex) {
		selectedTab = tabIndex;
		switch (tabIndex) {
		case 0:
			allTab.setChecked(true);
			break;
		case 1:
			directTab.setChecked(true);
			break;
		default:
			break;
		}
		int tab = getSelectedTab();
		// Loading is skipped until the handler and both child fragments exist.
		if ((null != handler) && (null != allTransferFm) && (null != directTransferFm)) {
			if (0 == tab) {
				allTransferFm.loadIfEmpty();
			} else if (1 == tab) {
				if (!GlobalState.isLoggedIn()) {
					goToLogin();
				} else {
					directTransferFm.loadIfEmpty();
				}
			}
		}
	}

	public static TransferZoneFm newInstance() {
		return new TransferZoneFm();
	}
	
	public final void setListener(ReservationCallback listener) {
		this.listener = listener;
	}
	
	@Override
	protected final void onResultMessage(Message msg) {
	}
	
	/**
	 * Forwards the scroll value to the indicator as a horizontal offset.
	 */
	@Override
	public final void onPageScrolled(int state) {
		if (indicator != null) {
			indicator.scrollTo(state, 0);
		}
	}
	
	@Override
	public final void onPageSelected(int position) {
		if (indicator != null) {
			indicator.smoothScrollToPage(position, 2);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fm_tabs_equity_trading, container, false);
		viewPager = (BlossomViewPager) root.findViewById(R.id.vPager);
		indicator = (BlossomIndicator) root.findViewById(R.id.indicator);
		allTab = (RadioButton) root.findViewById(R.id.tab_0);
		directTab = (RadioButton) root.findViewById(R.id.tab_1);
		allTab.setText(R.string.all_transfer);
		directTab.setText(R.string.direct_transfer);
		// 使用fragmentPagerAdapter管理fragment
		if (tabFragments == null) {
			tabFragments = new ArrayList<Fragment>();
		}
		if (allTransferFm == null) {
			allTransferFm = EquityTradAllTransferListFm.newInstance();
		}
		if (directTransferFm == null) {
			directTransferFm = EquityTradDirectTransferListFm.newInstance();
		}
		// Creates the two tab fragments in a fixed order, so fragment 0 is all transfers and
		// fragment 1 is direct transfers, matching the radio buttons.
		if (firstLoad) {
			firstLoad = false;
			tabFragments.add(allTransferFm);
			tabFragments.add(directTransferFm);

			tabAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), tabFragments);
		}
		viewPager.setAdapter(tabAdapter);
		selectTab(selectedTab = initialTab);
		viewPager.setCurrentItem(selectedTab);
		viewPager.setOnIndexSelectedListener(new TransferZoneListener(this));
		viewPager.setPageStateListener(this);
		allTab.setOnClickListener(new TransferZoneClickListener(
				this, 0));
		directTab.setOnClickListener(new TransferZoneClickListener(
				this, 1));
		if ((-1 == selectedTab) && (null == savedInstanceState)) {
			selectTab(0);
		}
		return root;
	}

    @Override
	public void onResume() {
    	super.onResume();
		// A logged-out user on the direct tab is switched back to tab 0, and
		// TransferZoneInitRunnable is posted to run 500 ms later.
		if (1 == selectedTab) {
			if (!GlobalState.isLoggedIn()) {
				handler.postDelayed(new TransferZoneInitRunnable(this), 500);
				viewPager.setCurrentItem(0);
				selectTab(0);
			} else {
				viewPager.setCurrentItem(1);
				selectTab(1);
			}
		}
	}

}
