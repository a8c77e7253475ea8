/*
 * Checks the multicast demo screen over a real multicast socket. The Wi-Fi shadow is given the
 * fixed address ME, and a member socket on the demo's group and port listens for it. Each button
 * press must return quickly while background work sends that address to the group. The server part
 * is asked with another address and must answer with its own; the client part must announce its
 * address without being asked. For each phase the test calls member, then press, then hears.
 */
package com.belvolix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;

@RunWith(RobolectricTestRunner.class)
public class MulticastDemoActivityTest {
	/**
	 * The address the shadowed Wi-Fi reports; every datagram the test waits for must read exactly
	 * this text.
	 */
	private static final String ME = "10.9.0.1";

	private static MulticastSocket member() throws Exception {
		MulticastSocket s = new MulticastSocket(6500);
		s.joinGroup(InetAddress.getByName("239.9.9.6"));
		// The 200 ms timeout lets hears alternate sending and receiving: each burst of receives
		// ends in SocketTimeoutException, and the outer loop sends the question again.
		s.setSoTimeout(200);
		return s;
	}

	/** Presses the button; its handler must leave the looping work to a thread of its own and return. */
	private static void press(Button b) throws InterruptedException {
		Thread t = new Thread(b::performClick);
		// Daemon, so a handler stuck in a loop cannot keep the JVM alive after the assertion below
		// fails.
		t.setDaemon(true);
		t.start();
		t.join(2000);
		assertFalse("the button's handler returns", t.isAlive());
	}

	/** Polls the group for up to 10 s for a packet reading ME, sending ask (if any) before each poll. */
	private static boolean hears(MulticastSocket s, byte[] ask) throws Exception {
		byte[] buf = new byte[256];
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			if (ask != null)
				s.send(new DatagramPacket(ask, ask.length, InetAddress.getByName("239.9.9.6"), 6500));
			try {
				while (true) {
					DatagramPacket p = new DatagramPacket(buf, buf.length);
					s.receive(p);
					// Packets with any other text are skipped and receiving goes on, including the
					// question itself if the same socket gets it back.
					if (ME.equals(new String(p.getData(), 0, p.getLength())))
						return true;
				}
			} catch (SocketTimeoutException e) {
				// nothing more for now
			}
		}
		return false;
	}

	@Test
	public void serverAnswersOthersWithItsAddressAndClientAnnouncesIt() throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName(ME));
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
				.setConnectionInfo(info);
		MulticastDemoActivity a = Robolectric.buildActivity(MulticastDemoActivity.class).setup().get();

		MulticastSocket s = member();
		press(Views.button(a, "组播服务器"));
		// The question carries a different address, so only a reply of ME passes; an echo of the
		// question does not.
		assertTrue(hears(s, "10.9.0.7".getBytes()));
		s.close();

		// The server stays up but does not answer its own address, so only the client sends it now.
		Thread.sleep(500);
		// A new member socket starts with an empty queue, so a reply left over from the server
		// phase cannot satisfy the client check.
		s = member();
		press(Views.button(a, "组播客户端"));
		assertTrue(hears(s, null));
	}
}
