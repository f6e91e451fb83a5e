/*
 * Supplies TLS sockets to an Apache HTTP client. The constructor picks trust managers once, either
 * from the given key store or an accept-everything manager, and initialises a private TLS context
 * with them. Both createSocket overrides then draw sockets from that context rather than from the
 * one the parent builds.
 */
package com.telravio.directcontrol;

import java.io.IOException;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Socket factory for https: trusts the given trust store (the platform's
 * default when it is null), or every certificate and host name when
 * trustAllCerts is set.
 */
public class TelravioSocketFactory extends SSLSocketFactory {
	/**
	 * Created with the instance, before the constructor body runs; a missing TLS algorithm
	 * surfaces as the constructor's GeneralSecurityException.
	 */
	private final SSLContext mSslContext = SSLContext.getInstance("TLS");

	public TelravioSocketFactory(boolean trustAllCerts, KeyStore truststore)
			throws GeneralSecurityException {
		super(truststore);
		TrustManager[] trustManagers;
		if (trustAllCerts) {
			trustManagers = new TrustManager[] { new X509TrustManager() {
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
			} };
			// Host name checking is relaxed only in this branch; otherwise the parent's verifier
			// stays in place.
			setHostnameVerifier(ALLOW_ALL_HOSTNAME_VERIFIER);
		} else {
			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null store makes the factory use the platform's default trust store.
			tmf.init(truststore);
			trustManagers = tmf.getTrustManagers();
		}
		// No key managers means no client certificate is offered; a null random source selects the
		// default one.
		mSslContext.init(null, trustManagers, null);
	}

	@Override
	public Socket createSocket() throws IOException {
		return mSslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		// Layers TLS from the same context over a socket that is already connected.
		return mSslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}
}
