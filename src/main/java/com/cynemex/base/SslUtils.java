/*
 * Builds an SSLSocketFactory that trusts only server chains anchored at the single certificate
 * bundled as a raw resource, instead of the system trust store. The certificate is parsed from the
 * resource and placed in a fresh, empty key store. That store then initialises a TLS context that
 * uses default randomness and no client keys.
 */
package com.cynemex.base;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

// 验证签名证书相关 代码
public class SslUtils {

    /**
     * Prints the stack trace and returns null if any of the caught exceptions occurs, so callers
     * must check for null. The stream is closed in finally even when parsing fails.
     */
    public static SSLSocketFactory createSslSocketFactory(Context ctx) {
        SSLSocketFactory sf = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream in = ctx.getResources().openRawResource(R.raw.certificate_danjuan_dev);
            Certificate ca;
            try {
                ca = cf.generateCertificate(in);
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream creates an empty store, so the single entry added next is
            // its only trust anchor.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered. A null SecureRandom means
            // the default source is used.
            context.init(null, tmf.getTrustManagers(), null);
            sf = context.getSocketFactory();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return sf;
    }


}
