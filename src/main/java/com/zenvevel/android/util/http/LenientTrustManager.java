/*
 * X509 trust manager for the layered sockets of HttpManager.SSLSocketFactoryImp. Server chains go
 * to the platform default trust manager, which throws CertificateException to reject them; client
 * checks do nothing, and null is returned for accepted issuers.
 */
package com.zenvevel.android.util.http;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class LenientTrustManager implements X509TrustManager {
    final HttpManager.SSLSocketFactoryImp factory;

    LenientTrustManager(HttpManager.SSLSocketFactoryImp factory) {
        this.factory = factory;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A new system trust manager is looked up for every server check.
        HttpManager.SSLSocketFactoryImp.systemTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
