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

public final class HttpManager {
    private static DefaultHttpClient client;
    private static ClientConnectionManager connManager;
    static final Logger logger = new Logger("HttpManager");
    private static HttpParams params = new BasicHttpParams();

    public static HttpResponse executeGet(HttpGet get) throws IOException {
        if ((HttpHost) client.getParams().getParameter("http.route.default-proxy") != null) {
            client.getParams().removeParameter("http.route.default-proxy");
        }
        return client.execute(get);
    }

    public static HttpResponse executePost(HttpPost post) throws IOException {
        if ((HttpHost) client.getParams().getParameter("http.route.default-proxy") != null) {
            client.getParams().removeParameter("http.route.default-proxy");
        }
        return client.execute(post);
    }

    public static HttpResponse executeRequest(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    static {
        ConnManagerParams.setTimeout(params, 1000);
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));
        ConnManagerParams.setMaxTotalConnections(params, 30);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpClientParams.setRedirecting(params, false);
        HttpProtocolParams.setUserAgent(params, "Android client");
        int timeout = 15000;
        HttpConnectionParams.setSoTimeout(params, timeout);
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setTcpNoDelay(params, true);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        SchemeRegistry registry = new SchemeRegistry();
        SSLSocketFactory factoryImp = null;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            factoryImp = new HttpManager$SSLSocketFactoryImp(trustStore);
            factoryImp.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            logger.error("Create HttpManager", e);
        }
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", factoryImp, 443));
        connManager = new ThreadSafeClientConnManager(params, registry);
        createClient();
    }

    public static void createClient() {
        client = new DefaultHttpClient(connManager, params);
    }

    public static void setTimeout(int timeout) {
        HttpConnectionParams.setSoTimeout(params, timeout);
        HttpConnectionParams.setConnectionTimeout(params, timeout);
    }
}
