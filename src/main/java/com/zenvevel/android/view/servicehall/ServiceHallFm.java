/*
 * Hosts the service hall screen: a two-page pager (demand, information) with radio-button tabs,
 * and a popup menu under the title bar whose content depends on the member's status. onCreate
 * records the current passport and requests member data, and onResume requests it again if the
 * passport changed. Results come back through onResultMessage, where message code 522 stores the
 * status string that update() renders into the popup. The tab index lives in the static
 * selectedTab, which TabPageChangeListener writes and RestoreTabRunnable reads. Each instance
 * copies it to savedTab in onDestroyView and restores it in onCreateView.
 */
package com.zenvevel.android.view.servicehall;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.MyFragmentPagerAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.servicehall.HarborStatusInfoResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.jgtAcount.ActiveMyJGTAccountFm;
import com.zenvevel.android.fragments.serviceHallIndex.DemandFm;
import com.zenvevel.android.fragments.serviceHallIndex.InformationFm;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.request.ServiceHallCall;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.BlossomViewPager;
import com.zenvevel.android.util.ui.RoundImageView;
import com.zenvevel.android.util.ui.ScreenInfo;
import com.zenvevel.android.util.ui.ThemeColor;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.WebActivity;

import java.util.ArrayList;

public class ServiceHallFm extends AbstractFragment implements
		View.OnClickListener {

   /**
    * Shared by every instance and by the tab listeners, so onCreateView overwrites it from this
    * instance's savedTab rather than trusting it.
    */
   public static int selectedTab = 0;
   /**
    * Static, so a passport change is detected across instances; onResume compares it to the
    * current user's passport.
    */
   public static String lastPassport = "";
   /**
    * Package-private, so TabClickListener, TabPageChangeListener and RestoreTabRunnable can reach
    * these views.
    */
   BlossomViewPager viewPager;
   RadioButton demandTab;
   RadioButton informationTab;
   
   private TextView activeRightButton;
   
   private RelativeLayout titleLayout;
   
   /**
    * Kept across view recreations; onCreateView rebinds its fields to each new popup layout.
    */
   private MenuViews menu;
   private PopupWindow popupMenu;
	private int screenWidth;
	private HarborStatusInfoResult harborStatus;
	
	private DemandFm demandFragment;
	private InformationFm informationFragment;
	private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentPagerAdapter pagerAdapter;
	/**
	 * This instance's copy of selectedTab, taken in onDestroyView and restored in the next
	 * onCreateView.
	 */
	private int savedTab = 0;
	
	/**
	 * Makes sure the child fragment list and the adapter are built only once per instance, even
	 * when the view is recreated.
	 */
	private boolean firstLoad = true;
	/**
	 * Starts at "0", so before any status arrives the popup shows the not-activated panel.
	 */
	private String status = "0";

   /**
    * Shows exactly one status panel for status "0" to "3". Any other value leaves the visibility
    * as it was. Needs menu to be bound; onResultMessage checks for null before calling it.
    */
   private void update() {
	   if ("0".equals(status)) {
		   menu.noActiveLayout.setVisibility(View.VISIBLE);
		   menu.normalStatusLayout.setVisibility(View.GONE);
		   menu.noSettingLayout.setVisibility(View.GONE);
	   } else if ("1".equals(status)) {
		   menu.noSettingLayout.setVisibility(View.VISIBLE);   
		   menu.noActiveLayout.setVisibility(View.GONE);
		   menu.normalStatusLayout.setVisibility(View.GONE);
	   } else if ("2".equals(status)) {
           // Status "2" shows the normal panel without the provider entry, and status "3" shows it
           // with that entry. For example, "3" shows avatar, name, require, news, manage and
           // provider.
           menu.normalStatusLayout.setVisibility(View.VISIBLE);   
		   menu.noActiveLayout.setVisibility(View.GONE);
		   menu.noSettingLayout.setVisibility(View.GONE);
		   menu.providerLayout.setVisibility(View.GONE);
		   ImageLoader.displayImageWithResources(menu.avatarView, ChatManager.currentUser.getAvatarLink(), 120, 120, R.drawable.man, R.drawable.man);
		   menu.nameView.setText(ChatManager.currentUser.getUserName());
	   } else if ("3".equals(status)) {
           menu.normalStatusLayout.setVisibility(View.VISIBLE);   
		   menu.noActiveLayout.setVisibility(View.GONE);
		   menu.noSettingLayout.setVisibility(View.GONE);
		   menu.providerLayout.setVisibility(View.VISIBLE);
		   ImageLoader.displayImageWithResources(menu.avatarView, ChatManager.currentUser.getAvatarLink(), 120, 120, R.drawable.man, R.drawable.man);
		   menu.nameView.setText(ChatManager.currentUser.getUserName());
	   }
   }
	
   /**
    * The fetch reports back through this fragment's handler.
    */
   private void loadMemberData(long memberId) {
	   new ServiceHallCall(context, handler, 1).fetchMember(memberId);
   }

   /**
    * Result codes 1 to 4 end handling after dismissing the progress dialog; code 1 also shows the
    * result's message. Any other code falls through to the dispatch on msg.what.
    */
   @Override
	protected final void onResultMessage(Message msg) {
		if (msg != null && msg.obj != null) {
			Result result = (Result) msg.obj;
			if (result == null) {
				return;
			}

			switch (result.getResultCode()) {
			case 1:
				dismissProgress();
				showMessageWithCallback(result.getMessage(), false);
				return;

			case 2:
				dismissProgress();
				return;

			case 3:
			case 4:
				dismissProgress();
				return;
			}
			
			switch (msg.what) {
				case 522:
					// The same object that was checked as a Result is taken here as the status
					// result. Its status is stored even when the view is gone, so the next
					// onCreateView renders it.
					harborStatus = (HarborStatusInfoResult)msg.obj;
					if (harborStatus != null) {
						status = harborStatus.getStatus();
						if (menu != null) {
							update();
						}
					}
					break;
			}
		}
	}

   /**
    * Each popup entry opens WebActivity on its own URL with back navigation handled by the web
    * page. The title button toggles the popup.
    */
   @Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		
		Intent intent = null;
		
		switch (v.getId()) {
			case R.id.ll_name:
                intent = new Intent(context, WebActivity.class);
    			intent.putExtra("url", ApiUrls.HARBOR_MY_INDEX_URL);
    			intent.putExtra("isGoBackByWap", Boolean.TRUE);
    			startActivity(intent);
    			break;
			case R.id.ll_rel_require:
                intent = new Intent(context, WebActivity.class);
    			intent.putExtra("url", ApiUrls.HARBOR_ADD_REQUIRE_URL);
    			intent.putExtra("isGoBackByWap", Boolean.TRUE);
    			startActivity(intent);
    			break;
			case R.id.ll_rel_news:            
                intent = new Intent(context, WebActivity.class);
    			intent.putExtra("url", ApiUrls.HARBOR_ADD_NEWS_URL);
    			intent.putExtra("isGoBackByWap", Boolean.TRUE);
    			startActivity(intent);
    			break;
			case R.id.ll_ser_mag:
                intent = new Intent(context, WebActivity.class);
    			intent.putExtra("url", ApiUrls.HARBOR_MANAGE_URL);
    			intent.putExtra("isGoBackByWap", Boolean.TRUE);
    			startActivity(intent);
    			break;
			case R.id.ll_provider:
                intent = new Intent(context, WebActivity.class);
    			intent.putExtra("url", ApiUrls.FWS_INDEX_URL);
    			intent.putExtra("isGoBackByWap", Boolean.TRUE);
    			startActivity(intent);
    			break;
			case R.id.bt_active:
				if (popupMenu.isShowing()) {
					popupMenu.dismiss();
				}
				// Member type 0 goes to the web registration page. Other types open
				// ActiveMyJGTAccountFm inside PublicFmActivity.
				if (GlobalState.getMemberType() == 0) {
					Intent registerIntent = new Intent(GlobalUtils.appContext, WebActivity.class);
					registerIntent.putExtra("url", ApiUrls.REGISTER_JGT_URL);
					registerIntent.putExtra("isGoBackByWap", Boolean.TRUE);
					startActivity(registerIntent);
				} else {
					intent = new Intent(context, PublicFmActivity.class);
					intent.putExtra("isBackShow", true);
					intent.putExtra("slideToFinish", false);
					intent.putExtra("Class", ActiveMyJGTAccountFm.class);
					startActivity(intent);
				}
				break;
			case R.id.bt_setting:
				if (popupMenu.isShowing()) {
					popupMenu.dismiss();
				}
				Intent harborIntent = new Intent(GlobalUtils.appContext, WebActivity.class);
				harborIntent.putExtra("url", ApiUrls.HARBOR_INDEX_URL);
				harborIntent.putExtra("isGoBackByWap", Boolean.TRUE);
				harborIntent.putExtra("from", "harbor");
				startActivity(harborIntent);
				break;
				
			case R.id.active_right_btn:
				// Logged-out users go to login, and the popup is never shown for them.
				if (!GlobalState.isLoggedIn()) {
					goToLogin();
					return;
				}
	            if (popupMenu.isShowing()) {
	            	popupMenu.dismiss();
	    		} else {
	    			screenWidth = ScreenInfo.get(getActivity()).width;
	    			// The x offset is measured from titleLayout's left edge. With a 1080px-wide
	    			// screen at density 3, 146dp is 438px, giving 642px. The 140dp (420px) popup
	    			// then ends at 1062px, about 6dp from the right edge. The negative y offset
	    			// raises it 11dp over the title bar.
	    			popupMenu.showAsDropDown(titleLayout, screenWidth - BlossomApp.dpToPx(146.0F), BlossomApp.dpToPx(-11.0F));
	            }
				break;
		}
	}
   
   /**
    * Assumes ChatManager.currentUser is set; the member request starts before any view exists.
    */
   @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lastPassport = ChatManager.currentUser.getPassport();
		loadMemberData(ChatManager.currentUser.getMemberId());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_tabs_service_hall,
				container, false);
		titleLayout = (RelativeLayout) view.findViewById(R.id.layout_title);
		viewPager = (BlossomViewPager) view.findViewById(R.id.vPager);
		demandTab = (RadioButton) view.findViewById(R.id.tab_l);
		informationTab = (RadioButton) view.findViewById(R.id.tab_r);
		
		activeRightButton = (TextView) view.findViewById(R.id.active_right_btn);
		
		demandTab.setText(R.string.demand);
		informationTab.setText(R.string.information);

        // The popup is created once for each view, so its listeners and menu bindings must be
        // redone here every time.
        View sMenuView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_service_hall_menu, null);
        popupMenu = new PopupWindow(sMenuView, BlossomApp.dpToPx(140.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with setOutsideTouchable, a background drawable lets touches outside dismiss
        // the window. Being focusable lets it take the back key.
        popupMenu.setBackgroundDrawable(new BitmapDrawable());
        popupMenu.setOutsideTouchable(true);
        popupMenu.setFocusable(true);
        
        if (menu == null) {
        	menu = new MenuViews();
        }
        menu.normalStatusLayout = (LinearLayout) sMenuView.findViewById(R.id.sta_normal);
        menu.nameLayout = (LinearLayout) sMenuView.findViewById(R.id.ll_name);
        menu.avatarView = (RoundImageView) sMenuView.findViewById(R.id.avatar);
        menu.nameView = (TextView) sMenuView.findViewById(R.id.name);
        menu.requireLayout = (LinearLayout) sMenuView.findViewById(R.id.ll_rel_require);
        menu.newsLayout = (LinearLayout) sMenuView.findViewById(R.id.ll_rel_news);
        menu.serviceMagLayout = (LinearLayout) sMenuView.findViewById(R.id.ll_ser_mag);
        menu.providerLayout = (LinearLayout) sMenuView.findViewById(R.id.ll_provider);
        menu.noActiveLayout = (LinearLayout) sMenuView.findViewById(R.id.sta_no_active);
        menu.activeButton = (BlossomTextView) sMenuView.findViewById(R.id.bt_active);
        menu.activeButton.setColorStyle(ThemeColor.dark);
        menu.noSettingLayout = (LinearLayout) sMenuView.findViewById(R.id.sta_no_setting);
        menu.settingButton = (BlossomTextView) sMenuView.findViewById(R.id.bt_setting);
        menu.settingButton.setColorStyle(ThemeColor.dark);
        
        // Applies the last known status right away, because the status result may arrive before or
        // after this view is built.
        update();

		if (demandFragment == null) {
			demandFragment = DemandFm.newInstance();
		}

		if (informationFragment == null) {
			informationFragment = InformationFm.newInstance();
		}

		// On later view creations the existing adapter and fragment list are reused with the child
		// fragment manager. Index 0 is demand and 1 is information, matching the indexes given to
		// TabClickListener.
		if (firstLoad) {
			firstLoad = false;

			fragments.add(demandFragment);
			fragments.add(informationFragment);

			pagerAdapter = new MyFragmentPagerAdapter(
					getChildFragmentManager(), fragments);
		}

		demandTab.setOnClickListener(new TabClickListener(this, 0));
		informationTab.setOnClickListener(new TabClickListener(this, 1));
		activeRightButton.setOnClickListener(this);

		viewPager.setOnIndexSelectedListener(new TabPageChangeListener(this));
        
		menu.nameLayout.setOnClickListener(this);
		menu.activeButton.setOnClickListener(this);
		menu.settingButton.setOnClickListener(this);
		menu.requireLayout.setOnClickListener(this);
		menu.newsLayout.setOnClickListener(this);
		menu.serviceMagLayout.setOnClickListener(this);
		menu.providerLayout.setOnClickListener(this);
		
		viewPager.setAdapter(pagerAdapter);
		
		viewPager.setScrollable(true);
		
        // Restores this instance's tab into the shared static before moving the pager, so the
        // listeners and the delayed runnable see the same index.
        selectedTab = savedTab;
		viewPager.setCurrentItem(selectedTab);
		
		// Re-check the selected tab shortly after the view is created
		handler.postDelayed(new RestoreTabRunnable(this), 500L);

		return view;
	}
	
	@Override
	public void onDestroyView() {
		// Saves the shared index so a later onCreateView returns to the same tab. An open popup is
		// dismissed here so it does not outlive its anchor view.
		savedTab = selectedTab;
		if (popupMenu != null && popupMenu.isShowing()) {
			popupMenu.dismiss();
		}
		super.onDestroyView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// TextUtils.equals treats two nulls as equal. A different passport means another account,
		// so member data is fetched again and the new passport is recorded.
		if (!TextUtils.equals(lastPassport, ChatManager.currentUser.getPassport())) {
			loadMemberData(ChatManager.currentUser.getMemberId());
			lastPassport = ChatManager.currentUser.getPassport();
		}
	}
}
