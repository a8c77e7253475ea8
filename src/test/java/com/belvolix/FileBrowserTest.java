/*
 * Checks the two file pickers that lead to JczzSendFile. AndroidFileBrowser lists one directory:
 * two fixed rows (current directory, up one level), then the subdirectories and the files its
 * filter accepts, and clicking a directory goes into it. AndroidFileBrowserAll searches the whole
 * tree, lists only the matching files, and shows a toast when there are none. In both, clicking a
 * file asks a question; yes finishes the browser and starts JczzSendFile with the full path in
 * "SendFilename". Each test starts from an emptied /sdcard.
 */
package com.belvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {

	/**
	 * Clearing /sdcard before each test leaves the listings holding only the files that test
	 * makes.
	 */
	@Before
	public void emptySdcard() {
		for (File f : new File("/sdcard").listFiles())
			delete(f);
	}

	/**
	 * Children are deleted first because File.delete fails on a directory that is not empty.
	 */
	private static void delete(File f) {
		if (f.isDirectory())
			for (File c : f.listFiles())
				delete(c);
		f.delete();
	}

	/**
	 * Missing parent directories are created. The content is 100 zero bytes, whose size these
	 * tests never check.
	 */
	private static void make(String path) throws Exception {
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(new byte[100]);
		}
	}

	/**
	 * Rows are read through the adapter, so each item is taken to be a String path or label.
	 */
	private static List<String> rows(ListActivity activity) {
		ListAdapter adapter = activity.getListAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add((String) adapter.getItem(i));
		return rows;
	}

	private static void click(ListActivity activity, int position) {
		// The click is made with a null view. Idling then runs what the click posted, such as the
		// send question.
		activity.getListView().performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers yes to the send question and returns the send screen's intent. */
	private static Intent sendYes(Activity activity, String name) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您要发送这个文件吗?\n" + name, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(JczzSendFile.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void browse() throws Exception {
		// Of these, only JczzGame1.apk and the sub directory may be listed at the top level;
		// notes.txt and Game2.apk are left out.
		make("/sdcard/JczzGame1.apk");
		make("/sdcard/notes.txt");
		make("/sdcard/Game2.apk");
		make("/sdcard/sub/JczzGame3.apk");
		AndroidFileBrowser activity = Robolectric.buildActivity(AndroidFileBrowser.class).setup().get();
		List<String> rows = rows(activity);
		assertEquals(Arrays.asList(activity.getString(R.string.current_dir), activity.getString(R.string.up_one_level)),
				rows.subList(0, 2));
		// Compared as a set because the test does not fix the order of directory and file rows.
		// Directory rows end with "/".
		assertEquals(new HashSet<String>(Arrays.asList("/sdcard/sub/", "/sdcard/JczzGame1.apk")),
				new HashSet<String>(rows.subList(2, rows.size())));
		assertEquals(4, rows.size());

		click(activity, rows.indexOf("/sdcard/sub/"));
		rows = rows(activity);
		assertEquals("/sdcard/sub/JczzGame3.apk", rows.get(2));
		// Inside sub there are the two fixed rows plus its one file.
		assertEquals(3, rows.size());

		click(activity, 2);
		// The question names only the file name, while the extra carries the full path.
		assertEquals("/sdcard/sub/JczzGame3.apk", sendYes(activity, "JczzGame3.apk").getStringExtra("SendFilename"));
	}

	@Test
	public void allFiles() throws Exception {
		AndroidFileBrowserAll empty = Robolectric.buildActivity(AndroidFileBrowserAll.class).setup().get();
		// With nothing to send, the list is empty, with no fixed rows, and a toast says so.
		assertEquals("没有可以发送的应用", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(empty).size());

		make("/sdcard/JczzGame1.apk");
		make("/sdcard/a/b/JczzGame2.APK");
		make("/sdcard/a/Game3.apk");
		make("/sdcard/a/JczzGame4.txt");
		AndroidFileBrowserAll activity = Robolectric.buildActivity(AndroidFileBrowserAll.class).setup().get();
		List<String> rows = rows(activity);
		// The extension match ignores case (.APK is listed) and reaches two directory levels down.
		// Game3.apk and the .txt file are left out.
		assertEquals(new HashSet<String>(Arrays.asList("/sdcard/JczzGame1.apk", "/sdcard/a/b/JczzGame2.APK")),
				new HashSet<String>(rows));
		assertEquals(2, rows.size());

		int game2 = rows.indexOf("/sdcard/a/b/JczzGame2.APK");
		click(activity, game2);
		assertEquals("/sdcard/a/b/JczzGame2.APK", sendYes(activity, "JczzGame2.APK").getStringExtra("SendFilename"));
	}
}
