package com.belvolix;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class RFCommClientActivity extends Activity {
	
	private static final String TAG = "RFCommClientActivity";
	private static final int REQUEST_DISCOVERY = 1;
	private static volatile int connect_flag = 0;

	private BluetoothAdapter _bluetooth = BluetoothAdapter.getDefaultAdapter();
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};


	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

		// enable() is called five times and only starts turning the adapter on; the activity closes
		// only if the adapter stays off. The discovery screen waits until it is on.
		for( int i=0; i<5; i++){
			_bluetooth.enable();
		}
		
		if (_bluetooth.getState() == BluetoothAdapter.STATE_OFF) {
			Toast.makeText(this, "please open bluetooth", Toast.LENGTH_SHORT).show();
			finish();

		} else {
			Intent mIntent = new Intent(this, DiscoveryActivity.class);
			Toast.makeText(this, "select device to connect", Toast.LENGTH_SHORT).show();
			startActivityForResult(mIntent, REQUEST_DISCOVERY);
			Log.i(TAG, "--------------------1---------------------");

		}
	
	}

	@Override
	public void onResume() {
		Log.i(TAG, "-------------------3----------------------");
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.i(TAG, "----------------4-------------------------");	
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent intent) {
	
		switch(requestcode) {
		case REQUEST_DISCOVERY:
			if(resultcode == Activity.RESULT_OK) {
	
				JczzBTJoyCon1 joycon1;

				// connect_flag is static and keeps 1 or -1 from an earlier attempt, so it must be
				// reset before the thread starts.
				connect_flag = 0;
				
				joycon1 = new JczzBTJoyCon1();
				joycon1.device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				joycon1.start();

				Log.i(TAG, "------------------2-----------------------");

				// The wait runs on its own thread and posts the result back, so the screen stays
				// responsive.
				new Thread() {
					public void run() {
						int for_loop_cnt = 0;
						// Waits for the worker to set connect_flag to 1, or -1 on failure. The count rises only after
						// a full 10 ms sleep, so an interrupt does not move the timeout on. The loop gives
						// up once the count passes 5000, about 50 s of sleeping, and closes the socket, which
						// ends a connect still under way.
						while( connect_flag == 0 ) {
							try {
								Thread.sleep(10);
								for_loop_cnt += 1;
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if( for_loop_cnt > 5000) {
								try {
									joycon1.socket.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
								connect_flag = -1;
								break;
							}
						}
						mHandler.post(new Runnable() {
							public void run() {
								if( connect_flag == 1 ) {
									finish();
									mypublic.HaveJoyFlag = 1;
									Intent mIntent1 = new Intent(RFCommClientActivity.this, Activity01.class);
									startActivity(mIntent1);
								} else {

									Log.d("jjxtest","connect  error!!!!");
									Toast.makeText(RFCommClientActivity.this, "connect  error",Toast.LENGTH_SHORT).show();
									finish();
									Intent mIntent1 = new Intent(RFCommClientActivity.this, SelectJoy.class);
									startActivity(mIntent1);
								}
							}
						});
					}
				}.start();
				
			}
		}
	}


	public class JczzBTJoyCon1 extends Thread {
		private final String TAG = new String("JczzBTJoyCon");
		public BluetoothDevice device = null;
		public BluetoothSocket socket = null;
		public boolean btRunFlag = false;
		private Timer timer = new Timer();
		
		GetKey getKey = new GetKey();

		private KeepAliveTask task = new KeepAliveTask();
		
		
		public JczzBTJoyCon1() {
			super();
		}

		@Override
		public void run() {
			// send and receive data here.

			int k;

			k = connect(device);

			if( k == 0 ) {
				connect_flag = 1;
			} else {
				connect_flag = -1;
				timer.cancel();
				return ;
			}

			getKey.getKeyInit();

			// The first packet after connecting is read and then thrown away by zeroing its
			// length.
			getKey.iavaBTKeyInputBuffLen =  ReceiveData(getKey.iavaBTKeyInputBuff, 0, GetKey.iavaBTKeyInputBuffMAXLen);
			getKey.iavaBTKeyInputBuffLen = 0;

			// The task first runs 2 s after connecting and then every 6 s.
			timer.schedule(task, 2000, 6000);

			btRunFlag = true;
			k = 0;
			while( btRunFlag ) {
				// A new read happens only after the previous input has been used and its length
				// set back to 0.
				if (getKey.iavaBTKeyInputBuffLen == 0){
					getKey.iavaBTKeyInputBuffLen = ReceiveData(getKey.iavaBTKeyInputBuff, 0, GetKey.iavaBTKeyInputBuffMAXLen);
					if(getKey.iavaBTKeyInputBuffLen > 0) {
						printLog(getKey.iavaBTKeyInputBuff, getKey.iavaBTKeyInputBuffLen, 1);
						// keyEventLen is cleared first so that only events produced by dataRelease
						// for this packet are counted.
						getKey.keyPackgeDefine.keyEventLen = 0;
						
						getKey.dataRelease();
						
						if( getKey.keyPackgeDefine.keyEventLen > 0) {
							for( int i=0; i<getKey.keyPackgeDefine.keyEventLen; i++) {
								
								Message m = mHandler.obtainMessage( getKey.keyPackgeDefine.keyEvent[i] );
								mHandler.sendMessage(m);
								
								jjxprintLog(getKey.keyPackgeDefine.keyEvent[i] );
							}

							// give the reader a moment if the shared key buffer is locked
							if (mypublic.WR_Lock == 1) {
								try {
									Thread.sleep(2);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// WR_Lock stays 1 while pJoyKey is filled. JoyKeyNum is written after
							// the array, so the count never covers entries not yet copied.
							mypublic.WR_Lock = 1;
							for( int i=0; i<getKey.keyPackgeDefine.keyEventLen; i++) {
								mypublic.pJoyKey[i] = getKey.keyPackgeDefine.keyEvent[i];
							}
							mypublic.JoyKeyNum = getKey.keyPackgeDefine.keyEventLen;
							mypublic.WR_Lock = 0;
						}
					} else {
						// -1 (the pad went away) or 0 (the read failed) ends the link.
						btRunFlag = false;
					}
				}

				if (getKey.iavaBTKeyOutputBuffLen != 0){
					k = SendData(getKey.iavaBTKeyOutputBuff, getKey.iavaBTKeyOutputBuffLen);
					printLog(getKey.iavaBTKeyOutputBuff, getKey.iavaBTKeyOutputBuffLen, 0);
					// The output length is cleared only when every byte went out. After a failure
					// (-1) the same packet is sent again on the next pass.
					if (k == getKey.iavaBTKeyOutputBuffLen){
						getKey.iavaBTKeyOutputBuffLen = 0;
					}
				}

			}
			// After the loop ends, the flag is set to -1, the periodic task and its timer are
			// stopped, and the socket is closed.
			connect_flag = -1;
			if(task != null)
			{
				task.cancel();
			}
			if(timer != null)
			{
				timer.cancel();
			}
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		/**
		 * Returns 0 on success and 1 on IOException, after closing the socket that failed to connect.
		 */
		protected int connect(BluetoothDevice device) {
			int is_connect;

			is_connect = 1;

			try {
				socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb")); //Serial Port Service ID
				socket.connect();
				is_connect = 0;
				Log.i(TAG, "Connect OK");

			} catch (IOException e) {
				Log.e(TAG, "Connect failed", e);
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException e1) {
					}
				}
			}

			return is_connect;
		}

		private void jjxprintLog(int keycode)
		{
			int i,j;
			String tmp;
			tmp = new String();
			j=1;
			for(i=0; i<j; i++)
			{
				// Only the low byte is shown; 0x1A3 prints as "a3".
				tmp = tmp + Integer.toHexString( keycode & 0xff ) + " ";
			}
			Log.i(TAG, "KeyCode: "+tmp);
		}

		private void printLog(byte[] buff,int len,int type)
		{

			int i;
			String tmp;
			tmp = new String();

			for(i=0; i<len; i++)
			{
				tmp = tmp + Integer.toHexString( buff[i] & 0xff ) + " ";
			}
		}
		
		/**
		 * Writes one byte at a time with an 11 ms pause after each, so a 2-byte packet takes about
		 * 22 ms. Returns count, or -1 on any exception, including an interrupted sleep.
		 */
		public synchronized int SendData(byte[] buffer, int count) {
			try {
				OutputStream out;
				out = socket.getOutputStream();
				for(int i = 0; i < count; i++) {
					out.write(buffer[i]);
					Thread.sleep(11);
				}
			} catch( Exception e ) {
				e.printStackTrace();
				try {
					count = -1;
				} catch(Exception e1){
				
				}
			}
			return count;
		}

		/**
		 * Returns the number of bytes read, -1 at end of stream, or 0 if an exception was caught.
		 */
		public int ReceiveData(byte[] buffer, int offset, int count) {
			int ret_len = 0;
			try{
				InputStream is;
				is = socket.getInputStream();
				ret_len = is.read(buffer, offset, count);
			} catch( Exception e ) {
				e.printStackTrace();
			}
			return ret_len;
		}
		
		class KeepAliveTask extends TimerTask {
			@Override
			public void run() {
				// Runs only when no output is pending. It sends its 2-byte packet itself from the
				// timer thread, from its own buffer; SendData is synchronized, so the worker's
				// packets and this one do not interleave.
				if (getKey.iavaBTKeyOutputBuffLen == 0)
				{
					getKey.keyPackgeDefine.getVerify();
					byte[] keepAlive = { 0x22, 0x22 };
					printLog(keepAlive, keepAlive.length, 0);
					SendData(keepAlive, keepAlive.length);

				}
				return;
			}
		}
		
	}



}
