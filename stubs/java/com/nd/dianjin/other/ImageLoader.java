// Stand-in for the DianJin ad SDK: it fetches no image and shows the default one from the assets.
package com.nd.dianjin.other;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageLoader {

	private final Context context;
	private final String defaultImage;

	private ImageLoader(Context context, String defaultImage) {
		this.context = context;
		this.defaultImage = defaultImage;
	}

	public static ImageLoader getLoader(Context context, String defaultImage) {
		return new ImageLoader(context, defaultImage);
	}

	/** The url is not fetched: the view gets the default image when the assets hold it. */
	public void display(String url, ImageView view) {
		Drawable drawable = DrawableLoader.getDrawable(context, defaultImage);
		if (drawable != null) {
			view.setImageDrawable(drawable);
		}
	}
}
