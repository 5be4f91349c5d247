package com.zenvevel.android.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal bubble menu: one inflated TextView per TaggedValue, with a divider view between
 * neighbours. A press tints the pressed button using a snapshot of the whole row.
 */
public class BubbleView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
	
	private BubbleDialog dialog;
	
	// 按钮
	private TaggedValue[] buttons = { new TaggedValue(R.string.chat_del) };
	// 触发
	private OnItemChosenListener listener;
	// ![CDATA[ 布局加载器 ]]
	private LayoutInflater inflater;
	// ![CDATA[ 当前View宽 ]]
	private int width = 0;
	// ![CDATA[ 当前View高 ]]
	private int height = 0;
	// ![CDATA[ 按钮容器 ]]
	private List<TextView> buttonViews = new ArrayList<TextView>();
	// ![CDATA[ View转为Bitmap ]]
	private Bitmap cache;
	
	// ![CDATA[ 按下时的着色矩阵 ]]
	float[] colorMatrix = {1,0,0,0,50, 0,1,0,0,80, 0,0,1,0,255, 0,0,0,1,0};
	
	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public BubbleView(Context context) {
		super(context);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public BubbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor creates the inflater, and setButtons needs it to inflate buttons
		// and dividers.
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * 
	 * 设置按钮
	 * 
	 * @param buttons
	 * @param listener
	 * @param dialog
	 */
	public final void setButtons(TaggedValue[] buttons, OnItemChosenListener listener, BubbleDialog dialog) {
		// ![CDATA[ 防止反复读取 ]]
		if (buttonViews.size() > 0) {
			// Buttons are built only once. Later calls keep the first buttons, listener and
			// dialog.
			return;
		}
		this.buttons = buttons;
		this.listener = listener;
		this.dialog = dialog;
		// ![CDATA[ 读取按钮个数 ]]
		int len = this.buttons.length;
		// ![CDATA[ 按钮间加分割线 ]]
		for (int i = 0; i < len; i++) {
			// ![CDATA[ 加按钮 ]]
			TextView textView = (TextView) inflater.inflate(R.layout.dialog_bubble_btn, this, false);
			// ![CDATA[ 放入按钮ID ]]
			textView.setId(i + 1);
			// ![CDATA[ 箭头不朝下时设置内边距 ]]
			if (!this.dialog.isArrowDown()) {
				// The padding is given in dp and scaled by density. At density 2 it becomes 18,
				// 40, 24 and 20 px.
				textView.setPadding((int) (9 * BlossomApp.density), (int) (20 * BlossomApp.density), (int) (12 * BlossomApp.density), (int) (10 * BlossomApp.density));
			}
			// ![CDATA[ 放入容器 ]]
			buttonViews.add(textView);
			// ![CDATA[ 加入按钮 ]]
			addView(textView);
			// ![CDATA[ 只有一个按钮或位于最后 ]]
			if ((1 == len) || i == (len - 1)) {
				// A divider goes only between buttons, so n buttons give n-1 dividers. buttonViews
				// holds buttons only, so its index matches the buttons array.
				continue;
			}
			// ![CDATA[ 加分割线 ]]
			TextView division = (TextView) inflater.inflate(R.layout.dialog_bubble_divider, this, false);
			addView(division);
		}
		for (View textView : buttonViews) {
			// ![CDATA[ 设置按钮触屏监听 ]]
			textView.setOnTouchListener(this);
			// ![CDATA[ 设置按钮点击监听 ]]
			textView.setOnClickListener(this);
		}
		// ![CDATA[ 显示按钮 ]]
		for (int j = 0, jLen = this.buttons.length; j < jLen; j++) {
			TextView textView = buttonViews.get(j);
			// ![CDATA[ 按钮设置文字 ]]
			textView.setText(this.buttons[j].what);
			// ![CDATA[ 按钮设置标识 ]]
			textView.setTag(this.buttons[j]);
		}
	}
	
	/**
	 * 
	 * 按钮选中
	 * 
	 * @param v
	 */
	public void onClick(View v) {
		try {
			if (null != dialog) {
				dialog.dismiss();
			}
			TaggedValue tv = (TaggedValue) v.getTag();
			// The tag is the TaggedValue set in setButtons. The dialog is dismissed before the
			// listener runs, and any exception is printed and swallowed.
			listener.onItemChosen(tv.arg1, tv.obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 布局
	 * 
	 * @param changed
	 * @param l
	 * @param t
	 * @param r
	 * @param b
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Size is taken from the first layout only. Later size changes keep the first width and
		// height.
		if (0 == width) {
			width = r - l;
			height = b - t;
		}
		super.onLayout(changed, l, t, r, b);
		try {
			// ![CDATA[ 读取按钮个数 ]]
			int len = buttons.length;
			// ![CDATA[ 显示按钮 ]]
			for (int i = 0, w = 0; i < len; i++) {
				TextView textView = buttonViews.get(i);
				// ![CDATA[ 设置按钮高度 ]]
				textView.setHeight(height);
				// ![CDATA[ 最后的按钮 ]]
				if (i == len - 1) {
					// The last button takes whatever width is left between its left edge and the
					// row's right padding, so dividers and padding are already counted.
					textView.setWidth(width - textView.getLeft() - getPaddingRight());
				}
				w += textView.getMeasuredWidth();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 触屏事件
	 * 
	 * @param v
	 * @param event
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// The row snapshot is taken once, on the first touch, and reused for every later press.
		if (null == cache) {
			this.setDrawingCacheEnabled(true);
			this.buildDrawingCache();
			cache = this.getDrawingCache();
		}
		switch (event.getAction()) {
			// ![CDATA[ 按下 ]]
			case MotionEvent.ACTION_DOWN: 
				// Cuts the pressed button's column out of the row snapshot, using its left offset
				// and the full row height.
				Bitmap src = Bitmap.createBitmap(cache, v.getLeft(), 0, v.getWidth(), height);
				Bitmap bg = Bitmap.createBitmap(v.getWidth(), height, Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(bg);
				Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
				p.setColorFilter(null);
				ColorMatrix cm = new ColorMatrix();
				// The matrix adds 50, 80 and 255 to red, green and blue and keeps alpha. Results
				// are clamped, so blue saturates.
				cm.set(colorMatrix);
				p.setColorFilter(new ColorMatrixColorFilter			(cm));
				c.drawBitmap(src, 0, 0, p);
				src.recycle();
				v.setBackgroundDrawable(new BitmapDrawable(bg));
				break;
			// ![CDATA[ 弹起 ]]
			case MotionEvent.ACTION_UP:
				v.setBackgroundDrawable(null);
				break;
		}
		// Returns false so the click listener still gets the tap.
		return false;
	}
	
}
