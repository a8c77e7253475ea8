// Stand-in for the DianJin ad SDK: the callback for the offer wall's state.
package com.nd.dianjin.listener;

public interface OfferWallStateListener {

	void onOfferWallState(int stateCode);
}
