// Stand-in for the DianJin ad SDK: loads a drawable from the app's assets.
package com.nd.dianjin.other;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class DrawableLoader {

	/** The asset as a drawable, or null when it is missing or unreadable. */
	public static Drawable getDrawable(Context context, String filename) {
		InputStream in = null;
		try {
			in = context.getAssets().open(filename);
			return Drawable.createFromStream(in, filename);
		} catch (IOException e) {
			AppLog.debug("DrawableLoader", e.toString());
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
