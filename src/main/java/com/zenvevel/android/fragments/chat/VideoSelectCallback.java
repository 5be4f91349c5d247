/*
 * Callback for a video selection flow: a selected list, a chosen path, a removed path, or a reset.
 */
package com.zenvevel.android.fragments.chat;

import com.zenvevel.android.data.Video;

import java.util.List;

public interface VideoSelectCallback
{
    void onVideosSelected(List<Video> videos);
    void onPathSelected(String path);
    void onVideoRemoved(String path);
    void onReset();
}
