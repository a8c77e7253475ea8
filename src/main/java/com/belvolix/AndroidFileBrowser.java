/*
 * Directory browser rooted at /sdcard/ that lists subdirectories plus only those files whose name
 * starts with JczzGame and contains .apk or .APK. Tapping a directory goes through browseTo to
 * fill, which rebuilds mDirectoryEntries and a new adapter. Tapping a file opens a yes/no dialog
 * whose yes button passes the path to JczzSendFile and finishes this screen. mCurrentDirectory is
 * shared state: browseTo sets it, and fill, upOneLevel and onListItemClick read it. GetAllFiles
 * and fill_all do a separate breadth-first scan into mListFile and move mCurrentDirectory as they
 * go.
 */
package com.belvolix;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Activity that displays the current directory.
 */
public class AndroidFileBrowser extends ListActivity {

	
	/**
	 * The different types of display mode this file explorer supports.
	 * 
	 */
	private static enum DISPLAYMODE {
		/**
		 * ABSOLUTE entries hold full paths; RELATIVE entries hold names relative to
		 * mCurrentDirectory.
		 */
		ABSOLUTE, RELATIVE;
	}

	/**
	 * Being final and set to ABSOLUTE, this field lets only the ABSOLUTE branches run in this
	 * class.
	 */
	private final DISPLAYMODE mDisplayMode = DISPLAYMODE.ABSOLUTE;
	/**
	 * Backing list of the adapter, so list position i is index i here: first the current-dir
	 * label, then the up-one-level label when there is a parent, then the entries.
	 */
	private ArrayList<String> mDirectoryEntries = new ArrayList<String>();
	private File mCurrentDirectory = new File("/sdcard/");
    /**
     * Work queue for GetAllFiles; fill_all appends subdirectories to it while the loop is still
     * reading it.
     */
    private ArrayList<String> mAllDir = new ArrayList<String>();
    private ArrayList<String> mListFile = new ArrayList<String>();
    //获取全部的文件和路径
    private int GetAllFiles(String DirName)
    {
    	mAllDir.clear();
    	mListFile.clear();
    	
    	mAllDir.add(DirName);
    	
    	Log.d("Jczztest", "===000 Dir Number="+mAllDir.size()); 
    	int i;
    	// The size is re-read on each pass, so directories appended by fill_all are visited too.
    	// Example: with /sdcard/ holding a and b, the queue becomes [/sdcard/, /sdcard/a/,
    	// /sdcard/b/] and i goes on to 1 and 2.
    	for (i=0;i<mAllDir.size();i++)
    	{
    		Log.d("Jczztest", "===111 Dir Number="+mAllDir.size()); 
    		Log.d("Jczztest", "===111 i="+i +"FileName="+ mAllDir.get(i));
    		
    		File mCurrent = new File(mAllDir.get(i));
            if (mCurrent.isDirectory())
            {
            	// fill_all cuts child names by the length of mCurrentDirectory's path, so the
            	// field must point at this directory before the call.
            	mCurrentDirectory = mCurrent;
                fill_all(mCurrent.listFiles());
            }
    	}
    	
    	Log.d("Jczztest", "===Dir Number="+mAllDir.size());
    	Log.d("Jczztest", "===File Number="+mListFile.size());
    	
    	// i ends equal to the queue size, so this counts the directories scanned, not the files
    	// found.
    	return i;
    }

