/*
 * Follows the Bluetooth gamepad path from the launcher's SelectJoy entry. connect clicks the pad
 * button and builds RFCommClientActivity from the started intent. It then hands that screen the
 * shadow pad as the discovery result while the shadow socket's connect is held back, so the test
 * can check the screen stays responsive. padKeysReachTheGame then feeds framed bytes into the
 * socket's input. It watches mypublic.pJoyKey, the join reply on the socket's output, and a game
 * screen's key mask. waitFor is the shared polling helper, capped at 10 s.
 */
package com.belvolix;

import static com.belvolix.BT_DuizhanTest.startedFrom;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

// The game screen's pad thread never really sleeps under Robolectric, so the test that starts it
// runs last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class SelectJoyTest {
	static final byte[] PRESS_A = { 0x7e, 0x08, 0x01, 0x10, 0, 0, 0, 0, 0, 0x7e };
	static final byte[] RELEASE_A = { 0x7e, 0x08, 0x01, 0x00, 0, 0, 0, 0, 0, 0x7e };

	/** The gamepad entry as the launcher shows it. */
	private SelectJoy launch() {
		// Asks the package manager for launcher activities, so the test fails if SelectJoy loses
		// its launcher entry and not only if the class is missing.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (ResolveInfo r : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0))
			if (r.activityInfo.name.equals(SelectJoy.class.getName()))
				return Robolectric.buildActivity(SelectJoy.class, launcher).setup().get();
		throw new AssertionError("no launcher entry for SelectJoy");
	}

	/**
	 * How long receiveResult took in the last connect; the failure test reads it to show the
	 * screen did not sit out its timeout.
	 */
	private long resultMillis;

	/** Picks the pad from the gamepad screen; returns the screen that connected to it. */
	private RFCommClientActivity connect(BluetoothDevice pad) throws Exception {
		SelectJoy select = launch();
		assertTrue(Views.button(select, "连接蓝牙手柄").performClick());
		RFCommClientActivity client = Robolectric.buildActivity(RFCommClientActivity.class,
				startedFrom(select, RFCommClientActivity.class)).setup().get();
		Intent discovery = startedFrom(client, DiscoveryActivity.class);
		// the pad answers only when the test lets it (at the latest after 5 s)
		BluetoothSocket socket = pad.createRfcommSocketToServiceRecord(UUID.randomUUID());
		shadowOf(socket).blockConnect();
		// Releases the socket after 5 s in any case, so a screen that connects on the main thread
		// eventually returns instead of hanging the test.
		Executors.newSingleThreadScheduledExecutor().schedule(() -> shadowOf(socket).unblockConnect(), 5, TimeUnit.SECONDS);
		long start = System.currentTimeMillis();
		// receiveResult runs the screen's result handler on this thread, so resultMillis measures
		// how long that handler blocked.
		shadowOf(client).receiveResult(discovery, Activity.RESULT_OK,
				new Intent().putExtra(BluetoothDevice.EXTRA_DEVICE, pad));
		resultMillis = System.currentTimeMillis() - start;
		assertNull("the screen froze while the pad connected", shadowOf(client).peekNextStartedActivity());
		shadowOf(socket).unblockConnect();
		// After the release, the connect finishes in the background and posts back to the main
		// looper. Idling the looper on each poll lets the screen start its next activity:
		// SelectJoy on failure, Activity01 on success.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idle();
			return shadowOf(client).peekNextStartedActivity() != null;
		});
		return client;
	}

	/**
	 * Calls done every 10 ms and fails once 10 s have passed; an exception thrown by done ends the
	 * test.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	@Test
	public void failedConnectionReturnsToSelectJoy() throws Exception {
		BluetoothDevice pad = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
		pad.createRfcommSocketToServiceRecord(UUID.randomUUID()).close(); // a closed socket cannot connect
		RFCommClientActivity client = connect(pad);
		assertTrue("the screen waited out its 50 s timeout", resultMillis < 10000);
		startedFrom(client, SelectJoy.class);
		assertTrue(client.isFinishing());
	}

	@Test
	public void noGamepadGoesOnToModeSelect() {
		SelectJoy select = launch();
		assertTrue(Views.button(select, "不用手柄").performClick());
		startedFrom(select, Activity01.class);
		assertTrue(select.isFinishing());
	}

	@Test
	public void padKeysReachTheGame() throws Exception {
		BluetoothDevice pad = ShadowBluetoothDevice.newInstance("00:11:22:33:44:77");
		final BluetoothSocket socket = pad.createRfcommSocketToServiceRecord(UUID.randomUUID());
		RFCommClientActivity client = connect(pad);
		startedFrom(client, Activity01.class);
		assertEquals(1, mypublic.HaveJoyFlag);

		OutputStream keys = shadowOf(socket).getInputStreamFeeder();
		final InputStream in = socket.getInputStream();
		keys.write(0); // the first read after connecting is dropped
		// Waiting until the screen's reader has taken that byte makes sure PRESS_A is not the read
		// that gets dropped.
		waitFor(() -> in.available() == 0);
		keys.write(PRESS_A);
		waitFor(() -> mypublic.pJoyKey[0] == 5);
		keys.write(RELEASE_A);
		waitFor(() -> mypublic.pJoyKey[0] == 85);

		keys.write(new byte[] { 0x7e, 0x06, 0x02, 0x7d, 0x5e, 3, 4, 5, 0x7e }); // join request
		InputStream answer = shadowOf(socket).getOutputStreamSink();
		byte[] got = new byte[8];
		int n = 0;
		long end = System.currentTimeMillis() + 10000;
		// Collects eight reply bytes within 10 s, checking available first so read never blocks
		// past the deadline.
		while (n < 8 && System.currentTimeMillis() < end) {
			if (answer.available() == 0) {
				Thread.sleep(10);
				continue;
			}
			int b = answer.read();
			if (b != 0x22) // the link keep-alive the pad screen sends every 6 s
				got[n++] = (byte) b;
		}
		assertArrayEquals(new byte[] { 0x7e, (byte) 0x86, 2, 1, 0, 0, 0, 0x7e }, got);

		// A game screen built after the link exists must still see the pad: the same PRESS_A and
		// RELEASE_A frames now set and clear bit 6 of its key mask.
		final Jczz game = Robolectric.buildActivity(Jczzx.class).setup().get();
		keys.write(PRESS_A);
		waitFor(() -> (game.GetAndiodKey() & (1 << 6)) != 0);
		keys.write(RELEASE_A);
		waitFor(() -> (game.GetAndiodKey() & (1 << 6)) == 0);

		keys.close(); // the pad goes away: the link ends and closes its socket
		waitFor(() -> !socket.isConnected());
	}
}
