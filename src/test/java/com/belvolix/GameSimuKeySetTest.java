/*
 * GameSimuKeySet asks for one key per label, in order, and moves its label on after each press. It
 * hands each chosen keycode to the running game through setKeyCode, together with the slot index.
 * NotingGame subclasses Jczzx to record those calls while still passing them on. After twelve keys
 * the label shows "Done", and the next press only finishes the screen.
 */
package com.belvolix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Key mapping: one key press maps each of the game's keys in turn, from a running game. */
@RunWith(RobolectricTestRunner.class)
public class GameSimuKeySetTest {

	/** The game screen, noting each slot and code that it hands the engine. */
	public static class NotingGame extends Jczzx {
		/**
		 * Holds one {slot, keycode} pair per call, in call order.
		 */
		final List<int[]> handed = new ArrayList<>();

		@Override
		public void setKeyCode(int index, int keycode) {
			handed.add(new int[] { index, keycode });
			super.setKeyCode(index, keycode);
		}
	}

	@Test
	public void eachKeyPressMapsTheNextKeyUntilDone() {
		NotingGame game = Robolectric.buildActivity(NotingGame.class).setup().get();
		GameSimuKeySet keys = Robolectric.buildActivity(GameSimuKeySet.class).setup().get();
		TextView label = (TextView) keys.findViewById(R.id.text_view);
		String[] labels = { "Up", "Down", "Left", "Right", "A", "B", "Auto A", "Auto B", "Select",
				"Start", "L", "R", "Done" };
		// Presses A, B, C and so on up to L for slots 0 to 11. Each press sends both down and up,
		// and the count of 12 below shows the up events map nothing.
		for (int i = 0; i < 12; i++) {
			assertEquals(labels[i], label.getText().toString());
			keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A + i));
			keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A + i));
		}
		assertEquals("Done", label.getText().toString());
		assertFalse(keys.isFinishing());
		// The press after "Done" only closes the screen: it maps nothing.
		keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(keys.isFinishing());
		assertEquals("Done", label.getText().toString());
		assertEquals(12, game.handed.size());
		// The first and last pairs show that slot i receives KEYCODE_A + i.
		assertArrayEquals(new int[] { 0, KeyEvent.KEYCODE_A }, game.handed.get(0));
		assertArrayEquals(new int[] { 11, KeyEvent.KEYCODE_A + 11 }, game.handed.get(11));
	}
}
