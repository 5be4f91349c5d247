package com.zenvevel.android;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TableLayout;

import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.thirdparty.html.XmlTagFilter;
import com.zenvevel.android.util.file.FileUtils;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.MessageDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** 
 * Utility class to encapsulate common used functions.
 * <p>
 * @category utilities
 */
public final class GlobalUtils {
	/** Trace logger */
	private final static Logger log = new Logger("GlobalUtils");
	/** App context for from activity to activity */
	public static Context appContext;

	/**
     * Read locally saved preference.
     * <p>
     * @param name: key for the value
     * <p>
     * @return value object
     */
	public static Object getPreference(String name) {
		return FileUtils.readFileObject(false, name);
	}

	/**
     * Save key-value pair into local shared preference.
     * <p>
     * @param name: key to save
     * @param value: value to save
     * <p>
     * @return true for success, false otherwise
     */
	public static boolean putPreference(String name, Object value) {
		return FileUtils.writeFileObject(false, name, value);
	}

	/**
     * Read encrypted and saved preference.
     * <p>
     * @param name: key to save
     * <p>
     * @return Corresponding value
     */
	public static Object getSecurePreference(String name) {
		return FileUtils.readFileObject(true, name);
	}

	/**
     * Save encrypted key-value pair to preference.
     * <p>
     * @param name: key to save
     * @param value: value to save
     * <p>
     * @return true for success, false otherwise
     */
	public static boolean putSecurePreference(String name, Object value) {
		return FileUtils.writeFileObject(true, name, value);
	}

