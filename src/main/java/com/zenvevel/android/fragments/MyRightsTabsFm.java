/*
 * Builds the "my rights" tab screen: a header with back and search buttons, two radio tabs and a
 * BlossomViewPager whose single page is a MyRightsFm. onCreateView finds the views and builds the
 * page list and adapter once per instance. It then moves the pager and the radio buttons to
 * initialTab through selectTab. selectTab writes the static currentTab, which update() reads back,
 * and asks the MyRightsFm to load when tab 0 is chosen. Pager scroll callbacks drive the
 * BlossomIndicator, while tab clicks and pager index changes go to helper listeners constructed
 * with this fragment.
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
import com.zenvevel.android.util.ui.PageStateListener;
import com.zenvevel.android.view.financingpackage.FinancingSearchActivity;

import java.util.ArrayList;

/**
 * 我的权益包，二级Tab
 */
public class MyRightsTabsFm extends AbstractFragment implements View.OnClickListener, PageStateListener {

    /**
     * Static, so the last selected tab is shared by every instance of this class and outlives view
     * recreation; selectTab and onCreateView write it.
     */
    private static int currentTab = 0;

    /**
     * Only returns currentTab; nothing is refreshed here.
     */
    static public int update() {
        return currentTab;
    }

    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private View secondTabsView;
    private RadioButton tab0Button;
    private RadioButton tab1Button;
    private MyRightsFm rightsFragment;
    /**
     * Stays true until the first onCreateView, so rightsFragment is added to pageList and the
     * adapter is built just once, even when the view is recreated while these fields are kept;
     * without it the same fragment would be added to the list a second time.
     */
    private boolean pendingInit = true;
    private int initialTab = 0;

    /**
     * Stores the index and checks the radio button for 0 or 1; any other value is only stored. For
     * tab 0 it then calls loadIfEmpty on the page fragment.
     */
    final void selectTab(int position) {
        currentTab = position;

        switch (position) {
        case 0:
            tab0Button.setChecked(true);
            break;
        case 1:
            tab1Button.setChecked(true);
            break;
        default:
            break;
        }

        // The load is skipped while handler or rightsFragment is still null, so a call before
        // onCreateView only records the index and the button state.
        if (handler != null && rightsFragment != null) {
            switch (currentTab) {
            case 0:
                rightsFragment.loadIfEmpty();
                break;
            default:
                break;
            }
        }
    }

    BlossomViewPager viewPager;
    private BlossomIndicator indicator;
    private ArrayList<Fragment> pageList;
    private FragmentPagerAdapter pagerAdapter;

    @Override
    protected final void onResultMessage(Message msg) {
    }

    @Override
    public final void onPageScrolled(int position) {
        // Moves the indicator at once to the page; the selected-page callback below uses
        // smoothScrollToPage instead.
        if (indicator != null) {
            indicator.scrollTo(position, 0);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        if (indicator != null) {
            indicator.smoothScrollToPage(position, 2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.active_right_btn:
            // Opens the search screen with the extra "page" set to 6; overridePendingTransition
            // has to follow startActivity for the slide-in animation to apply.
            Intent intent = new Intent(context, FinancingSearchActivity.class);
            Bundle b = new Bundle();
            b.putInt("page", 6);
            intent.putExtras(b);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.na);
            break;

        case R.id.active_left_btn:
            finishFragment();
            break;
        default:
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fm_tabs_my_rights, container, false);

        this.leftButton = (TextView) rootView.findViewById(R.id.active_left_btn);
        this.leftButton.setVisibility(View.VISIBLE);

        this.rightButton = (TextView) rootView.findViewById(R.id.active_right_btn);
        this.rightButton.setVisibility(View.VISIBLE);
        // Text is cleared so the button shows just the search_white background.
        this.rightButton.setText("");
        this.rightButton.setBackgroundResource(R.drawable.search_white);
        this.titleView = (TextView) rootView.findViewById(R.id.activity_title_view);
        this.secondTabsView = rootView.findViewById(R.id.tabs_two);
        this.secondTabsView.setVisibility(View.GONE);

        this.viewPager = (BlossomViewPager) rootView.findViewById(R.id.vPager);
        this.indicator = (BlossomIndicator) rootView.findViewById(R.id.indicator);

        this.tab0Button = (RadioButton) rootView.findViewById(R.id.tab_0);
        this.tab1Button = (RadioButton) rootView.findViewById(R.id.tab_1);
        this.tab0Button.setText(R.string.pkg_all);
        this.tab1Button.setText(R.string.can_sell);

        this.titleView.setText(R.string.my_rights_menu);

        // Created lazily and kept in fields, so a recreated view reuses the same list and page
        // fragment instead of building new ones.
        if (this.pageList == null) {
            this.pageList = new ArrayList<Fragment>();
        }

        if (this.rightsFragment == null) {
            this.rightsFragment = MyRightsFm.newInstance();
        }

        if (this.pendingInit) {
            this.pendingInit = false;

            this.pageList.add(this.rightsFragment);
            // The child fragment manager is used because the page fragment lives inside this
            // fragment.
            this.pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), this.pageList);
        }

        // The pager view is new on every onCreateView, so the kept adapter is attached again each
        // time.
        this.viewPager.setAdapter(this.pagerAdapter);

        // For example, with initialTab 0 the pager shows item 0, tab_0 is checked, and
        // rightsFragment.loadIfEmpty runs if the handler exists.
        currentTab = initialTab;
        this.viewPager.setCurrentItem(currentTab);
        selectTab(currentTab);
        this.viewPager.setOnIndexSelectedListener(new RightsTabSelectListener(this));
        this.viewPager.setPageStateListener(this);

        this.tab0Button.setOnClickListener(new RightsTabClickListener(this, 0));
        this.tab1Button.setOnClickListener(new RightsTabClickListener(this, 1));

        this.leftButton.setOnClickListener(this);
        this.rightButton.setOnClickListener(this);

        return rootView;
    }

}
