package com.zenvevel.android.fragments.chat;

import com.zenvevel.android.data.Video;
import com.zenvevel.android.fragments.AbstractFragment;

import java.util.List;

/**
 * The chat fragment as the chat activities drive it: input panels (faces, pictures, videos), the
 * edit mode of the message list and the panel switcher of the hosting activity.
 */
public abstract class AbsCtrlChatFm extends AbstractFragment {

	public abstract void setPullDownStateListener(PullDownStateListener listener);

	public abstract void onFaceSelected(int res);

	public abstract void deleteBackward();

	public abstract void onPathSelected(String filePath);

	public abstract void onVideoSelected(String filePath);

	public abstract void onVideosSelected(List<Video> videos);

	public abstract void onEditModeChanged(boolean preparing);

	public abstract void onSendToGroup();

	public abstract void showChatInput();

	public abstract boolean isMoreShowing();

	public abstract void onReset();
}
