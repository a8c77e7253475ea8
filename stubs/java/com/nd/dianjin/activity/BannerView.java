// Stand-in for the DianJin ad SDK: one page of the banner, showing an offered app's icon, name,
// version and reward tip, with a progress bar while it downloads. It shows no ads of its own.
package com.nd.dianjin.activity;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.dianjin.other.ActionConstants;
import com.nd.dianjin.other.AppBean;
import com.nd.dianjin.utility.BannerColorConfig;

public class BannerView extends LinearLayout {

	/** The download bar; the file size is kept for the download it follows. */
	public static class DownloadProgressBar extends ProgressBar {

		private long totalFileSize;

		public DownloadProgressBar(Context context) {
			super(context, null, android.R.attr.progressBarStyleHorizontal);
			setMax(100);
		}

		public void setTotalFileSize(long size) {
			totalFileSize = size;
		}
	}

	public ImageView mDianJinLogo;
	public TextView mReward;
	public DownloadProgressBar mProgressBar;
	private TextView mName;
	private TextView mDetail;
	private AppBean appInfo;

	public BannerView(Context context, Handler handler) {
		super(context);
		setOrientation(HORIZONTAL);
		mDianJinLogo = new ImageView(context);
		addView(mDianJinLogo);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		mName = new TextView(context);
		mDetail = new TextView(context);
		mReward = new TextView(context);
		mProgressBar = new DownloadProgressBar(context);
		mProgressBar.setVisibility(View.GONE);
		texts.addView(mName);
		texts.addView(mDetail);
		texts.addView(mReward);
		texts.addView(mProgressBar);
		addView(texts);
	}

	public AppBean getAppInfo() {
		return appInfo;
	}

	public void addAppInfo(AppBean appBean, BannerColorConfig colorConfig) {
		appInfo = appBean;
		mName.setText(appBean.getName());
		mDetail.setText(appBean.getVersion());
		mReward.setText(getRewardTip(appBean));
		setState(appBean);
	}

	public String getRewardTip(AppBean appBean) {
		ActionConstants.InstallState state = appBean.getAppInstallState();
		if (state == null) {
			state = ActionConstants.InstallState.APP_NOT_INSTALLED;
		}
		switch (state) {
		case APP_INSTALLED:
			return "已安装";
		case APP_CAN_UPDATE:
			return "可更新";
		case APP_DOWNLOADING:
			return "正在下载";
		case APP_DOWNLOAD_PAUSE:
			return "下载已暂停";
		case APP_DOWNLOADED_NOT_INSTALL:
			return "已下载，点击安装";
		default:
			return "安装即可获得积分";
		}
	}

	/** The progress bar shows while the app downloads or is paused. */
	public void setState(AppBean appBean) {
		ActionConstants.InstallState state = appBean.getAppInstallState();
		boolean downloading = state == ActionConstants.InstallState.APP_DOWNLOADING
				|| state == ActionConstants.InstallState.APP_DOWNLOAD_PAUSE;
		mProgressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
	}
}
