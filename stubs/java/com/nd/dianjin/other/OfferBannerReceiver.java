// Stand-in for the DianJin ad SDK: the banner's receiver. After the screen is unlocked it restarts a
// visible banner's timer; on a banner update it refreshes the shown app's install state.
package com.nd.dianjin.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.dianjin.OfferBanner;
import com.nd.dianjin.activity.BannerView;

public class OfferBannerReceiver extends BroadcastReceiver {

	private final OfferBanner banner;

	public OfferBannerReceiver(OfferBanner banner) {
		this.banner = banner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
			if (banner.isBannerViewVisible && !ApkPathHelper.refreshDisabled) {
				banner.startTimer(banner.refreshInterval);
			}
		} else if (ActionConstants.ACTION_BANNER_UPDATE.equals(intent.getAction())) {
			BannerView view = (BannerView) banner.viewAnimator.getCurrentView();
			AppBean appBean = view.getAppInfo();
			if (appBean != null && appBean.getPackageName() != null) {
				AppManager.updateAppState(context, appBean);
				view.setState(appBean);
			}
		}
	}
}
