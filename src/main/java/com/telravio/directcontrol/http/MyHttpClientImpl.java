/*
 * Wraps an Apache DefaultHttpClient and tags each request with a custom header before sending it.
 * The preference-driven constructor builds its own client: plain sockets on port 80,
 * TelravioSocketFactory on port 443, 120-second connect and read timeouts, HTTP 1.1, and a
 * thread-safe connection manager so one instance can serve several threads. The other constructor
 * uses a supplied client unchanged apart from the header.
 */
package com.telravio.directcontrol.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telravio.directcontrol.TelravioSocketFactory;
import com.telravio.directcontrol.utilities.LogUtil;

import java.io.IOException;
import java.security.KeyStore;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

public class MyHttpClientImpl implements MyHttpClient {
    private DefaultHttpClient mClient;

    private static final String CLIENT_HEADER_NAME = "X-TELRAVIO-NATIVE-CLIENT";

    public static final int HTTP_TIMEOUTCONNECTION = 1000 * 120; // 120 secs

    public static final int HTTP_TIMEOUTSOCKET = 1000 * 120; // 120 secs

    public static final String TAG = "MyHttpClient";

    /**
     * The TRUSTALLCERTS preference defaults to false when absent and, together with the trust
     * store, is passed only to TelravioSocketFactory for https connections.
     */
    public MyHttpClientImpl(Context ctx, KeyStore truststore) {
        // if we need to trust all certs, create the factory
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        boolean trustAllCerts = sharedPref.getBoolean("TRUSTALLCERTS", false);

        mClient = createHttpClient(truststore, trustAllCerts);
    }

    /**
     * No timeouts, schemes or protocol version are applied to the supplied client; only the header
     * is added per request.
     */
    public MyHttpClientImpl(DefaultHttpClient client) {
        mClient = client;
    }

    @Override
    public HttpResponse execute(HttpUriRequest request) throws IOException {
        // addHeader appends rather than replaces, so executing the same request object twice sends
        // the header twice.
        setAntixss(request);
        return mClient.execute(request);
    }

    @Override
    public HttpResponse execute(HttpUriRequest request, HttpContext context)
            throws IOException {
        setAntixss(request);
        return mClient.execute(request, context);
    }

    private void setAntixss(HttpUriRequest request) {
        request.addHeader(CLIENT_HEADER_NAME, "true");
    }

    private static HttpParams createHttpParams() {
        HttpParams params = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(params,
                HTTP_TIMEOUTCONNECTION);
        // The socket timeout bounds the wait for data once connected, separate from the connect
        // timeout set above.
        HttpConnectionParams.setSoTimeout(params, HTTP_TIMEOUTSOCKET);

        // support http protocol version 1.1
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        return params;
    }

    private static DefaultHttpClient createHttpClient(KeyStore truststore, boolean trustAllCerts) {
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // If the socket factory constructor throws, the exception is only logged; http is already
        // registered, so the client is still built but has no https scheme.
        try {
            // support both plain and ssl connections
            schemeRegistry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https",
                    new TelravioSocketFactory(trustAllCerts, truststore), 443));
        } catch (Exception e) {
            LogUtil.warning(TAG, "Couldn't create socket");
            e.printStackTrace();
        }

        HttpParams params = createHttpParams();
        ClientConnectionManager manager = new ThreadSafeClientConnManager(
                params, schemeRegistry);
        return new DefaultHttpClient(manager, params);
    }

}
