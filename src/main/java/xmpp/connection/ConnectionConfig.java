/*
 * Holds process-wide static connection settings: connect and read timeouts, the default server
 * port and host names. It also builds a client version string once and stores a chat host in
 * shared preferences.
 */
package xmpp.connection;

import android.content.SharedPreferences;

import com.zenvevel.android.GlobalUtils;

public final class ConnectionConfig {

	private static String clientVersion;
	private static int connectTimeout;
	private static int readTimeout;
	private static int keepAliveSeconds = 60;
	public static int state = 0;

	public static int getConnectTimeout() {
		return connectTimeout;
	}

	public static void setKeepAliveSeconds(int keepAliveSeconds) {
		ConnectionConfig.keepAliveSeconds = keepAliveSeconds;
	}

	public static void saveChatIp(String chatHost) {
		// Opens the app's preferences file in mode 0 through the global application context.
		// commit() writes synchronously, and only the stored "chatIP" entry changes, not the
		// in-memory chatHost field.
		SharedPreferences.Editor editor = GlobalUtils.appContext.getSharedPreferences("com.zenvevel.android.preferences", 0).edit();
		editor.putString("chatIP", chatHost);
		editor.commit();
	}

	public static int getReadTimeout() {
		return readTimeout;
	}

	public static String getReportHost() {
		return reportHost;
	}

	public static String getChatphoneHost() {
		return chatphoneHost;
	}

	public static String getChatHost() {
		return chatHost;
	}

	public static int getServerPort() {
		return serverPort;
	}

	public static String getConferenceHost() {
		return conferenceHost;
	}

	/** Lazily builds a client resource name with a random numeric suffix. */
	public static String getClientVersion() {
		if (clientVersion == null) {
			// The suffix is Math.random() in [0,1) times 10000, truncated to 0–9999; for example,
			// 0.12345 gives "V2_android_1234". The string is cached and reused for the rest of the
			// process.
			clientVersion = (new StringBuilder()).append("V2_android_")
					.append((int) (Math.random() * 10000D)).toString();
		}
		return clientVersion;
	}

	private static int serverPort = 5222;

	public static String chatphoneHost = "chatphone.example";
	private static String conferenceHost = "conference.chat.example";
	private static String reportHost = "report.chat.example";
	private static String chatHost = "chat.example";

	static {
		// Both timeouts are assigned when the class loads, so the getters never return the default
		// zero.
		connectTimeout = 10000;
		readTimeout = 90000;
	}
}
