/*
 * Helpers for the app's files: lazily built paths under external storage, Java-serialized object
 * caching, raw and bitmap saving, download renaming, extension and MIME lookup, and a database
 * copy to external storage. The directory getters cache each path in a public static field on
 * their first call and then create the directory on every call. The sub-directory getters all
 * build on getBlossomDir, so the storage root and app folder name are fixed once it has run. The
 * read, write, rename and copy helpers catch their own exceptions, log or print them, and signal
 * failure by returning null or false where they return a value.
 */
package com.zenvevel.android.util.file;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.zenvevel.android.R;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.CustomToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.channels.FileChannel;
import java.util.Locale;
import java.util.Random;

/**
 * 文件处理
 */
public final class FileUtils {
	
	private static final Logger logger = new Logger("FileUtils");
	/**
	 * Read once when the class loads, so it holds whatever GlobalUtils.appContext was at that
	 * moment; getPictureDir depends on it being set by then.
	 */
	private static Context appContext = GlobalUtils.appContext;
	
	/**
	 * Null until getBlossomDir first runs; then it is the external storage path plus a trailing
	 * slash, and each dir name below is appended straight onto it, which is why every name ends in
	 * a slash.
	 */
	public static String storageRoot = null;
	public static String appDirName = "blossom/";
	public static String imageDirName = "img/";
	public static String avatarDirName = "avatar/";
	public static String logDirName = "log/";
	public static String cacheDirName = "cache/";
	/**
	 * blossomDir, imageDir, logDir and cacheDir are filled on the first call of their getter and
	 * reused afterwards, so changing a matching DirName field later has no effect once its path is
	 * cached.
	 */
	public static String blossomDir = null;
	public static String imageDir = null;
	public static String avatarDir = null;
	public static String logDir = null;
	public static String cacheDir = null;
	
	/**
	 * 应用程序文件目录
	 * @return
	 */
	public static String getBlossomDir() {
		if(storageRoot == null) {
			storageRoot = Environment.getExternalStorageDirectory()+"/";
		}
		if(blossomDir == null) {
			blossomDir = storageRoot + appDirName;
		}
		// The directory is created if missing, but the path is returned even when mkdirs fails.
		File dir = new File(blossomDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return blossomDir;
	}
	
	/**
	 * 图片目录
	 * @return
	 */
	public static String getImageDir() {
		// Example: with the default names this yields the storage root followed by blossom/img/.
		if(imageDir == null) {
			imageDir = getBlossomDir() + imageDirName;
		}
		File dir = new File(imageDir);
		if(!dir.exists()){
			dir.mkdirs();
		}
		return imageDir;
	}
	
	/**
	 * 日志目录
	 * @return
	 */
	public static String getLogDir() {
		if(logDir == null) {
			logDir = getBlossomDir() + logDirName;
		}
		File dir = new File(logDir);
		if(!dir.exists()){
			dir.mkdirs();
		}
		return logDir;
	}
	
	/**
	 * 缓存目录
	 * @return
	 */
	public static String getCacheDir() {
		if(cacheDir == null) {
			cacheDir = getBlossomDir() + cacheDirName;
		}
		File dir = new File(cacheDir);
		if(!dir.exists()){
			dir.mkdirs();
		}
		return cacheDir;
	}
	
	/**
	 * 系统图片目录
	 * @return
	 */
	@SuppressLint("NewApi")
	public static String getPictureDir() {
		boolean externalStorageIsRemovable = true;
		// Before API 9 the removable check is unavailable, so storage is assumed removable and
		// only the mounted state decides.
		if(Build.VERSION.SDK_INT >= 9) {
			externalStorageIsRemovable = Environment.isExternalStorageRemovable();
		}
		// Storage counts as usable when mounted, or when it is built in even if not reported as
		// mounted; then the public DCIM folder is returned, otherwise the app's own cache
		// directory.
		boolean externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()) || !externalStorageIsRemovable;
		if (externalStorageAvailable) {
			return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        } else {
        	return appContext.getCacheDir().getPath();        	
        }
	}
	
