/*
 * Handles the back key on release: it clears the adapter's items if there are any, and otherwise
 * closes the fragment.
 */
package com.zenvevel.android.fragments.chat;

import android.view.KeyEvent;
import android.view.View;

final class ChatReceiverKeyListener implements View.OnKeyListener
{

    final ChatReceiverFm fragment;

    ChatReceiverKeyListener(ChatReceiverFm fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode,
            KeyEvent event)
    {
        // Key code 4 is KeyEvent.KEYCODE_BACK, and only ACTION_UP is handled, so the key-down
        // event passes through.
        if (4 == keyCode && KeyEvent.ACTION_UP == event.getAction())
        {
            if (fragment.hasAdapterItems())
            {
                fragment.resetAdapter();
                return true;
            }
            else
            {
                fragment.finishFragment();
                // Returning false after closing lets the event continue to other handlers.
                return false;
            }
        }
        return false;
    }

}
