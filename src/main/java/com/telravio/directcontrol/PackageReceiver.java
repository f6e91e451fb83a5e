package com.telravio.directcontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telravio.directcontrol.reporting.ReportingService;
import com.telravio.directcontrol.utilities.LogUtil;

/**
 * BroadcastReceiver to detect package (application) updates.
 *
 */

public class PackageReceiver extends BroadcastReceiver {
	private static final String TAG = "PackageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String packagename = intent.getData().getSchemeSpecificPart();
        LogUtil.debug(TAG, "packagename = " + packagename);
        // first check if we are signed in
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		if (!sharedPref.getString("STATUS", "").equals("LOGGED IN SETTINGS"))
			return;

		// If a package is being replaced, then notify the web application of the same
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
			LogUtil.info(TAG, "Package replaced: " + packagename);
			ReportingService.callhome(context);			// notify web application via callhome
		}
    }
}
