/*
 * Rebuilds the given BlossomHScrollView's views whenever the observed adapter data changes.
 */
package com.zenvevel.android.util.ui;

import android.database.DataSetObserver;

final class ScrollDataObserver extends DataSetObserver{
	final BlossomHScrollView scrollView;
	
	ScrollDataObserver(BlossomHScrollView sv){
		scrollView = sv;
	}

	@Override
	public final void onChanged() {
		BlossomHScrollView.rebuildViews(scrollView);
		super.onChanged();
	}

}
