package com.zenvevel.android.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.Video;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.text.BlossomTextUtil;

import java.io.File;

/**
 * Chat media cell: the thumbnail of an image log, the cover of a video log (with a play mark and
 * its upload percent) or a plain icon for a file log (setChatLogError).
 */
public class ImgVideoView extends FrameLayout {

	ImageView thumbView;
	TextView markView;
	ChatLog chatLog;
	Video video;
	boolean iconOnly;
	int thumbBackgroundRes;
	int maskStyle;
	int thumbWidth;
	int thumbHeight;

	public ImgVideoView(Context context) {
		super(context);
	}

	public ImgVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Call after inflation: creates the thumbnail and the mark shown over a video.
	 */
	public final void findViews() {
		if (thumbView != null)
			return;
		thumbView = new ImageView(getContext());
		thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(thumbView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		markView = new TextView(getContext());
		markView.setTextColor(Color.WHITE);
		markView.setGravity(Gravity.CENTER);
		markView.setVisibility(View.GONE);
		addView(markView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/** Shows the image of an image log. */
	public final void setChatLog(ChatLog cl) {
		chatLog = cl;
		video = null;
		iconOnly = false;
	}

	/** Shows only the icon set by setThumbBackgroundResource (a file log has no picture). */
	public final void setChatLogError(ChatLog cl) {
		chatLog = cl;
		video = null;
		iconOnly = true;
	}

	/** Shows the cover of a video. */
	public final void setVideo(Video v) {
		video = v;
		chatLog = null;
		iconOnly = false;
	}

	/** 1: chat bubble (cropped to the cell), 2: document grid (whole picture inside the cell). */
	public final void setMaskStyle(int style) {
		maskStyle = style;
		findViews();
		thumbView.setScaleType(style == 2 ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
	}

	public final void setThumbSize(int width, int height) {
		thumbWidth = width;
		thumbHeight = height;
		findViews();
		LayoutParams lp = (LayoutParams) thumbView.getLayoutParams();
		lp.width = width;
		lp.height = height;
		thumbView.setLayoutParams(lp);
	}

	public final void setThumbBackgroundResource(int resId) {
		thumbBackgroundRes = resId;
	}

	public final ImageView getThumbView() {
		return thumbView;
	}

	/**
	 * Draws what the last setChatLog / setChatLogError / setVideo gave.
	 */
	public final void refresh() {
		findViews();
		markView.setVisibility(View.GONE);
		if (iconOnly) {
			thumbView.setImageDrawable(null);
			if (thumbBackgroundRes != 0)
				thumbView.setImageResource(thumbBackgroundRes);
		} else if (video != null) {
			String url = video.getImgUrl();
			ImageLoader.displayImageWithResources(thumbView,
					TextUtils.isEmpty(url) ? null : BlossomTextUtil.replaceHostDomain(url),
					thumbWidth, thumbHeight, R.drawable.default_video, R.drawable.default_video);
			int percent = video.getPercent();
			markView.setText(percent > 0 && percent < 100 ? percent + "%" : "\u25B6");
			markView.setVisibility(View.VISIBLE);
		} else if (chatLog != null) {
			Bitmap local = decodeLocal(chatLog.getThumbLocal());
			if (local == null)
				local = decodeLocal(chatLog.getOrigPicLocal());
			if (local != null) {
				thumbView.setImageBitmap(local);
			} else {
				String url = chatLog.getThumbLink();
				if (TextUtils.isEmpty(url))
					url = chatLog.getOrigPicLink();
				ImageLoader.displayImageWithResources(thumbView,
						TextUtils.isEmpty(url) ? null : BlossomTextUtil.replaceHostDomain(url),
						thumbWidth, thumbHeight, R.drawable.empty, R.drawable.empty);
			}
		}
	}

	private Bitmap decodeLocal(String path) {
		if (TextUtils.isEmpty(path) || !new File(path).isFile())
			return null;
		int size = Math.max(thumbWidth, thumbHeight);
		if (size <= 0)
			return BitmapFactory.decodeFile(path);
		return ImageLoader.decodeSampledFile(new File(path), size);
	}
}
