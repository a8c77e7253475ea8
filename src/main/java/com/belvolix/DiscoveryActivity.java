/*
 * Lists Bluetooth devices for the user to pick and returns the chosen one as EXTRA_DEVICE with
 * RESULT_OK. A background thread first asks the adapter to switch on once a second until it is on
 * or the screen is closing, then posts to the UI thread. There it lists bonded devices, registers
 * receivers for found devices and for discovery end, and shows a scanning dialog whose worker
 * starts discovery and waits on _discoveryFinished. Each new device rebuilds the whole list.
 */
package com.belvolix;

import android.app.Activity;
import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DiscoveryActivity extends ListActivity {
	private Handler _handler = new Handler();

	private BluetoothAdapter _bluetooth = BluetoothAdapter.getDefaultAdapter();

	private List<BluetoothDevice> _devices = new ArrayList<BluetoothDevice>();

	/**
	 * volatile so the polling loop in _discoveryWorkder sees a write made from another thread.
	 */
	private volatile boolean _discoveryFinished;

	/**
	 * Starts discovery, then checks every 100 ms until _discoveryFinished is set by the
	 * discovery-end receiver, the dialog's dismiss or a list click.
	 */
	private Runnable _discoveryWorkder = new Runnable() {

		public void run() {
			_bluetooth.startDiscovery();

			while (!_discoveryFinished) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
		}
	};

	private BroadcastReceiver _foundReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			boolean deviceFound = false;

			final int size = _devices.size();

			for (int i = 0; i < size; i++) {
				BluetoothDevice d = _devices.get(i);

				// Matches on address ignoring case, so a device already listed, such as a bonded
				// one, is not added twice.
				if (device.getAddress().equalsIgnoreCase(d.getAddress())) {
					deviceFound = true;
					break;
				}
			}

			if (!deviceFound) {
				_devices.add(device);
				showDevices();
			}
		}
	};

	private BroadcastReceiver _discoveryReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {	
			// Discovery has ended, so both receivers remove themselves here; onDestroy must
			// therefore tolerate them being gone already.
			unregisterReceiver(_foundReceiver);
			unregisterReceiver(this); 
			_discoveryFinished = true;
		}
	};
	
	/*
	 * 找到已经配对的设备
	 */
private void GetBondDevice(){
	// Bonded devices are added without a duplicate check and show before any scan result arrives.
	Set<BluetoothDevice> pairedDevices = _bluetooth.getBondedDevices();
	
	if (pairedDevices.size() > 0) {
		for (BluetoothDevice d : pairedDevices) {
			_devices.add(d);
		}
		showDevices();
	}
}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,   
		                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);  
		setContentView(R.layout.discovery);
		
		// The wait for the adapter runs on its own thread, so the screen stays responsive and the
		// user can leave it; the rest goes on, on the UI thread, once the adapter is on.
		new Thread() {
			public void run() {
				// Calls enable again on each pass; leaving the screen ends the wait even if the
				// adapter never comes on.
				while(!_bluetooth.isEnabled() && !isFinishing()){
					_bluetooth.enable();
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				_handler.post(new Runnable() {
					public void run() {
						// The user may have left during the wait; then no receivers are registered
						// and no dialog is shown.
						if (isFinishing())
							return;

						GetBondDevice();
						/*
						 * 注册广播来处理发现设备
						 */

						IntentFilter discoveryFilter = new IntentFilter(
								BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
						registerReceiver(_discoveryReceiver, discoveryFilter);

						IntentFilter foundFilter = new IntentFilter(
								BluetoothDevice.ACTION_FOUND);
						registerReceiver(_foundReceiver, foundFilter);

						// The dismiss listener cancels discovery until the adapter stops reporting
						// it, then sets the flag that releases _discoveryWorkder.
						SamplesUtils.indeterminate(DiscoveryActivity.this, _handler, "Scanning...",
								_discoveryWorkder, new DialogInterface.OnDismissListener() {

									public void onDismiss(DialogInterface dialog) {
										while (_bluetooth.isDiscovering()) {
											_bluetooth.cancelDiscovery();
										}
										_discoveryFinished = true;
									}
								}, true);
					}
				});
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receivers unregister themselves only when discovery finishes.
		try {
			// IllegalArgumentException means a receiver was never registered or already removed
			// itself. Both calls share one try, so a throw on the first skips the second.
			unregisterReceiver(_foundReceiver);
			unregisterReceiver(_discoveryReceiver);
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * Rebuilds the adapter from _devices as address, newline, name per device, and sets it through
	 * _handler so setListAdapter runs on the UI thread whichever thread calls this.
	 */
	protected void showDevices() {
		List<String> list = new ArrayList<String>();
		final int size = _devices.size();

		for (int i = 0; i < size; i++) {
			BluetoothDevice d = _devices.get(i);
			String s = d.getAddress() + "\n" + d.getName();
			list.add(s);
			
		}

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, list);

		_handler.post(new Runnable() {

			public void run() {
				setListAdapter(adapter);
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
     
		while (_bluetooth.isDiscovering()) {
			_bluetooth.cancelDiscovery();
		}
		_discoveryFinished = true;
		
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		Intent result = new Intent();
		// position indexes _devices directly, which holds because showDevices lists them in the
		// same order.
		result.putExtra(BluetoothDevice.EXTRA_DEVICE, _devices.get(position));

		setResult(Activity.RESULT_OK, result);
		finish();
	}
}
