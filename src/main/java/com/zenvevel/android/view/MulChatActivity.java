/*
 * Chat activity whose chat fragment is a MulChatFm; after the base setup it clears the picture
 * selection.
 */
package com.zenvevel.android.view;

import android.os.Bundle;

import com.zenvevel.android.fragments.chat.AbsCtrlChatFm;
import com.zenvevel.android.fragments.chat.MulChatFm;

public class MulChatActivity extends AbsChatActivity {

	@Override
	protected final AbsCtrlChatFm createChatFragment() {
		return new MulChatFm();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clearPicSelect();
	}

}
