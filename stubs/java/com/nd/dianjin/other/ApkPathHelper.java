// Stand-in for the DianJin ad SDK: where a downloaded offer's apk would be kept (nothing is downloaded).
package com.nd.dianjin.other;

import android.content.Context;

import java.io.File;

public class ApkPathHelper {

	/** When set, the banner does not start its refresh timer. */
	public static boolean refreshDisabled = false;

	/** The apk file for a download url, in the app's own files folder. */
	public static String getApkPath(Context context, String url) {
		String name = Integer.toHexString(String.valueOf(url).hashCode()) + ".apk";
		return new File(context.getFilesDir(), name).getAbsolutePath();
	}
}
