// Stand-in for the DianJin ad SDK: the banner's timer. It asks for offers while there are none and
// otherwise shows the next one.
package com.nd.dianjin.other;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.dianjin.OfferBanner;
import com.nd.dianjin.activity.BannerView;

import java.lang.ref.WeakReference;

public class BannerHandler extends Handler {

	private static final int MSGID_FLIPAD = 1;

	private final WeakReference<OfferBanner> bannerReference;

	public BannerHandler(OfferBanner banner) {
		super(Looper.getMainLooper());
		bannerReference = new WeakReference<OfferBanner>(banner);
	}

	@Override
	public void handleMessage(Message msg) {
		OfferBanner banner = bannerReference.get();
		if (banner == null || msg.what != MSGID_FLIPAD) {
			return;
		}
		int total = banner.getTotalNum(banner.mRequestType);
		if (total == 0) {
			banner.sendRequestOnlyOnce();
		} else {
			if (banner.start_index >= total) {
				banner.start_index = 0;
			}
			AppBean appBean = banner.getAppBean(banner.mRequestType);
			banner.start_index++;
			BannerView next = banner.viewAnimator.getCurrentView() == banner.bannerViewForeground
					? banner.bannerViewBackground : banner.bannerViewForeground;
			next.addAppInfo(appBean, banner.colorConfig);
			banner.viewAnimator.showNext();
			banner.downLoadInfoShwo(appBean);
		}
		if (!ApkPathHelper.refreshDisabled) {
			banner.startTimer(banner.refreshInterval);
		}
	}
}
