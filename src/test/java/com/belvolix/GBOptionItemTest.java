/*
 * Opens the GBOptionItem menu three times while a Jczzx game exists and follows its rows. Row 0
 * starts SetVolumeList, where row 2 sets the music volume to half the maximum and closes both
 * screens. Row 1 starts LcdTurn, where row 1 turns the game's main view by 90 degrees. Row 2
 * starts GameSimuHelp, and row 3 closes the menu. A fresh menu is built each time because earlier
 * choices finish it.
 */
package com.belvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The option menu: each of the menu's rows, from a running game. */
@RunWith(RobolectricTestRunner.class)
public class GBOptionItemTest {

	@Test
	public void menuRowsSetVolumeTurnTheScreenShowHelpAndClose() {
		Jczz game = Robolectric.buildActivity(Jczzx.class).setup().get();

		GBOptionItem menu = Robolectric.buildActivity(GBOptionItem.class).setup().get();
		// The cast is safe to make here only because open returns the started screen when it is a
		// ListActivity.
		SetVolumeList volume = (SetVolumeList) open(menu, 0, SetVolumeList.class);
		shadowOf(volume.getListView()).performItemClick(2);
		AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
		// The volume is the integer half of the maximum. For example, a maximum of 15 gives 7.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2,
				audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(volume.isFinishing());
		assertTrue(menu.isFinishing());

		menu = Robolectric.buildActivity(GBOptionItem.class).setup().get();
		LcdTurn turn = (LcdTurn) open(menu, 1, LcdTurn.class);
		shadowOf(turn.getListView()).performItemClick(1);
		// The rotation is read from the view Jczz.getMainViewInstence returns, which is why the
		// game is built before any menu.
		assertEquals(90f, Jczz.getMainViewInstence().getRotation(), 0f);
		assertTrue(menu.isFinishing());

		menu = Robolectric.buildActivity(GBOptionItem.class).setup().get();
		open(menu, 2, GameSimuHelp.class);
		shadowOf(menu.getListView()).performItemClick(3);
		assertTrue(menu.isFinishing());
	}

	/** Clicks a menu row and starts the screen it asks for, which must be of class screen. */
	private static ListActivity open(GBOptionItem menu, int row, Class<?> screen) {
		shadowOf(menu.getListView()).performItemClick(row);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		Object started = Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class), intent).setup().get();
		return started instanceof ListActivity ? (ListActivity) started : null;
	}
}
