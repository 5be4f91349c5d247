/*
 * Lists videos with a thumbnail, name, size, creator and check icon. Tapping the avatar view opens
 * playback through OpenVideoClickListener, and tapping the choose area toggles selection through
 * ToggleVideoClickListener. Both listeners find their video through the row index stored as those
 * views' tags, which getView refreshes on every bind. Selection lives in the static checkedVideos
 * list, shared by all instances, and the constructor marks videos already in it as checked.
 */
package com.zenvevel.android.adapter.chat;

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
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.BlossomTextUtil;

import java.util.ArrayList;
import java.util.List;

public final class VideoInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	private List<Video> videos;
	
	Context context;
	
	private int mode;
	
	/**
	 * Static, so selections outlive any one adapter; contains and remove match entries with
	 * Video.equals.
	 */
	static List<Video> checkedVideos = new ArrayList<Video>();
	
	/**
	 * Also used by OpenVideoClickListener.
	 */
	static final Logger LOG = new Logger("VideoInfoAdapter");
	
	/**
	 * May be null; ToggleVideoClickListener checks before calling it.
	 */
	VideoCheckListener listener;
	
	public VideoInfoAdapter(List<Video> videos, VideoCheckListener listener) {
		this.context = GlobalUtils.getAppContext();
		this.mode = 1;
		// A null list becomes an empty one, so getCount returns 0 and getView binds nothing.
		if (videos == null) { 
			this.videos = new ArrayList<Video>();
		} else {
			this.videos = videos;
			markChecked(this.videos);
		}
		this.inflater = LayoutInflater.from(this.context);
		this.listener = listener;
	}
	
	/**
	 * 之前选择的视频应该是打勾的
	 */
	private static void markChecked(List<Video> videos) {
		// Only sets flags to true; videos not in checkedVideos keep the isChecked they arrived
		// with.
		if (checkedVideos.size() > 0) {
			for (Video video : videos) {
				if (checkedVideos.contains(video)) {
					video.isChecked = true;
				}
			}
		}
	}

	public final Video getVideo(int index) {
		Video video = null;
		// Null for an index at or past the end.
		if (videos != null && index < videos.size()) {
			video = videos.get(index);
		}
		return video;
	}
	
	public final List<Video> getVideos() {
		return videos;
	}
	
	public final void updateVideos(List<Video> videos, int initFlag) {
		// initFlag 1, or having no list, replaces the list; otherwise the videos are appended.
		// Neither path redraws or runs markChecked on the new videos.
		if (initFlag == 1 || this.videos == null) {
			this.videos = videos;
		} else {
			this.videos.addAll(videos);
		}
	}
	
	public final int getMode() {
		return mode;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public final int getCount() {
		return videos != null ? videos.size() : 0;
	}

	@Override
	public final Object getItem(int index) {
		return getVideo(index);
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final View getView(final int index, View convertView, ViewGroup parent) {
		if (videos != null && videos.size() > 0) {
			VideoViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.fm_video_info_item, parent, false);
				holder = new VideoViewHolder();
				holder.thumbnail = (TextView) convertView.findViewById(R.id.image);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.size = (TextView) convertView.findViewById(R.id.size);
				holder.creator = (TextView) convertView.findViewById(R.id.creator);
				holder.chooseIcon = (TextView) convertView.findViewById(R.id.choose);
				holder.avatarView = convertView.findViewById(R.id.avatar);
				// Tags set at inflation are reset below on each bind, because a recycled row shows
				// a new index.
				holder.avatarView.setTag(index);
				holder.chooseLayout = convertView.findViewById(R.id.choose_video_layout);
				holder.chooseLayout.setTag(index);
				// Listeners are attached once per inflated row and read the index from the tag at
				// click time.
				holder.avatarView.setOnClickListener(new OpenVideoClickListener(this));
				holder.chooseLayout.setOnClickListener(new ToggleVideoClickListener(this));
				convertView.setTag(holder);
			} else {
				holder = (VideoViewHolder) convertView.getTag();
			}
			Video video = this.getVideo(index);
			if (null != video && null != holder) {
				holder.avatarView.setTag(index);
				holder.chooseLayout.setTag(index);
				if (video != null) {
					String url;
					// Without an image URL, the thumbnail gets the man drawable as its background
					// instead of a loaded image.
					if (video.getImgUrl() != null) {
						url = video.getImgUrl();
						ImageLoader.displayImageWithResources(holder.thumbnail, BlossomTextUtil.replaceHostDomain(url), 120, 120, R.drawable.default_video, R.drawable.default_video);
					} else {
						holder.thumbnail.setBackgroundResource(R.drawable.man);
					}
				} else {
					holder.thumbnail.setBackgroundResource(R.drawable.man);
				}
				holder.name.setText(video.getName());
				holder.size.setText(video.getSizeDes());
				String creator = context.getString(R.string.video_creator);
				// Fills the {0} placeholder of video_creator with the creator's name.
				creator = creator.replace("{0}", video.getCreator());
				holder.creator.setText(creator);
				if (video.isChecked) {
					holder.chooseIcon.setBackgroundResource(R.drawable.video_ok);
				} else {
					holder.chooseIcon.setBackgroundResource(R.drawable.video_no);
				}
			}
		}
		return convertView;
	}

}
