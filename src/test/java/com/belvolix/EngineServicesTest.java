/*
 * Exercises, inside one running Jczzx game, the Java helpers the engine calls. JczzImage decodes a
 * PNG into a four-bytes-per-pixel buffer, and JczzInput shows a text box and returns the typed
 * text cut to a maximum length. JczzPhone opens web addresses, and JczzMedia plays audio files by
 * slot. Jczz's sound output writes its two sample buffers to an AudioTrack. The game activity is
 * built first because the helpers act on it: its views, its started intents and its sound buffers.
 */
package com.belvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The Java services that the engine calls while a game runs. */
@RunWith(RobolectricTestRunner.class)
public class EngineServicesTest {

	@Test
	public void engineCallsAreServed() throws Exception {
		Jczz game = Robolectric.buildActivity(Jczzx.class).setup().get();

		// A blank 5 × 3 ARGB image. The decoded buffer must hold 5 * 3 * 4 = 60 bytes, four per
		// pixel, with width and height left on the decoder.
		File png = File.createTempFile("image", ".png");
		ImageIO.write(new BufferedImage(5, 3, BufferedImage.TYPE_INT_ARGB), "png", png);
		JczzImage image = new JczzImage();
		ByteBuffer pixels = image.DecodeImageFile(png.getPath());
		assertEquals(5, image.imageWidth);
		assertEquals(3, image.imageHeight);
		assertEquals(5 * 3 * 4, pixels.capacity());

		final String[] done = new String[1];
		// Capturing InputDoneJni here records the confirmed text in done[0] in place of the normal
		// callback.
		JczzInput input = new JczzInput(game) {
			@Override
			public void InputDoneJni(String str) {
				done[0] = str;
			}
		};
		// The maximum length is 4, so the later typed "abcdefgh" must come back as "abcd". Idling
		// lets the input screen that ShowInputScreen posts be built before its views are looked
		// up.
		input.ShowInputScreen("abc", 4);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) game.findViewById(R.id.autotextview01)).setText("abcdefgh");
		game.findViewById(R.id.imagesearchbtn1).performClick();
		assertEquals("abcd", done[0]);
		// After the confirm click, the game's main view is again the first child of the content
		// frame, and Jczz.mRunFlag reads 0.
		assertSame(Jczz.getMainViewInstence(), ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(0, Jczz.mRunFlag);

		new JczzPhone().OpenUrl("example.com/kof");
		Intent page = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://example.com/kof", page.getDataString());
		new JczzPhone().OpenUrl("https://example.com/kof");
		assertEquals("https://example.com/kof", shadowOf(game).getNextStartedActivity().getDataString());

		// Registers the path with Robolectric's media player as 1500 ms long, so opening it and
		// asking its duration work without a real file.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Jczzx/hit.mp3"),
				new ShadowMediaPlayer.MediaInfo(1500, 0));
		JczzMedia media = new JczzMedia();
		// Later calls address the same player by the slot number 3 given here.
		assertEquals(0x8003, media.AudioOpenFile(3, "/sdcard/Jczzx/hit.mp3"));
		assertEquals(1500, media.AudioGetDuration(3));
		media.AudioPlay(3);
		// Advancing the looper clock by 400 ms after AudioPlay moves the shadow player's position
		// to exactly 400 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(400, media.AudioGetProcess(3));

		// The listener may be called from the thread that writes audio, so the list is guarded by
		// its own lock both there and in the polling loop below.
		final List<Byte> written = new ArrayList<Byte>();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			synchronized (written) {
				for (byte b : data)
					written.add(b);
			}
		});
		game.OpenAndrSound();
		// The expected output [1, 1, 2, 2] means buffer 1 is written before buffer 2, each for its
		// set length of 2 bytes.
		game.m_snd_buf1[0] = 1;
		game.m_snd_buf1[1] = 1;
		game.m_snd_buf2[0] = 2;
		game.m_snd_buf2[1] = 2;
		game.m_snd_buf1_len = 2;
		game.m_snd_buf2_len = 2;
		// Polls for up to 10 s, every 10 ms, until four bytes have arrived.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10))
			synchronized (written) {
				if (written.size() >= 4)
					break;
			}
		synchronized (written) {
			assertEquals("[1, 1, 2, 2]", written.toString());
		}
	}
}
