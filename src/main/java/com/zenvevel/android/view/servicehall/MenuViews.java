/*
 * Holds the popup menu's views, bound in ServiceHallFm.onCreateView and read by its update().
 * There are three alternative status panels (no-active, no-setting, normal) and the entries that
 * start web pages.
 */
package com.zenvevel.android.view.servicehall;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.RoundImageView;

final class MenuViews {
	RoundImageView avatarView;
	TextView nameView;
	BlossomTextView activeButton;
	BlossomTextView settingButton;
	LinearLayout normalStatusLayout;
	LinearLayout noActiveLayout;
	LinearLayout noSettingLayout;
	LinearLayout nameLayout;
	LinearLayout requireLayout;
	LinearLayout newsLayout;
	LinearLayout serviceMagLayout;
	LinearLayout providerLayout;
}
