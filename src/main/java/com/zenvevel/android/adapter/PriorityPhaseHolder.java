/*
 * Caches a phase row's number, description and member table as its tag.
 */
package com.zenvevel.android.adapter;

import android.widget.TableLayout;
import android.widget.TextView;

final class PriorityPhaseHolder {

	TextView priorityNo;
	

	TableLayout childTable;
	

	TextView description;
}
