/*
 * Builds TLS socket factories and a hostname verifier for HTTPS clients. getSSLSocketFactory
 * trusts the certificates in a BKS keystore read from a raw resource. createSSLSocketFactory
 * relies on the platform's default trust. getHostnameVerifier accepts only host names from a given
 * list, and NovateRequestUtil pairs it with the app's socket factory on every request it builds.
 */
package com.elterel.tenzhao.utils.http.Novate;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HTTPSUtils {

    /**
     * The certificate argument is a raw resource id; that keystore becomes the only source of
     * trust managers, and exceptions are printed rather than thrown.
     */
    public static SSLSocketFactory getSSLSocketFactory(Context context, int certificate) {
        SSLContext sslContext = null;

        try {
            sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            InputStream bis = context.getResources().openRawResource(certificate);
            try {
                clientKeyStore.load(bis, "KEYSTORE_PASSWORD".toCharArray());
            } finally {
                // Closing in finally releases the resource stream even when load throws.
                bis.close();
            }
            tmf.init(clientKeyStore);
            // Null key managers mean no client certificate is offered, and a null random source
            // lets the context pick its default.
            sslContext.init(null, tmf.getTrustManagers(), null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return sslContext.getSocketFactory();
    }

    @SuppressLint("TrulyRandom")
    public static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // default system trust managers
            sc.init(null, null,
                    new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }

        // Stays null if getInstance or init throws, because that exception is swallowed.
        return ssfFactory;
    }

    /**
     * The match is exact apart from letter case, with no wildcard or subdomain logic: for hosts
     * {"a.com"}, "A.COM" is accepted but "x.a.com" is not.
     */
    public static HostnameVerifier getHostnameVerifier(String[] hosts) {
        final String[] hostUrl = hosts;
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession sslSession) {
                boolean ret = false;
                for (String host : hostUrl) {
                    if (host.equalsIgnoreCase(hostname)) {
                        ret = true;
                    }
                }
                return ret;
            }
        };
        return hostnameVerifier;
    }

    public static class TrustAllManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain,
                                       String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain,
                                       String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }
}
