/*
 * Drives drag, pinch and tap handling for a TouchImageView from raw touch events. It updates the
 * view's shared matrix, scale, translation bounds and touch mode, then applies the matrix and
 * redraws. Each event first goes to the ScaleGestureDetector when there is one, so the manual
 * two-finger zoom here only runs when there is none. A short tap starts a 300 ms timer whose
 * ZoomTapTask sends the click message. A second tap within 600 ms cancels that timer and toggles
 * between maximum and minimum scale instead.
 */
package com.zenvevel.android.util.ui;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.Timer;

final class ImageTouchListener implements View.OnTouchListener {
	
	final TouchImageView view;

	ImageTouchListener(TouchImageView view) {
		this.view = view;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		BaseMotionEventWrapper wrapper = BaseMotionEventWrapper.create(event);
		
		if(view.scaleDetector != null){
			((ScaleGestureDetector) view.scaleDetector).onTouchEvent(event);
    	}
		
		view.updateMatrixValues();
		PointF curr = new PointF(wrapper.getX(), wrapper.getY());
		
		// touchMode: 0 空闲, 1 拖动, 2 缩放
		switch (wrapper.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A new press or a move clears tapPending; only ACTION_UP sets it.
			view.tapPending = false;
			view.savedMatrix.set(view.matrix);
			view.lastTouch.set(wrapper.getX(), wrapper.getY());
            view.startTouch.set(view.lastTouch);
            view.touchMode = 1;
            break;
		case MotionEvent.ACTION_POINTER_DOWN:
			view.oldDist = TouchImageView.spacing(wrapper);
			// A spacing of 10 or less is ignored, and the mode stays at drag.
			if (view.oldDist > 10f) {
            	view.savedMatrix.set(view.matrix);
            	TouchImageView.midPoint(view.midPoint, wrapper);
                view.touchMode = 2;
            }
			break;

		case MotionEvent.ACTION_MOVE:
			view.tapPending = false;
			
			if (view.touchMode == 1) {
				float deltaX = curr.x - view.lastTouch.x;
				float deltaY = curr.y - view.lastTouch.y;

				long now = System.currentTimeMillis();
				float timeElapsed = now - view.lastDragTime;
				// The distance moved is divided by the elapsed milliseconds and scaled by 0.9,
				// e.g. 18 over 20 ms gives 0.81.
				view.velocity = (float) TouchImageView.distance(curr, view.lastTouch) / timeElapsed * 0.9f;
				view.lastDragTime = now;

				// lastTouch is updated after translating, so the next move is measured from this
				// position.
				view.translate(deltaX, deltaY);

				view.delta.set(deltaX, deltaY);
				view.lastTouch.set(curr.x, curr.y);
			} else if (view.scaleDetector == null && view.touchMode == 2) {
				float newDist = TouchImageView.spacing(wrapper);
				
				// Changes below 10 leave oldDist untouched, so slow pinches build up until they
				// pass 10. Jumps above 50 are dropped, and oldDist moves to the new spacing.
				if (event.getPointerCount() >= 2 && !(10.0f > Math.abs(view.oldDist - newDist))) {
					if(! (Math.abs(view.oldDist - newDist) > 50f)){
						
					
			            // The factor is the ratio of spacings; for example, 220 over 200 gives
			            // 1.1, so saveScale 1.0 becomes 1.1 unless clamped.
			            float mScaleFactor = newDist / view.oldDist;
			            view.oldDist = newDist;
			            float origScale = view.saveScale;
						view.saveScale *= mScaleFactor;
						if (view.saveScale > view.maxScale) {
							view.saveScale = view.maxScale;
							mScaleFactor = view.maxScale / origScale;
						} else if (view.saveScale < view.minScale) {
							view.saveScale = view.minScale;
							mScaleFactor = view.minScale / origScale;
						}
						
						view.updateMargins();
						
						// If the image does not overflow the view on both axes, zoom pivots on the
						// view centre and the image is recentred when shrinking.
						if (view.imageWidth * view.saveScale <= view.viewWidth || view.imageHeight * view.saveScale <= view.viewHeight) {
							
							view.matrix.postScale(mScaleFactor, mScaleFactor, view.viewWidth / 2.0f, view.viewHeight / 2.0f);
							
							if (mScaleFactor < 1) {
								view.updateMatrixValues();
								if (mScaleFactor < 1) {
									if ( mScaleFactor < 1) {
										view.centerImage();
									} 
								}
							}
						} else {
							
							// Otherwise zoom is about the midpoint of the two fingers. When shrinking, the
							// translation is pulled back into [-maxTransX, 0] and [-maxTransY, 0].
							PointF mid = TouchImageView.midPoint(wrapper);
							view.matrix.postScale(mScaleFactor, mScaleFactor, mid.x, mid.y);

							
							view.updateMatrixValues();
							if (mScaleFactor < 1) {
								
								if (view.transX < -view.maxTransX) {
									view.matrix.postTranslate(-(view.transX + view.maxTransX), 0);
								}
								else if (view.transX > 0 ) {
									view.matrix.postTranslate(-view.transX, 0);
								} 
								if (view.transY < -view.maxTransY) {
									view.matrix.postTranslate(0, -(view.transY + view.maxTransY));
								} 
								else if (view.transY > 0) {
									view.matrix.postTranslate(0, -view.transY);
								} 
							}
						}
						
						// Runs after every applied zoom step, whichever pivot was used.
						view.fixTranslation();
					} else {
						view.oldDist = newDist;
					}
				}
			}
			break;

		case MotionEvent.ACTION_UP:
            view.tapPending = true;
            view.touchMode = 0;
            
            // A tap is a release within 10 px of the press point on each axis; the cast truncates,
            // so 9.9 still counts.
            int xDiff = (int) Math.abs(wrapper.getX() - view.startTouch.x);
            int yDiff = (int) Math.abs(wrapper.getY() - view.startTouch.y);
        	if (xDiff < 10 && yDiff < 10)
        	{
        		long now = System.currentTimeMillis();
        		long timeInterval = now - view.lastClickTime;
        		
        		if (timeInterval > 600) //两次点击时间大于600ms, 按照一次处理
                {
                    // Recording the time lets the next tap within 600 ms count as the second half
                    // of a double tap.
                    view.lastClickTime = now;
        		    
                    if (view.doubleTapTimer != null) {
                        view.doubleTapTimer.cancel();
                    }
                    // The single-tap action waits 300 ms, so a double tap can cancel it before it
                    // fires.
                    view.doubleTapTimer = new Timer();
                    ZoomTapTask tapTask = new ZoomTapTask(view);
                    view.doubleTapTimer.schedule(tapTask, 300);
                } else {
        			if (view.doubleTapTimer != null) {
        				view.doubleTapTimer.cancel();
        			}
        			
        			// A double tap zooms from exactly scale 1 straight to maxScale around the
        			// first tap point; from any other scale it returns to minScale around the view
        			// centre. For example, maxScale 3 gives factor 3.
        			if (view.saveScale == 1.0f) { 
                	    float focusX = view.startTouch.x;
                	    float focusY = view.startTouch.y;
                	    float scaleFactor;
                		/* 先一次到位 */
                	    
                	    scaleFactor = view.maxScale / view.saveScale;
                		view.matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
                	    view.saveScale = view.maxScale;                
                    } else {
                    	float centerX = view.viewWidth / 2.0f;
                	    float centerY = view.viewHeight / 2.0f;
                	    
                	    float scaleFactor;
                		/* 先一次到位 */
                	    
                		scaleFactor = view.minScale / view.saveScale;
                		
                		view.matrix.postScale(scaleFactor, scaleFactor, centerX, centerY);
                		
                	    view.saveScale = view.minScale;
                	   
                    }
        			
        			view.updateMargins();
		            view.translate(0, 0);
            
        			// Resetting to 0 makes the next tap a single tap, so a third quick tap does
        			// not toggle again.
        			view.lastClickTime = 0L;
        		}
        		
        		// Runs after single and double taps alike, keeping the image centred whenever it
        		// is at minimum scale.
        		if (view.saveScale == view.minScale) {
        			view.centerImage();
                }
        	}
        		
            break;

		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one finger ends zooming; velocity is zeroed and the spacing is read again
			// from this event.
			view.touchMode = 0;
			view.velocity = 0;
			view.savedMatrix.set(view.matrix);
			view.oldDist = TouchImageView.spacing(wrapper);
			break;
		}

		view.setImageMatrix(view.matrix);
		view.invalidate();
		// Returning false leaves the event unconsumed by this listener.
		return false;
	}
}
