/*
 * Implements an X509 trust manager that passes every client check, server check and
 * accepted-issuer query to the platform's default trust manager. It keeps a reference to the
 * TrustAllSocketFactory that created it.
 */
package sun.geoffery.libaray.utils;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

 class TrustAllManager implements X509TrustManager {
	final TrustAllSocketFactory trustAllSocketFactory;
	// 证书校验交给系统默认的 TrustManager
	private final X509TrustManager systemTrustManager;
	TrustAllManager(TrustAllSocketFactory t) throws NoSuchAlgorithmException, KeyStoreException {
		trustAllSocketFactory=t;
		// A null KeyStore makes the factory load the system's default trusted certificates.
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init((KeyStore) null);
		// Takes the first trust manager the factory returns and casts it, expecting it to be the
		// X509 one.
		systemTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
	}
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		systemTrustManager.checkClientTrusted(chain, authType);
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		systemTrustManager.checkServerTrusted(chain, authType);
	}

	public X509Certificate[] getAcceptedIssuers() {
			return systemTrustManager.getAcceptedIssuers();
	}
}