	private void fill_all(File[] files) {
		// listFiles gives null for a directory it cannot read, and such a directory then adds
		// nothing.
		if (files != null)
		{

			switch (mDisplayMode) {
			case ABSOLUTE:
				for (File file : files) {
					if (file.isDirectory())
		            {
		                // The trailing slash does no harm, because java.io.File drops it when the
		                // string is turned back into a File.
		                mAllDir.add(file.getPath()+"/");
		            }
		            else
		            {
		        		int CurrentPathStringLenght = mCurrentDirectory.getAbsolutePath().length();
		            	// Example: for a current path of /sdcard (length 7), /sdcard/JczzGame1.apk
		            	// yields substring(8) = JczzGame1.apk.
		            	String GetFileName = new String(file.getAbsolutePath().substring(CurrentPathStringLenght+1));		            	
		            	// The prefix must begin the name, but .apk may appear anywhere in it;
		            	// mixed case such as .Apk does not match.
		            	if (GetFileName.startsWith("JczzGame") && (GetFileName.contains(".apk")|| GetFileName.contains(".APK"))){
		            		mListFile.add(file.getPath());
		            	}
		            }
				}
				break;
			case RELATIVE: // On relative Mode, we have to add the current-path
							// to the beginning
				int currentPathStringLenght = mCurrentDirectory.getAbsolutePath().length();
				for (File file : files) {
					
		            if (file.isDirectory())
		            {
		                mAllDir.add(file.getAbsolutePath().substring(currentPathStringLenght+1)+"/");
		             }
		             else
		            {
		            	
		            	String GetFileName = new String(file.getAbsolutePath().substring(currentPathStringLenght+1));		            	
		            	if (GetFileName.startsWith("JczzGame") && (GetFileName.contains(".apk")|| GetFileName.contains(".APK"))){
		            		mListFile.add(file.getAbsolutePath().substring(currentPathStringLenght+1));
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

		// No content view is set, so ListActivity's default list layout is used.
		browseToRoot();

	}

	/**
	 * This function browses to the root-directory of the file-system.
	 */
	private void browseToRoot() {
		browseTo(new File("/sdcard/"));
	}

	/**
	 * The chosen path travels under the key SendFilename. Finishing here means Back from
	 * JczzSendFile does not return to this list. The method always returns 0.
	 */
	int sendFile(String Filename)
	{
		Log.d("Jczztest", "sendFile Filename="+Filename);
		//切换窗口
		Intent intent = new Intent();
		intent.setClass(AndroidFileBrowser.this, JczzSendFile.class);
        Bundle bundle = new Bundle();
        bundle.putString("SendFilename", Filename);
        
        intent.putExtras(bundle);
        
        startActivity(intent);
		
		AndroidFileBrowser.this.finish();
		
		
		
		return 0;
	}
	
	/**
	 * Lists the given directory, or asks whether to send the given file.
	 */
	private void browseTo(final File dir) {
		
		// isDirectory is false for plain files and for paths that do not exist, so both reach the
		// confirmation dialog.
		if (dir.isDirectory()) {
			// This is set before fill, because fill reads it for the parent check and for cutting
			// names.
			this.mCurrentDirectory = dir;
			fill(this.mCurrentDirectory.listFiles());
		} else {
			DialogInterface.OnClickListener okButtonListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					// 在这里做发送动作
					AndroidFileBrowser.this.sendFile(dir.getPath());
				}
			};
			DialogInterface.OnClickListener cancelButtonListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					// Do nothing
				}
			};
			new AlertDialog.Builder(this).setTitle("发送文件")
					.setMessage("您要发送这个文件吗?\n" + dir.getName()).setPositiveButton("是",
							okButtonListener).setNegativeButton("否",
							cancelButtonListener).show();
		}
	}

	/**
	 * Fills the list with the given directory entries.
	 */
	private void fill(File[] files) {
		this.mDirectoryEntries.clear();
		// listFiles gives null for a directory it cannot read; that directory is then listed empty.
		if (files == null)
			files = new File[0];

		// Add the current directory
		this.mDirectoryEntries.add(getString(R.string.current_dir));
		
		// getParent is null only at the root. For /sdcard the parent is /, so the entry appears,
		// but upOneLevel will not move there.
		if (this.mCurrentDirectory.getParent() != null) // If we are already at the root,
			// we can't browse up another level
			this.mDirectoryEntries.add(getString(R.string.up_one_level));

		switch (this.mDisplayMode) {
		case ABSOLUTE:
			for (File file : files) {
				if (file.isDirectory())
	            {
				   this.mDirectoryEntries.add(file.getPath()+"/");
	            }
	            else
	            {
	        		// The path length is recomputed for each file, but it cannot change within one
	        		// call.
	        		int currentPathStringLenght = mCurrentDirectory.getAbsolutePath().length();
	            	String GetFileName = new String(file.getAbsolutePath().substring(currentPathStringLenght+1));		            	
	            	if (GetFileName.startsWith("JczzGame") && (GetFileName.contains(".apk")|| GetFileName.contains(".APK"))){
	                    this.mDirectoryEntries.add(file.getPath());                
	            	}
	            }
				
			}
			break;
		case RELATIVE: // On relative Mode, we have to add the current-path to
						// the beginning
			int currentPathStringLenght = this.mCurrentDirectory
					.getAbsolutePath().length();
			for (File file : files) {
				
	            if (file.isDirectory())
	            {
			        this.mDirectoryEntries.add(file.getAbsolutePath().substring(
					currentPathStringLenght+1)+"/");
	             }
	             else
	            {
	            	String GetFileName = new String(file.getAbsolutePath().substring(currentPathStringLenght+1));		            	
	            	if (GetFileName.startsWith("JczzGame") && (GetFileName.contains(".apk")|| GetFileName.contains(".APK"))){
	                    this.mDirectoryEntries.add(file.getAbsolutePath().substring(
	            				currentPathStringLenght + 1));                
	            	}
	            }

				
				
			}
			break;
		}

		// A new adapter over the same list is built on every fill, so the view shows the freshly
		// rebuilt entries.
		ArrayAdapter<String> directoryList = new ArrayAdapter<String>(this,
				R.layout.file_row, this.mDirectoryEntries);

		this.setListAdapter(directoryList);
        //设定间距 分割线的宽度
		getListView().setDividerHeight(5);
	}

	/**
	 * This function opens the file.
	 * 
	 * @param f
	 */
	private void openFile(File f) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = getMIMEType(f);
		intent.setDataAndType(Uri.fromFile(f), type);
		startActivity(intent);
	}

