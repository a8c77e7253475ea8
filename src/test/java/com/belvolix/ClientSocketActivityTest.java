/*
 * Drives the Bluetooth client path from start to finish under Robolectric. The BT_Duizhan menu
 * starts ClientSocketActivity, which starts DiscoveryActivity, and the test answers that request
 * with a peer device. The peer's RFCOMM socket is held in connect until the test has checked that
 * the screen did not stall. After connect is released, the main looper is pumped until Jczzx is
 * started. The test then checks that bytes placed in Jczz.pBTSendBuf and sent with TBSendMsg come
 * out of the socket. The shared mypublic.gClientOrServer must read 1 once connected.
 */
package com.belvolix;

import static com.belvolix.BT_DuizhanTest.peer;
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
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ClientSocketActivityTest {

	@Test
	public void clientConnectsAndTheGameSendsThroughTheSocket() throws Exception {
		BT_Duizhan menu = Robolectric.buildActivity(BT_Duizhan.class).setup().get();
		assertTrue(Views.button(menu, "连接对方").performClick());
		ClientSocketActivity client = Robolectric.buildActivity(ClientSocketActivity.class,
				startedFrom(menu, ClientSocketActivity.class)).setup().get();
		Intent discovery = startedFrom(client, DiscoveryActivity.class);
		BluetoothDevice peer = peer();
		// the shadow hands every caller the same socket
		BluetoothSocket socket = peer.createRfcommSocketToServiceRecord(UUID.randomUUID());
		// the peer answers only when the test lets it (at the latest after 5 s)
		shadowOf(socket).blockConnect();
		// This release is a backstop: if the test fails before its own unblockConnect, a thread
		// waiting in connect still gets free after 5 s.
		Executors.newSingleThreadScheduledExecutor().schedule(() -> shadowOf(socket).unblockConnect(), 5, TimeUnit.SECONDS);
		shadowOf(client).receiveResult(discovery, Activity.RESULT_OK,
				new Intent().putExtra(BluetoothDevice.EXTRA_DEVICE, peer));
		// If connect ran on the main thread, receiveResult would wait here until the 5 s release,
		// Jczzx would already be started, and this check would fail.
		assertNull("the screen froze while connecting", shadowOf(client).peekNextStartedActivity());
		shadowOf(socket).unblockConnect();
		// SelectJoyTest.waitFor repeats this until it returns true. Each round idles the main
		// looper, so a start of the game screen posted from the connecting thread can run.
		SelectJoyTest.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idle();
			return shadowOf(client).peekNextStartedActivity() != null;
		});
		Intent game = startedFrom(client, Jczzx.class);
		assertEquals(1, mypublic.gClientOrServer);

		Jczz jczz = Robolectric.buildActivity(Jczzx.class, game).setup().get();
		// The bytes mix a small value, 0x7e and -1 (0xff as a byte), so a byte that is negative in
		// Java must also pass through unchanged.
		byte[] msg = { 7, 0x7e, -1 };
		System.arraycopy(msg, 0, jczz.pBTSendBuf, 0, msg.length);
		jczz.TBSendMsg(msg.length);
		byte[] got = new byte[3];
		// The count of 3 shows at least msg.length bytes reached the socket. The array check shows
		// they are taken from the start of pBTSendBuf, in order.
		assertEquals(3, shadowOf(socket).getOutputStreamSink().read(got));
		assertArrayEquals(msg, got);
	}
}
