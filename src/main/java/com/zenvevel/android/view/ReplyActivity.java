/*
 * Chat activity whose chat fragment is a ReplyFm; after the base setup it resets and then clears
 * the picture selection.
 */
package com.zenvevel.android.view;

import android.os.Bundle;

import com.zenvevel.android.fragments.chat.AbsCtrlChatFm;
import com.zenvevel.android.fragments.chat.ReplyFm;

public class ReplyActivity extends AbsChatActivity {

	@Override
	protected final AbsCtrlChatFm createChatFragment() {
		return new ReplyFm();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resetPicSelect();
		clearPicSelect();
	}
}
