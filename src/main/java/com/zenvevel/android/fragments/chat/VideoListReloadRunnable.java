/*
 * Wraps the video list fragment's reload as a Runnable so it can be posted or scheduled.
 */
package com.zenvevel.android.fragments.chat;

final class VideoListReloadRunnable implements Runnable
{

    final VideoListFm fragment;

    VideoListReloadRunnable(VideoListFm fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        fragment.reload();
    }

}
