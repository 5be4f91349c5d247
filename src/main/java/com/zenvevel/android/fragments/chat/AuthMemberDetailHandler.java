/*
 * Handles XMPP room responses for the member-permission screen and ignores them once the fragment
 * is destroyed. Failure codes end in a toast. A successful 8011 response either closes the screen
 * or, for other member types, starts a member-auth request. An 8012 response closes the screen.
 */
package com.zenvevel.android.fragments.chat;

import android.os.Handler;
import android.os.Message;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.CustomToast;

import xmpp.muc.service.RoomAuthRequest;
import xmpp.muc.service.XmppResponse;

final class AuthMemberDetailHandler extends Handler
{
    final AuthMemberDetailFm fragment;

    AuthMemberDetailHandler(AuthMemberDetailFm fragment)
    {
        this.fragment = fragment;
    }

    public final void handleMessage(Message msg)
    {
        // Responses can arrive after the fragment is torn down, and acting on its views then would
        // touch a dead screen, so they are dropped.
        if (fragment.destroyed)
            return;

        XmppResponse respBody = (XmppResponse) msg.obj;
        switch (respBody.getCode())
        {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
                fragment.dismissProgress();
                CustomToast.makeToastById(fragment.context, R.string.operation_fail, 0);
                return;

            default:
                break;
        }

        switch (respBody.getType())
        {
            case 8011:
                if ((fragment.memberType.equals("0")) || (fragment.memberType.equals("1")))
                {
                    fragment.dismissProgress();
                    fragment.update();
                    fragment.finishFragment();
                    return;
                }
                // Progress is not dismissed here, so it stays visible until a later response
                // reaches a branch that closes the screen.
                new RoomAuthRequest(fragment.authHandler).requestMemberAuth(fragment.jid, ChatManager.toJidWithDomain(fragment.memberInfo.getBlossomId()), fragment.editEnabled,
                        fragment.requestEnabled, fragment.kickEnabled, fragment.recordEnabled);
                return;

            default:
                return;

            case 8012:
                fragment.dismissProgress();
                fragment.update();
                fragment.finishFragment();
                return;
        }
    }

}
