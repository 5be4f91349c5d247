/*
 * Wraps the room search fragment's reload as a Runnable for posting or scheduling.
 */
package com.zenvevel.android.fragments.chat;

final class SearchRoomRunnable implements Runnable
{

    final SearchRoomFm fragment;

    SearchRoomRunnable(SearchRoomFm fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        fragment.reload();
    }

}
