/*
 * Checks the clients that TelravioFactory builds against a RecordingServer. A client wrapping a
 * given HttpClient sends the native-client header. An https client accepts the server's
 * certificate only when that certificate is in the supplied trust store or trust-all is switched
 * on.
 */
package com.telravio.directcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.preference.PreferenceManager;

import com.telravio.directcontrol.http.MyHttpClient;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyHttpClientTest {
	private final TelravioApplication app = (TelravioApplication) RuntimeEnvironment.getApplication();

	/**
	 * Runs one GET and returns only its status code, so an SSL failure propagates as the thrown
	 * exception.
	 */
	private static int status(MyHttpClient client, String url) throws Exception {
		return client.execute(new HttpGet(url)).getStatusLine().getStatusCode();
	}

	@Test
	public void givenClientCarriesNativeClientHeader() throws Exception {
		try (RecordingServer server = new RecordingServer(null)) {
			status(TelravioFactory.getInstance().getMyHttpClient(new DefaultHttpClient()), server.url() + "/x");
			// The record reads method, path, header value and body: here the header value is true
			// and the body is empty.
			assertEquals("GET /x true ", server.requests.get(0));
		}
	}

	@Test
	public void httpsTrustsGivenStoreOrAllCertsOnly() throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = getClass().getResourceAsStream("/server.p12")) {
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		// Server side only: the keystore supplies the server's key and certificate.
		ssl.init(kmf.getKeyManagers(), null, null);
		KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
		// Loading with nulls creates an empty store, so the only trusted entry is the server's
		// certificate.
		trust.load(null, null);
		trust.setCertificateEntry("server", keys.getCertificate("server"));

		try (RecordingServer server = new RecordingServer(ssl)) {
			TelravioFactory factory = TelravioFactory.getInstance();
			// With no store and trust-all unset, the default trust rejects the server's
			// certificate.
			assertThrows(SSLException.class, () -> status(factory.getMyHttpClient(app, null), server.url()));
			assertEquals(200, status(factory.getMyHttpClient(app, trust), server.url()));
			// Set last, so the two calls above ran with the preference absent.
			PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("TRUSTALLCERTS", true).commit();
			assertEquals(200, status(factory.getMyHttpClient(app, null), server.url()));
		}
	}
}
