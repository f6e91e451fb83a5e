/*
 * Reports installed packages. callhome starts the service, and IntentService runs onHandleIntent
 * on its worker thread. That method reads the server address from the default preferences and
 * turns each installed package into a name=version form pair. It then posts the pairs to the
 * server's callhome path through the app's HTTP client. A failure ends in a log line, with no
 * retry.
 */
package com.telravio.directcontrol.reporting;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import com.telravio.directcontrol.TelravioFactory;
import com.telravio.directcontrol.utilities.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * Notifies the web application (callhome) of the installed packages and
 * their versions, off the main thread.
 */
public class ReportingService extends IntentService {
	private static final String TAG = "ReportingService";

	public ReportingService() {
		super(TAG);
	}

	public static void callhome(Context context) {
		context.startService(new Intent(context, ReportingService.class));
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String serverUrl = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("SERVER_URL", null);
		// Without a configured server there is nowhere to post, so nothing is sent.
		if (serverUrl == null) {
			LogUtil.warning(TAG, "No SERVER_URL, callhome not sent");
			return;
		}

		List<NameValuePair> versions = new ArrayList<NameValuePair>();
		for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
			versions.add(new BasicNameValuePair(info.packageName, info.versionName));
		}

		HttpPost post = new HttpPost(serverUrl + "/callhome");
		try {
			post.setEntity(new UrlEncodedFormEntity(versions));
			// A null trust store leaves trust to the client's defaults, as MyHttpClientTest
			// exercises: the platform's store, or every certificate once TRUSTALLCERTS is set.
			HttpResponse response = TelravioFactory.getInstance()
					.getMyHttpClient(this, null).execute(post);
			// The status is only logged; a non-2xx answer is not treated as a failure.
			LogUtil.info(TAG, "callhome answered " + response.getStatusLine());
		} catch (IOException e) {
			LogUtil.warning(TAG, "callhome failed: " + e);
		}
	}
}
