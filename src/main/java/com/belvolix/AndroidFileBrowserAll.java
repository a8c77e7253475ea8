/*
 * On start, walks the whole tree under /sdcard/ breadth-first and shows one flat list of every
 * file whose name begins with JczzGame and contains .apk or .APK. GetAllFiles feeds a growing
 * directory queue to fill_all, moving mCurrentDirectory before each call because fill_all cuts
 * names by that path's length. Tapping an entry opens a yes/no dialog, and yes hands the path to
 * JczzSendFile under SendFilename and closes this screen.
 */
package com.belvolix;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * Activity that lists all sendable files below /sdcard/.
 */
public class AndroidFileBrowserAll extends ListActivity {

	/**
	 * The different types of display mode this file explorer supports.
	 * 
	 */
	private static enum DISPLAYMODE {
		ABSOLUTE, RELATIVE;
	}

	/**
	 * It is fixed to ABSOLUTE, so mListFile holds full paths that can be opened directly.
	 */
	private final DISPLAYMODE mDisplayMode = DISPLAYMODE.ABSOLUTE;
	private ArrayList<String> mDirectoryEntries = new ArrayList<String>();
	private File mCurrentDirectory = new File("/sdcard/");
	/**
	 * Directory queue that fill_all appends to while GetAllFiles iterates it.
	 */
	private ArrayList<String> mAllDir = new ArrayList<String>();
	/**
	 * Matched files, which also back the adapter, so a list position indexes this list.
	 */
	private ArrayList<String> mListFile = new ArrayList<String>();

	// 获取全部的文件和路径
	private int GetAllFiles(String DirName) {
		mAllDir.clear();
		mListFile.clear();

		mAllDir.add(DirName);

		// The size is re-read each pass, so subdirectories queued during the loop are scanned as
		// well.
		for (int i = 0; i < mAllDir.size(); i++) {
			File mCurrent = new File(mAllDir.get(i));
			if (mCurrent.isDirectory()) {
				mCurrentDirectory = mCurrent;
				fill_all(mCurrent.listFiles());
			}
		}

		// With no match, a toast is shown and the list stays empty.
		if (mListFile.size() == 0)
			Toast.makeText(getApplicationContext(), "没有可以发送的应用", Toast.LENGTH_LONG)
					.show();

		return mListFile.size();
	}

	private void fill_all(File[] files) {
		// Unreadable directories make listFiles return null and are skipped.
		if (files != null) {

			switch (mDisplayMode) {
			case ABSOLUTE:
				for (File file : files) {
					if (file.isDirectory()) {
						mAllDir.add(file.getPath() + "/");
					} else {
						// Example: in /sdcard/games (length 14), /sdcard/games/JczzGame2.apk
						// yields JczzGame2.apk.
						int CurrentPathStringLenght = mCurrentDirectory
								.getAbsolutePath().length();
						String GetFileName = new String(file
								.getAbsolutePath().substring(
										CurrentPathStringLenght + 1));
						// The name must start with JczzGame and contain .apk or .APK anywhere, not
						// only as its suffix.
						if (GetFileName.startsWith("JczzGame")
								&& (GetFileName.contains(".apk") || GetFileName
										.contains(".APK"))) {
							mListFile.add(file.getPath());
						}
					}
				}
				break;
			case RELATIVE: // On relative Mode, we have to add the current-path
							// to the beginning
				int currentPathStringLenght = mCurrentDirectory.getAbsolutePath()
						.length();
				for (File file : files) {

					if (file.isDirectory()) {
						mAllDir.add(file.getAbsolutePath().substring(
								currentPathStringLenght + 1)
								+ "/");
					} else {

						String GetFileName = new String(file
								.getAbsolutePath().substring(
										currentPathStringLenght + 1));
						if (GetFileName.startsWith("JczzGame")
								&& (GetFileName.contains(".apk") || GetFileName
										.contains(".APK"))) {
							mListFile
									.add(file
											.getAbsolutePath()
											.substring(currentPathStringLenght + 1));
						}
					}

				}
				break;
			}
		}

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setTitle("选择发送的文件");

		// The scan runs on the calling thread and finishes before the adapter below is built.
		GetAllFiles("/sdcard/");

		ArrayAdapter<String> directoryList = new ArrayAdapter<String>(this,
				R.layout.file_row, mListFile);
		this.setListAdapter(directoryList);
		// 设定间距 分割线的宽度
		getListView().setDividerHeight(5);

	}

	/**
	 * Finishing after startActivity keeps this list out of the back stack. The method always
	 * returns 0.
	 */
	int sendFile(String Filename) {
		Log.d("Jczztest", "sendFile Filename=" + Filename);
		// 切换窗口
		Intent intent = new Intent();
		intent.setClass(AndroidFileBrowserAll.this, JczzSendFile.class);
		Bundle bundle = new Bundle();
		bundle.putString("SendFilename", Filename);

		intent.putExtras(bundle);

		startActivity(intent);

		AndroidFileBrowserAll.this.finish();

		return 0;
	}

	/**
	 * Asks whether to send the given file.
	 */
	private void browseTo(final File dir) {

		// dir is final, so the anonymous listener can capture it.
		DialogInterface.OnClickListener okButtonListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// 在这里做发送动作
				AndroidFileBrowserAll.this.sendFile(dir.getPath());
			}
		};
		DialogInterface.OnClickListener cancelButtonListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// Do nothing
			}
		};
		new AlertDialog.Builder(this).setTitle("发送文件").setMessage(
				"您要发送这个文件吗?\n" + dir.getName()).setPositiveButton("是",
				okButtonListener).setNegativeButton("否", cancelButtonListener)
				.show();
	}

	/**
	 * This function will be called if a fileKlick occurs.
	 * 文件的点击事件
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		int selectionRowID = position;
		String selectedFileString = this.mListFile.get(selectionRowID);

		File clickedFile = null;
		// Both modes build the File the same way, from the stored path.
		switch (this.mDisplayMode) {
		case ABSOLUTE:
			clickedFile = new File(selectedFileString);
			break;
		case RELATIVE:
			clickedFile = new File(selectedFileString);
			break;
		}
		if (clickedFile != null) {
			Log.d(AndroidFileBrowser.class.getSimpleName(), "File "
					+ clickedFile + " exists? " + clickedFile.exists());
			// Here browseTo always asks for confirmation and never checks for a directory.
			this.browseTo(clickedFile);
		}

	}
	
	
}
