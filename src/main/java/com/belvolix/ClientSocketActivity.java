/*
 * Client side of a Bluetooth match. On creation it opens DiscoveryActivity for a result; when a
 * device comes back it stores a new BTTrans in mypublic.cliBTTrans and tries connect up to three
 * times on a worker thread. The outcome is posted to the UI thread through _handler: success sets
 * mypublic.gClientOrServer to 1, starts Jczzx and closes this screen, and failure shows a toast.
 */
package com.belvolix;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.InputStream;
import java.io.OutputStream;

public class ClientSocketActivity extends Activity {
	/**
	 * Created on the UI thread with the activity, so runnables posted from the connect thread run
	 * on the UI thread.
	 */
	private Handler _handler = new Handler();
	private BluetoothAdapter _bluetooth = BluetoothAdapter.getDefaultAdapter();
	private static BTComm myBTComm = null;
	private InputStream mmInStream;
	private OutputStream mmOutStream;
	private BluetoothSocket mmSocket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,   
		                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);  
		setContentView(R.layout.client_socket);
		Intent intent = new Intent(this, DiscoveryActivity.class);
		Toast.makeText(this, "select device to connect", Toast.LENGTH_SHORT)
		.show();
		startActivityForResult(intent, REQUEST_DISCOVERY);
	}

	private static int SendByteSum = 0;
	private static byte[] SendBuffer = new byte[1024];
	private static final int REQUEST_DISCOVERY = 1;

	private static final String TAG = ClientSocketActivity.class
			.getSimpleName();
	private static int RecvByteSum = 0;
	private static byte[] RecvBuffer = new byte[1024];

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("Jczztest","=====onActivityResult resultCode="+resultCode);
		switch (requestCode) {
		case REQUEST_DISCOVERY:
			if (resultCode == Activity.RESULT_OK) {
				final BluetoothDevice selectedDevice = data
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				Log.d("jjx", "" + selectedDevice.getName());
				mypublic.cliBTTrans=new BTTrans();
				// The connect attempts run on their own thread and post the result back, so the
				// screen stays responsive.
				new Thread() {
					public void run() {
						int ret=-1;
						// Try to connect up to three times
						for(int i=0;i<3&&ret<0;i++){
							ret=mypublic.cliBTTrans.connect(selectedDevice);
							if(ret>=0)
								break;
							else if(ret<0){
								try {
									Thread.sleep(200);
								} catch (InterruptedException e) {
									Log.e(TAG, "InterruptedException in connect", e);
								}
							}
						}
						// Copied into a final local so the posted Runnable can read it.
						final boolean connected = ret>=0;
						_handler.post(new Runnable() {
							public void run() {
								if(connected){
									// finish() only schedules the close, so the startActivity
									// below still runs from this activity.
									finish();
									mypublic.gClientOrServer=1;
									startActivity(new Intent(ClientSocketActivity.this, Jczzx.class));
								}else{
									Toast.makeText(ClientSocketActivity.this, "Connect ERROR!!!",
											Toast.LENGTH_LONG).show();
								}
							}
						});
					}
				}.start();
			}else{
				// Discovery was cancelled and no device came back, so this screen closes.
				finish();
			}
			
		}
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			keyCode = 1;
		}
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			keyCode = 2;
		}
		// Back closes the screen; any other key is only logged.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			
		}else{
		Log.d("KeyUp=", "" + keyCode);
		}
		return true;
	}
}
