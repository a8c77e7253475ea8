// Stand-in for the DianJin ad SDK: the banner's broadcast action and an offered app's install states.
package com.nd.dianjin.other;

public class ActionConstants {

	public static final String ACTION_BANNER_UPDATE = "com.nd.dianjin.action.BANNER_UPDATE";

	public enum InstallState {
		APP_NOT_INSTALLED, APP_DOWNLOADING, APP_DOWNLOAD_PAUSE, APP_DOWNLOADED_NOT_INSTALL,
		APP_INSTALLED, APP_CAN_UPDATE
	}
}
