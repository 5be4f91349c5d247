/*
 * Holds a contact row's background layout, name and action button, so ContactMatchAdapter can
 * rebind a recycled row without looking its views up again.
 */
package com.zenvevel.android.adapter.chat;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvevel.android.util.ui.BlossomTextView;

public final class ContactViewHolder {
	
	final ContactMatchAdapter adapter;
	
	public ContactViewHolder(ContactMatchAdapter adapter) {
		this.adapter = adapter;
	}

	public RelativeLayout layout;
	
	public TextView name;
	
	public BlossomTextView functionButton;
	
}
