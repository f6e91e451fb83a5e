package com.telravio.directcontrol;

import android.app.Application;

/**
 * The app's Application, created by Android from the manifest.
 */
public class TelravioApplication extends Application {
	private static TelravioApplication sAppInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		sAppInstance = this;
	}

	public static TelravioApplication getAppInstance() {
		return sAppInstance;
	}
}
