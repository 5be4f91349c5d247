package com.zenvevel.android.view;

import com.zenvevel.android.fragments.chat.AbsCtrlChatFm;
import com.zenvevel.android.fragments.chat.GroupSendFm;

/**
 * Group send: the chat screen hosting GroupSendFm, which sends one message to each chosen friend.
 * The launching intent's extras (target, list, content, type) become the fragment's arguments.
 */
public class GroupSendActivity extends AbsChatActivity {

	@Override
	protected final AbsCtrlChatFm createChatFragment() {
		return new GroupSendFm();
	}
}
