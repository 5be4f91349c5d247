package com.zenvevel.android.util.http;

import android.net.SSLCertificateSocketFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpManager$SSLSocketFactoryImp extends SSLSocketFactory {
    final SSLContext sslContext;

    public HttpManager$SSLSocketFactoryImp(KeyStore keystore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(keystore);
        this.sslContext = SSLContext.getInstance("TLS");
        this.sslContext.init(null, new TrustManager[]{new NoopTrustManager(this)}, null);
    }

    // Platform trust manager used to validate server certificates
    static X509TrustManager systemTrustManager() throws CertificateException {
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
        return this.sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        if (autoClose) {
            s.close();
        }
        SSLCertificateSocketFactory sf = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
        sf.setTrustManagers(new TrustManager[]{new LenientTrustManager(this)});
        SSLSocket ss = (SSLSocket) sf.createSocket(InetAddress.getByName(host), port);
        ss.setEnabledProtocols(ss.getSupportedProtocols());
        // Enable SNI where the platform socket supports it
        try {
            ss.getClass().getMethod("setHostname", new Class[]{String.class}).invoke(ss, new Object[]{host});
        } catch (Exception e) {
            HttpManager.logger.error("SNI not useable", e);
        }
        getHostnameVerifier().verify(host, ss);
        return ss;
    }
}
