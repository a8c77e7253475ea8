/*
 * Drives the game screen's on-screen pad with synthetic multi-touch events and reads
 * Jczz.GetAndiodKey after each one. Pad areas are fractions of the input view. touch turns them
 * into window coordinates from the view's location, stored in at, and its size, so the activity
 * must be set up and at filled before the first touch. The class implements IController for its
 * key value constants.
 */
package com.belvolix.input;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import com.belvolix.Jczz;
import com.belvolix.Jczzx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Touches on the game screen's pad reach the game's key mask. */
@RunWith(RobolectricTestRunner.class)
public class InputHandlerTest implements IController {

	private Jczz game;
	/**
	 * Window position of the input view, filled once per test by getLocationInWindow.
	 */
	private final int[] at = new int[2];

	@Test
	public void padTouchesHoldTheirButtonsAndStickWaysUntilLifted() {
		game = Robolectric.buildActivity(Jczzx.class).setup().get();
		InputHandler pad = game.getInputHandler();
		game.getInputView().getLocationInWindow(at);
		float[] a = centre(area(pad, A_VALUE)), b = centre(area(pad, B_VALUE));
		RectF s = pad.stickArea;
		// A point just inside the top-left corner of the stick area, which the pad reads as up and
		// left together.
		float[] upLeft = { s.left + 0.02f, s.top + 0.02f };

		touch(MotionEvent.ACTION_DOWN, a);
		assertEquals(A_VALUE, game.GetAndiodKey());
		touch(MotionEvent.ACTION_MOVE, upLeft);
		assertEquals(UP_VALUE | LEFT_VALUE, game.GetAndiodKey());
		// The second finger goes down on B while the first stays on the stick; pointer index 1 in
		// the action names the new finger.
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, upLeft, b);
		assertEquals(UP_VALUE | LEFT_VALUE | B_VALUE, game.GetAndiodKey());
		touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, upLeft, b);
		assertEquals(UP_VALUE | LEFT_VALUE, game.GetAndiodKey());
		// Lifting the last finger clears every key, stick directions and buttons alike.
		touch(MotionEvent.ACTION_UP, upLeft);
		assertEquals(0, game.GetAndiodKey());
	}

	/** The area of the pad's button that holds value, as fractions of the pad. */
	public static RectF area(InputHandler pad, int value) {
		for (InputHandler.PadButton b : pad.buttons)
			if (b.value == value)
				return b.area;
		throw new AssertionError("no button " + value);
	}

	private static float[] centre(RectF r) {
		return new float[] { r.centerX(), r.centerY() };
	}

	/** Sends a touch of one or two fingers, at fractions of the pad, to the game's window. */
	private void touch(int action, float[]... fingers) {
		PointerProperties[] props = new PointerProperties[fingers.length];
		PointerCoords[] coords = new PointerCoords[fingers.length];
		for (int i = 0; i < fingers.length; i++) {
			props[i] = new PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new PointerCoords();
			// Fractions scale by the input view's size and shift by its window position; for
			// example, 0.5 of an 800-wide view at x 100 gives 500.
			coords[i].x = at[0] + fingers[i][0] * game.getInputView().getWidth();
			coords[i].y = at[1] + fingers[i][1] * game.getInputView().getHeight();
		}
		long now = SystemClock.uptimeMillis();
		// Pointer ids follow argument order, so a finger keeps its id across events. Meta and
		// button state are 0, both precisions are 1, and device, edge flags, source and flags are
		// 0.
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, action, fingers.length, props, coords,
				0, 0, 1, 1, 0, 0, 0, 0));
	}
}
