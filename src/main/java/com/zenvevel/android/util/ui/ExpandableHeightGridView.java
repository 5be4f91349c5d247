/*
 * A GridView that measures itself to the full height of its rows and writes that height into its
 * layout params, so a scrolling parent can size it to all of its content. A finger lifted over
 * empty space, where no item lies, calls the optional touchOutsideListener instead of normal
 * handling.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView {
	
	// ![CDATA[ 点击GridView外部监听 ]]
	private Action touchOutsideListener;

	
	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public ExpandableHeightGridView(Context context) {
		super(context);
	}
	
	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public ExpandableHeightGridView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}
	
	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}
	
	/**
	 * 设置点击GridView外部监听
	 * 
	 * @param listener
	 */
	public final void setTouchOutsideListener(Action listener) {
		this.touchOutsideListener = listener;
	}
	
	/**
	 * 计算测量，高度按内容全部展开
	 * 
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // A large AT_MOST bound lets the grid measure every row instead of only the visible ones.
	    int expandSpec = View.MeasureSpec.makeMeasureSpec(0x00FFFFFF, View.MeasureSpec.AT_MOST);
	    super.onMeasure(widthMeasureSpec, expandSpec);
	    ViewGroup.LayoutParams params = getLayoutParams();
	    // Needs layout params to be set already, or this throws.
	    params.height = getMeasuredHeight();
	}
	
	/**
	 * 触屏事件
	 * 
	 * @param event
	 */
	@Override
	 public boolean onTouchEvent(MotionEvent event) {
		boolean eventConsumed = true;
		int x = (int)event.getX();
		int y = (int)event.getY();
		switch(event.getAction() & MotionEvent.ACTION_MASK) {
		    case MotionEvent.ACTION_UP:{
		    	// ![CDATA[ 点击外部 ]]
		        if(-1 == pointToPosition(x, y) && null != touchOutsideListener) {
		        	touchOutsideListener.update();
		        } else {
		        	eventConsumed = super.onTouchEvent(event);
				}
		        break;
		    }
		    default:{
		    	eventConsumed = super.onTouchEvent(event);
		        break;
		    }
		}
		return eventConsumed;
	}
	
}
