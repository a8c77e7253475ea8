/*
 * Lets the user either connect a pad through RFCommClientActivity or go straight to Activity01
 * without one. Releasing Back kills the process.
 */
package com.belvolix;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

public class SelectJoy extends Activity {
	private static BTComm myBTComm = null;
	private static final int REQUEST_ENABLE = 1;
	private static final int REQUEST_DISCOVERABLE = 2;

	private BluetoothAdapter _bluetooth = BluetoothAdapter.getDefaultAdapter();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_joy);
	}

	/**
	 * This screen stays open underneath. On a failed connect, RFCommClientActivity opens a new
	 * SelectJoy, and on success it opens Activity01.
	 */
	public void onSelectJoyButtonClicked(View view) {
			Intent mIntent = new Intent(this, RFCommClientActivity.class);
			Toast.makeText(this, "select device to connect", Toast.LENGTH_SHORT).show();
			startActivity(mIntent);


	}

	/**
	 * finish runs first so this screen is not left behind Activity01.
	 */
	public void onNoSelectJoyButtonClicked(View view) {
			finish();
			Intent mIntent = new Intent(this, Activity01.class);
			startActivity(mIntent);

	}


	/**
	 * Back kills the process without calling finish. Other keys are only logged, MENU as 1 and
	 * SEARCH as 2, and each key up is consumed.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) { //MENU
			keyCode = 1;
		}

		if (keyCode == KeyEvent.KEYCODE_SEARCH) { //SEARCH
			keyCode = 2;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) { //BACK
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			Log.d("KeyUp=", keyCode + "");
		}
		return true;
	}

}
