/*
 * An EditText with a tap-to-clear zone at its right edge. When a finger lifts over a non-empty
 * field inside the rightmost 38 density-scaled pixels, the text is emptied if the clearable flag
 * is on. A lift anywhere else asks for the soft keyboard. Each constructor loads the clear
 * drawable and attaches a ClearEditTextWatcher, except in the layout editor.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;

public class ClearEditText extends EditText {
	
	/**
	 * Null in edit mode, because the constructors skip loading it there.
	 */
	Drawable clearDrawable;
	
	private TextWatcher textWatcher = new ClearEditTextWatcher(this);
	
	/**
	 * Defaults to true. When false, a lift inside the clear zone neither clears the text nor asks
	 * for the keyboard, because it still takes the first branch below.
	 */
	private boolean clearable = true;
	
	ClearEditTextListener clearListener;
	
	public ClearEditText(Context context) {
		super(context);
		if (!isInEditMode()) {
			clearDrawable = getResources().getDrawable(R.drawable.txt_clear);
			addTextChangedListener(textWatcher);
		}
	}
	
	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			clearDrawable = getResources().getDrawable(R.drawable.txt_clear);
			addTextChangedListener(textWatcher);
		}
	}
	
	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			clearDrawable = getResources().getDrawable(R.drawable.txt_clear);
			addTextChangedListener(textWatcher);
		}
	}
	
	public final void setClearable(boolean clearable) {
		this.clearable = clearable;
	}
	
	public final boolean isClearable() {
		return this.clearable;
	}
	
	/**
	 * 触屏事件
	 * 
	 * @param event
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			// ![CDATA[ 弹起事件 ]]
            case MotionEvent.ACTION_UP:
            	// Example: density 2 and width 600 give a clear zone for x above 600 - 76 = 524.
            	// On an empty field every lift goes to the keyboard branch instead.
            	if (((int) event.getX() > (getWidth() - 38 * BlossomApp.density)) && (!TextUtils.isEmpty(getText()))) {
            		// ![CDATA[ 使能 ]]
            		if (this.clearable) {
            			// ![CDATA[ 清除文字 ]]
            			setText("");
            		}
            	} else {
            		// ![CDATA[ 焦点弹出键盘 ]]
            		if (Build.VERSION.SDK_INT <= 10) {
    	        		// On API level 10 and below, the field is made focusable and given focus
    	        		// before toggleKeyboard is called. Newer levels call showKeyboard with
    	        		// this view.
    	        		this.setFocusable (true);
    	        		this.setFocusableInTouchMode (true);
    	        		this.requestFocus();
            			GlobalUtils.toggleKeyboard();
            		} else {
            			GlobalUtils.showKeyboard(this);
            		}
            	}
            	break;
		}
		// Always passed to super, so the normal EditText touch handling still runs after the text
		// is cleared.
		return super.dispatchTouchEvent(event);
	}
	
	/**
	 * 焦点变换
	 * 
	 * @param focused
	 * @param direction
	 * @param previouslyFocusedRect
	 */
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
	
}
