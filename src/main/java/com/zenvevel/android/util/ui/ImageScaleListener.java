/*
 * Applies pinch-zoom gestures from a ScaleGestureDetector to a TouchImageView's matrix. It clamps
 * the per-event factor and the total scale, and pulls the image back within bounds when it
 * shrinks. Starting a scale gesture sets the view's touch mode to 2, which the touch listener
 * treats as zooming.
 */
package com.zenvevel.android.util.ui;

import android.graphics.Matrix;
import android.view.ScaleGestureDetector;

final class ImageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	
	final TouchImageView view;

	ImageScaleListener(TouchImageView view) {
		this.view = view;
	}

	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		float mScaleFactor = detector.getScaleFactor();
		float origScale = view.saveScale;
		// Each event's factor is held to [0.95, 1.05], so one callback changes scale by at most
		// 5%; for example, a raw 1.2 becomes 1.05.
		mScaleFactor = (float) Math.min(Math.max(0.95f, mScaleFactor), 1.05);
		view.saveScale *= mScaleFactor;
		if (view.saveScale > view.maxScale) {
			view.saveScale = view.maxScale;
			// After clamping, the applied factor is recomputed so saveScale lands exactly on the
			// limit; for example, origScale 2.9 with max 3 gives 3/2.9 ≈ 1.034.
			mScaleFactor = view.maxScale / origScale;
		} else if (view.saveScale < view.minScale) {
			view.saveScale = view.minScale;
			mScaleFactor = view.minScale / origScale;
		}

		// Largest allowed pan on each axis at the new scale, less the scaled padding on both
		// sides.
		view.maxTransX = (view.viewWidth * view.saveScale) - view.viewWidth - (2 * view.paddingX * view.saveScale);
	    view.maxTransY = (view.viewHeight * view.saveScale) - view.viewHeight - (2 * view.paddingY * view.saveScale);
		
		// When the image overflows the view on both axes, zoom pivots on the fingers; otherwise it
		// pivots on the view centre.
		if (view.imageWidth * view.saveScale > view.viewWidth && view.imageHeight * view.saveScale > view.viewHeight) {
			view.matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
			view.matrix.getValues(view.values);
            float x = view.values[Matrix.MTRANS_X];
            float y = view.values[Matrix.MTRANS_Y];
            
            if (mScaleFactor < 1) {
	    		if (x < -view.maxTransX) {
	    			view.matrix.postTranslate(-(x + view.maxTransX), 0);
	    		} else if (x > 0) {
	    			view.matrix.postTranslate(-x, 0);
	    		} 
	    		if (y < -view.maxTransY) {
	    			view.matrix.postTranslate(0, -(y + view.maxTransY));
	    		} else if (y > 0) {
	    			view.matrix.postTranslate(0, -y);
	    		}
            }
			return true;
		} else {
			view.matrix.postScale(mScaleFactor, mScaleFactor, view.viewWidth / 2.0f, view.viewHeight / 2.0f);
			if (mScaleFactor < 1) {
				view.matrix.getValues(view.values);
				float x = view.values[Matrix.MTRANS_X];
	            float y = view.values[Matrix.MTRANS_Y];
				if (mScaleFactor < 1) {
					if (Math.round(view.imageWidth * view.saveScale) < view.viewWidth) {
						if(y < -view.maxTransY){
							view.matrix.postTranslate(0, -(y + view.maxTransY));
						}
						else if (y > 0) {
							view.matrix.postTranslate(0, -y);
						} 
					} else if(x < -view.maxTransX){
		    			view.matrix.postTranslate(-(x + view.maxTransX), 0);
		    		}
		    		else if (x > 0) {
		    			view.matrix.postTranslate(-x, 0);
		    		} 						
				}
			}
		}
		return true;
	}
	
	@Override
    public final boolean onScaleBegin(ScaleGestureDetector detector)
    {
        view.touchMode = 2;
        
        return true;
    }
	
}
