/*
 * Exercises the saved-app store behind the MyApp grid and the installed-game checks in mypublic,
 * using files on the emulated SD card. save builds a MyAppList entry with icon and apk links
 * derived from the name and passes it to SaveMyAppStore. The grid test then reopens the activity
 * to see the saved entries. The install test switches between a missing game folder and a present
 * one.
 */
package com.belvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

	private static void save(String name) {
		MyAppList app = new MyAppList();
		app.AppName = name;
		app.IconUrl = "http://store.test/icon/" + name + ".png";
		app.ApkName = "http://store.test/apk/" + name + ".apk";
		mypublic.SaveMyAppStore(app);
	}

	@Test
	public void gridShowsTheSavedAppsNewestFirst() {
		// Opened on its own, with no apps saved: an empty grid.
		MyApp empty = Robolectric.buildActivity(MyApp.class).setup().get();
		assertEquals(0, ((GridView) empty.findViewById(R.id.gridview1)).getAdapter().getCount());

		// The store folder must exist before saving; mkdirs returning true also shows it was
		// absent when the empty grid was checked.
		assertTrue(new File("/sdcard/Jczz/ApkDir").mkdirs());
		save("象棋");
		save("围棋");
		MyApp a = Robolectric.buildActivity(MyApp.class).setup().get();
		GridView grid = a.findViewById(R.id.gridview1);
		// Two saves give two cells, the later save first.
		assertEquals(2, grid.getChildCount());
		assertEquals("围棋", ((TextView) grid.getChildAt(0).findViewById(R.id.ItemText)).getText().toString());
		assertEquals("象棋", ((TextView) grid.getChildAt(1).findViewById(R.id.ItemText)).getText().toString());

		// Deleting every app leaves an empty file, on which the next save starts a new list.
		mypublic.DelMyAppStore(0);
		mypublic.DelMyAppStore(0);
		save("五子棋");
		// After both entries are deleted and one is saved, the store reports a single entry.
		assertEquals(1, mypublic.GetArrayListMyAppStore(0));
	}

	@Test
	public void installedChecksFindTheGameByItsName() throws Exception {
		// With no game folder (one an earlier test made is moved aside), nothing is installed.
		new File("/sdcard/Jczz").renameTo(new File("/sdcard/Jczz.earlier"));
		// With the folder moved away, both checks report -1.
		assertEquals(-1, mypublic.LavIfInstall("kof.lav"));
		assertEquals(-1, mypublic.FlashFile("kof.lav"));
		new File("/sdcard/Jczz").mkdirs();
		// The file made here ends in .ava while the queried name ends in .lav; both checks still
		// return 1 once it exists.
		assertTrue(new File("/sdcard/Jczz/kof.ava").createNewFile());
		assertEquals(1, mypublic.LavIfInstall("kof.lav"));
		assertEquals(1, mypublic.FlashFile("kof.lav"));
	}
}
