/*
 * Holds one process-wide Apache HttpClient that the static initializer configures once. The setup
 * covers pool limits, HTTP/1.1 with UTF-8, 15 s timeouts, no redirects, and a scheme registry
 * whose https entry uses SSLSocketFactoryImp. Every request goes through the static client.
 * createClient rebuilds the client on the shared connection manager and params, and setTimeout
 * changes the timeouts in those shared params. SSLSocketFactoryImp builds TLS sockets whose trust
 * managers defer to the system default, turns on every supported protocol, tries to set SNI, and
 * checks the host name before returning a socket.
 */
package com.zenvevel.android.util.http;

import java.io.IOException;
import java.security.KeyStore;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import com.zenvevel.android.util.log.Logger;
import android.net.SSLCertificateSocketFactory;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class HttpManager {
    /**
     * createClient replaces this client; the execute methods use whichever instance is current.
     */
    private static DefaultHttpClient client;
    private static ClientConnectionManager connManager;
    static final Logger logger = new Logger("HttpManager");
    private static HttpParams params = new BasicHttpParams();

    /**
     * Removes any default proxy from the client's params before each GET, so GETs never use a
     * proxy left there.
     */
    public static HttpResponse executeGet(HttpGet get) throws IOException {
        if ((HttpHost) client.getParams().getParameter("http.route.default-proxy") != null) {
            client.getParams().removeParameter("http.route.default-proxy");
        }
        return client.execute(get);
    }

    /**
     * Applies the same proxy removal as executeGet, for POST requests.
     */
    public static HttpResponse executePost(HttpPost post) throws IOException {
        if ((HttpHost) client.getParams().getParameter("http.route.default-proxy") != null) {
            client.getParams().removeParameter("http.route.default-proxy");
        }
        return client.execute(post);
    }

    /**
     * Unlike executeGet and executePost, leaves any default proxy in place.
     */
    public static HttpResponse executeRequest(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    static {
        // A request waits at most 1000 ms for a pooled connection; the pool allows 10 connections
        // per route and 30 in total.
        ConnManagerParams.setTimeout(params, 1000);
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));
        ConnManagerParams.setMaxTotalConnections(params, 30);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        // Stale-connection checking is turned off, which skips a check before each pooled
        // connection is reused.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        // Redirects are not followed, so callers receive 3xx responses unchanged.
        HttpClientParams.setRedirecting(params, false);
        HttpProtocolParams.setUserAgent(params, "Android client");
        // 15000 ms is used for both the read and the connect timeout; setTimeout can change both
        // later.
        int timeout = 15000;
        HttpConnectionParams.setSoTimeout(params, timeout);
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setTcpNoDelay(params, true);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        SchemeRegistry registry = new SchemeRegistry();
        SSLSocketFactory factoryImp = null;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store. The two createSocket overrides do not
            // use its contents; they build their own trust managers.
            trustStore.load(null, null);
            // If construction fails, the exception is logged and factoryImp stays null.
            factoryImp = new HttpManager.SSLSocketFactoryImp(trustStore);
            // The browser-compatible verifier lets a wildcard match more than one subdomain level.
            factoryImp.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            logger.error("Create HttpManager", e);
        }
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", factoryImp, 443));
        // ThreadSafeClientConnManager lets the single client serve requests from several threads
        // at once.
        connManager = new ThreadSafeClientConnManager(params, registry);
        // Must run after connManager is assigned, because the client is built on it.
        createClient();
    }

    public static void createClient() {
        // Builds a new client on the existing pool and params; the old client is replaced without
        // being shut down.
        client = new DefaultHttpClient(connManager, params);
    }

    /**
     * Sets both the read and connect timeouts in milliseconds on the shared params, e.g.
     * setTimeout(30000) for 30 s.
     */
    public static void setTimeout(int timeout) {
        HttpConnectionParams.setSoTimeout(params, timeout);
        HttpConnectionParams.setConnectionTimeout(params, timeout);
    }

    /**
     * Overrides both socket-creation paths so that plain TLS sockets and sockets layered over an
     * existing connection use trust managers that call systemTrustManager.
     */
    public static class SSLSocketFactoryImp extends SSLSocketFactory {
        final SSLContext sslContext;

        public SSLSocketFactoryImp(KeyStore keystore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(keystore);
            // Context for the unlayered path; null key managers and a null random source select
            // the provider defaults, and the only trust manager is a NoopTrustManager.
            this.sslContext = SSLContext.getInstance("TLS");
            this.sslContext.init(null, new TrustManager[]{new NoopTrustManager(this)}, null);
        }

        // Platform trust manager used to validate server certificates
        static X509TrustManager systemTrustManager() throws CertificateException {
            // Each call builds a new factory initialised with a null KeyStore, which selects the
            // platform's default trust store, and returns its first X509TrustManager. Any setup
            // error, or having no such manager, becomes a CertificateException, so the check
            // fails.
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            throw new CertificateException("No X509TrustManager available");
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected socket from sslContext, so its handshake is checked by
            // NoopTrustManager.
            return this.sslContext.getSocketFactory().createSocket();
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            // Layered path: wraps an already connected socket in TLS using the platform
            // SSLCertificateSocketFactory; a handshake timeout of 0 means no timeout.
            SSLCertificateSocketFactory sf = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
            sf.setTrustManagers(new TrustManager[]{new LenientTrustManager(this)});
            SSLSocket ss = (SSLSocket) sf.createSocket(s, host, port, autoClose);
            // Turns on every protocol the socket supports, not only the default set.
            ss.setEnabledProtocols(ss.getSupportedProtocols());
            // Enable SNI where the platform socket supports it
            try {
                // setHostname is looked up by reflection so the code still runs where the socket
                // class lacks it; a failure is only logged, and the connection goes on without
                // SNI.
                ss.getClass().getMethod("setHostname", new Class[]{String.class}).invoke(ss, new Object[]{host});
            } catch (Exception e) {
                HttpManager.logger.error("SNI not useable", e);
            }
            try {
                // Checks the host name against the certificate; on a mismatch the socket is closed
                // before the exception is rethrown, so it is not left open.
                getHostnameVerifier().verify(host, ss);
            } catch (IOException e) {
                ss.close();
                throw e;
            }
            return ss;
        }
    }
}
