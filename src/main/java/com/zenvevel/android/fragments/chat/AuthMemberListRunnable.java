/*
 * Wraps the auth member list fragment's reload as a Runnable for posting or scheduling.
 */
package com.zenvevel.android.fragments.chat;

final class AuthMemberListRunnable implements Runnable
{

    final AuthMemberListFm fragment;

    AuthMemberListRunnable(AuthMemberListFm fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        fragment.reload();
    }

}
