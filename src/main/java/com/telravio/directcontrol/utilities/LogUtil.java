/*
 * Forwards debug, info and warning messages with their tag to android.util.Log at the matching
 * priority, so callers share one logging entry point.
 */
package com.telravio.directcontrol.utilities;

import android.util.Log;

public final class LogUtil {

	private LogUtil() {
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warning(String tag, String msg) {
		Log.w(tag, msg);
	}
}
