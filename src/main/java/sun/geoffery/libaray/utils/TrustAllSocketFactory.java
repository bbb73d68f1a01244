/*
 * Extends the Apache SSLSocketFactory so its sockets come from its own TLS SSLContext, initialized
 * with a TrustAllManager. Sockets layered over an existing connection are checked against the
 * inherited hostname verifier before they are returned.
 */
package sun.geoffery.libaray.utils;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 用于HttpsClient接口
 * 
 */
public class TrustAllSocketFactory extends SSLSocketFactory {
	/**
	 * Field initializers run after super() returns, so this context exists before the constructor
	 * body calls init; the checked exception it can throw is declared by the constructor.
	 */
	final SSLContext sslContext = SSLContext.getInstance("TLS");

	public TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		TrustManager tm = new  TrustAllManager(this);

		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		// Wraps the already connected socket in TLS; if the host name does not match the
		// certificate, verify throws an IOException and no socket is returned.
		Socket sslSocket = sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		// 校验证书中的主机名
		getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		// Returns an unconnected socket; the host is not known yet, so no name check is done here.
		return sslContext.getSocketFactory().createSocket();
	}
}
