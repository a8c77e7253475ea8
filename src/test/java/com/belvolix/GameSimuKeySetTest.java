package com.belvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The key mapping job: one key press maps each of the game's keys in turn, from a running game. */
@RunWith(RobolectricTestRunner.class)
public class GameSimuKeySetTest {

	@Test
	public void eachKeyPressMapsTheNextKeyUntilDone() {
		Robolectric.buildActivity(Jczzx.class).setup();
		GameSimuKeySet keys = Robolectric.buildActivity(GameSimuKeySet.class).setup().get();
		TextView label = (TextView) keys.findViewById(R.id.text_view);
		String[] labels = { "Up", "Down", "Left", "Right", "A", "B", "Auto A", "Auto B", "Select",
				"Start", "L", "R", "Done" };
		for (int i = 0; i < 12; i++) {
			assertEquals(labels[i], label.getText().toString());
			keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A + i));
			keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A + i));
		}
		assertEquals("Done", label.getText().toString());
		assertFalse(keys.isFinishing());
		keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(keys.isFinishing());
	}
}
