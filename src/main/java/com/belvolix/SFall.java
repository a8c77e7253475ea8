/*
 * Runs a start screen that prepares game data and a point balance, then sends button taps on to
 * other screens. onCreate removes the saved sync-time file, loads the JczzJni native library, runs
 * the Jczz and mypublic initialisers, and starts one background thread. That thread first copies
 * numbered asset chunks into a single file on the SD card and then polls BTRunIO.TestTimeSync ten
 * times. onResume shows the balance read from BTRunIO, and the points buttons change or read that
 * balance and report it in a dialog. Releasing Back and onDestroy both end the whole process.
 */
package com.belvolix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvolix.thirdad.DianjinAd;
import com.belvolix.wifi.BTRunIO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SFall extends Activity {
	private boolean sound = true;
	private ProgressDialog progressDialog;
	String displayPointsText;
	private TextView  pointsTextView;      // Points text label
	/**
	 * The handler is created while the activity is built on the main thread, so every message it
	 * gets is handled there by LogCallback.
	 */
	private Handler mHandler = new Handler(new LogCallback());
	/**
	 * Each call builds a new cancelable, indeterminate dialog, and only the latest one is kept for
	 * hideLoading.
	 */
	protected void showLoading() 
	{ 
		progressDialog = new ProgressDialog(this); 
		progressDialog.setMessage("正在登录..."); 
		progressDialog.setIndeterminate(true); 
		progressDialog.setCancelable(true); 
		progressDialog.show(); 
	} 
	/**
	 * Does nothing if showLoading has not run, because progressDialog is then still null.
	 */
	protected void hideLoading() 
	{ 
		if (progressDialog != null) 
		{ 
			progressDialog.cancel(); 
		} 
	} 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 必须放在代码前面
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_dianjin);
		
		pointsTextView = (TextView) findViewById(R.id.PointsTextView);
        
        // The sync-time file is removed on every start, before the sync thread below makes its
        // first call.
        File delFile = new File(mypublic.gpSaveSynctimeFilename);
		if( delFile.exists() == true ) {
			delFile.delete();
		}
		
		System.loadLibrary("JczzJni");
        Jczz.ChargeInit(this);
		mypublic.mypublicInit();
		new Thread() {
			@Override
			public void run() {
				// The copy runs first on this thread, so the time-sync polls begin only after the
				// game file has been written or skipped.
				SFall.this.CopyRawFileToSystem();
				
				for(int i=0; i<10; i++) {
				    int syncCurTime = BTRunIO.TestTimeSync();
				    // Logged as unsigned, so syncCurTime -2 is logged as 4294967294.
				    long unsignedSyncTime = syncCurTime & 0xFFFFFFFFL;
				    Log.d("synctime", "syncCurTime="+unsignedSyncTime );
				    try {
						// 600000 ms is 10 minutes, so ten passes keep this thread alive for about
						// 100 minutes. An interrupt cuts one sleep short and the loop goes on.
						Thread.sleep(600000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}
		}.start();
		
		
	}
	
	@Override
    protected void onResume() {
        // The balance is read again on every resume, so a change made on another screen shows when
        // the user comes back.
        int showjifen = BTRunIO.chargeGetShowJifen();
        displayPointsText = "您当前的积分: " + showjifen;
        pointsTextView.setText(displayPointsText);
        
        super.onResume();
    }



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Killing the process also stops the copy and sync thread started in onCreate.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void onAwardButtonClicked(View view) {
		 Intent intent = new Intent(this, DianjinAd.class);
		 startActivity(intent);
	}

	public void onWifiSendFileButtonClicked(View view) {
		 Intent intent = new Intent(this, WifiSendFile.class);
		 startActivity(intent);
	}

	public void onHelpButtonClicked(View view) {
		Intent intent = new Intent(this, HelpActivity1.class);
		startActivity(intent);
	}

	public void on91LoginButtonClicked(View view) {
		Intent intent = new Intent(this, DianjinAd.class);
		startActivity(intent);
	}

	public void onGuestLoginButtonClicked(View view) {
		Intent intent = new Intent(this, gamesimumachFirst.class);
		startActivity(intent);

	}

	/**
	 * Adds 20 through the award total and stores preference value 1. It then reads back the shown
	 * and current figures for the dialog.
	 */
	public void onPutsumButtonClicked(View view) {
		int PrefValid;
		int UsedSum;
		int UsedDays ;
		AlertDialog ad;
		BTRunIO.chargeIncAwardTotalSumJifen(20);
		Jczz.SetPrefValue(this, 1 );
		PrefValid = Jczz.IfPrefValid(this);
		UsedSum = BTRunIO.chargeGetShowJifen();
		UsedDays = BTRunIO.chargeGetCurrentJifen();
		
		Log.d("Jczztest", "===UsedSum="+UsedSum+",UsedDays="+UsedDays);

		DialogInterface.OnClickListener okButtonListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		};

		DialogInterface.OnClickListener cancelButtonListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		};

		ad = new AlertDialog.Builder(this).setTitle( "PrefValid=" + PrefValid )
				.setMessage( "目前您的积分:" + UsedSum + ",您可以玩的天数:" + UsedDays)
				.setPositiveButton("返回", okButtonListener).show();

	}

	/**
	 * Works like onPutsumButtonClicked but adds 40 through the user total.
	 */
	public void onPutdayButtonClicked(View view) {
		int PrefValid;
		int UsedSum;
		int UsedDays ;
		AlertDialog ad;

		BTRunIO.chargeIncUserDianjiJifen(40);
		Jczz.SetPrefValue(this, 1 );
		PrefValid = Jczz.IfPrefValid(this);
		UsedSum = BTRunIO.chargeGetShowJifen();
		UsedDays = BTRunIO.chargeGetCurrentJifen();
		
		Log.d("Jczztest", "===UsedSum="+UsedSum+",UsedDays="+UsedDays);

		DialogInterface.OnClickListener okButtonListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		};

		DialogInterface.OnClickListener cancelButtonListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		};

		ad = new AlertDialog.Builder(this).setTitle( "PrefValid=" + PrefValid )
				.setMessage( "目前您的积分:" + UsedSum + ",您可以玩的天数:" + UsedDays)
				.setPositiveButton("返回", okButtonListener).show();
	}

	/**
	 * Adds 30 to the resume total. The preference becomes 0xff only when ChargeIfGameContinue
	 * returns 0; otherwise it keeps its old value.
	 */
	public void onResumeButtonClicked(View view) {
		int PrefValid;
		int UsedSum;
		int UsedDays ;
		AlertDialog ad;

		int ret;
		
		BTRunIO.chargeIncResumeTotalSumJifen(30);
		ret = BTRunIO.ChargeIfGameContinue();
		if(ret == 0) {
			Jczz.SetPrefValue(this, 0xff );
		}
		PrefValid = Jczz.IfPrefValid(this);
		UsedSum = BTRunIO.chargeGetShowJifen();
		UsedDays = BTRunIO.chargeGetCurrentJifen();
		
		Log.d("Jczztest", "===UsedSum="+UsedSum+",UsedDays="+UsedDays);

		DialogInterface.OnClickListener okButtonListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		};

		DialogInterface.OnClickListener cancelButtonListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		};

		ad = new AlertDialog.Builder(this).setTitle( "PrefValid=" + PrefValid )
				.setMessage( "目前您的积分:" + UsedSum + ",您可以玩的天数:" + UsedDays)
				.setPositiveButton("返回", okButtonListener).show();
	}
	
	/**
	 * Only reads values and adds nothing. Its dialog also shows the resume total and the server
	 * total.
	 */
	public void onGetButtonClicked(View view) {
		int PrefValid;
		int UsedSum;
		int UsedDays ;
		AlertDialog ad;;
		int CurrentResumSum;
		int pointTotal;
		
		int  ret;
		
		CurrentResumSum = BTRunIO.GetResumeTotalJifen();
		pointTotal = BTRunIO.GetServerTotalJifen();
		
		ret = BTRunIO.ChargeIfGameContinue();
		if(ret == 0) {
			Jczz.SetPrefValue(this, 0xff );
		}
		PrefValid = Jczz.IfPrefValid(this);
		UsedSum = BTRunIO.chargeGetShowJifen();
		UsedDays = BTRunIO.chargeGetCurrentJifen();
		
		Log.d("Jczztest", "===UsedSum="+UsedSum+",UsedDays="+UsedDays);

		DialogInterface.OnClickListener okButtonListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		};

		DialogInterface.OnClickListener cancelButtonListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		};

		ad = new AlertDialog.Builder(this).setTitle( "PrefValid=" + PrefValid )
				.setMessage( "目前您的积分:" + UsedSum + ",您当前没确认的积分:" + UsedDays + 
									"CurrentResumSum=" + CurrentResumSum + 
									",pointTotal=" + pointTotal
						)
				.setPositiveButton("返回", okButtonListener).show();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int action;
		action = event.getAction();
		if (action == KeyEvent.ACTION_DOWN) {
			return true;
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		int action;
		action = event.getAction();
		// MENU and SEARCH are renumbered to 1 and 2 only for the log line. Neither number equals
		// KEYCODE_BACK afterwards, so they are logged.
		if (keyCode == KeyEvent.KEYCODE_MENU) { // MENU
			keyCode = 1;
		}

		if (keyCode == KeyEvent.KEYCODE_SEARCH) { // SEARCH
			keyCode = 2;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) { // BACK
			// finish only asks for the activity to close, and the process is killed right after,
			// so onDestroy may never run.
			this.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			Log.d("KeyUp=", keyCode + "");
		}

		return true;
	}
	
	public static int emuLogType;
	/**
	 * Builds GameFileName.iat under /sdcard/Jczzx by appending the assets GameFileName/1.dat,
	 * 2.dat and so on in order. It stops at the first asset that cannot be opened, a chunk that
	 * reads no bytes, or a failed write or close.
	 */
	public void CopyRawFileToSystem() {
		InputStream fin;
		
		FileOutputStream fos = null;

		File fs;
		String assetName;
		String fullname;

		// gLoadGameFileData stays 0 while copying and is set to 1 when the copy is skipped, when
		// its file cannot be made and when it finishes.
		mypublic.gLoadGameFileData = 0;
		// 983040 bytes is 960 * 1024. Each asset chunk is read whole, up to this size.
		byte[] buffer = new byte[983040];
		// With FileSizeSum 3, the copy is skipped only if more than 3 * 983040 = 2949120 bytes are
		// already on disk.
		int file_num = mypublic.FileSizeSum;
		int file_no;
		int numread;
		fullname = "/sdcard/Jczzx/" + mypublic.GameFileName + ".iat";
		fs = new File(fullname);

		// The copy is skipped when the file is already larger than FileSizeSum chunks of 960 KB.
		if ( fs.exists() && fs.length() > (file_num * 960 * 1024) ) {
			mypublic.gLoadGameFileData = 1;
			return;
		}
		
		try {
			// Opening with FileOutputStream truncates an existing file that fell below the size
			// check, so a partial copy starts over from empty.
			fos = new FileOutputStream(fullname);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Called on a background thread: the toast is made on the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(SFall.this, "系统没有空间,请插入SD卡,重新安装", Toast.LENGTH_LONG).show();
				}
			});
			mypublic.gLoadGameFileData = 1;
			return;
		}

		file_no = 1;
		while (true) {
			try {
				assetName = mypublic.GameFileName + "/" + file_no + ".dat";
				// file_no moves on before the open. If 1.dat and 2.dat exist and 3.dat does not,
				// the error log reads file_no=4.
				file_no += 1;
				fin = getAssets().open(assetName);
			} catch (IOException e) {
				Log.d("jjxtest", "err file_no="+file_no);
				e.printStackTrace();
				break;
			}
			numread = 0;
			try {
				int n;
				while (numread < buffer.length && (n = fin.read(buffer, numread, buffer.length - numread)) > 0)
					numread += n;
			} catch (IOException e) {
				e.printStackTrace();
				// A read error turns the chunk into zero bytes, which ends the loop below without
				// writing it.
				numread = 0;
			}

			try {
				fin.close();
			} catch (IOException e) {
				Log.d("jjxtest", "In fin.read IOException 111");
				e.printStackTrace();
				break;
			}

			if (numread <= 0) {
				break;
			}
			try {
				fos.write(buffer, 0, numread);
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}

		}

		// fos is never null here, because the failed-open path has already returned.
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mypublic.gLoadGameFileData = 1;
	}
	
	/**
	 * Every message hides the loading dialog, and only what == 0 also opens gamesimumachFirst.
	 */
	private class LogCallback implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 0) {
				Intent intent_next = new Intent(SFall.this, gamesimumachFirst.class);
				startActivity(intent_next);
			}

			hideLoading();
			return true;
		}

	}

}
