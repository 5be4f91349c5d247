/*
 * Scrolls the view's scroll view to the bottom on the first global layout after
 * bindScrollListener; because layoutReady then stays true, later layouts do nothing.
 */
package com.zenvevel.android.trust;

final class TrustScrollLayoutListener implements
		android.view.ViewTreeObserver.OnGlobalLayoutListener {

	final RightsTrustBuyView trustView;
	TrustScrollLayoutListener(RightsTrustBuyView view) {
		this.trustView = view;
	}
	@Override
	public final void onGlobalLayout() {
		if (this.trustView.scrollView != null && !this.trustView.layoutReady) {
			this.trustView.layoutReady = true;
			RightsTrustBuyView.LOG.debug("onGlobalLayout", "");

			this.trustView.scrollView.scrollToBottom();

		}
		
		
	}
	
}
