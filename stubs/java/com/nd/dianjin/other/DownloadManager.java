// Stand-in for the DianJin ad SDK: the download records by url. It downloads nothing, so it holds none.
package com.nd.dianjin.other;

import java.util.HashMap;
import java.util.Map;

public class DownloadManager {

	private static final DownloadManager instance = new DownloadManager();

	private final Map<String, DownloadBean> downloads = new HashMap<String, DownloadBean>();

	public static DownloadManager getInstance() {
		return instance;
	}

	public DownloadBean getDownloadBeanByUrl(String url) {
		return downloads.get(url);
	}

	public void removeDownloadBean(String url) {
		downloads.remove(url);
	}

	/** The records live in memory only, so there is nothing to write. */
	public void save() {
	}
}
