// Stand-in for the DianJin ad SDK: the callback for an offered app's activation reward.
package com.nd.dianjin.listener;

public interface AppActivatedListener {

	void onAppActivatedResponse(int responseCode, Float money);
}
