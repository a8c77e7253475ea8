/*
 * Hosts the game screen and lets it be turned on the spot. It reports the display width straight
 * from the display metrics. When the screen is turned a quarter, it swaps the layout's width and
 * height and then sets the rotation.
 */
package com.belvolix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The game's main view, root of layout main: the game screen, with the on-screen pad (InputView)
 * and the fps line over it. JczzInput sets it back as the content view after text input.
 */
public class JczzView extends FrameLayout {

	public JczzView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Taken from the display, so it is valid before the first layout.
	 */
	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Turns the game screen by degrees (0, 90 or 270). Turned a quarter, the view takes the
	 * parent's height as its width and the reverse, so the turned screen still fills the parent.
	 */
	public void changeVideoRotate(int degrees) {
		// The parent's sizes are read as they stand, so they are 0 if the parent has not been laid
		// out yet.
		View parent = (View) getParent();
		int w = LayoutParams.MATCH_PARENT;
		int h = LayoutParams.MATCH_PARENT;
		// Holds for 90 and 270. For example, a parent of 1080x1920 makes the view 1920 wide and
		// 1080 high before it turns, so once turned it covers 1080x1920.
		if (degrees % 180 != 0) {
			w = parent.getHeight();
			h = parent.getWidth();
		}
		setLayoutParams(new FrameLayout.LayoutParams(w, h, Gravity.CENTER));
		setRotation(degrees);
	}
}
