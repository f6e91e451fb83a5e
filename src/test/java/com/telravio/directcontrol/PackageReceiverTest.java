/*
 * Drives the package-replaced broadcast receiver registered for the app. When the preferences show
 * a logged-in status, the receiver starts ReportingService. Run here by hand, the service posts
 * one callhome request carrying every installed package's version. Without the login status, no
 * service is started.
 */
package com.telravio.directcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.telravio.directcontrol.reporting.ReportingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageReceiverTest {
	private final TelravioApplication app = (TelravioApplication) RuntimeEnvironment.getApplication();

	private void packageReplaced() {
		Intent action = new Intent(Intent.ACTION_PACKAGE_REPLACED);
		// Takes the first receiver the app registers for this action; the data URI names the
		// replaced package.
		BroadcastReceiver receiver = shadowOf(app).getReceiversForIntent(action).get(0);
		receiver.onReceive(app, action.setData(Uri.parse("package:com.example.one")));
	}

	private void install(String packageName, String versionName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = versionName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	@Test
	public void loggedInCallsHomeWithEachPackageVersion() throws Exception {
		try (RecordingServer server = new RecordingServer(null)) {
			// The STATUS value and SERVER_URL together let the receiver and service call home; the
			// URL points at the local recording server.
			PreferenceManager.getDefaultSharedPreferences(app).edit()
					.putString("STATUS", "LOGGED IN SETTINGS")
					.putString("SERVER_URL", server.url()).commit();
			install("com.example.one", "1.1");
			install("com.example.two", "2.0");

			packageReplaced();
			Intent started = shadowOf(app).getNextStartedService();
			// The started service is only recorded, not run, so its intent is handed to a built
			// ReportingService and handled on this thread.
			Robolectric.buildIntentService(ReportingService.class, started).create().handleIntent();

			assertEquals(1, server.requests.size());
			String request = server.requests.get(0);
			assertTrue(request, request.startsWith("POST /callhome true "));
			// The form body encodes each pair as name=version, for example com.example.one=1.1.
			assertTrue(request, request.contains("com.example.one=1.1"));
			assertTrue(request, request.contains("com.example.two=2.0"));
		}
	}

	@Test
	public void notLoggedInStartsNothing() {
		// With no STATUS stored, the broadcast starts no service.
		packageReplaced();
		assertNull(shadowOf(app).getNextStartedService());
	}
}
