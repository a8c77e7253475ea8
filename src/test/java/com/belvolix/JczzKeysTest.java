/*
 * Key events and touch gestures on a Jczzx screen change the pressed-key mask that GetAndiodKey
 * returns. DPAD_LEFT down sets IController.LEFT_VALUE, and up clears it. A right-to-left swipe
 * across the upper third also releases LEFT. Back finishes the game only on key up.
 */
package com.belvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belvolix.input.IController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Key events and flings on the game screen reach the game's key mask. */
@RunWith(RobolectricTestRunner.class)
public class JczzKeysTest {

	@Test
	public void keysAndFlingsPressAndReleaseAndBackEndsTheGame() {
		Jczz game = Robolectric.buildActivity(Jczzx.class).setup().get();
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		assertEquals(IController.LEFT_VALUE, game.GetAndiodKey());
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
		assertEquals(0, game.GetAndiodKey());

		// A left fling above the pad's controls ends in a release of LEFT, so a held LEFT goes.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		int w = game.getWindow().getDecorView().getWidth();
		// The swipe runs at a third of the window height. It goes from 0.8 to 0.2 of the width, a
		// leftward move of 60% of the width.
		int y = game.getWindow().getDecorView().getHeight() / 3;
		long t = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.8f, y, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, w * 0.5f, y, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, w * 0.2f, y, 0));
		// 0 means no key bit is left at all, not only that LEFT is gone.
		assertEquals(0, game.GetAndiodKey());

		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back down alone must not finish the game. Only the matching up does.
		assertFalse(game.isFinishing());
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(game.isFinishing());
	}
}
