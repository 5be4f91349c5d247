/*
 * Loads bytes from a path string, choosing an HTTP download, a file: URI or a plain file path by
 * its prefix, and returns null on any failure. HTTP transfers post Progress messages to an
 * optional Handler and share one static monitor, so they run one at a time across threads.
 */
package com.zenvevel.android.util.image;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvevel.android.util.log.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Locale;

/**
 * UrlPath驱动类.
 * 本类中的路径(Path)默认为字符串的URL格式(Url), 所以SDCard的文件("file:///sdcard/xxx/a.jpg")也使用Url表示
 * 分别针对Http,File,SDCard处理
 */
public final class Downloader{
	private static final Logger log = new Logger("Downloader", false);

	/**
	 * Monitor held by downloadHttp; it serialises every HTTP transfer across threads.
	 */
	private static byte[] lock = new byte[1];

	//下载进度
	private static void sendProgress(String key, int percent, Handler handler){
		try{
			// A null handler makes progress reporting a no-op.
			if(handler != null){
				Message msg = new Message();
				msg.obj = new Progress(key, percent);
				handler.sendMessage(msg);
			}
		}catch(Exception e){
			log.logError("onProcess", e.toString());
		}
	}

	//读取本地SD卡文件
	private static byte[] readFile(File fileUrl){
		// Stays null when the file is null or any read fails, so a partial read returns nothing.
		byte[] data = null;

		if(fileUrl!=null){
			InputStream in = null;
			try{
				in = new FileInputStream(fileUrl);
				ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
				byte[] temp = new byte[1024];
				while(true){
					int i = in.read(temp);
					if(i==-1)break;
					dataStream.write(temp, 0, i);					
				}
				data = dataStream.toByteArray();
			}catch(Exception e){
				log.logError("getFromFile", e.toString());
			}finally{
				try { if(in!=null)in.close(); } catch (IOException e) {}
			}
		}
		return data;
	}
	//从url下载
	public static byte[] download(String path, Handler handler){
		byte[] content = null;
		if(!TextUtils.isEmpty(path)){
			if (path.trim().toLowerCase(Locale.US).startsWith("http")){
				content = downloadHttp(path, handler);
			}else if (path.trim().toLowerCase(Locale.US).startsWith("file:")){
				try {
					File file = new File(new URI(path));
					// Missing or unreadable files leave content null without logging.
					if(file.exists() && file.canRead()){
						content = readFile(file);
					}
				} catch (URISyntaxException e) {
					log.logError("download", e.toString());
				}
			}else{
				File file = new File(path);
				if(file.exists() && file.canRead()){
					content = readFile(file);
				}
			}
		}
		return content;
	}
	private static byte[] downloadHttp(String url,Handler handler){
		HttpURLConnection urlCon = null;
		ByteArrayOutputStream outputBuff = null;
		InputStream inputStream = null;
		byte[] bytes = null;
		long start_time = System.currentTimeMillis();
		try {
			// 0% is sent before waiting on the lock, so a queued transfer reports its start.
			sendProgress(url, 0, handler);
			synchronized(lock) {
				long start_time2 = System.currentTimeMillis();
				String imgName = url.substring(url.lastIndexOf("/") + 1);
				// dur is how long this thread waited for the lock.
				log.debug("thread="+Thread.currentThread().getId()+", dur="+(start_time2-start_time), imgName);
				urlCon = (HttpURLConnection) (new URL(url)).openConnection();
				// The length is -1 when the server sends none; percent then stays 0 until the
				// final 100.
				float length = urlCon.getContentLength();
				inputStream = new BufferedInputStream(urlCon.getInputStream());
				outputBuff = new ByteArrayOutputStream();
				byte[] out = new byte[1024];

				float current = 0;
				float percent = 0;

				while (true) {
					int i = inputStream.read(out);
					if (i == -1) break;
					outputBuff.write(out, 0, i);
					current += i;
					percent = length > 0 ? current / length * 100 : 0;
					// Capped at 99 so 100 comes only from finally; e.g. 2048 bytes read in
					// 1024-byte chunks reports 50, then 99.
					if (100f == percent) percent = 99;
					sendProgress(url, (int) percent, handler);
				}
				outputBuff.flush();
				bytes = outputBuff.toByteArray();
			}
		} catch (IOException e) {
			log.logError("getFromHttp", e.toString());
		}finally {
			if (urlCon != null) urlCon.disconnect();
			try {
				// 100 is sent on success and failure alike; only the null return marks failure.
				sendProgress(url, 100, handler);
				if (outputBuff != null) outputBuff.close();
				if (inputStream != null) inputStream.close();
			} catch (Exception e) {}
		}
		return bytes;
	}
}
