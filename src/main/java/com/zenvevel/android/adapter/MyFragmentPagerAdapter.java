/*
 * Serves a caller-owned list of fragments to a ViewPager by position; the page count is the list
 * size.
 */
package com.zenvevel.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;

	public MyFragmentPagerAdapter(FragmentManager fm,
								  ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Delegates to the default, which reports POSITION_UNCHANGED, so notifyDataSetChanged does
		// not replace fragments that already exist.
		return super.getItemPosition(object);
	}
}
