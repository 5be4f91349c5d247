/*
 * Caches the two views of a video row so recycled rows need no lookups.
 */
package com.zenvevel.android.fragments.chat;

import android.widget.TextView;

public final class VideoListViewHolder
{
    TextView imageView;
    TextView maskView;
}
