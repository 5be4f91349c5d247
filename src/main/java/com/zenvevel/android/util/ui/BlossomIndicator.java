/*
 * A LinearLayout that marks the current page by shifting its content sideways. scrollToPage jumps
 * to the page, while smoothScrollToPage animates over 300 ms with a Scroller stepped in
 * computeScroll. The scroll offset is kept across state save and restore.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.zenvevel.android.util.log.Logger;
import android.os.Parcel;
import android.view.View;

public class BlossomIndicator extends LinearLayout {

	private Scroller scroller;
	boolean enabled = true;
	private static Logger logger = new Logger("BlossomIndicator", false);

	public BlossomIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.scroller = new Scroller(context, new DecelerateInterpolator());
	}

	/**
	 * The offset is minus one width share per page. For example, width 300 with 3 pages and page 2
	 * gives -200, which moves the children 200 px to the right. A page outside 0..nTotal-1 gives
	 * 0, and nTotal is never divided by in that case.
	 */
	public final void scrollToPage(int page, int nTotal) {
		int nWidth = getWidth();
		int cX = 0;
		if (page == 0) {
			cX = 0;
		} else if ((page > 0) && (page < nTotal)) {
			cX = -(nWidth / nTotal) * page;
		}
		scrollTo(cX, 0);
	}

	public final void smoothScrollToPage(int page, int nTotal) {
		int mX = getScrollX();
		int nWidth = getWidth();
		int cX = 0;
		if (page == 0) {
			cX = 0;
		} else if ((page > 0) && (page < nTotal)) {
			cX = -(nWidth / nTotal) * page;
		}
		logger.debug("", "mX=" + mX);
		// Starts from the current scroll position, so an unfinished animation carries on from
		// where it stands.
		this.scroller.startScroll(mX, 0, cX - mX, 0, 300);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (this.scroller.computeScrollOffset()) {
			int currX = this.scroller.getCurrX();
			scrollTo(currX, 0);
			postInvalidate();
		}
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof BlossomIndicator.SavedState)) {
			super.onRestoreInstanceState(state);
		} else {
			BlossomIndicator.SavedState savedState = (BlossomIndicator.SavedState) state;
			super.onRestoreInstanceState(savedState.getSuperState());
			// Puts back the saved offset with scrollTo, without animation.
			scrollTo(savedState.scrollX, 0);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		BlossomIndicator.SavedState savedState = new BlossomIndicator.SavedState(superState);
		savedState.scrollX = getScrollX();
		return savedState;
	}


    public static class SavedState extends View.BaseSavedState {
    	int scrollX;
    	/**
    	 * Only scrollX is parceled, written and read as a single int.
    	 */
    	public static final Parcelable.Creator<SavedState> CREATOR = new ReturnCallback();

    	SavedState(Parcel source) {
    		super(source);
    		this.scrollX = source.readInt();
    	}

    	SavedState(Parcelable superState) {
    		super(superState);
    	}

    	@Override
    	public void writeToParcel(Parcel dest, int flags) {
    		super.writeToParcel(dest, flags);
    		dest.writeInt(this.scrollX);
    	}
    }
}
