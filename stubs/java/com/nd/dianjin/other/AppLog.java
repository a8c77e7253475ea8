// Stand-in for the DianJin ad SDK: its log, written to android.util.Log.
package com.nd.dianjin.other;

import android.util.Log;

public class AppLog {

	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