	/**
	 * Matches the file-extension to a specific MIME-type.
	 * 
	 * @param f
	 *            the file to get a mime-type for
	 * @return the mime-type as string
	 */
	private String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName
				.length()).toLowerCase();

		/* get MIME type */
		if (end.equals("mp3") || end.equals("aac") || end.equals("aac")
				|| end.equals("amr") || end.equals("mpeg") || end.equals("mp4"))
			type = "audio";
		else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg"))
			type = "image";
		type += "/*";
		return type;
	}

	/**
	 * Browses up one level unless the parent is the root directory.
	 */
	private void upOneLevel() {
		Log.d("Jczztest", "mCurrentDirectory.getParent="+mCurrentDirectory.getParent());
		// Example: from /sdcard/games the browser moves to /sdcard, but from /sdcard it stays,
		// since that parent is /.
		if (!this.mCurrentDirectory.getParent().equalsIgnoreCase("/") && this.mCurrentDirectory.getParent() != null)
			this.browseTo(this.mCurrentDirectory.getParentFile());
	}

	/**
	 * This function will be called if a fileKlick occurs.
	 * 文件的点击事件
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		int selectionRowID = position;
		// The adapter is backed by mDirectoryEntries, so the clicked position indexes it directly.
		String selectedFileString = this.mDirectoryEntries.get(selectionRowID);
		if (selectedFileString.equals(getString(R.string.current_dir))) {
			// 刷新操作
			this.browseTo(this.mCurrentDirectory);
		} else if (selectedFileString.equals(getString(R.string.up_one_level))) {
			//上级目录
			this.upOneLevel();
		} else {
			File clickedFile = null;
			switch (this.mDisplayMode) {
			case ABSOLUTE:
				// ABSOLUTE entries are full paths, so File is built from them as they are.
				clickedFile = new File(selectedFileString);
				break;
			case RELATIVE:
				clickedFile = new File(this.mCurrentDirectory
						.getAbsolutePath()
						+ "/" + this.mDirectoryEntries.get(selectionRowID));
				break;
			}
			if (clickedFile != null) {
				Log.d(AndroidFileBrowser.class.getSimpleName(), "File "
						+ clickedFile + " exists? " + clickedFile.exists());
				// browseTo relists the folder when the target is a directory, and otherwise asks
				// whether to send it.
				this.browseTo(clickedFile);
			}
				
		}
	}

}
