package xmpp.connection;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.util.log.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

import xmpp.auth.SaslAuthenticator;
import xmpp.filter.PacketFilter;
import xmpp.packet.Packet;

/**
 * Owns the socket to the chat server (host from ConnectionConfig.chatphoneHost, the debug.ini key
 * C, port 5222): opens the stream, logs in by SASL PLAIN or ANONYMOUS (the stream is restarted after
 * SASL success, then the resource is bound), sends packets through the PacketWriter and hands
 * every packet read to the registered collectors. The collectors outlive a reconnect.
 */
public class XmppConnection {

	public static final Logger LOG = new Logger("XmppConnection");

	Reader reader;
	Writer writer;
	public SaslAuthenticator saslAuthenticator;

	private Socket socket;
	private PacketReader packetReader;
	private PacketWriter packetWriter;
	private final Collection<PacketCollector> collectors = new CopyOnWriteArrayList<PacketCollector>();

	private volatile boolean connected = false;
	private volatile boolean streamOpened = false;
	private final Object streamLock = new Object();
	private String connectionId;
	private String user;
	private String account;

	public XmppConnection() {
		saslAuthenticator = new SaslAuthenticator(this);
	}

	/**
	 * Opens the socket and the stream and waits for the server's stream header.
	 */
	private void connectStream() throws XMPPException {
		shutdownStream();
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(ConnectionConfig.getChatphoneHost(), ConnectionConfig.getServerPort()),
					ConnectionConfig.getConnectTimeout());
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"));
		} catch (IOException e) {
			shutdownStream();
			throw new XMPPException("connect " + ConnectionConfig.getChatphoneHost() + ":"
					+ ConnectionConfig.getServerPort() + " failed", e);
		}
		streamOpened = false;
		saslAuthenticator.reset();
		packetWriter = new PacketWriter(this);
		packetReader = new PacketReader(this);
		packetReader.start();
		packetWriter.start();
		synchronized (streamLock) {
			long end = System.currentTimeMillis() + ConnectionConfig.getConnectTimeout();
			while (!streamOpened && System.currentTimeMillis() < end) {
				try {
					streamLock.wait(200);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		if (!streamOpened) {
			shutdownStream();
			throw new XMPPException("open stream: \u6ca1\u6709\u54cd\u5e94");
		}
	}

	/**
	 * Password login. Returns the bound jid; a refused password throws with the SASL condition
	 * (not-authorized) in its message.
	 */
	public final synchronized String login(String username, String password, String resource) throws XMPPException {
		connectStream();
		String jid;
		try {
			jid = saslAuthenticator.authenticate(username, password, resource);
		} catch (XMPPException e) {
			shutdownStream();
			throw e;
		}
		if (jid == null) {
			shutdownStream();
			throw new XMPPException("login failed");
		}
		onAuthenticated(jid);
		return jid;
	}

	/**
	 * Guest login. Returns the bound jid (user name g... before '@'); a failure throws unchecked.
	 */
	public final synchronized String loginAnonymously() {
		try {
			connectStream();
			String jid = saslAuthenticator.authenticateAnonymous();
			onAuthenticated(jid);
			return jid;
		} catch (XMPPException e) {
			shutdownStream();
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	private void onAuthenticated(String jid) {
		user = jid;
		account = jid == null ? null : (jid.indexOf('@') > 0 ? jid.substring(0, jid.indexOf('@')) : jid);
		connected = true;
		ChatManager.setConnected(true);
		packetWriter.startKeepAlive();
		LOG.info("login", jid);
	}

	/**
	 * Sends a new stream header after SASL success; the server answers with a new stream id.
	 */
	final void restartStream() {
		try {
			synchronized (writer) {
				writer.write("<stream:stream to='" + ConnectionConfig.getChatHost()
						+ "' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>");
				writer.flush();
			}
		} catch (IOException e) {
			notifyConnectionError(e);
		}
	}

	/**
	 * Announces this user to each friend once the session is up.
	 */
	public final void onConnected() {
		if (isConnected()) {
			Thread t = new Thread(new FriendPresenceTask(this));
			t.setName("Blossom FriendPresence");
			t.setDaemon(true);
			t.start();
		}
	}

	final void setConnectionId(String id) {
		connectionId = id;
	}

	final void onStreamOpened() {
		synchronized (streamLock) {
			streamOpened = true;
			streamLock.notifyAll();
		}
	}

	final void onWriteError(Exception e) {
		notifyConnectionError(e);
	}

	/**
	 * The reader or writer failed, the server closed the stream or the socket dropped: the session is
	 * over. The connection and ChatManager are marked not connected and the socket is closed; nothing
	 * reconnects from here: the app's own triggers (a message sent through BlossomService,
	 * NetReceiver's network change, ScreenReceiver's screen on) find it not connected and log in
	 * again through ConnManager.
	 */
	final void notifyConnectionError(Exception e) {
		if (!connected && socket == null) {
			return;
		}
		LOG.logError("connectionError", String.valueOf(e));
		connected = false;
		ChatManager.setConnected(false);
		shutdownStream();
	}

	public boolean isConnected() {
		return connected && socket != null && !socket.isClosed();
	}

	public final void sendPacket(Packet packet) {
		PacketWriter w = packetWriter;
		if (w == null) {
			LOG.warn("sendPacket", "not connected");
			return;
		}
		w.sendPacket(packet);
	}

	public final PacketCollector createPacketCollector(PacketFilter filter) {
		PacketCollector collector = new PacketCollector(this, filter);
		collectors.add(collector);
		return collector;
	}

	final void removePacketCollector(PacketCollector collector) {
		collectors.remove(collector);
	}

	public final Collection<PacketCollector> getPacketCollectors() {
		return collectors;
	}

	/** Full jid of the session, e.g. p1@chat.example/V2_android_12. */
	public final String getUser() {
		return user;
	}

	public final String getUserJid() {
		return user;
	}

	public final String getPresenceJid() {
		return user;
	}

	/** The passport (user name) the session is logged in as. */
	public final String getUserId() {
		return account;
	}

	public final String getAccount() {
		return account;
	}

	/** Stream id of the logged-in stream: the key of the chat plug-in's HTTP calls. */
	public final String getToken() {
		return connectionId;
	}

	public final String getConnectionId() {
		return connectionId;
	}

	private void shutdownStream() {
		if (packetReader != null) {
			packetReader.stop();
		}
		if (packetWriter != null) {
			packetWriter.shutdown();
		}
		Socket s = socket;
		socket = null;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
	}

	/**
	 * Drops the session. With sendClose the stream is closed politely first.
	 */
	public final void close(boolean sendClose) {
		boolean wasConnected = connected;
		connected = false;
		if (sendClose && wasConnected && packetWriter != null) {
			packetWriter.closeStream();
		}
		shutdownStream();
	}

	public final void disconnect() {
		close(true);
		ChatManager.setConnected(false);
	}

	@Override
	public String toString() {
		return "XmppConnection[" + user + "]";
	}
}
