/*
 * Menu for Bluetooth play: its button handlers switch the adapter on or off, ask the system to
 * make the device discoverable, or open the discovery, client and server screens. Opening client
 * or server also closes this screen, and the single-player button sets mypublic.gClientOrServer to
 * 0 before starting Jczzx. Key-downs are all consumed, so only Back on release leaves.
 */
package com.belvolix;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

public class BT_Duizhan extends Activity {
	private static final int REQUEST_ENABLE = 1;
	private static final int REQUEST_DISCOVERABLE = 2;
	private BluetoothAdapter _bluetooth = BluetoothAdapter.getDefaultAdapter();
	private static BTComm myBTComm = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("蓝牙对战");
		setContentView(R.layout.duizhan_sel_sprite);
	}

	public void onEnableButtonClicked(View v) {
		// enable() only starts switching the adapter on and returns at once; the adapter is not on
		// yet when this returns.
		_bluetooth.enable();
	}

	public void onDisableButtonClicked(View v) {
		_bluetooth.disable();
	}

	public void onMakeDiscoverableButtonClicked(View v) {
		Intent enablerIntent = new Intent(
				BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		startActivityForResult(enablerIntent, REQUEST_DISCOVERABLE);
	}

	public void onStartDiscoveryButtonClicked(View v) {
		Intent enablerIntent = new Intent(this, DiscoveryActivity.class);
		startActivity(enablerIntent);
	}

	public void onOpenClientSocketButtonClicked(View v) {
		Intent enablerIntent = new Intent(this, ClientSocketActivity.class);
		startActivity(enablerIntent);
		finish();
	}

	public void onOpenServerSocketButtonClicked(View v) {
		Intent enablerIntent = new Intent(this, ServerSocketActivity.class);
		startActivity(enablerIntent);
		finish();
	}

	public void onReturnButtonClicked(View v) {
		finish();
	}

	public void onSinglePlayerButtonClicked(View v) {
		finish();
		mypublic.gClientOrServer = 0;
		startActivity(new Intent(this, Jczzx.class));
	}

	/**
	 * Consuming every key-down keeps the system from acting on Back at press time; onKeyUp decides
	 * instead.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The remapped values are only written to the log.
			keyCode = 1;
		}
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			keyCode = 2;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}else{
		Log.d("KeyUp=", "" + keyCode);
		}
		return true;
	}

}
