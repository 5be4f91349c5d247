package stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import stubs.backend.Backend;
import stubs.backend.Store;
import stubs.chat.ChatServer;

/**
 * Starts the stubs/ servers, stand-ins for the servers the app talks to (they can't be had), all on
 * 127.0.0.1 (stubs/debug.ini points the app at them):
 * - the app's backend (stubs.backend): API on 8082 (debug.ini I:P), its HTTPS endpoints on 443
 *   (appHttpsUrl, no port), the www host on 8083 (W), the mobile web pages on 8084 (WH:PH, also the
 *   member host's pages: M) and the upload host on 8085 (VS);
 * - the chat server (stubs.chat): XMPP on 5222 and the chat host's HTTP plug-in on 9090 (C).
 * Usage: java -jar stubs/target/stubs.jar [seed.json]. The HTTPS certificate is made with keytool
 * into target/tls beside the jar: server.p12, and trust.p12 (password "changeit") for the test JVM.
 */
public final class StubServers {
	public static final String PASSWORD = "changeit";

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? new FileInputStream(args[0]) : StubServers.class.getResourceAsStream("/seed.json"));
		System.out.println("stubs up: backend 8082 (https 443) www 8083 web 8084 upload 8085, chat 5222 (http 9090)");
		new CountDownLatch(1).await();
	}

	public static Store start(InputStream seed) throws Exception {
		Store store = new Store(seed);
		Backend b = new Backend(store);
		serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 8082), 0), b.app);
		serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 8083), 0), b.www);
		serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 8084), 0), b.web);
		serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 8085), 0), b.upload);
		try {
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(tls()));
			serve(https, b.https);
		} catch (Exception e) {
			System.err.println("HTTPS on 127.0.0.1:443 not started: " + e);
		}
		try {
			ChatServer.start(store);
		} catch (Exception e) {
			System.err.println("chat server on 127.0.0.1:5222/9090 not started: " + e);
		}
		b.seedRooms();
		return store;
	}

	private static void serve(HttpServer s, com.sun.net.httpserver.HttpHandler h) {
		s.createContext("/", h);
		s.setExecutor(Executors.newCachedThreadPool());
		s.start();
	}

	/** A self-signed certificate for 127.0.0.1 (made once with the JDK's keytool). */
	private static SSLContext tls() throws Exception {
		File jar = new File(StubServers.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File dir = new File(jar.getParentFile(), "tls"), server = new File(dir, "server.p12"), trust = new File(dir, "trust.p12");
		if (!server.exists() || !trust.exists()) {
			dir.mkdirs();
			server.delete();
			trust.delete();
			String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
			File cer = new File(dir, "server.cer");
			run(keytool, "-genkeypair", "-alias", "stubs", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1",
					"-ext", "san=ip:127.0.0.1,dns:localhost", "-keystore", server.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
			run(keytool, "-exportcert", "-alias", "stubs", "-keystore", server.getPath(), "-storepass", PASSWORD, "-file", cer.getPath());
			run(keytool, "-importcert", "-noprompt", "-alias", "stubs", "-file", cer.getPath(), "-keystore", trust.getPath(), "-storetype", "PKCS12",
					"-storepass", PASSWORD);
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(server)) {
			ks.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD.toCharArray());
		SSLContext c = SSLContext.getInstance("TLS");
		c.init(kmf.getKeyManagers(), null, null);
		System.out.println("HTTPS trust store for clients: " + trust.getPath() + " (password " + PASSWORD + ")");
		return c;
	}

	private static void run(String... cmd) throws Exception {
		Process p = new ProcessBuilder(cmd).inheritIO().start();
		if (p.waitFor() != 0) {
			throw new IllegalStateException("keytool failed: " + String.join(" ", cmd));
		}
	}
}
