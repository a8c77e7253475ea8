/*
 * The "单人游戏" button on Activity01 starts Jczzx with a "cmd" extra naming a data file. The game
 * takes its ROM names in mypublic from that extra and shows JczzView together with the pad, whose
 * alpha equals the input handler's opacity. It runs its game loop on its own thread. The test
 * watches mypublic.DebugTotalCycle2 to see frames run, then reads the fps line.
 */
package com.belvolix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Single player on the mode screen starts the game on this app's data file. */
@RunWith(RobolectricTestRunner.class)
public class JczzxTest {

	@Test
	public void singlePlayerRunsTheGameOnItsDataFileWithThePadShown() throws Exception {
		Activity01 modes = Robolectric.buildActivity(Activity01.class).setup().get();
		Views.button(modes, "单人游戏").performClick();
		Intent started = shadowOf(modes).getNextStartedActivity();
		assertEquals(Jczzx.class.getName(), started.getComponent().getClassName());

		Jczz game = Robolectric.buildActivity(Jczzx.class, started).setup().get();
		assertEquals("/sdcard/Jczzx/kof2002.iat", game.getIntent().getStringExtra("cmd"));
		// From "/sdcard/Jczzx/kof2002.iat", gpRomFile keeps only the bare name without directory
		// or extension, and gpCheatRomFile adds ".dat" to it.
		assertEquals("kof2002", mypublic.gpRomFile);
		assertEquals("kof2002.dat", mypublic.gpCheatRomFile);
		assertSame(game.findViewById(R.id.JczzView), Jczz.getMainViewInstence());
		assertEquals(View.VISIBLE, game.getInputView().getVisibility());
		assertEquals(1, game.getInputHandler().getInputHandlerState());
		assertTrue(game.getInputView().getWidth() > 0);
		assertTrue(game.getInputHandler().getOpacity() >= 0);
		assertEquals(game.getInputHandler().getOpacity(), game.getInputView().getImageAlpha());
		// The game loop runs frames on its own thread.
		long end = System.currentTimeMillis() + 10000;
		// Waits up to 10 s for the loop thread to count three frames.
		while (mypublic.DebugTotalCycle2 < 3 && System.currentTimeMillis() < end)
			Thread.sleep(10);
		assertEquals(1, mypublic.gGameIsRunning);
		assertTrue(mypublic.DebugTotalCycle2 >= 3);
		// Once a second the fps line shows the engine's frame rate.
		Thread.sleep(2000);
		shadowOf(getMainLooper()).idle();
		String fps = ((TextView) game.findViewById(R.id.fps)).getText().toString();
		// The pattern needs a whole number without a leading zero, so "fps 0" fails.
		assertTrue(fps, fps.matches("fps [1-9][0-9]*"));
	}
}
