/*
 * Draws the camera scanning overlay on top of the preview. A mask darkens everything outside the
 * framing rectangle supplied by CameraManager, and the frame gets four red corner marks, a green
 * line that steps down through it, a hint text below it, and the candidate points reported while
 * decoding. Points arrive through addPossibleResultPoint, and each onDraw hands the current set
 * off and starts a new one, so each batch is drawn once as small dots in pointColor and once more,
 * on the next draw, as larger red dots. While animating, every draw schedules a redraw of only the
 * frame area 10 ms later, which keeps the overlay moving. After each such draw, the Y of the hint
 * text and the frame width are published through public fields.
 */
package view;

import camera.CameraManager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zenvevel.android.R;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/**
 * 取景界面
 * 
 */
public final class ViewfinderView extends View {

    /**
     * 刷新界面的时间
     */
    private static final long ANIMATION_DELAY = 10L;
    /**
     * Full 8-bit alpha value passed to Paint.setAlpha.
     */
    private static final int OPAQUE = 0xFF;

    /**
     * 四个边角对应的长度
     */
    private int cornerSize;

    private final int maskColor;
    private final int resultColor;
    private final int pointColor;

    /**
     * Updated on every animated draw to frame.bottom plus 30 dp, the baseline of the hint text; it
     * stays 0 until the first such draw.
     */
    public int resultTextBottom = 0;// 自动扫描提示文字的坐标---Y
    /**
     * Frame width in pixels from the last animated draw, 0 before it.
     */
    public int frameWidth = 0;// 可扫描框宽度

    /**
     * 扫描线y坐标
     */
    private int scanLineY;
    /**
     * One Paint is reused for every shape, so each drawing step sets its own color before use.
     */
    private Paint paint;
    /**
     * 上一次的扫描结果
     */
    private Collection<ResultPoint> lastResultPoints;
    /**
     * Points collected since the last draw; onDraw swaps in a fresh set, so later points go to the
     * new set rather than the one being painted.
     */
    private Collection<ResultPoint> possibleResultPoints;

    /**
     * Set on the first draw that has a frame, so the scan line starts at the frame's top; it is
     * not reset if the frame later moves.
     */
    boolean scanInitialized = false;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Density factor used to turn dp sizes into pixels; it is stored in a static field, so
        // every instance sees the value from the last one built.
        scaleDensity = context.getResources().getDisplayMetrics().density;
        // Corner arm length of 20 dp, which is 40 px at density 2.0, while the arm thickness below
        // stays a fixed 10 px.
        this.cornerSize = (int) (20 * scaleDensity);// 四个边角对应的长度
        paint = new Paint();

        Resources resources = getResources();
        this.maskColor = resources.getColor(R.color.viewfinder_mask);
        this.resultColor = resources.getColor(R.color.result_view);
        this.pointColor = resources.getColor(R.color.black_red);

        possibleResultPoints = new HashSet<ResultPoint>(5);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Without a framing rectangle nothing is drawn, and since the delayed redraw below is
        // skipped too, the animation stops until something else invalidates the view.
        Rect frame = CameraManager.get().getFramingRect();
        if (frame == null) {
            return;
        }

