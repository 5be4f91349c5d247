package com.zenvevel.android.util.ui;

import android.database.DataSetObserver;

final class AdapterObserver extends DataSetObserver {
	final BlHScrollView view;

	AdapterObserver(BlHScrollView view) {
		this.view = view;
	}

	@Override
	public final void onChanged() {
		// Every adapter data change refreshes the visible items.
		view.refresh();
	}
}
