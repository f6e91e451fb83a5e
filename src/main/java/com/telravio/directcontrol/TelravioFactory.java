/*
 * Holds one process-wide HTTP client factory in a static field; getInstance creates a
 * MyTelravioFactory on first use unless setFactory installed another one.
 */
package com.telravio.directcontrol;

import android.content.Context;

import com.telravio.directcontrol.http.MyHttpClient;

import java.security.KeyStore;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Factory class for Telravio. 
 * Extend this class to override factory methods for components.
 * 
 */
public abstract class TelravioFactory {
	private static TelravioFactory sFactory;

	/**
	 * Later getInstance calls return the new factory; passing null makes the next call fall back
	 * to a fresh default.
	 */
	public static void setFactory(TelravioFactory factory) {
		sFactory = factory;
	}

	public static TelravioFactory getInstance() {
		if (sFactory == null)
			sFactory = new MyTelravioFactory();
		return sFactory;
	}

	public abstract MyHttpClient getMyHttpClient(
			Context context, KeyStore trustStore);

	public abstract MyHttpClient getMyHttpClient(DefaultHttpClient httpClient);
}
