// Stand-in for the DianJin ad SDK: the record of an offered app's download. Nothing is downloaded.
package com.nd.dianjin.other;

public class DownloadBean {

	private AppBean appBean;
	private int progress;

	public AppBean getAppBean() {
		return appBean;
	}

	public int getProgress() {
		return progress;
	}
}
