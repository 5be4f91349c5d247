/*
 * Layout listener that scrolls the owning TrustBuyView's scroll view to the bottom exactly once.
 * The owner's shared layoutDone flag is set on the first layout pass that finds a scroll view, so
 * later passes, and any extra listeners registered later, do nothing.
 */
package com.zenvevel.android.trust;

import android.view.ViewTreeObserver;

final class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
	 * 原view
	 */
    final TrustBuyView    owner;

    ScrollLayoutListener(TrustBuyView owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        if (null != this.owner.scrollView && !this.owner.layoutDone) {
            this.owner.layoutDone = true;
            TrustBuyView.log.debug("onGlobalLayout", "");
            this.owner.scrollView.scrollToBottom();
        }

    }
}
