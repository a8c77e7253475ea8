/*
 * Waits for one Bluetooth peer on a background thread. The thread opens an RFCOMM listener, blocks
 * in accept, closes the listener and wraps the connected socket in a BTTrans shared through
 * mypublic. On the main thread it then marks this device as server (2) and opens the game.
 * onDestroy closes the listener, which makes a pending accept end with an IOException that is only
 * logged.
 */
package com.belvolix;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import java.io.IOException;
import java.util.UUID;

/**
 * The other side of ClientSocketActivity: listens on RFCOMM with the UUID that BTTrans.connect
 * uses, accepts one peer and starts the game as the server.
 */
public class ServerSocketActivity extends Activity {
	private static final String TAG = ServerSocketActivity.class
			.getSimpleName();
	private Handler _handler = new Handler();
	private BluetoothAdapter _bluetooth = BluetoothAdapter.getDefaultAdapter();
	/**
	 * Volatile because the worker thread sets it while onDestroy and the tests read it from other
	 * threads.
	 */
	volatile BluetoothServerSocket _serverSocket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		setContentView(R.layout.server_socket);

		new Thread() {
			public void run() {
				try {
					_serverSocket = _bluetooth.listenUsingRfcommWithServiceRecord(TAG,
							UUID.fromString("a60f35f0-b93a-11de-8a39-08002009c666"));
					BluetoothSocket socket = _serverSocket.accept();
					// Closing the listener after one accept lets no second peer in; the accepted
					// socket stays open for BTTrans.
					_serverSocket.close();
					mypublic.serBTTrans = new BTTrans(socket);
					// Posted because finishing and starting activities belong on the main thread.
					_handler.post(new Runnable() {
						public void run() {
							finish();
							// Set before startActivity, so the game already sees server mode when
							// it starts.
							mypublic.gClientOrServer = 2;
							startActivity(new Intent(ServerSocketActivity.this, Jczzx.class));
						}
					});
				} catch (IOException e) {
					Log.e(TAG, "listen or accept failed", e);
				}
			}
		}.start();
	}

	/** Leaving the screen before a peer came ends the wait. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (_serverSocket != null)
				_serverSocket.close();
		} catch (IOException e) {
		}
	}
}
