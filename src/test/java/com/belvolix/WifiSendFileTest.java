/*
 * Checks the Wi-Fi send-file screen by child position. The first child shows the help string, and
 * the next four buttons each start a screen. The fourth button opens the system Wi-Fi settings by
 * action rather than by class. The sixth child, the back button, finishes the activity.
 */
package com.belvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiSendFileTest {

	@Test
	public void buttonsStartTheirScreens() {
		WifiSendFile activity = Robolectric.buildActivity(WifiSendFile.class).setup().get();
		// Children are reached by index under the content view's first child, so reordering the
		// layout breaks this test even if every button still works.
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(activity.getString(R.string.wifi_direct_sendfile_help),
				((TextView) root.getChildAt(0)).getText().toString());

		String[] screens = { AndroidFileBrowserAll.class.getName(), AndroidFileBrowser.class.getName(),
				JczzRcvFile.class.getName(), null };
		for (int i = 0; i < screens.length; i++) {
			assertTrue(((Button) root.getChildAt(i + 1)).performClick());
			Intent started = shadowOf(activity).getNextStartedActivity();
			// null marks the button whose intent is checked by its action rather than by a
			// component.
			if (screens[i] != null)
				assertEquals(screens[i], started.getComponent().getClassName());
			else
				assertEquals(Settings.ACTION_WIFI_SETTINGS, started.getAction());
		}
		View back = root.getChildAt(5);
		assertEquals("返回", ((Button) back).getText().toString());
		back.performClick();
		assertTrue(activity.isFinishing());
	}
}
