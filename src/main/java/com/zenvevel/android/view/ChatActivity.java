/*
 * Plugs ChatFm into the base chat screen. For anonymous users it adjusts the picture panel after
 * the base onCreate has created it.
 */
package com.zenvevel.android.view;

import android.os.Bundle;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.fragments.chat.AbsCtrlChatFm;
import com.zenvevel.android.fragments.chat.ChatFm;

public class ChatActivity extends AbsChatActivity {
	
    @Override
    protected final AbsCtrlChatFm createChatFragment() {
		return new ChatFm();
	}
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate; before then picSelectFragment is null and the three calls
        // do nothing.
        if(ChatManager.currentUser.isAnonymous()){
            resetPicSelect();
            refreshPicSelect();
            clearPicSelect();
        }
    }
}