	/**
     * Retrieve height of status bar.
     * <p>
     * @param context: activity context
     * <p>
     * @return height of status bar
     */
	public static int getStatusBarHeight(Context context) {
		Window window = ((Activity)context).getWindow();
		Rect frame = new Rect();
		window.getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	/**
     * Retrieve app context.
     * <p>
     * @return App context
     */
	public static Context getAppContext() {
		return appContext;
	}

	/**
     * Read text from application assets.
     * <p>
     * @param filePath: path of file under assets
     * <p>
     * @return text in the asset file
     */
	public static String readAssetText(String filePath) {
		String res = "";
		try {
			InputStream in = appContext.getResources().getAssets().open(filePath);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			res = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
			res = "";
		}
		return res;
	}

	/**
	 * Get network type name by code.
	 * <p>
	 * @param mode: code specified for requested network type
	 * <p>
	 * @return full string where key words match given type code
	 */
	public static String getNetworkTypeName(int mode) {
		String type = "";
		switch (mode) {
		case 1:
			type = "gnet";
			break;
		case 2:
			type = "wifi";
			break;
		case 0:
			type = "offline";
			break;
		default:
			break;
		}
		return type;
	}

	/** Show or hide software keyboard */
	public static void toggleKeyboard() {
		InputMethodManager imm = (InputMethodManager)appContext.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/** Show software keyboard if not visible */
	public static void showKeyboard(View v) {
		if (v != null) {
			v.setFocusable(true);
			v.setFocusableInTouchMode(true);
			v.requestFocus();
			InputMethodManager imm = (InputMethodManager)appContext.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(v, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** Hide software keyboard if visible */
	public static void hideKeyboardFromActivity(Activity c) {
		if (c != null) {
			try {
				InputMethodManager imm = (InputMethodManager) c.getSystemService(
						Context.INPUT_METHOD_SERVICE);

				View v = c.getCurrentFocus();
				if (v != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					v.clearFocus();
				}
			} catch (Exception e) {
				log.logError("dismissKeyboard", e.toString());
			}
		}
	}

	/**
	 * Retrieve screen height in pixel.
	 * <p>
	 * @return screen height
	 */
	public static int getScreenHeight() {
		return appContext.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Retrieve screen width in pixel.
	 * <p>
	 * @return screen width
	 */
	public static int getScreenWidth() {
		return appContext.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Retrieve desired length of loaded chat logs as text.
	 * <p>
	 * @param logs: chat log to be loaded
	 * <p>
	 * @return full text describing chat log
	 */
	public static String chatLogsToText(List<ChatLog> logs) {
		String text = "";
		if (!GlobalState.isListEmpty(logs)) {
			StringBuffer description = new StringBuffer();
			// Use text line sink to parse individual chat logs
			XmlTagFilter tagFilter = new XmlTagFilter();
			for (ChatLog log: logs) {
				switch (log.getType()) {
				// Skip these log types
				case 1:
				case 2:
				case 3:
					continue;
				default:
					tagFilter.parse(ChatManager.describeChatLog(log),
							new TextLineSink(description));
				}
			}
			// Remove extra \n char in buffer
			text = description.toString();
			if (text.endsWith("\n")) {
				text = text.substring(0, text.length() - 1);
			}
		}
		return text;
	}

	/**
	 * Copy loaded chat logs as text into clipboard.
	 * <p>
	 * @param logs: chat log to be copied
	 * <p>
	 * @return text in clipboard
	 */
	public static String copyChatLogsToClipboard(List<ChatLog> logs) {
		String clip = chatLogsToText(logs);
		ClipboardManager clipboard = (ClipboardManager)appContext.getSystemService(
				Context.CLIPBOARD_SERVICE);
		clipboard.setText(clip);
		return clip;
	}

	/**
	 * Open app page in market for given package.
	 * <p>
	 * @param ct: activity context
	 * @param pack: package of app
	 */
	public static void openMarket(Context ct, String pack) {
		if (ct != null) {
			try {
				Uri uri = Uri.parse("market://details?id=" + pack);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				ct.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Make message dialog for given content with default title */
	public static void showMessageDialog(Context ct, String text) {
		if (ct != null) {
			new MessageDialog(ct, 1, R.string.message_title,
					text, null).show();
		}
	}

	/**
	 * Hide software keyboard if visible from view.
	 * <p>
	 * @param v: view on which keyboard is popped
	 */
	public static void hideKeyboardFromView(View v) {
		if (v != null) {
			try {
				InputMethodManager imm = (InputMethodManager)appContext.getSystemService(
						Context.INPUT_METHOD_SERVICE);

				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				v.clearFocus();
			} catch (Exception e) {
				log.logError("dismissKeyboard", e.toString());
			}
		}
	}

	/**
     * Set the height of a view.
     * <p>
     * @param view: view to change height
     * @param height: height value to change to
     */
	public static void setViewHeight(View view, int height) {
		if (view != null) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (params == null) {
				// Take default values for view in table layout
				params = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			params.height = height;
			view.setLayoutParams(params);
		}
	}
	/**
     * Read the lines of the "face" asset.
     * <p>
     * @param context: context to open assets with
     * <p>
     * @return lines of the asset, or null on read error
     */
	public static List<String> readFaceList(Context context) {
		List<String> items = null;
		try {
			items = new ArrayList<String>();
			InputStream in = context.getResources().getAssets().open("face");
			BufferedReader reader = new BufferedReader(new InputStreamReader(in,
					"UTF-8"));
			String line = null;
			while ((line = reader.readLine()) != null) {
				items.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			items = null;
		}
		return items;
	}

	/**
     * Check whether the screen is on.
     * <p>
     * @return true if the screen is on
     */
	public static boolean isScreenOn() {
		PowerManager pm = (PowerManager) appContext.getSystemService(
				Context.POWER_SERVICE);
		return pm.isScreenOn();
	}

	/**
     * Vibrate twice.
     */
	public static void vibrate() {
		Vibrator vibrator = (Vibrator) appContext.getSystemService(
				Context.VIBRATOR_SERVICE);
		long[] pattern = { 500, 250, 150, 100 };
		vibrator.vibrate(pattern, -1);
	}

	/**
     * Get type of current network connection.
     * <p>
     * @return network code
     */
	public static int getNetworkType() {
		int type = 0;
		NetworkInfo.State mobile = null;
		NetworkInfo.State wlan = null;
		try {
			ConnectivityManager manager = (ConnectivityManager)appContext.getSystemService(
					Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo gnet = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (wifi != null) {
				wlan = wifi.getState();
			}
			if (gnet != null) {
				mobile = gnet.getState();
			}
		} catch (Exception e) {
			log.logError("checkNetworkInfo", e.toString());
		}

		if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
			type = 1;
		} else if (wlan == NetworkInfo.State.CONNECTED || wlan == NetworkInfo.State.CONNECTING) {
			type = 2;
		}
		return type;
	}

	/** Play notification sound for string message */
	public static void playNotificationSound() {
		// Fetch default notification sound
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// Declare media player
		MediaPlayer player = new MediaPlayer();
		// Set data source
		try {
			player.setDataSource(appContext, uri);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// Check device settings
		AudioManager audio = (AudioManager) appContext.getSystemService(
				Context.AUDIO_SERVICE);
		if (audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
			player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
			player.setLooping(false);
			// Check media player status
			try {
				player.prepare();
				player.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
