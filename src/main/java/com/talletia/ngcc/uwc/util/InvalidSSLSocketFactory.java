package com.talletia.ngcc.uwc.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.protocol.HttpContext;

/**
 * HTTPS socket factory that accepts every server certificate (self-signed, expired, any host).
 * The key store given is handed to the parent only; trust comes from the accept-all manager.
 * Callers also set ALLOW_ALL_HOSTNAME_VERIFIER, so there is no server check at all.
 */
public class InvalidSSLSocketFactory extends SSLSocketFactory {
    private final SSLContext sslContext;

    public InvalidSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
            KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        TrustManager trustAll = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[]{trustAll}, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    /**
     * Layering path of httpclient 4.3+, used when that library rather than Android's built-in
     * org.apache.http is loaded; the built-in one never calls it.
     */
    public Socket createLayeredSocket(Socket socket, String host, int port, HttpContext context) throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, true);
    }
}
