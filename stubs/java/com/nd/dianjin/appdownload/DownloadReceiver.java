// Stand-in for the DianJin ad SDK: keeps the views that would follow downloads. Nothing is downloaded.
package com.nd.dianjin.appdownload;

import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DownloadReceiver {

	private static final DownloadReceiver instance = new DownloadReceiver();

	private final Set<View> views = new HashSet<View>();
	private final Map<String, Set<View>> activityViews = new HashMap<String, Set<View>>();

	public static DownloadReceiver getInstance() {
		return instance;
	}

	public void register(View view) {
		views.add(view);
	}

	/** Registers the view under the activity that shows it; the url would name its download. */
	public void register(View view, String url, String activityName) {
		Set<View> registered = activityViews.get(activityName);
		if (registered == null) {
			registered = new HashSet<View>();
			activityViews.put(activityName, registered);
		}
		registered.add(view);
	}

	/** Drops every view the activity registered. */
	public void unregisterActivity(String activityName) {
		Set<View> registered = activityViews.remove(activityName);
		if (registered != null) {
			views.removeAll(registered);
		}
	}
}
