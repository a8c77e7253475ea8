/*
 * Checks that GridViewDemo's image view holds a three-layer LayerDrawable, with each layer told
 * apart by the colour of its centre pixel, in stacking order. The second layer is inset 100 from
 * the top.
 */
package com.belvolix;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridViewDemoTest {

	/**
	 * Each layer must be a BitmapDrawable, or the cast throws. Only the centre pixel is sampled.
	 */
	private static int centre(LayerDrawable la, int layer) {
		Bitmap b = ((BitmapDrawable) la.getDrawable(layer)).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void imageShowsLefttestIconAndFolderLayeredInOrder() {
		GridViewDemo a = Robolectric.buildActivity(GridViewDemo.class).setup().get();
		LayerDrawable la = (LayerDrawable) ((ImageView) a.findViewById(R.id.imageview)).getDrawable();
		assertEquals(3, la.getNumberOfLayers());
		assertEquals(0xffd03030, centre(la, 0));
		assertEquals(0xff3060d0, centre(la, 1));
		assertEquals(0xfff0c020, centre(la, 2));
		assertEquals(100, la.getLayerInsetTop(1));
	}
}
