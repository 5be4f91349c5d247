/*
 * List adapter over a caller-supplied list of videos that shows each video's thumbnail in a
 * recycled row. Each row is inflated once and reused through a holder stored in its view tag. The
 * thumbnail URL has its host replaced before loading, and a default drawable covers loading and
 * failure. Data-change notifications are throttled by time.
 */
package com.zenvevel.android.fragments.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Video;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.text.BlossomTextUtil;

import java.util.List;

public final class VideoListAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Time of the last refresh that was passed on, in milliseconds; the starting value of 0 lets
     * the first call through.
     */
    private long lastNotifyTime;
    private LayoutInflater inflater;
    /**
     * Minimum gap of 50 ms between refreshes that are passed on.
     */
    private long minNotifyInterval;
    private List<Video> videos;

    public VideoListAdapter(List<Video> videos)
    {
        this.context = GlobalUtils.getAppContext();
        this.lastNotifyTime = 0L;
        this.minNotifyInterval = 50L;
        this.inflater = LayoutInflater.from(this.context);
        // The list is held by reference, so changes made by its owner appear after the next
        // refresh that passes the throttle.
        this.videos = videos;
    }

    /**
     * Returns null for a null list or an index the list rejects, so getItem and getView do not
     * throw on a bad position.
     */
    private Video getVideo(int position)
    {
        Video video = null;
        if (videos == null)
            return video;

        try
        {
            video = videos.get(position);
            return video;
        }
        catch (Exception ex)
        {

        }
        return video;
    }

    @Override
    public final boolean areAllItemsEnabled()
    {
        return false;
    }

    @Override
    public final int getCount()
    {
        if (videos == null)
            return 0;

        return videos.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return getVideo(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // Positions double as ids, so an id follows the row position, not the video.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View itemView = null;

        VideoListViewHolder holder = null;
        if (convertView == null) {
          itemView = this.inflater.inflate(R.layout.template_video, parent, false);
          holder = new VideoListViewHolder();

          itemView.setTag(holder);
          holder.imageView = (TextView)itemView.findViewById(R.id.img);
          holder.maskView = (TextView)itemView.findViewById(R.id.mask);
        }
        else
        {
            itemView = convertView;
            holder = (VideoListViewHolder)itemView.getTag();
        }

        Video video = getVideo(position);

        if (video != null){
            String imgUrl = video.getImgUrl();
            // Thumbnails load at 120 by 120, with the same default drawable used for the
            // placeholder and the error image.
            ImageLoader.displayImageWithResources(holder.imageView, BlossomTextUtil.replaceHostDomain(imgUrl), 120, 120, R.drawable.default_video, R.drawable.default_video);
        }

        return itemView;
    }

    @Override
    public final boolean isEnabled(int position)
    {
        return true;
    }

    @Override
    public final void notifyDataSetChanged()
    {
        // Calls inside the window are dropped, not deferred: after a refresh at 1000 ms, a call at
        // 1030 ms is ignored and one at 1050 ms passes, so the last change in a burst needs a
        // later call to show.
        long nowTime = System.currentTimeMillis();

        // throttle refreshes to at most one per interval
        if ((nowTime - lastNotifyTime >= minNotifyInterval))
        {
            lastNotifyTime = nowTime;
            super.notifyDataSetChanged();
        }
    }
}
