/*
 * Checks the waiting screen shown before mode select. It stays open while
 * mypublic.gLoadGameFileData is 0, and once the flag turns 1 it finishes and starts Activity01.
 * The second test calls the static copy directly with a folder blocking the data file and expects
 * the flag set and a toast shown.
 */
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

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
		// The flag is set from the test thread, so each poll idles the main looper to let the
		// screen act on it; up to 100 polls of 100 ms.
		for (int i = 0; i < 100 && !a.isFinishing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(a.isFinishing());
		assertEquals(Activity01.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void gameDataThatCannotBeWrittenIsToldAndReleasesTheWait() {
		// No file can be made where a folder of its name stands.
		assertTrue(new File("/sdcard/Jczzx/kof2002.iat").mkdirs());
		gamesimumachFirst.CopyRawFileToSystem(RuntimeEnvironment.getApplication());
		// Called on the test thread, the copy has finished when it returns, so the flag and toast
		// are checked without waiting.
		assertEquals(1, mypublic.gLoadGameFileData);
		assertEquals("系统没有空间,请插入SD卡,重新安装", ShadowToast.getTextOfLatestToast());
	}
}
