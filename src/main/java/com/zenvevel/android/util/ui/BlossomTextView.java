/*
 * TextView that shows a color-filtered copy of its own background while pressed and keeps its size
 * fixed during the press. On the first touch, onTouchEvent renders the background into a bitmap
 * through a color matrix, taken from setColorMatrix or from the ThemeColor style, and caches it.
 * ACTION_DOWN shows that bitmap, and release restores the original background unless the style is
 * gray. fitContent and restorePadding hand size and padding back to onMeasure once the touch ends.
 * After a release, canReset turns later releases into cancels until it is set true again. Changing
 * the text, color style, matrix or background resource drops the cached bitmap.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 处理点击状态和变灰
 */
public class BlossomTextView extends TextView {

    private ThemeColor colorStyle = ThemeColor.light;
    boolean canReset = true;
    /**
     * False while a touch is in progress. onMeasure lifts the size bounds only when it is true.
     */
    boolean fitContent = true;
    /**
     * Custom matrix that overrides the style's matrix when non-null.
     */
    float[] colorMatrix;
    /**
     * Original background captured at the first touch and put back on release.
     */
    private Drawable background;
    /**
     * Pressed-state image. Null means it is rebuilt on the next touch.
     */
    private Bitmap cachedBitmap;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    /**
     * Set on each press so that the first measure after release puts back the padding read at that
     * press.
     */
    private boolean restorePadding;

    public BlossomTextView(Context context) {
        super(context);
        initPadding();
    }

    public BlossomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPadding();
    }

    public BlossomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPadding();
    }

    /**
     * Padding is captured at construction and when a press starts, so onMeasure can restore it
     * after the touch.
     */
    private void initPadding() {
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();
    }

    public final void setBackgroundResourceAndRecycle(int rid) {
        // Recycles the pressed image and forgets the captured background, so the next touch
        // rebuilds both from the new resource.
        background = null;
        if (cachedBitmap != null
                && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
        cachedBitmap = null;
        setBackgroundResource(rid);
    }

    public final void setColorStyle(ThemeColor colorStyle) {
        // Clearing the matrix makes the style's matrix apply. The cache is dropped so the next
        // touch uses it.
        this.colorStyle = colorStyle;
        this.colorMatrix = null;
        cachedBitmap = null;
    }

    public final void setEnabledState(final boolean state) {
        final boolean enaStateStack = state;
        this.setEnabled(enaStateStack);
    }

    public final void setColorMatrix(float[] matrix) {
        // Marks the style as self and drops the cache. A non-null matrix is used whatever the
        // style is.
        colorStyle = ThemeColor.self;
        colorMatrix = matrix;
        cachedBitmap = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String oStr = getText().toString();
        // While no touch is in progress and the text is non-empty, the size bounds are reset on
        // every measure, and the padding once after a press. This undoes the setWidth and
        // setHeight calls from onTouchEvent.
        if (fitContent && oStr.length() > 0) {
            setMinWidth(0);
            setMinHeight(0);
            setMaxWidth(Integer.MAX_VALUE);
            setMaxHeight(Integer.MAX_VALUE);
            if (restorePadding) {
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                restorePadding = false;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start,
                                 int lengthBefore, int lengthAfter) {
        // The bitmap is recycled only while the original background is showing. During a press the
        // view is drawing the bitmap, so it is only dropped.
        if (cachedBitmap != null
                && !cachedBitmap.isRecycled()
                && getBackground() == background) {
            cachedBitmap.recycle();
        }
        background = null;
        cachedBitmap = null;
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean result = false;
        // A disabled view consumes nothing and never reaches super, so it produces no click.
        if (!isEnabled()) {
            return result;
        }
        if (background == null) {
            background = getBackground();
        }
        // The pressed image is built once, from the background at the current size (left clear when
        // there is no background). The view must already be laid out with a non-zero size.
        if (cachedBitmap == null) {
            final int width = getWidth();
            final int height = getHeight();
            final Bitmap sourceNormal = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            /*
             * 绘制按钮背景
             */
            final Canvas canvasN = new Canvas(sourceNormal);
            if (background != null) {
                background.draw(canvasN);
            }
            /*
             * 按下时的背景颜色矩阵
             */
            float[] colors = colorMatrix;
            if (colors == null) {
                colors = ColorMatrices.getMatrix(colorStyle);
            }
            // Fixing width and height to the current size holds the view steady while the pressed
            // background shows. onMeasure lifts these bounds after release.
            setWidth(width);
            setHeight(height);
            //本地代码处理按下背景时
            Bitmap copyInput = Bitmap.createBitmap(sourceNormal, 0, 0, width, height);
            Bitmap output = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(output);

            final Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            colorPaint.setColorFilter(null);
            // modify paint to render the colors correctly
            ColorMatrix cm = new ColorMatrix();
            // ColorMatrix reads 20 values (a 4x5 matrix), so the array must hold at least that
            // many.
            cm.set(colors);
            final ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
            colorPaint.setColorFilter(f);
            canvas.drawBitmap(copyInput, 0, 0, colorPaint);
            copyInput.recycle();
            cachedBitmap = output;
        }
        // fitContent stays false through DOWN and MOVE, so any measure during the press keeps the
        // fixed size.
        fitContent = false;
        switch (e.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                fitContent = true;
                // A gray style keeps the pressed image shown after release.
                if (colorStyle != ThemeColor.gray) {
                    setBackgroundDrawable(background);
                }
                // canReset is cleared here. While it stays false, later releases reach super only
                // as a cancel, so they produce no click.
                if (!canReset) {
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return false;
                }
                canReset = false;
                // TextViewRefreshTask receives this view and runs 1000 ms after the release.
                new Handler().postDelayed(new TextViewRefreshTask(this), 1000);
                break;
            case MotionEvent.ACTION_DOWN:
                // Padding is read again at each press, and the next measure after release restores
                // it.
                initPadding();
                restorePadding = true;
                BitmapDrawable ddd = new BitmapDrawable(cachedBitmap);
                setBackgroundDrawable(ddd);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                // Other actions, such as extra pointers, end the pressed look like a release but
                // skip the click gate.
                fitContent = true;
                setBackgroundDrawable(background);
                break;
        }
        result = super.onTouchEvent(e);
        return result;
    }
}
