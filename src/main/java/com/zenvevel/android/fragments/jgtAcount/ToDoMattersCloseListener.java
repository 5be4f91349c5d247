package com.zenvevel.android.fragments.jgtAcount;

import android.view.View;

import com.zenvevel.android.util.ui.DialogClickListener;

/**
 * 待办事项关闭
 * 
 */
final class ToDoMattersCloseListener implements DialogClickListener {

	final ToDoMattersDetailFm fragment;

	ToDoMattersCloseListener(ToDoMattersDetailFm _fragment) {
		super();
		fragment = _fragment;
	}

	/**
	 * Closes the detail fragment whichever dialog button was pressed; the view id is not checked.
	 */
	@Override
	public void onClick(View view) {
		fragment.finishFragment();
	}
}
