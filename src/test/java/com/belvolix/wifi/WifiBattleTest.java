package com.belvolix.wifi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belvolix.DuizhanSelect;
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
import org.robolectric.shadows.ShadowActivity;

import java.util.Timer;
import java.util.TimerTask;

/** Wi-Fi battle: the client finds the server by multicast, links to it and tells it the game. */
@RunWith(RobolectricTestRunner.class)
public class WifiBattleTest {

	/** Runs main-thread tasks one at a time until an activity of class c is started. */
	static Intent started(Class<?> c) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end;) {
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

	@Test
	public void clientFindsServerAndTheServerStartsTheClientsGame() throws Exception {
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
		Activity server = Robolectric.buildActivity(WifiServer.class, shadowOf(m1).getNextStartedActivity()).setup().get();
		Thread.sleep(1000); // the server learns its own address for its answers

		Activity m2 = Robolectric.buildActivity(SelectServerClient.class, wifiMenu).setup().get();
		Views.button(m2, "加入对战").performClick();
		Activity client = Robolectric.buildActivity(WifiClient.class, shadowOf(m2).getNextStartedActivity()).setup().get();
		ShadowActivity.IntentForResult pick = shadowOf(client).getNextStartedActivityForResult();
		WifiActivity list = Robolectric.buildActivity(WifiActivity.class, pick.intent).setup().get();
		for (long end = System.currentTimeMillis() + 15000; list.getListAdapter() == null && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals("HELLOServer\n10.9.0.1", list.getListAdapter().getItem(0));
		list.getListView().performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		Intent result = shadowOf(list).getResultIntent();
		assertEquals("10.9.0.1", result.getStringExtra(FTConstant.IPADDRESS));
		assertEquals("10.9.0.1", result.getStringExtra(FTConstant.LOCAL_IPADDRESS));
		shadowOf(client).receiveResult(pick.intent, Activity.RESULT_OK, result);

		// The client's game comes first (the server waits 500 ms after the link), and sends its
		// command line as the link's first package when it starts.
		Jczz game = Robolectric.buildActivity(Jczzx.class, started(Jczzx.class)).create().get();
		Intent serverGame = started(Jczz.class);
		assertEquals(game.getIntent().getStringExtra("cmd"), serverGame.getStringExtra("cmd"));
		assertEquals(2, mypublic.gClientOrServer);
	}
}
