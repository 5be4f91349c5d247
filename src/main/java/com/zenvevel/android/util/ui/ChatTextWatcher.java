/*
 * A TextWatcher tied to a BlossomChatEdit whose three callbacks are all empty, so registering it
 * has no effect on edits.
 */
package com.zenvevel.android.util.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class ChatTextWatcher implements TextWatcher {
	
	final BlossomChatEdit chatEdit;

	ChatTextWatcher(BlossomChatEdit chatEdit){
		this.chatEdit = chatEdit;
	}
	@Override
	public final void afterTextChanged(Editable s)
	{
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

}
