/*
 * Dialog listener that closes the to-do detail fragment on any click, because onClick never checks
 * which button was pressed.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.view.View;

import com.zenvevel.android.util.ui.DialogClickListener;

/**
 * 待办事项返回
 * 
 */
final class ToDoMattersBackListener implements DialogClickListener {

	final ToDoMattersDetailFm fragment;

	ToDoMattersBackListener(ToDoMattersDetailFm _fragment) {
		super();
		fragment = _fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.finishFragment();
	}

}
