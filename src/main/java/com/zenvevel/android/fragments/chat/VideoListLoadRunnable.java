/*
 * Wraps the video list fragment's reload as a Runnable for posting or scheduling.
 */
package com.zenvevel.android.fragments.chat;

final class VideoListLoadRunnable implements Runnable
{

    final VideoListFm fragment;

    VideoListLoadRunnable(VideoListFm fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        fragment.reload();
    }

}
