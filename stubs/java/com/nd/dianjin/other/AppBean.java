// Stand-in for the DianJin ad SDK: one offered app. The stand-in fetches no offers, so nothing fills one in.
package com.nd.dianjin.other;

public class AppBean {

	private String name;
	private String version;
	private String packageName;
	private String iconUrl;
	private String downloadUrl;
	private long size;
	private int progress;
	private ActionConstants.InstallState appInstallState;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public long getSize() {
		return size;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public ActionConstants.InstallState getAppInstallState() {
		return appInstallState;
	}

	public void setAppInstallState(ActionConstants.InstallState state) {
		appInstallState = state;
	}
}