	/**
	 * 用于创建调试环境
	 */
	public static void writeDebugIni(){
		// Each key gets a fixed value here; only V is taken at run time, from the app's version
		// name.
		String DEBUG = "0";
		String I = "http://192.168.1.87";
		String P = "8082";
		String C = "192.168.1.116";
		String W = "http://192.168.1.214";
		String VER = "0";
		String WH = "http://192.168.1.87";
		String PH = "8280";
		String VS = "http://192.168.9.94";
		
     	String L = "0";
		try {
			// Overwrites debug.ini in the app directory with one KEY=value line per setting,
			// joined by newlines with no trailing newline; an IOException is only printed.
			FileWriter fw = new FileWriter(
					FileUtils.getBlossomDir()+"debug.ini");
			StringBuffer conf = new StringBuffer();
			conf.append("DEBUG=").append(DEBUG);
			conf.append("\nI=").append(I);
			conf.append("\nP=").append(P);
			conf.append("\nC=").append(C);
			conf.append("\nW=").append(W);
			conf.append("\nVER=").append(VER);
			conf.append("\nV=").append(GlobalState.getVersionName(GlobalUtils.appContext));
			conf.append("\nWH=").append(WH);
			conf.append("\nPH=").append(PH);
			conf.append("\nVS=").append(VS);
			conf.append("\nL=").append(L);
			fw.write(conf.toString(), 0, conf.length());
			fw.flush();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Entries are lower case and compared exactly, so callers should pass an extension such as the
	 * one from getFileExtension, which lowercases it.
	 */
	private static String[] videoExtensions = new String[]{ "wmv", "avi", "dat", "asf", "rm","rmvb", "ram","mpg","mpeg","3gp","mov", "mp4","m4v","dvix","dv","mkv", "flv", "vob","qt", "divx","cpk","fli","flc","mod"};
	
	/**
	 * 判断文件扩展名是否为视频
	 * @param extension
	 * @return
	 */
	public static boolean isVideoExtension(String extension){
		boolean isVideo = false;
		// Null or empty input yields false; otherwise the first match returns true at once.
		// Example: "mp4" gives true, "MP4" gives false.
		if (extension!=null&&!"".equals(extension)) {
			for (String string : videoExtensions) {
				if (string.equals(extension)) {
					isVideo = true;
					return isVideo; 
				}
			}
		}
		return isVideo;
	}
	
	/**
	 * 读取文件
	 * @param isPrivate 是否是私有目录
	 * @param fileName 包含目录和文件名 eg: blossom/temp.png或者temp.png
	 * @return Object 具体的类型根据保存时的类型来
	 */
	public static Object readFileObject(boolean isPrivate, String fileName) {
		FileInputStream fileStream = null;
		Object object = null;
		try {
			// Despite the parameter name, true reads from the app's cache directory and false from
			// its private files directory via openFileInput.
			if(isPrivate) {
				File file = new File(GlobalUtils.appContext.getCacheDir(), fileName);
				fileStream = new FileInputStream(file);
			} else {
				fileStream = GlobalUtils.appContext.openFileInput(fileName);
			}
			// available() is taken as the file size, so the whole file is read into memory in one
			// read before deserializing.
			byte[] in = new byte[fileStream.available()];
			fileStream.read(in);
			fileStream.close();
	 
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(in);
			ObjectInputStream inputStream = new ObjectInputStream(byteArrayInputStream);
			// The caller must cast to the type that was written; any failure, including a missing
			// file or an unknown class, is logged and yields null.
			object = inputStream.readObject();
		} catch (Exception e) {
			logger.logError("readFileObject", e.toString());
		} finally {
			try {
				if (fileStream != null)
					fileStream.close();
			} catch (Exception e) {
			}
		}
		return object;
	}
	
	/**
	 * 写入文件
	 * @param isPrivate 是否是私有目录
	 * @param fileName 包含目录和文件名 eg: /sdcard/blossom/temp.png
	 * @param object
	 * @return
	 */
	public static boolean writeFileObject(boolean isPrivate, String fileName, Object object) {
		// Null is refused up front; the object and everything it references must be Serializable,
		// or writeObject throws and false is returned.
		if (object == null) {
			return false;
		}
		FileOutputStream fileStream = null;
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			ObjectOutputStream outputStream = new ObjectOutputStream(byteArrayOutputStream);
			outputStream.writeObject(object);
			// Same location rule as readFileObject, so a write and a read with the same flag and
			// name round-trip; MODE_PRIVATE replaces the file rather than appending.
			if(isPrivate) {
				File file = new File(GlobalUtils.appContext.getCacheDir(), fileName);
				fileStream = new FileOutputStream(file);
			} else {
				fileStream = GlobalUtils.appContext.openFileOutput(fileName, Context.MODE_PRIVATE);
			}
			fileStream.write(byteArrayOutputStream.toByteArray());
			return true;
		} catch (Exception e) {
			logger.logError("writeFileObject", e.toString());
			return false;
		} finally {
			try {
				fileStream.close();
			} catch (Exception e) {
			}
		}
	}
	
    public static void deleteFile(File file) {
        if (file != null) {
            try {
                // The file is renamed to its path plus the current millisecond count and that new
                // name is deleted; because delete targets the new name, the original is removed
                // only when renameTo succeeds.
                File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
                file.renameTo(to);
                to.delete();
            } catch (Exception e) {
            	logger.logError("deleteFile", e.toString());
            }
        }
    }
    
    /**
     * Same rename-then-delete steps as the File overload, starting from a path string.
     */
    public static void deleteFile(String filePath) {
        if (filePath != null) {
        	File file = new File(filePath);
            try {
                File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
                file.renameTo(to);
                to.delete();
            } catch (Exception e) {
            	logger.logError("deleteFile", e.toString());
            }
        }
    }
    
    /**
     * 保存文件
     * @param data
     * @param filePath
     * @param fileName
     */
	public static void saveFile(byte[] data, String filePath, String fileName) {
		FileOutputStream fileStream = null;
		try {
			// Missing parent folders are created first; an existing file of the same name is
			// overwritten, and any failure is only logged.
			File dir = new File(filePath);
			if (!dir.exists())
				dir.mkdirs();
			File file = new File(filePath, fileName);
			fileStream = new FileOutputStream(file);
			fileStream.write(data);
		} catch (Exception e) {
			logger.logError("saveFile", e.toString());
		} finally {
			if (fileStream != null) {
				try {
					fileStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
    
    /**
     * 从文件名中获取文件扩展名
     * @param fileName
     * @return
     */
    public static String getFileExtension(String fileName){
    	String return_type = "";  
        // Takes the text after the last dot, lowercased with a fixed locale so the result does not
        // vary with device language. Example: "Photo.JPG" gives "jpg", "a.tar.gz" gives "gz", and
        // a name without a dot gives an empty string.
        if (fileName != null && fileName.contains(".")) {  
            return_type = fileName.substring(fileName.lastIndexOf(".") + 1,  
                    fileName.length()).toLowerCase(Locale.US);  
        }  
        return return_type; 
    }
    
    /**
     * 重命名下载完成的文件
     * @param fromFile 下载是的命名形式
     * @return
     */
    public static File renameDownFile(File fromFile) {
    	File toFile = null;
		if (fromFile != null) {
			// Every ".tmp" in the absolute path is removed. Example: /d/app.apk.tmp becomes
			// /d/app.apk; if that exists, a random number from 0 to 9999 goes before the last dot,
			// as in /d/app_4821.apk, or at the end when there is no dot.
			String toFileName = fromFile.getAbsolutePath().replace(".tmp", "");
			try {
				toFile = new File(toFileName);
				if(toFile.exists()) {
					int extentLen = toFileName.lastIndexOf("."); 
					int rand = new Random().nextInt(10000);
					if(-1 != extentLen) {
						toFile = new File(toFileName.substring(0, extentLen) + "_" + rand + toFileName.substring(extentLen));
					} else {
						toFile = new File(toFileName + "_" + rand);
					}
				}
				// The target File is returned whether or not renameTo succeeded; null comes back
				// only for null input.
				fromFile.renameTo(toFile);
			} catch (Exception e) {
				logger.logError("renameDownFile", e.toString());
			}
		}
		return toFile;
	}
    
    /**
     * 获取mine type
     * @param f
     * @return
     */
    public static String getMimeType(File f) {
        String type = "";
        String ext = getFileExtension(f.getAbsolutePath());
        if (ext.equals("m4a") || ext.equals("mp3") || ext.equals("wma")
                || ext.equals("mid") || ext.equals("xmf") || ext.equals("ogg")
                || ext.equals("wav")) {
            type = "audio/*";
        } else if (ext.equals("3gp") || ext.equals("mp4")) {
            type = "video/*";
        } else if (ext.equals("jpg") || ext.equals("gif") || ext.equals("png")
                || ext.equals("jpeg") || ext.equals("bmp")) {
            type = "image/*";
        } else if (ext.equals("txt") || ext.equals("java") || ext.equals("cpp")
                || ext.equals("log") || ext.equals("ini") || ext.equals("h")
                || ext.equals("c") || ext.equals("mac")) {
            type = "text/plain";
        } else if (ext.equals("txt") || ext.equals("java") || ext.equals("cpp")
                || ext.equals("log") || ext.equals("ini") || ext.equals("h")
                || ext.equals("c") || ext.equals("mac") || ext.equals("xml")) {
            type = "text/plain";
        } else if (ext.equals("doc") || ext.equals("docx")) {
            type = "application/msword";
        } else if (ext.equals("ppt") || ext.equals("pptx")) {
            type = "application/vnd.ms-powerpoint";
        } else if (ext.equals("xls") || ext.equals("xlsx")) {
            type = "application/vnd.ms-excel";
        } else if (ext.equals("htm") || ext.equals("html") || ext.equals("shtml")
                || ext.equals("php") || ext.equals("jsp")) {
            type = "text/html";
        } else if (ext.equals("rar")) {
            type = "application/x-rar-compressed";
        } else if (ext.equals("zip")) {
            type = "application/zip";
        } else if (ext.equals("rtf")) {
            type = "application/rtf";
        } else if (ext.equals("pdf")) {
            type = "application/pdf";
        } else if (ext.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*/*";
        }
        return type;
    }
    
    /**
     * 保存Bitmap
     * @param bitmap
     * @param path
     * @param max
     */
    public static String saveBitmap(Bitmap bitmap, String path, int max, boolean asJpeg) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			Matrix matrix = new Matrix();
			// Only the width drives the scale, and the aspect ratio is kept. Example: a 2000x1500
			// bitmap with max 1000 gets scale 0.5 and is written as 1000x750; with max 0, or a
			// width under max, it is copied at full size.
			float scale = (float) max / w;
			if (max == 0 || w < max)
				scale = (float) 1;
			matrix.postScale(scale, scale); // 长和宽放大缩小的比例
			// From here bitmap refers to the scaled result, and that is the bitmap recycled after
			// writing.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
			// asJpeg picks JPEG at quality 80. Otherwise PNG is used, which is lossless and ignores
			// its quality value.
			if (asJpeg)
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			else
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.close();
			bitmap.recycle();
			System.gc();
			System.gc();
		} catch (Exception e) {
			// On failure an opened stream is closed, the partial file deleted, and null returned
			// instead of the path; success returns the path unchanged.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
				}
				new File(path).delete();
			}
			path = null;
		}
		return path;
	}
    
    /**
     * 创建缓存图片
     * @param mInContext
     * @param imagePath
     * @param maxSize
     * @return
     */
    public static File createCacheImage(Context mInContext, String imagePath, int maxSize) {
        File outputPic = null;
        
        // ImageLoader computes the sample size with maxSize as both the width and height bound and
        // decodes with it; saveBitmap then scales the result again by width.
        int be = ImageLoader.computeSampleSizeForFile(imagePath, maxSize, maxSize);
        Bitmap bmp = ImageLoader.decodeFileWithSampleSize(imagePath, be);
		// An undecodable image shows a short toast and returns null without creating a file.
		if (bmp == null) {
			CustomToast.makeToastById(mInContext, R.string.pic_choose_tips, Toast.LENGTH_SHORT);
		} else {
			int exifDegree = ImageLoader.getExifRotation(imagePath);
	        // A non-zero EXIF rotation is applied into a new bitmap and the unrotated one is
	        // recycled, so the saved JPEG carries the rotation in its pixels.
	        if(exifDegree != 0) {                
				Bitmap bmpTemp = bmp;   
				bmp = ImageLoader.rotateBitmap(exifDegree, bmpTemp);
				bmpTemp.recycle();
	        }
			// Named by the current millisecond count, inside the given context's cache directory.
			outputPic = new File(mInContext.getCacheDir(), System.currentTimeMillis()+".jpg");
			// The cache file is always written; if the write fails the method returns null.
			if (saveBitmap(bmp, outputPic.getAbsolutePath(), maxSize, true) == null) {
				outputPic = null;
			}
			bmp.recycle();
		}
        return outputPic;
    }


    /**
	 * Copies the app database to the root of the external storage.
	 */
	public static boolean backupDatabase() {
		try {
			// Resolves the database file by name in the app's database folder and copies it under
			// the same name to the external storage root, creating or overwriting the target.
			String DB_NAME = "blossom.db";
			final String inFileName = GlobalUtils.appContext.getDatabasePath(DB_NAME).toString();
			File dbFile = new File(inFileName);
			File exportDir = Environment.getExternalStorageDirectory();
			File file = new File(exportDir, dbFile.getName());
			file.createNewFile();
			FileChannel source = null;
			FileChannel destination = null;
			try {
				source = new FileInputStream(dbFile).getChannel();
				destination = new FileOutputStream(file).getChannel();
				// An IOException during the copy is printed, and the method returns false.
				source.transferTo(0, source.size(), destination);
			}
			catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			finally {
				// Channels are closed in finally so both are released on success and failure; an
				// error while creating the target file or closing a channel lands in the outer
				// catch and also yields false.
				if (source != null) {
					source.close();
				}
				if (destination != null) {
					destination.close();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
