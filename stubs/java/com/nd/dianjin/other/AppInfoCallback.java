// Stand-in for the DianJin ad SDK: the answer handler of a banner's offer request. No request is ever answered.
package com.nd.dianjin.other;

import com.nd.dianjin.OfferBanner;

public class AppInfoCallback {

	public AppInfoCallback(OfferBanner banner) {
	}
}
