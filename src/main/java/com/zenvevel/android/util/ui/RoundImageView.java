/*
 * Draws the ImageView's drawable clipped to a circle or a rounded rectangle by painting a
 * BitmapShader over the shape rather than drawing the image directly. The constructor reads the
 * corner radius and shape type from styled attributes. For shape 0, onMeasure squares the view and
 * derives the circle radius; for shape 1, onSizeChanged builds the rectangle. onDraw then scales
 * the bitmap with a matrix so it fills the shape. Shape type and corner radius survive state
 * saving in a Bundle that wraps the parent state.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.zenvevel.android.ResourceIds;

public class RoundImageView extends ImageView {

	/**
	 * 渲染图像使用图像为绘制图形着色
	 */
	private BitmapShader shader;

	/**
	 * 图像的大小
	 */
	private int size;
	/**
	 * Circle radius, half of size; it is set only in onMeasure for shape 0.
	 */
	private int radius;

	/**
	 * 圆角的大小
	 */
	private int borderRadius;

	/**
	 * 控件的类型
	 */
	private int shapeType;

	/**
	 * 矩形
	 */
	private RectF rect;
	private Paint paint;
	private Matrix matrix = new Matrix();

	public RoundImageView(Context context)
	{
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);

		TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.attrIdsSecondary);
		// Attribute index 0 is the corner radius in pixels, defaulting to 10dp converted with the
		// display density (20 px at density 2).
		borderRadius = a.getDimensionPixelSize(0, (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics()));

		// Attribute index 1 picks the shape: 0 draws a circle and 1 a rounded rectangle; any other
		// value falls into the circle branch of onDraw without scaling.
		shapeType = a.getInt(1, 0);

		a.recycle();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		if (getDrawable() == null)
		{
			return;
		}
		float scale = 1.0f;
		float tranX = 0;
		float tranY = 0;

		Drawable drawable = getDrawable();

		if (drawable == null)
		{
			return;
		}
		Bitmap b = null;
		if (drawable instanceof BitmapDrawable)
		{
			b = ((BitmapDrawable) drawable).getBitmap();
		} else
		{
			// Non-bitmap drawables are rasterised into a new ARGB bitmap at their intrinsic size,
			// falling back to the view size, at least 1 px, when the drawable reports none.
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			if (width <= 0)
			{
				width = Math.max(getWidth(), 1);
			}
			if (height <= 0)
			{
				height = Math.max(getHeight(), 1);
			}
			b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas2 = new Canvas(b);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas2);
		}

		// 重置shader
		shader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		int bSize = b.getWidth();
		int bHeight = b.getHeight();
		if (shapeType == 0)
		{
			// Circle: the shorter bitmap side is scaled to the diameter and the longer side is
			// centred; a 200x100 bitmap with size 50 gives scale 0.5 and tranX (100 - 50) / 2 =
			// 25, cropping 25 px off each side.
			int dSize = Math.min(bSize, bHeight);
			scale = this.size * 1.0f / dSize;

			if (bSize > bHeight)
			{
				tranX = (bSize * scale - this.size) / 2;
			} else if (bSize < bHeight)
			{
				tranY = (bHeight * scale - this.size) / 2;
			}
		} else if (shapeType == 1)
		{
			// Rounded rectangle: the larger ratio is used so the bitmap covers the view; a 100x100
			// bitmap in a 300x200 view gets scale 3, and the extra 100 px of height falls past the
			// bottom because no translation is applied.
			if (b.getWidth() != getWidth() || b.getHeight() != getHeight())
			{
				float scaleW = getWidth() * 1.0f / b.getWidth();
				float scaleH = getHeight() * 1.0f / b.getHeight();
				scale = Math.max(scaleW, scaleH);
			}
		}

		matrix.setScale(scale, scale);
		// postTranslate runs after the scale, so tranX and tranY are in scaled, on-screen pixels.
		matrix.postTranslate(-tranX, -tranY);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);

		if (shapeType == 1)
		{
			// rect comes from onSizeChanged, which builds it only for shape 1.
			canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);
		} else
		{
			canvas.drawCircle(radius, radius, radius, paint);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (shapeType == 0)
		{

			// 选择宽、高中的最小值
			size = Math.min(getMeasuredWidth(), getMeasuredHeight());

			radius = size / 2;

			// Forcing a square lets the circle centred at (radius, radius) touch all four sides.
			setMeasuredDimension(size, size);
		}
	}
	
	@Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        if (state instanceof Bundle)
        {
            Bundle bundle = (Bundle) state;
            // The parent state is unwrapped from the key written by onSaveInstanceState; any other
            // state type goes to the parent unchanged.
            super.onRestoreInstanceState(((Bundle) state).getParcelable("state_instance"));
            this.shapeType = bundle.getInt("state_type");
            this.borderRadius = bundle.getInt("state_border_radius");
        } else
        {
            super.onRestoreInstanceState(state);
        }

    }

    @Override
    protected Parcelable onSaveInstanceState()
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable("state_instance", super.onSaveInstanceState());
        bundle.putInt("state_type", shapeType);
        bundle.putInt("state_border_radius", borderRadius);
        return bundle;
    }
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		if (shapeType == 1)
		{
			rect = new RectF(0, 0, w, h);

		}

	}
}
