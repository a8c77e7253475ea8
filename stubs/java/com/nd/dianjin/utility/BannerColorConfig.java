// Stand-in for the DianJin ad SDK: the colours (0xRRGGBB) and background style of a banner.
package com.nd.dianjin.utility;

import com.nd.dianjin.OfferBanner;

public class BannerColorConfig {

	private int backgroundColor;
	private int nameColor;
	private int detailColor;
	private int rewardColor;
	private int overlayColor;
	private OfferBanner.BackgroundStyle backgroundStyle;

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setNameColor(int color) {
		nameColor = color;
	}

	public void setDetailColor(int color) {
		detailColor = color;
	}

	public void setRewardColor(int color) {
		rewardColor = color;
	}

	public void setOverlayColor(int color) {
		overlayColor = color;
	}

	public OfferBanner.BackgroundStyle getBackgroundStyle() {
		return backgroundStyle;
	}

	public void setBackgroundStyle(OfferBanner.BackgroundStyle style) {
		backgroundStyle = style;
	}
}
