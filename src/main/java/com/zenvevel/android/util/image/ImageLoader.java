package com.zenvevel.android.util.image;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.util.file.FileUtils;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.CustomToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Loads images from http, file: urls and paths (through Downloader) into views, with a memory
 * cache and a disk cache in FileUtils.getCacheDir(); decodes, samples and rotates image files.
 */
public final class ImageLoader {
	static final Logger log = new Logger("ImageLoader");

	/** Size the thumbnails (avatars) are decoded for. */
	private static final int THUMB_SIZE = 120;

	/** The url hashes whose BitmapLoadTask has not finished yet. */
	static final Set<String> pendingUrls = Collections.synchronizedSet(new HashSet<String>());

	/** The task bound to each view; a later display call on the view replaces it. */
	private static final Map<View, BitmapLoadTask> loadingTasks = Collections
			.synchronizedMap(new WeakHashMap<View, BitmapLoadTask>());

	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private ImageLoader() {
	}

	/**
	 * Shows url in view as its image, decoded for width x height; loadingRes while it loads and
	 * failRes when it cannot be had (0 for none).
	 */
	public static void displayImageWithResources(View view, String url, int width, int height, int loadingRes,
			int failRes) {
		display(view, url, null, new DisplayOptions(width, height, loadingRes, failRes, true));
	}

	/**
	 * As displayImageWithResources with a square size; asImage false puts the image in the view's
	 * background (for views that are no ImageView).
	 */
	public static void displayImageWithFlag(View view, String url, int size, boolean asImage, int loadingRes,
			int failRes) {
		display(view, url, null, new DisplayOptions(size, size, loadingRes, failRes, asImage));
	}

	/**
	 * Shows url in full size; handler gets the download's Progress messages.
	 */
	public static void displayImage(View view, Handler handler, String url) {
		display(view, url, handler, new DisplayOptions(0, 0, 0, 0, true));
	}

	private static void display(View view, String url, Handler handler, DisplayOptions options) {
		if (view == null) {
			return;
		}
		BitmapLoadTask old = loadingTasks.remove(view);
		if (old != null) {
			old.cancelLoad();
		}
		if (TextUtils.isEmpty(url)) {
			applyBitmap(view, null, options);
			return;
		}
		Bitmap cached = memoryCache.get(toCacheKey(url));
		if (cached != null) {
			applyBitmap(view, cached, options);
			return;
		}
		setResource(view, options.loadingRes, options.asImage);
		BitmapLoadTask task = new BitmapLoadTask(view, handler, options);
		loadingTasks.put(view, task);
		pendingUrls.add(String.valueOf(url.hashCode()));
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}

	static BitmapLoadTask getLoadingTask(View view) {
		return view == null ? null : loadingTasks.get(view);
	}

	/**
	 * Puts bitmap into view as options say; a null bitmap shows the failure drawable.
	 */
	static void applyBitmap(View view, Bitmap bitmap, DisplayOptions options) {
		if (view == null) {
			return;
		}
		loadingTasks.remove(view);
		if (bitmap == null) {
			setResource(view, options.failRes, options.asImage);
		} else if (options.asImage && view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		}
	}

	private static void setResource(View view, int resId, boolean asImage) {
		if (resId == 0) {
			return;
		}
		if (asImage && view instanceof ImageView) {
			((ImageView) view).setImageResource(resId);
		} else {
			view.setBackgroundResource(resId);
		}
	}

