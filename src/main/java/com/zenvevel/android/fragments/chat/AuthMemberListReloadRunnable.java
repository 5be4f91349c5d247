/*
 * Wraps the fragment's reload call as a Runnable so it can be posted or scheduled.
 */
package com.zenvevel.android.fragments.chat;

final class AuthMemberListReloadRunnable implements Runnable
{

    final AuthMemberListFm fragment;

    AuthMemberListReloadRunnable(AuthMemberListFm fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        fragment.reload();
    }

}
