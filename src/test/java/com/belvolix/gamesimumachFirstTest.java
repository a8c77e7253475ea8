package com.belvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class gamesimumachFirstTest {

	@Test
	public void waitsForTheGameDataThenOpensModeSelect() throws Exception {
		mypublic.gLoadGameFileData = 0;
		gamesimumachFirst a = Robolectric.buildActivity(gamesimumachFirst.class).setup().get();
		Thread.sleep(600);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.isFinishing());

		mypublic.gLoadGameFileData = 1;
		for (int i = 0; i < 100 && !a.isFinishing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(a.isFinishing());
		assertEquals(Activity01.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
