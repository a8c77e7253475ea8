/*
 * Clicks each button of the DuizhanSelect menu and checks the screen or intent it starts, and the
 * mode it leaves in mypublic.WifiOrBT: 1 after the Wi-Fi buttons, 2 after Bluetooth. The Wi-Fi
 * direct button is gated by comparing mypublic.gUsedSumWifiDirect with
 * BTRunIO.chargeGetCurrentJifen(). An equal value lets it through, and one more shows a dialog
 * instead. The back button finishes the menu.
 */
package com.belvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import com.belvolix.wifi.BTRunIO;
import com.belvolix.wifi.SelectServerClient;
import com.belvolix.wifi.SelectServerClientDirect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The battle menu: each button opens its screen; Wi-Fi direct needs enough points. */
@RunWith(RobolectricTestRunner.class)
public class DuizhanSelectTest {

	/**
	 * getNextStartedActivity removes the intent it returns, so each call sees only what its own
	 * click started. If nothing was started, reading the component throws.
	 */
	private static String click(DuizhanSelect a, String text) {
		Views.button(a, text).performClick();
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void eachButtonStartsItsScreen() {
		DuizhanSelect a = Robolectric.buildActivity(DuizhanSelect.class).setup().get();

		assertEquals(HelpActivity1.class.getName(), click(a, a.getString(R.string.helptitle)));
		// This button is checked by its action rather than through click, because click reads a
		// component class name and this intent is matched by action.
		Views.button(a, "网络设置").performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
		assertEquals(SelectServerClient.class.getName(), click(a, a.getString(R.string.wifi_battle)));
		assertEquals(1, mypublic.WifiOrBT);
		assertEquals(BT_Duizhan.class.getName(), click(a, "蓝牙对战"));
		assertEquals(2, mypublic.WifiOrBT);

		// A cost exactly equal to the current points is the boundary that still counts as enough.
		mypublic.gUsedSumWifiDirect = BTRunIO.chargeGetCurrentJifen();
		assertEquals(SelectServerClientDirect.class.getName(), click(a, "WIFI直连对战"));
		assertEquals(1, mypublic.WifiOrBT);

		// One point short: no screen, the earn-points question instead.
		mypublic.gUsedSumWifiDirect = BTRunIO.chargeGetCurrentJifen() + 1;
		a.wifidirectbutton.performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog text must contain the required amount right after a colon. For example, 11
		// points needed must appear as ":11".
		assertTrue(shadowOf(dialog).getMessage().toString().contains(":" + mypublic.gUsedSumWifiDirect));

		Views.button(a, a.getString(R.string.back)).performClick();
		assertTrue(a.isFinishing());
	}
}
