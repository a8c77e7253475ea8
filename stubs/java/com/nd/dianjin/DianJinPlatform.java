// Stand-in for the DianJin ad SDK: it opens no offer wall, fetches nothing and reports an unpaid balance.
package com.nd.dianjin;

import android.content.Context;

import com.nd.dianjin.listener.AppActivatedListener;
import com.nd.dianjin.listener.OfferWallStateListener;
import com.nd.dianjin.webservice.WebServiceListener;

public class DianJinPlatform {

	public enum Oriention {
		SENSOR
	}

	public enum OfferWallStyle {
		BLUE, BROWN, ORANGE, PINK
	}

	private static float balance = 0f;

	public static void initialize(Context context, int appId, String appKey) {
	}

	/** No app is ever activated here, so the listener is never called. */
	public static void setAppActivatedListener(AppActivatedListener listener) {
	}

	/** No offer wall is ever shown here, so the listener is never called. */
	public static void setOfferWallStateListener(OfferWallStateListener listener) {
	}

	/** Opens nothing: the stand-in has no offer wall. */
	public static void showOfferWall(Context context, Oriention oriention, OfferWallStyle style) {
	}

	/** Answers at once with code 0 and the balance: 0 unless a test set another. */
	public static void getBalance(Context context, WebServiceListener<Float> listener) {
		listener.onResponse(0, balance);
	}

	public static void destroy() {
	}

	/** For tests only: the balance that getBalance reports. */
	public static void setBalanceForTest(float testBalance) {
		balance = testBalance;
	}
}
