package com.zenvevel.android.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Button of a picture slot (certificate photo, report picture): the picture chosen, or the empty
 * slot, over a caption telling what belongs there. setGrayText dims the caption once it is read
 * only.
 */
public class ImageDisplayButton extends LinearLayout
{
	private final ImageView imageView;
	private final TextView textView;
	private String imagePath;

	public ImageDisplayButton(Context context)
	{
		this(context, null);
	}

	public ImageDisplayButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setClickable(true);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		int size = (int) (80 * getResources().getDisplayMetrics().density);
		addView(imageView, new LayoutParams(size, size));
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public final void setTextResource(int resId)
	{
		textView.setText(resId);
	}

	public final void clearText()
	{
		textView.setText(null);
	}

	public final void setGrayText()
	{
		textView.setTextColor(Color.GRAY);
	}

	public final void setImageBitmap(Bitmap bitmap)
	{
		imageView.setImageBitmap(bitmap);
	}

	/** Shows the picture stored at path; an unreadable file leaves the slot as it was. */
	public final void setImagePath(String path)
	{
		imagePath = path;
		Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		if (bitmap != null)
		{
			imageView.setImageBitmap(bitmap);
		}
	}

	public final String getImagePath()
	{
		return imagePath;
	}
}
