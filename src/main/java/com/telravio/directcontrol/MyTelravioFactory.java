/*
 * Default factory that TelravioFactory.getInstance falls back to; both methods build a
 * MyHttpClientImpl, either configured from preferences and a trust store or wrapping a client
 * already built.
 */
package com.telravio.directcontrol;

import android.content.Context;

import com.telravio.directcontrol.http.MyHttpClient;
import com.telravio.directcontrol.http.MyHttpClientImpl;

import java.security.KeyStore;

import org.apache.http.impl.client.DefaultHttpClient;

public class MyTelravioFactory extends TelravioFactory {

	@Override
	public MyHttpClient getMyHttpClient(Context ctx,
			KeyStore trustStore) {
		return new MyHttpClientImpl(ctx, trustStore);
	}

	@Override
	public MyHttpClient getMyHttpClient(
			DefaultHttpClient httpClient) {
		return new MyHttpClientImpl(httpClient);
	}
}
