/*
 * Toggles selection of the video whose index is the tapped view's tag. It flips isChecked, adds
 * the video to or removes it from VideoInfoAdapter.checkedVideos, swaps the choose icon, then
 * reports the index to the listener.
 */
package com.zenvevel.android.adapter.chat;

import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.data.Video;

final class ToggleVideoClickListener implements View.OnClickListener {
	
	final VideoInfoAdapter adapter;
	
	ToggleVideoClickListener(VideoInfoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		Integer index = (Integer)v.getTag();
		Video video = adapter.getVideo(index);
		if (null != video) {
			if (video.isChecked) {
				video.isChecked = false;
				VideoInfoAdapter.checkedVideos.remove(video);
				v.findViewById(R.id.choose).setBackgroundResource(R.drawable.video_no);
			} else {
				VideoInfoAdapter.checkedVideos.add(video);
				video.isChecked = true;
				v.findViewById(R.id.choose).setBackgroundResource(R.drawable.video_ok);
			}
			if (adapter.listener != null) {
				adapter.listener.onVideoChecked(index);
			}
			// A check beyond the listener's limit is cleared there: it is neither stored nor marked.
			if (!video.isChecked && VideoInfoAdapter.checkedVideos.remove(video)) {
				v.findViewById(R.id.choose).setBackgroundResource(R.drawable.video_no);
			}
		}
	}

}
