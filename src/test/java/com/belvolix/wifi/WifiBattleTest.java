/*
 * Plays both sides of a Wi-Fi battle in one process: the screens run under Robolectric while the
 * test stands in for the other phone with plain TCP sockets on the phone's address. started pumps
 * the main looper until a wanted screen is launched. join retries a connect until something
 * listens. keysCross checks the game link in both directions. The other tests cover cleanup paths:
 * an announcer whose UDP port is taken, a UDP server screen closed before any datagram arrives,
 * and a native link read that must end when the peer closes.
 */
package com.belvolix.wifi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.belvolix.DuizhanSelect;
import com.belvolix.FileTransferTest;
import com.belvolix.Jczz;
import com.belvolix.Jczzx;
import com.belvolix.R;
import com.belvolix.Views;
import com.belvolix.mypublic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Wi-Fi battle: the client finds the server by multicast; the test plays the other phone with plain
 * sockets that speak the link's format: a 4-byte length, then the bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiBattleTest {

	/** Runs main-thread tasks one at a time until an activity of class c is started. */
	static Intent started(Class<?> c) throws InterruptedException {
		// Running one task at a time and checking after each one catches a launch even if later
		// tasks finish the screen. With nothing queued, it sleeps 10 ms so background threads can
		// post work. It gives up after 15 s.
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end;) {
			// Every pending started intent is drained, so launches of other classes seen here are
			// lost to later calls.
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
				if (i.getComponent().getClassName().equals(c.getName()))
					return i;
			if (shadowOf(getMainLooper()).isIdle())
				Thread.sleep(10);
			else
				shadowOf(getMainLooper()).runOneTask();
		}
		throw new AssertionError("not started: " + c);
	}

	/** Connects to the phone's address once something listens there. */
	static Socket join(int port) throws Exception {
		for (long end = System.currentTimeMillis() + 10000;;) {
			try {
				// Only ConnectException, meaning nothing listens yet, is retried; any other I/O
				// error ends the test at once.
				Socket peer = new Socket("10.9.0.1", port);
				// Reads on the joined socket give up after 10 s instead of hanging the test.
				peer.setSoTimeout(10000);
				return peer;
			} catch (ConnectException e) {
				if (System.currentTimeMillis() > end)
					throw e;
				Thread.sleep(20);
			}
		}
	}

	/**
	 * Keys held in a linked game reach the other phone as key masks, in order, and what the other
	 * phone sends lands in the game's pBTRcvBuf. framed: as link packages (Wi-Fi), else bare bytes.
	 */
	public static void keysCross(Jczz game, InputStream fromGame, OutputStream toGame, boolean framed) throws Exception {
		DataInputStream in = new DataInputStream(fromGame);
		DataOutputStream out = new DataOutputStream(toGame);
		// Each step is an action, a key code and the mask the other phone must then receive. Left
		// alone gives 0x4, adding X gives 0x44, releasing left leaves 0x40, and releasing X gives
		// 0.
		int[][] steps = { { KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, 0x4 },
				{ KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_X, 0x44 },
				{ KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT, 0x40 },
				{ KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_X, 0 } };
		for (int[] step : steps) {
			game.dispatchKeyEvent(new KeyEvent(step[0], step[1]));
			// Waits until a whole mask is buffered (4 bytes, or 8 with its length when framed), so
			// the readInt calls below never block.
			for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
					&& fromGame.available() < (framed ? 8 : 4);)
				Thread.sleep(10);
			assertTrue("mask " + step[2] + " sent", fromGame.available() >= (framed ? 8 : 4));
			if (framed)
				assertEquals(4, in.readInt());
			assertEquals(step[2], in.readInt());
		}
		for (byte[] p : new byte[][] { { 1, 2, 3 }, { 7, 8 } }) {
			if (framed)
				out.writeInt(p.length);
			out.write(p);
			out.flush();
			// Only the first p.length bytes of pBTRcvBuf are compared, so bytes left over from a
			// longer earlier package do not matter; after {1,2,3} then {7,8}, only the leading 7,8
			// are checked.
			for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
					&& !Arrays.equals(p, Arrays.copyOf(game.pBTRcvBuf, p.length));)
				Thread.sleep(10);
			assertArrayEquals(p, Arrays.copyOf(game.pBTRcvBuf, p.length));
		}
	}

	@Test
	public void serverOpenedAgainTakesThePeerAndTheGamesTradeKeys() throws Exception {
		// Should the server read before the client has sent, closing the links ends the wait.
		new Timer(true).schedule(new TimerTask() {
			public void run() {
				BTRunIO.CloseNativeSocket();
			}
		}, 60000);
		DuizhanSelect menu = Robolectric.buildActivity(DuizhanSelect.class).setup().get();
		Views.button(menu, menu.getString(R.string.wifi_battle)).performClick();
		Intent wifiMenu = shadowOf(menu).getNextStartedActivity();
		Activity m1 = Robolectric.buildActivity(SelectServerClient.class, wifiMenu).setup().get();
		Views.button(m1, "建立服务器").performClick();
		ActivityController<WifiServer> first = Robolectric.buildActivity(WifiServer.class, shadowOf(m1).getNextStartedActivity()).setup();
		// Waits up to 10 s until FileTransferTest.listening reports the port, so the back button
		// below tears down a live listener.
		for (long end = System.currentTimeMillis() + 10000; !FileTransferTest.listening(7641) && System.currentTimeMillis() < end;)
			Thread.sleep(20);
		Views.button(first.get(), "返回").performClick();
		assertTrue(first.get().isFinishing());
		// Taking the first screen through destroy must release its port: the second server screen
		// opened next listens on the same port, and the peer joins it there.
		first.pause().stop().destroy();
		Views.button(m1, "建立服务器").performClick();
		Activity server = Robolectric.buildActivity(WifiServer.class, shadowOf(m1).getNextStartedActivity()).setup().get();
		Thread.sleep(1000); // the server learns its own address for its answers

		Activity m2 = Robolectric.buildActivity(SelectServerClient.class, wifiMenu).setup().get();
		Views.button(m2, "加入对战").performClick();
		Activity client = Robolectric.buildActivity(WifiClient.class, shadowOf(m2).getNextStartedActivity()).setup().get();
		ShadowActivity.IntentForResult pick = shadowOf(client).getNextStartedActivityForResult();
		WifiActivity list = Robolectric.buildActivity(WifiActivity.class, pick.intent).setup().get();
		// The server list fills in from the multicast answer in the background; idling the looper
		// on each pass lets the list adapter be set.
		for (long end = System.currentTimeMillis() + 15000; list.getListAdapter() == null && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		// The entry holds the server's greeting and its address on two lines.
		assertEquals("HELLOServer\n10.9.0.1", list.getListAdapter().getItem(0));
		list.getListView().performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		Intent result = shadowOf(list).getResultIntent();
		assertEquals("10.9.0.1", result.getStringExtra(FTConstant.IPADDRESS));
		// Both extras hold the same address because server and client run on one phone here.
		assertEquals("10.9.0.1", result.getStringExtra(FTConstant.LOCAL_IPADDRESS));

		// The other phone joins the second server screen and sends its command line first.
		Socket peer = join(7641);
		byte[] cmd = "/sdcard/Jczzx/kof2002.iat".getBytes("UTF-8");
		DataOutputStream out = new DataOutputStream(peer.getOutputStream());
		out.writeInt(cmd.length);
		out.write(cmd);
		out.flush();
		// The server must start the game with the peer's command line as its cmd extra, finish its
		// own screen, and set gClientOrServer to 2.
		Intent serverGame = started(Jczz.class);
		assertEquals("/sdcard/Jczzx/kof2002.iat", serverGame.getStringExtra("cmd"));
		assertTrue(server.isFinishing());
		assertEquals(2, mypublic.gClientOrServer);
		Jczz game = Robolectric.buildActivity(Jczz.class, serverGame).setup().get();
		keysCross(game, peer.getInputStream(), out, true);

		// This phone's client links to the server that it chose and opens its game.
		ServerSocket other = new ServerSocket(7641, 1, InetAddress.getByName("10.9.0.1"));
		other.setSoTimeout(10000);
		// Delivering the list's result to the client makes it connect to the address in it and
		// then open Jczzx.
		shadowOf(client).receiveResult(pick.intent, Activity.RESULT_OK, result);
		other.accept();
		started(Jczzx.class);
	}

	@Test
	public void announcerWhosePortIsTakenStopsItsReceiveLoop() throws Exception {
		// JUnit's fixed order runs this before the battle case leaves its server list on port 5760.
		DatagramSocket taken = new DatagramSocket(5760);
		// Threads alive now are recorded, so only the receive threads this announcer starts are
		// checked.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		// With its port already taken, the announcer's receive loop must end on its own within 2
		// s.
		WifiUpdateUserInfo announcer = new WifiUpdateUserInfo(null, 1);
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof WifiUpdateUserInfo.RecvClientMsg && !before.contains(t)) {
				t.join(2000);
				assertFalse("receive loop ended", t.isAlive());
			}
		announcer.Release();
		taken.close();
	}

	@Test
	public void udpServerLeftBeforeAnyDatagramFreesItsPort() throws Exception {
		// Switches the server screen to mode 1 for this test; the finally puts back 2, so a
		// failure here cannot leave later tests in this mode.
		FTConstant.USE_TCP_OR_UDP = 1;
		try {
			ActivityController<WifiServer> server = Robolectric.buildActivity(WifiServer.class).setup();
			// Waits until the screen has made its datagram socket, so the teardown below has a
			// bound port to free.
			for (long end = System.currentTimeMillis() + 10000; server.get().udpSocket == null && System.currentTimeMillis() < end;)
				Thread.sleep(20);
			server.pause().stop().destroy();
			// Binding the port again shows destroy released it; a socket still open on it would
			// make this constructor throw.
			new DatagramSocket(7641).close(); // as the screen opened again does
		} finally {
			FTConstant.USE_TCP_OR_UDP = 2;
		}
	}

	@Test
	public void linkClosedByThePeerEndsTheRead() throws Exception {
		// Loads the JczzJni library that the BTRunIO link needs before it is constructed.
		System.loadLibrary("JczzJni");
		ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("10.9.0.1"));
		BTRunIO io = new BTRunIO(new Socket("10.9.0.1", listener.getLocalPort()));
		// The accepted end is closed at once, so the peer is gone before any read starts.
		listener.accept().close();
		// inputDone runs on a daemon thread so a read that never returns cannot hold the test past
		// the 5 s wait; once the peer has closed, it must return 0.
		FutureTask<Integer> read = new FutureTask<>(io::inputDone);
		Thread t = new Thread(read);
		t.setDaemon(true);
		t.start();
		try {
			assertEquals(0, (int) read.get(5, TimeUnit.SECONDS));
		} finally {
			// Closing the link in finally frees the socket even when the read timed out.
			BTRunIO.closeSocket();
		}
	}
}
