/*
 * Taps pad buttons found through InputHandlerTest.area. The R2_VALUE button starts GBOptionItem
 * and sets Jczz.mRunFlag to 2, and the L2_VALUE button shows the question "你要退出游戏吗?". Both
 * reactions arrive asynchronously, so each is polled for up to 10 s, idling the main looper every
 * 20 ms.
 */
package com.belvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belvolix.input.IController;
import com.belvolix.input.InputHandlerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The pad's OPTION and EXIT buttons, each pressed alone and released. */
@RunWith(RobolectricTestRunner.class)
public class JczzOptionExitTest {

	@Test
	public void padOptionOpensTheOptionMenuAndExitAsksToQuit() throws Exception {
		Jczz game = Robolectric.buildActivity(Jczzx.class).setup().get();
		tap(game, IController.R2_VALUE);
		Intent option = null;
		// The loop stops at the first started activity or at the timeout. If nothing started,
		// option stays null and the check below throws.
		for (long end = System.currentTimeMillis() + 10000; option == null && System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			option = shadowOf(game).getNextStartedActivity();
		}
		assertEquals(GBOptionItem.class.getName(), option.getComponent().getClassName());
		assertEquals(2, Jczz.mRunFlag);

		tap(game, IController.L2_VALUE);
		AlertDialog exit = null;
		for (long end = System.currentTimeMillis() + 10000; exit == null && System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			exit = ShadowAlertDialog.getLatestAlertDialog();
		}
		assertNotNull(exit);
		assertEquals("你要退出游戏吗?", shadowOf(exit).getMessage().toString());
	}

	/** Presses and releases the pad button that holds value. */
	private static void tap(Jczz game, int value) {
		View pad = game.getInputView();
		// The rectangle is in fractions of the pad's size, and adding the pad's place in the
		// window gives the coordinates that dispatchTouchEvent expects. For example, a pad at (0,
		// 400) of 480 × 320 with a centre of (0.9, 0.5) gives (432, 560).
		RectF r = InputHandlerTest.area(game.getInputHandler(), value);
		int[] at = new int[2];
		pad.getLocationInWindow(at);
		float x = at[0] + r.centerX() * pad.getWidth(), y = at[1] + r.centerY() * pad.getHeight();
		long t = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up come at the same point, 50 ms apart, so there is no move between them.
		game.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
