/*
 * Start screen that loads a native library, runs an init call and a sync-time call, then shows a
 * fullscreen layout without a title bar. Its buttons lead to single-player (after resetting two
 * shared static flags) or to a two-player selection screen. The return button and the Back key
 * both end the whole process.
 */
package com.belvolix;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belvolix.wifi.BTRunIO;

public class Activity01 extends Activity {
	private BluetoothAdapter _bluetooth = BluetoothAdapter.getDefaultAdapter();
	private static BTComm myBTComm = null;

	private static final int REQUEST_ENABLE = 1;
	private static final int REQUEST_DISCOVERABLE = 2;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The native library is loaded first in onCreate, ahead of the Jczz.ChargeInit and
        // BTRunIO.GetSyncTime calls.
        System.loadLibrary("JczzJni");
		Jczz.ChargeInit(this);
		
		// Android requires requestWindowFeature before setContentView, and it throws if the order
		// is reversed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        setContentView(R.layout.btselect);
        
        //初始化数据
        Log.d("Jczztest", "GetSyncTime 222");
        BTRunIO.GetSyncTime();
        
    }

	
	public void onSinglePlayerButtonClicked(View view) {
		// Both shared flags are set to 0 before Jczzx starts, so any value left by an earlier
		// two-player choice is replaced.
		mypublic.WifiOrBT = 0;
		mypublic.gClientOrServer = 0;
		startActivity(new Intent(this, Jczzx.class));
	}
	
	public void onDoublePlayerButtonClicked(View view) {
		startActivity(new Intent(this, DuizhanSelect.class));
	}
	public void onReturnButtonClicked(View view) {
		finish();
	    // Killing the process after finish also removes any activities lower in the stack, not
	    // just this one.
	    android.os.Process.killProcess(android.os.Process.myPid());
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		event.getAction();
		// Returning true consumes every key-down, so no default key handling runs here; Back is
		// acted on in onKeyUp instead.
		return true;
	}
	
	  @Override
	  public boolean onKeyUp(int keyCode, KeyEvent event)
	  {
		  event.getAction();
		  // Remapping Menu to 1 and Search to 2 only changes the value written to the log below.
		  if (keyCode == KeyEvent.KEYCODE_MENU) keyCode = 1;
		  if (keyCode == KeyEvent.KEYCODE_SEARCH) keyCode = 2;
		  if (keyCode == KeyEvent.KEYCODE_BACK)
		  {
            //退出程序
		    finish();
		    android.os.Process.killProcess(android.os.Process.myPid());
		  }
		  else
		  {
		     Log.d("KeyUp=",""+keyCode);
		  }
		  return true;
	  }


	

}
