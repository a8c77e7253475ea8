/*
 * HelpActivity1 joins six help strings in one TextView in a fixed order, each followed by a
 * newline including the last. Its "返回" button finishes the screen.
 */
package com.belvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivity1Test {

	@Test
	public void helpShowsTheSixTextsInOrderAndBackCloses() {
		HelpActivity1 a = Robolectric.buildActivity(HelpActivity1.class).setup().get();
		StringBuilder expected = new StringBuilder();
		// The expected text is built from the same resources, so the check covers only the order
		// and the newline separators, not the wording.
		for (int id : new int[] {R.string.sfall_game_help, R.string.introdution_share_dir, R.string.sfall_key_help,
				R.string.award_resume_help, R.string.wifi_direct_help, R.string.wifi_direct_sendfile_help})
			expected.append(a.getString(id)).append('\n');
		assertEquals(expected.toString(), ((TextView) a.findViewById(R.id.helptext)).getText().toString());

		Views.button(a, "返回").performClick();
		assertTrue(a.isFinishing());
	}
}
