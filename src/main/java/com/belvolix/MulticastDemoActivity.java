package com.belvolix;

import android.app.Activity;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import java.io.IOException;

/**
 * Test screen for multicast discovery over Wi-Fi.
 */
public class MulticastDemoActivity extends Activity {
	WifiManager.MulticastLock multicastLock;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("jjx", "in MulticastDemoActivity");
		setContentView(R.layout.wifi_test);
		Log.d("jjx", "in MulticastDemoActivity 111");
		allowMulticast();
		Log.d("jjx", "in MulticastDemoActivity 222");
	}

	/**
	 * The lock is held until the back key is released in onKeyUp, or the screen is destroyed.
	 */
	private void allowMulticast() {
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		multicastLock = wifiManager.createMulticastLock("multicast.test");
		multicastLock.acquire();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (multicastLock.isHeld()) {
			multicastLock.release();
		}
	}

	/**
	 * Turns Wi-Fi on if it is off, but reads the address at once.
	 */
	String GetLocalWifiIpadress() {
		int ipAddress;
		String myip;
		WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
		if (!wm.isWifiEnabled()) {
			wm.setWifiEnabled(true);
		}
		WifiInfo wifiInfo = wm.getConnectionInfo();
		ipAddress = wifiInfo.getIpAddress();
		myip = intToIp(ipAddress);
		Log.d("jjxtest", "my ip = " + myip);
		return myip;
	}

	private String intToIp(int i) {

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	public void onserverButtonClicked(View view) {
		new Thread() {
			public void run() {
				String myip;

				// testserver loops on this worker thread until an IOException ends it.
				myip = GetLocalWifiIpadress();
				try {
					NetUtil.ontestserver(myip);
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}.start();
	}

	public void onclientButtonClicked(View view) {
		new Thread() {
			public void run() {
				String myip;
				myip = GetLocalWifiIpadress();
				try {
					NetUtil.ontestclient(myip);
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}.start();
	}
	/**
	 * Returns true for every key, so all key-up events are consumed here.
	 */
	@Override public boolean onKeyUp(int keyCoder, KeyEvent event) {
		event.getAction();
		int KeyCode = keyCoder;
		
		// Menu and Search are renumbered to 1 and 2 so they fall to the default branch.
		switch (KeyCode) {
		case KeyEvent.KEYCODE_MENU:
			KeyCode= 1;
			break;
		case KeyEvent.KEYCODE_SEARCH:
		KeyCode = 2;
			break;
		}
		
		switch (KeyCode) {
		// Back releases the multicast lock and ends the whole process.
		case KeyEvent.KEYCODE_BACK:
			multicastLock.release();
			Process.killProcess(Process.myPid());
			break;
		
		default:
			Log.d("KeyUp=",""+KeyCode);
		}
		return true;
	}
	
}
