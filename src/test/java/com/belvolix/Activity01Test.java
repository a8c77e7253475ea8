/*
 * Checks the main menu's routing: the single-player button opens the game and resets WifiOrBT to
 * 0, and the battle button opens the battle choice screen.
 */
package com.belvolix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity01Test {

	@Test
	public void singlePlayerStartsTheGameAndDoublePlayerTheBattleMenu() {
		Activity01 a = Robolectric.buildActivity(Activity01.class).setup().get();
		// Set to 2 first so the assert after the click proves the button resets it.
		mypublic.WifiOrBT = 2;
		Views.button(a, "单人游戏").performClick();
		assertEquals(Jczzx.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, mypublic.WifiOrBT);
		Views.button(a, "双人对战").performClick();
		assertEquals(DuizhanSelect.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
