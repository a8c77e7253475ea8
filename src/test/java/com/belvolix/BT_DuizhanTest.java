/*
 * Robolectric tests of the Bluetooth battle flow. They cover the menu's adapter switches and
 * single-player start, and the discovery list built from bonded devices. They also check that a
 * garbled packet is rejected, and run the server from the battle menu through
 * ServerSocketActivity's accept to two games trading keys. Robolectric shadows provide the
 * adapter, devices and sockets. Background threads are awaited by polling against a deadline while
 * idling the main looper.
 */
package com.belvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.belvolix.wifi.WifiBattleTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BT_DuizhanTest {

	/**
	 * The same address and name in every test, so list rows can be matched as text.
	 */
	static BluetoothDevice peer() {
		BluetoothDevice peer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(peer).setName("peer");
		return peer;
	}

	/**
	 * Pops the next started intent, so each call consumes one; it checks the target class and
	 * returns the intent to build that activity.
	 */
	static Intent startedFrom(Activity activity, Class<?> expected) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		return started;
	}

	@Test
	public void menuSwitchesTheAdapterAndStartsSinglePlayer() {
		BT_Duizhan menu = Robolectric.buildActivity(BT_Duizhan.class).setup().get();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		assertTrue(Views.button(menu, "关闭蓝牙").performClick());
		assertFalse(adapter.isEnabled());
		assertTrue(Views.button(menu, "打开蓝牙").performClick());
		assertTrue(adapter.isEnabled());
		assertTrue(Views.button(menu, "允许被发现").performClick());
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE,
				shadowOf(menu).getNextStartedActivity().getAction());
		// Set to 2 first so the assert below proves single-player resets it to 0.
		mypublic.gClientOrServer = 2;
		assertTrue(Views.button(menu, "单人游戏").performClick());
		startedFrom(menu, Jczzx.class);
		assertEquals(0, mypublic.gClientOrServer);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void discoveryListsABondedDeviceAndReturnsTheTappedOne() throws Exception {
		BluetoothDevice peer = peer();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(peer));
		DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
		ListView list = listed(discovery);
		// A row's text is the address, a newline and then the name.
		assertEquals("00:11:22:33:44:55\npeer", list.getAdapter().getItem(0));
		shadowOf(list).performItemClick(0);
		assertEquals(Activity.RESULT_OK, shadowOf(discovery).getResultCode());
		assertEquals(peer, shadowOf(discovery).getResultIntent().getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
		assertTrue(discovery.isFinishing());
	}

	/** Waits until the discovery screen lists its devices. */
	static ListView listed(DiscoveryActivity discovery) throws Exception {
		// Polls until the adapter is set, idling the main looper each time so work posted from the
		// discovery thread runs.
		SelectJoyTest.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idle();
			return discovery.getListAdapter() != null;
		});
		return discovery.getListView();
	}

	@Test
	public void discoveryWaitsForBluetoothWithoutFreezing() throws Exception {
		// Bluetooth is off at the start, so the screen must wait. The one-second bound fails if
		// onCreate blocks while waiting.
		BluetoothAdapter.getDefaultAdapter().disable();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(peer()));
		long start = System.currentTimeMillis();
		DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
		assertTrue("the screen froze until Bluetooth was on", System.currentTimeMillis() - start < 1000);
		assertEquals("00:11:22:33:44:55\npeer", listed(discovery).getAdapter().getItem(0));
	}

	@Test
	public void aCorruptedPacketIsNoMessage() {
		// Four bytes that are not a serialized object; Convert2BTComm must return null rather than
		// throw.
		assertNull(new BTTrans().Convert2BTComm(new byte[] { 1, 2, 3, 4 }));
	}

	@Test
	public void serverAcceptsAPeerAndTheGamesTradeKeys() throws Exception {
		DuizhanSelect battles = Robolectric.buildActivity(DuizhanSelect.class).setup().get();
		Views.button(battles, "蓝牙对战").performClick();
		// The intent the battle menu started builds the next screen, the way the system would.
		BT_Duizhan menu = Robolectric.buildActivity(BT_Duizhan.class, startedFrom(battles, BT_Duizhan.class)).setup().get();
		assertTrue(Views.button(menu, "等待对方连接").performClick());
		ServerSocketActivity server = Robolectric.buildActivity(ServerSocketActivity.class,
				startedFrom(menu, ServerSocketActivity.class)).setup().get();
		// One ten-second deadline covers both waits.
		long end = System.currentTimeMillis() + 10000;
		// The listener is created on ServerSocketActivity's worker thread, so the test polls its
		// volatile field.
		while (server._serverSocket == null && System.currentTimeMillis() < end)
			Thread.sleep(10);
		// Hands the listener a connected peer, which unblocks accept. The returned socket's output
		// sink shows what the game writes, and its input feeder supplies what the game reads.
		BluetoothSocket peerSocket = shadowOf(server._serverSocket).deviceConnected(peer());
		// The game is started from a main-thread post, so the looper is idled while waiting for
		// it.
		while (shadowOf(server).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent game = startedFrom(server, Jczzx.class);
		assertEquals(2, mypublic.gClientOrServer);
		assertTrue(server.isFinishing());
		WifiBattleTest.keysCross(Robolectric.buildActivity(Jczzx.class, game).setup().get(),
				shadowOf(peerSocket).getOutputStreamSink(), shadowOf(peerSocket).getInputStreamFeeder(), false);
	}
}
