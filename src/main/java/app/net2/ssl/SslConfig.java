/*
 * Builds the TLS pieces an HTTP client needs: a trust manager from the given certificates or the
 * system store, and an optional client key from a BKS keystore. It joins the two in a TLS
 * SSLContext and adds OkHttp's hostname verifier. create runs trustManager, then keyManagers, and
 * returns all three results in one Params. Any failure along the way is wrapped in
 * IllegalStateException, so callers see a single exception type.
 */
package app.net2.ssl;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * HTTPS 证书配置：certificates 为空时信任系统证书；bksFile/password 为客户端证书(双向认证)，可为空
 */
public class SslConfig {

    /**
     * Plain holder filled by create; trustManager is the same object handed to the SSLContext, so
     * it can be given to a client together with sslSocketFactory.
     */
    public static class Params {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
        public HostnameVerifier hostnameVerifier;
    }

    public static Params create(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            Params params = new Params();
            params.trustManager = trustManager(certificates);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null key-manager array means no client certificate is offered, and a null
            // SecureRandom lets the platform pick its default.
            sslContext.init(keyManagers(bksFile, password), new TrustManager[]{params.trustManager}, null);
            params.sslSocketFactory = sslContext.getSocketFactory();
            params.hostnameVerifier = OkHostnameVerifier.INSTANCE;
            return params;
        } catch (Exception e) {
            throw new IllegalStateException("SSL 配置失败", e);
        }
    }

    private static X509TrustManager trustManager(InputStream[] certificates) throws Exception {
        KeyStore keyStore = null;
        // With null or zero certificates the keystore stays null, and
        // TrustManagerFactory.init(null) then uses the system's default trusted roots.
        if (certificates != null && certificates.length > 0) {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates an empty in-memory keystore; entries can only be added
            // after this call.
            keyStore.load(null, null);
            int index = 0;
            for (InputStream in : certificates) {
                Certificate certificate = factory.generateCertificate(in);
                // Aliases are the stream positions "0", "1" and so on, so each certificate gets
                // its own entry; each stream is closed here once read.
                keyStore.setCertificateEntry(Integer.toString(index++), certificate);
                in.close();
            }
        }
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        // The factory may return several managers; the first X509TrustManager is used, and finding
        // none ends in a GeneralSecurityException.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new GeneralSecurityException("no X509TrustManager");
    }

    private static KeyManager[] keyManagers(InputStream bksFile, String password) throws Exception {
        // Both the keystore stream and the password are required; if either is missing, mutual TLS
        // is skipped.
        if (bksFile == null || password == null) {
            return null;
        }
        KeyStore clientKeyStore = KeyStore.getInstance("BKS");
        clientKeyStore.load(bksFile, password.toCharArray());
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The same password opens the keystore and unlocks its private key.
        factory.init(clientKeyStore, password.toCharArray());
        return factory.getKeyManagers();
    }
}
