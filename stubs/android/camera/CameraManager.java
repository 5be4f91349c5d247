package camera;

import android.content.Context;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for zxing's Android camera manager (the device camera can't be had on the host): the
 * members the scan screen calls. The "camera" looks at an image file, PREVIEW_IMAGE (a PNG or JPEG
 * under external storage); each requested preview frame is that image's luminance (the Y plane of
 * the camera's NV21 frames), so a scan decodes what the image shows through zxing.
 */
public final class CameraManager {

	/** What the camera sees. */
	public static File PREVIEW_IMAGE = new File(Environment.getExternalStorageDirectory(), "camera/preview.png");

	private static CameraManager cameraManager;

	private final Context context;
	private Rect framingRect;
	private boolean open;
	private boolean previewing;

	private CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context.getApplicationContext());
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver() {
		open = true;
	}

	public void closeDriver() {
		stopPreview();
		open = false;
	}

	public void startPreview() {
		previewing = open;
	}

	public void stopPreview() {
		previewing = false;
	}

	/**
	 * The square on screen, centred, 3/4 of the shorter side, in which the user frames the code.
	 */
	public Rect getFramingRect() {
		if (framingRect == null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int side = Math.min(dm.widthPixels, dm.heightPixels) * 3 / 4;
			int left = (dm.widthPixels - side) / 2;
			int top = (dm.heightPixels - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}

	/**
	 * Sends one preview frame to the handler as message: obj the luminance bytes, arg1 the width,
	 * arg2 the height. No frame comes while the preview is stopped or the camera sees no image.
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		if (!previewing || handler == null || !PREVIEW_IMAGE.isFile()) {
			return;
		}
		// Read with the JDK's image reader: this stand-in only runs on the host.
		BufferedImage image;
		try {
			image = ImageIO.read(PREVIEW_IMAGE);
		} catch (IOException e) {
			return;
		}
		if (image == null) {
			return;
		}
		int width = image.getWidth();
		int height = image.getHeight();
		int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
		byte[] luminance = new byte[width * height];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			// BT.601 luma, as the camera's Y plane holds it
			luminance[i] = (byte) ((66 * ((p >> 16) & 0xff) + 129 * ((p >> 8) & 0xff) + 25 * (p & 0xff) + 128 >> 8) + 16);
		}
		handler.obtainMessage(message, width, height, luminance).sendToTarget();
	}

	/**
	 * The part of a preview frame inside the framing square: the frame's centred square, 3/4 of
	 * its shorter side, as the framing square is of the screen's.
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		int side = Math.min(width, height) * 3 / 4;
		return new PlanarYUVLuminanceSource(data, width, height, (width - side) / 2, (height - side) / 2, side, side, false);
	}
}
