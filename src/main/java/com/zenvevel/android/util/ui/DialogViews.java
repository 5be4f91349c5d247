/*
 * Holds the list and title-bar views that SpinnerDialog looks up once in onCreate.
 */
package com.zenvevel.android.util.ui;

import android.widget.ListView;
import android.widget.TextView;

final class DialogViews {
	ListView listView;
	TextView rightButton;
	TextView leftButton;
	TextView titleView;
}
