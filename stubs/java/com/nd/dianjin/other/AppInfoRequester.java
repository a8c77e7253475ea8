// Stand-in for the DianJin ad SDK: it requests no offers and so never answers.
package com.nd.dianjin.other;

import android.content.Context;

public class AppInfoRequester {

	public static void requestAppInfo(Context context, int startIndex, int pageSize, int requestType,
			AppInfoCallback callback) {
	}
}
