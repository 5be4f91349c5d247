/*
 * Hosts an invest-zone fragment at position 0 and a transfer-zone fragment at position 1 in a
 * BlossomViewPager. It adds two radio buttons and a search icon that is visible only on the
 * transfer tab. The child fragments and the pager adapter are created once and reused across view
 * recreation. savedTab takes selectedTab in onDestroyView and restores it in onCreateView.
 * onResume moves to tab 1 once when the static pendingTabFlag is "1" or when the activity's intent
 * carries classType "1". Tapping search opens FinancingSearchActivity.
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
import android.widget.ImageView;
import android.widget.RadioButton;

import com.zenvevel.android.R;
import com.zenvevel.android.adapter.MyFragmentPagerAdapter;
import com.zenvevel.android.fragments.reservation.InvestZoneFm;
import com.zenvevel.android.fragments.reservation.ReservationCallback;
import com.zenvevel.android.fragments.reservation.TransferZoneFm;
import com.zenvevel.android.util.ui.BlossomViewPager;
import com.zenvevel.android.view.financingpackage.FinancingSearchActivity;

import java.util.ArrayList;

/**
 * 投融资频道
 * 
 *
 */
public class FinancingTabsFm extends AbstractFragment implements View.OnClickListener,ReservationCallback{
	
	/**
	 * Public and static, so it is shared by all instances and can be read or set from outside this
	 * class.
	 */
	public static int selectedTab = 0;
	/**
	 * A value of "1" makes the next onResume switch to tab 1, after which it is set back to "0".
	 */
	public static String pendingTabFlag = "0";

	private FragmentPagerAdapter pagerAdapter;
	/** ViewPager用布局 */
	BlossomViewPager viewPager;
	/** 改变tab选中状态用浮动按钮：投资专区 */
	RadioButton investTab;
	/** 改变tab选中状态用浮动按钮：转让专区 */
	RadioButton transferTab;
	/** 查询 */
	ImageView searchImage;
	
	private InvestZoneFm investFragment;
	private TransferZoneFm transferFragment;
	
	OnCompleteCallback investHandler;
	
	/** Fragment集合，固定2个标签页 */
	private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	
	/** 暂存用Tab标签 */
	private int savedTab = 0;

	/** 首次设定Tabs用的标志，否则切换设备方向等和屏幕状态变化会调用 */
	private boolean firstLoad = true;

	/**
	 * 切换选中的Tab
	 * @param tab 选择Tab标签（0 或 1）
	 */
	void selectTab(int tab) {
		// Does nothing before onCreateView has found the buttons.
		if (investTab != null && transferTab != null) {
			selectedTab = tab;
			switch (tab) {
			case 0:
				investTab.setChecked(true);
				searchImage.setVisibility(View.INVISIBLE);
				break;
			case 1:
				// Selecting tab 1 first calls update on the invest fragment through investHandler,
				// which onCreateView sets.
				investHandler.update();
				transferTab.setChecked(true);
				searchImage.setVisibility(View.VISIBLE);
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
	public void onClick(View v) {
		if(v != null){
			switch (v.getId()) {
				case R.id.btnRImage:
					Intent searchIntent = new Intent(context,FinancingSearchActivity.class);
					Bundle bun = new Bundle();
					// The search screen is opened with page 3 in its extras.
					bun.putInt("page", 3);
					searchIntent.putExtras(bun);
					startActivity(searchIntent);
					// The transition is overridden right after startActivity so the search screen
					// slides in from the bottom.
					getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.na);
					break;
			default:
				break;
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

		// ---布局导入
		View root = inflater.inflate(R.layout.fm_tabs_invest_finance, container, false);
		// ---标签=按钮
		viewPager = (BlossomViewPager) root.findViewById(R.id.vPager);
		// 改变tab选中状态用浮动按钮：投资专区
		investTab = (RadioButton) root.findViewById(R.id.tab_l);
		// 改变tab选中状态用浮动按钮：转让专区
		transferTab = (RadioButton) root.findViewById(R.id.tab_r);
		// 查询按钮
		searchImage = (ImageView) root.findViewById(R.id.btnRImage);
		searchImage.setVisibility(View.INVISIBLE);
		
		// ---设置Tab标签对应Title
		investTab.setText(R.string.invest_zone);
		transferTab.setText(R.string.transfer_zone);

		// ---创建以上fragments容器
		if (investFragment == null) {
			investFragment = InvestZoneFm.newInstance();
			// The invest fragment is also kept as the OnCompleteCallback that selectTab calls.
			investHandler = investFragment;
		}
		
		if (transferFragment == null) {
			transferFragment = TransferZoneFm.newInstance();
			// This fragment is registered as the transfer fragment's listener through its
			// ReservationCallback implementation.
			transferFragment.setListener(this);
		}
		
		// The final fragments list lives as long as this fragment. firstLoad makes sure it gets
		// its two entries, and the adapter is built, only once.
		if (firstLoad) {
			firstLoad = false;
			// ===固定位置0，投资专区页；
			fragments.add(investFragment);
			// ===固定位置1，转让专区Tab页；
			fragments.add(transferFragment);
			pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
		}
	
		// ---为每个标签按钮设置监听
		investTab.setOnClickListener(new FinancingTabClickListener(this, 0));
		transferTab.setOnClickListener(new FinancingTabClickListener(this, 1));
		// ---为查询设置监听
		searchImage.setOnClickListener(this);
		// ---add OnPageChangeListener for ViewPager 
		viewPager.setOnIndexSelectedListener(new FinancingTabSelectListener(this));
		// ---配置ViewPager
		viewPager.setAdapter(pagerAdapter);
		viewPager.setScrollable(true);
		
		// The restored tab drives the pager position and the search icon here. A
		// FinancingTabsInitTask is also posted 500 ms later.
		selectedTab = savedTab;
		// ---初始化在目标Tab上
		viewPager.setCurrentItem(selectedTab);
		if (1 == selectedTab) {
			searchImage.setVisibility(View.VISIBLE);
		} else {
			searchImage.setVisibility(View.INVISIBLE);
		}
		// ---延时启动后台任务 
		handler.postDelayed(new FinancingTabsInitTask(this), 500);
		return root;
	}
	

	@Override
	public void onDestroyView() {
		// The tab is saved before the view goes away, so the next onCreateView opens on it again.
		savedTab = selectedTab;
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();	
		// Both this flag and the classType extra can move the pager to tab 1 and show the search
		// icon.
		if(pendingTabFlag.equals("1")){
			viewPager.setCurrentItem(1);
			searchImage.setVisibility(View.VISIBLE);
			pendingTabFlag = "0";
		}
		// The extra is read from the activity's intent and removed, so "1" opens tab 1 only once.
		String cType = getActivity().getIntent().getStringExtra("classType");
		if(cType!=null){
			getActivity().getIntent().removeExtra("classType");
			try{
				if (cType.equals("1")) {
					viewPager.setCurrentItem(1); 
					searchImage.setVisibility(View.VISIBLE);
				}else{
					searchImage.setVisibility(View.INVISIBLE);
				}
			}catch(Exception e){
				// Any exception while switching tabs is printed and not rethrown.
				e.printStackTrace();
			}
		}
	}

}
