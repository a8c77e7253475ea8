package com.belvolix.wifi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.belvolix.DuizhanSelect;
import com.belvolix.Jczz;
import com.belvolix.Jczzx;
import com.belvolix.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Wi-Fi direct battle on the test network, whose owner is this device's address 10.9.0.1. The test
 * plays the other phone with plain sockets that speak the link's format: a 4-byte length, then the
 * bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiDirectBattleTest {

	@Test
	public void serverAndClientLinkOnTheDevicesAddress() throws Exception {
		DuizhanSelect menu = Robolectric.buildActivity(DuizhanSelect.class).setup().get();
		Views.button(menu, "WIFI直连对战").performClick();
		Activity sel = Robolectric.buildActivity(SelectServerClientDirect.class, shadowOf(menu).getNextStartedActivity()).setup().get();

		Views.button(sel, "建立服务器").performClick();
		Robolectric.buildActivity(WifiServerDirect.class, shadowOf(sel).getNextStartedActivity()).setup();
		Socket peer = WifiBattleTest.join(7641);
		byte[] cmd = "/sdcard/Jczzx/kof2002.iat".getBytes("UTF-8");
		DataOutputStream out = new DataOutputStream(peer.getOutputStream());
		// writeInt sends the length as 4 big-endian bytes, here 25 for the path, ahead of its
		// UTF-8 bytes.
		out.writeInt(cmd.length);
		out.write(cmd);
		out.flush();
		assertEquals("/sdcard/Jczzx/kof2002.iat", WifiBattleTest.started(Jczz.class).getStringExtra("cmd"));

		// Backlog 1 on the device's address; it must be listening before the client is built, and
		// 7641 is the port the server half was joined on.
		ServerSocket other = new ServerSocket(7641, 1, InetAddress.getByName("10.9.0.1"));
		// accept then fails with SocketTimeoutException after 10 seconds instead of hanging the
		// test.
		other.setSoTimeout(10000);
		Views.button(sel, "加入对战").performClick();
		Robolectric.buildActivity(WifiClientDirect.class, shadowOf(sel).getNextStartedActivity()).setup();
		Socket server = other.accept();
		server.setSoTimeout(10000);
		Jczz game = Robolectric.buildActivity(Jczzx.class, WifiBattleTest.started(Jczzx.class)).setup().get();
		// The client's game tells the server its command line first, then its keys.
		DataInputStream in = new DataInputStream(server.getInputStream());
		// Read back in the order written: the length, then readFully so a split arrival still
		// fills the array.
		byte[] got = new byte[in.readInt()];
		in.readFully(got);
		assertArrayEquals(cmd, got);
		// The same stream then carries the keys, so the command frame must be consumed first or
		// its bytes would be read as keys.
		WifiBattleTest.keysCross(game, in, server.getOutputStream(), true);
	}
}