        if (!scanInitialized) {
            scanInitialized = true;
            scanLineY = frame.top;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // The mask is drawn as four bands: above the frame, left of it, right of it, and below it.
        // The +1 offsets leave the column at frame.right and the row at frame.bottom unmasked.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
                paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // A result bitmap replaces the animated overlay entirely, and this branch schedules no
        // further redraw.
        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(OPAQUE);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {

            // Each corner is two overlapping filled rectangles, one horizontal and one vertical,
            // each cornerSize long and 10 px thick.
            paint.setColor(Color.RED);
            // 在相应的位置画出四个边角

            // 左上角
            canvas.drawRect(frame.left, frame.top, frame.left + cornerSize,
                    frame.top + 10, paint);
            canvas.drawRect(frame.left, frame.top, frame.left + 10, frame.top
                    + cornerSize, paint);

            // 右上角
            canvas.drawRect(frame.right - cornerSize, frame.top, frame.right,
                    frame.top + 10, paint);
            canvas.drawRect(frame.right - 10, frame.top, frame.right, frame.top
                    + cornerSize, paint);

            // 左下角
            canvas.drawRect(frame.left, frame.bottom - 10, frame.left
                    + cornerSize, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.bottom - cornerSize, frame.left
                    + 10, frame.bottom, paint);

            // 右下角
            canvas.drawRect(frame.right - cornerSize, frame.bottom - 10,
                    frame.right, frame.bottom, paint);
            canvas.drawRect(frame.right - 10, frame.bottom - cornerSize,
                    frame.right, frame.bottom, paint);

            // 绘制扫描线
            paint.setColor(Color.GREEN);
            // The scan line moves 5 px per draw and wraps to the top once it reaches the bottom; a
            // frame 500 px tall takes 100 draws for one sweep.
            scanLineY += 5;
            if (scanLineY >= frame.bottom) {
                scanLineY = frame.top;
            }
            // A 6 px tall band centered on scanLineY, inset 5 px from each side of the frame.
            canvas.drawRect(frame.left + 5, scanLineY - 3, frame.right - 5,
                    scanLineY + 3, paint);

            // 提示文字
            paint.setColor(Color.WHITE);
            // Text size scales with frame width using integer division: a frame 700 px wide gives
            // 50 px text.
            paint.setTextSize(((frame.right - frame.left) / 14));
            canvas.drawText("将二维码放入框内,即可自动扫码", frame.left, frame.bottom + (30 * scaleDensity),
                    paint);

            // Same Y as the text baseline just drawn, kept for other code that lays out below the
            // hint.
            resultTextBottom = (int) (frame.bottom + (30 * scaleDensity));
            frameWidth = frame.right - frame.left;

            // Both collections are read into locals first, so the swap below cannot change what
            // this draw paints.
            Collection<ResultPoint> currentPossible = possibleResultPoints;
            Collection<ResultPoint> currentLast = lastResultPoints;
            // With no new points, lastResultPoints is cleared, so the points held in currentLast
            // are painted one last time below and then dropped.
            if (currentPossible.isEmpty()) {
                lastResultPoints = null;
            } else {
                // New points become lastResultPoints for the next draw, and a fresh set takes new
                // arrivals.
                possibleResultPoints = new HashSet<ResultPoint>(5);
                lastResultPoints = currentPossible;
                paint.setAlpha(OPAQUE);
                paint.setColor(pointColor);
                for (ResultPoint point : currentPossible) {
                    // Point coordinates are treated as offsets from the frame's top-left corner.
                    canvas.drawCircle(frame.left + point.getX(), frame.top
                            + point.getY(), 6.0f, paint);
                }
            }
            // Points from the previous draw are painted as larger 10 px circles.
            if (currentLast != null) {
                paint.setAlpha(OPAQUE / 2);
                paint.setColor(Color.RED);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top
                            + point.getY(), 10.0f, paint);
                }
            }

            // Request another update at the animation interval, but only
            // repaint the laser line,
            // not the entire viewfinder mask.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top,
                    frame.right, frame.bottom);
        }
    }

    /**
     * Called through ViewfinderCallback for each candidate point; the point appears on the next
     * draw.
     */
    public final void addPossibleResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
    }

    /**
     * While non-null, onDraw uses resultColor for the mask, paints this bitmap at the frame's
     * top-left corner and stops animating.
     */
    private Bitmap resultBitmap;
    private static float scaleDensity;

    /**
     * Clearing the bitmap and invalidating returns the view to the animated scanning overlay on
     * the next draw.
     */
    public final void clearResultBitmap() {
        resultBitmap = null;
        invalidate();
    }

}