	/**
	 * The name an url's image is cached under: the hex MD5 of the url.
	 */
	static String toCacheKey(String url) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(url.hashCode());
		}
	}

	static void putInMemoryCache(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			memoryCache.put(key, bitmap);
		}
	}

	static Bitmap getBitmapFromDisk(String key) {
		File file = new File(FileUtils.getCacheDir(), key);
		return file.isFile() ? decodeFileWithSampleSize(file.getPath(), 1) : null;
	}

	/**
	 * Keeps bitmap in the memory cache and as a PNG file in the cache directory.
	 */
	static void cacheBitmap(String key, Bitmap bitmap) {
		putInMemoryCache(key, bitmap);
		OutputStream out = null;
		try {
			out = new FileOutputStream(new File(FileUtils.getCacheDir(), key));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			log.logError("cacheBitmap", e.toString());
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				log.logError("cacheBitmap", e.toString());
			}
		}
	}

	/**
	 * The url's image from the memory or disk cache, without downloading; null when not cached.
	 */
	public static Bitmap getCachedBitmap(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		String key = toCacheKey(url);
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap == null) {
			bitmap = getBitmapFromDisk(key);
			putInMemoryCache(key, bitmap);
		}
		return bitmap;
	}

	/**
	 * The url's image from the caches, else downloaded, decoded for maxSize and cached. Blocks:
	 * call it off the main thread.
	 */
	public static Bitmap getOrFetchBitmap(String url, int maxSize) {
		Bitmap bitmap = getCachedBitmap(url);
		if (bitmap == null && !TextUtils.isEmpty(url)) {
			byte[] data = Downloader.download(url, null);
			if (data != null) {
				bitmap = decodeSampledByteArray(data, data.length, maxSize, maxSize);
				if (bitmap != null) {
					cacheBitmap(toCacheKey(url), bitmap);
				}
			}
		}
		return bitmap;
	}

	public static Bitmap loadThumbnail(String url) {
		return getOrFetchBitmap(url, THUMB_SIZE);
	}

	/**
	 * The largest power of two that keeps the sampled image at least reqWidth x reqHeight; 1 when
	 * a wanted size is 0 or less.
	 */
	private static int computeSampleSize(int width, int height, int reqWidth, int reqHeight) {
		int sampleSize = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return sampleSize;
		}
		while (width / (sampleSize * 2) >= reqWidth && height / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	static Bitmap decodeSampledByteArray(byte[] data, int length, int reqWidth, int reqHeight) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, length, opts);
			opts.inSampleSize = computeSampleSize(opts.outWidth, opts.outHeight, reqWidth, reqHeight);
			opts.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, length, opts);
		} catch (OutOfMemoryError e) {
			log.logError("decodeSampledByteArray", e.toString());
			return null;
		}
	}

	public static int computeSampleSizeForFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		return computeSampleSize(opts.outWidth, opts.outHeight, reqWidth, reqHeight);
	}

	/**
	 * Null when the file is missing, no image, or too large to decode.
	 */
	public static Bitmap decodeFileWithSampleSize(String path, int sampleSize) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = Math.max(1, sampleSize);
			return BitmapFactory.decodeFile(path, opts);
		} catch (OutOfMemoryError e) {
			log.logError("decodeFile", e.toString());
			return null;
		}
	}

	/**
	 * The image file decoded with its sides sampled down towards maxSize.
	 */
	public static Bitmap decodeSampledFile(File file, int maxSize) {
		if (file == null) {
			return null;
		}
		String path = file.getPath();
		return decodeFileWithSampleSize(path, computeSampleSizeForFile(path, maxSize, maxSize));
	}

	/**
	 * The clockwise rotation (0, 90, 180 or 270) the file's EXIF orientation asks for.
	 */
	public static int getExifRotation(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (Exception e) {
			log.logError("getExifRotation", e.toString());
			return 0;
		}
	}

	public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * A file: uri for a new JPEG in the image directory, for the camera to write a photo to.
	 */
	public static Uri createImageFileUri() {
		return Uri.fromFile(new File(FileUtils.getImageDir(), "IMG_" + System.currentTimeMillis() + ".jpg"));
	}

	/**
	 * The file path behind a file: or content: uri. A content uri without a file path is copied to
	 * the cache directory and that copy's path returned. Null when it cannot be read.
	 */
	public static String getImagePathFromUri(Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (scheme == null || "file".equals(scheme)) {
			return uri.getPath();
		}
		Context context = GlobalUtils.getAppContext();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
					null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				String path = index < 0 ? null : cursor.getString(index);
				if (!TextUtils.isEmpty(path)) {
					return path;
				}
			}
		} catch (Exception e) {
			log.logError("getImagePathFromUri", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			File copy = new File(FileUtils.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
			out = new FileOutputStream(copy);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			return copy.getPath();
		} catch (Exception e) {
			log.logError("getImagePathFromUri", e.toString());
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				log.logError("getImagePathFromUri", e.toString());
			}
		}
	}

	/**
	 * Downloads (or reads) the image off the main thread into the system picture directory, has
	 * the media scanner add it, and tells the user once it is saved.
	 */
	public static void saveImageToGallery(final Context context, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] data = Downloader.download(url, null);
				if (data == null) {
					log.logError("saveImageToGallery", url);
					return;
				}
				String dir = FileUtils.getPictureDir();
				String name = toCacheKey(url) + ".jpg";
				FileUtils.saveFile(data, dir, name);
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(dir, name))));
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						CustomToast.makeToastById(context, R.string.saved, Toast.LENGTH_SHORT);
					}
				});
			}
		}).start();
	}
}
