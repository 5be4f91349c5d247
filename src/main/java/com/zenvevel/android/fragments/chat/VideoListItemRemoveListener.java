/*
 * Removes the selected video at a position: clears its checked flag, drops it from selectedList
 * and refreshes the selection. A bad index is logged and nothing changes.
 */
package com.zenvevel.android.fragments.chat;

import com.zenvevel.android.data.Video;
import com.zenvevel.android.util.ui.IndexListener;

final class VideoListItemRemoveListener implements IndexListener
{

    final VideoListFm fragment;

    VideoListItemRemoveListener(VideoListFm fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onIndexChanged(int index)
    {
        try
        {
            Video video = fragment.selectedList.get(index);
            video.isChecked = false;

            // Removal is by index, so later entries shift down by one.
            fragment.selectedList.remove(index);
            fragment.refreshSelection();
        }
        catch (Exception ex)
        {
            VideoListFm.LOG.error("onItemClick", ex.toString());
        }
    }
}
