package unnamed;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Sprawdza certyfikaty domyślnym zarządcą zaufania i zapamiętuje łańcuch pokazany przez
 * serwer, także gdy go odrzucono.
 */
public class CertCollectingTrustManager implements X509TrustManager {

    /**
     * Makes every trust decision; this class only records the server chain.
     */
    private final X509TrustManager delegate;
    /** Ostatni łańcuch certyfikatów serwera; null, gdy serwer żadnego nie pokazał. */
    volatile X509Certificate[] certificates;

    public CertCollectingTrustManager(X509TrustManager delegate) {
        this.delegate = delegate;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Stored before the check, so a chain the delegate rejects with an exception is still
        // kept.
        certificates = chain;
        // Never reset, so the field holds the chain from the last handshake using this manager.
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
