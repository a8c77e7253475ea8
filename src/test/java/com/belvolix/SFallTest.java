/*
 * Drives the SFall launcher screen under Robolectric. Its points label follows the BTRunIO ledger
 * across pause and resume. A copy of the game data sets mypublic.gLoadGameFileData to 1 whether or
 * not the write succeeds, and a failed write also shows a toast. The guest button starts
 * gamesimumachFirst, and each ledger button opens a dialog whose text is built from the ledger
 * getters. Tests that wait on the copy poll the flag for up to 10 s because it finishes in the
 * background.
 */
package com.belvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.belvolix.wifi.BTRunIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SFallTest {

	@Test
	public void launcherShowsLedgerPointsCopiesDataAndLogsInAsGuest() throws Exception {
		ActivityController<SFall> c = Robolectric.buildActivity(SFall.class).setup();
		SFall a = c.get();
		TextView points = a.findViewById(R.id.PointsTextView);
		assertEquals("您当前的积分: 0", points.getText().toString());

		BTRunIO.chargesetServerToatalSumJifen(25, 1);
		// Pause and resume make the screen read the ledger again, so the 25 set above shows.
		c.pause().resume();
		assertEquals("您当前的积分: 25", points.getText().toString());

		// Up to 100 polls of 100 ms, about 10 s, for the data copy to finish.
		for (int i = 0; i < 100 && mypublic.gLoadGameFileData != 1; i++)
			Thread.sleep(100);
		assertEquals(1, mypublic.gLoadGameFileData);
		assertTrue(new File("/sdcard/Jczzx/kof2002.iat").exists());

		Views.button(a, "游客登录").performClick();
		assertEquals(gamesimumachFirst.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void gameDataThatCannotBeWrittenIsToldAndReleasesTheLoading() throws Exception {
		// No file can be made where a folder of its name stands.
		File data = new File("/sdcard/Jczzx/kof2002.iat");
		data.delete();
		assertTrue(data.mkdirs());
		// Reset, so the wait below can only end through this launch's failed copy and not through
		// an earlier test's success.
		mypublic.gLoadGameFileData = 0;
		Robolectric.buildActivity(SFall.class).setup();
		for (int i = 0; i < 100 && mypublic.gLoadGameFileData != 1; i++)
			Thread.sleep(100);
		// Runs the main looper's queued tasks so the toast posted by the failed copy exists before
		// it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, mypublic.gLoadGameFileData);
		assertEquals("系统没有空间,请插入SD卡,重新安装", ShadowToast.getTextOfLatestToast());
		// Removes the blocking folder so the data file can be written there again afterwards.
		data.delete();
	}

	@Test
	public void ledgerButtonsShowTheLedgersFigures() {
		SFall a = Robolectric.buildActivity(SFall.class).setup().get();
		BTRunIO.chargesetServerToatalSumJifen(7, 1);
		for (String name : new String[] {"加奖励", "加点击", "加续玩"}) {
			Views.button(a, name).performClick();
			ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			// The expected text is rebuilt from the same getters rather than from fixed numbers,
			// so it holds whatever the ledger derives from the 7 set above.
			assertEquals("PrefValid=" + Jczz.IfPrefValid(a), d.getTitle().toString());
			assertEquals("目前您的积分:" + BTRunIO.chargeGetShowJifen() + ",您可以玩的天数:"
					+ BTRunIO.chargeGetCurrentJifen(), d.getMessage().toString());
		}
		Views.button(a, "查积分").performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("目前您的积分:" + BTRunIO.chargeGetShowJifen() + ",您当前没确认的积分:"
				+ BTRunIO.chargeGetCurrentJifen() + "CurrentResumSum=" + BTRunIO.GetResumeTotalJifen()
				+ ",pointTotal=" + BTRunIO.GetServerTotalJifen(), shadowOf(d).getMessage().toString());
	}
}
