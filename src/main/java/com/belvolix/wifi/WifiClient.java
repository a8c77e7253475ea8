/*
 * Runs the client side of a Wi-Fi game link. On creation it takes a multicast lock and launches
 * WifiActivity for a result, and a RESULT_OK reply supplies the server address to connect to. The
 * connection runs on a background thread by one of three routes chosen by
 * FTConstant.USE_TCP_OR_UDP: a TCP socket, a UDP datagram socket, or BTRunIO's native client. Each
 * route sets BTRunIO.gClientOrServer, hands the connection to BTRunIO, then posts to the
 * main-thread Handler to open the next activity and finish. The lock taken in onCreate is held
 * until onDestroy.
 */
package com.belvolix.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import com.belvolix.Jczz;
import com.belvolix.Jczzx;
import com.belvolix.R;
import com.belvolix.mypublic;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

public class WifiClient extends Activity {
	private static final int REQUEST_WIFI_DISCOVERY = 100;
	/**
	 * Created with the Activity on the main thread, so runnables posted from the connection thread
	 * run there, where the next activity is started and this one finished.
	 */
	private Handler _handler = new Handler();
	WifiManager.MulticastLock multicastLock;
    DatagramSocket udpSocket = null;
    String localIP = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		setContentView(R.layout.wifi_client);
		// Acquired before discovery starts, because onDestroy releases it without a null check and
		// so relies on it having been created here.
		allowMulticast();
        Intent intent = new Intent(this, WifiActivity.class);
		Toast.makeText(this, "select server to connect", Toast.LENGTH_SHORT).show();
		// The reply arrives in onActivityResult under REQUEST_WIFI_DISCOVERY.
		startActivityForResult(intent, REQUEST_WIFI_DISCOVERY);
	}
	
	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}
	
	public void onDestroy() {
		super.onDestroy();
		System.out.println("multicastLock release");
		multicastLock.release();
	}
	
	private void allowMulticast() {
		WifiManager wm = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		multicastLock =  wm.createMulticastLock("multicast.GameSimu");  
		multicastLock.acquire();
		System.out.println("allowMulticast");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("onActivityResult requestCode="+requestCode+",result="+resultCode);
		if (requestCode == REQUEST_WIFI_DISCOVERY && resultCode == Activity.RESULT_OK) {
			// connect to peer
			Bundle showBundle = data.getExtras();
			// Both addresses come from the WifiActivity reply extras; localIP is stored and logged
			// but not passed to any connect route.
			final String ipAddr =showBundle.getString(FTConstant.IPADDRESS);
			localIP =showBundle.getString(FTConstant.LOCAL_IPADDRESS);
			System.out.println("onActivityResult ipAddr="+ipAddr+", localIP="+localIP);
            // Socket calls run off the main thread, where Android forbids network I/O; a
            // USE_TCP_OR_UDP value other than 0, 1 or 2 starts no connection and leaves this
            // screen open.
            new Thread() {
                public void run() {
					if ( FTConstant.USE_TCP_OR_UDP==0)
					{
						connect(ipAddr);
					}
					else if ( FTConstant.USE_TCP_OR_UDP==1)
					{
						useUdpSocket(ipAddr);
					}
					else if ( FTConstant.USE_TCP_OR_UDP==2)
					{
						connectNativeServer(ipAddr);
					}
                }
            }.start();
		} else {
			// Any other result, such as RESULT_CANCELED when the user backs out of discovery,
			// closes this screen.
			finish();
		}
	}

    private void useUdpSocket(String ip) {

        try {
            // The 64-byte hello holds FTConstant.msgHead, then a single byte 1, then zeros; with a
            // 4-byte header, bytes 0 to 3 are the header and byte 4 is 1. The header must be
            // shorter than 64 bytes or the write at its length index throws.
            byte[] outbuf = new byte[64];
            System.arraycopy(FTConstant.msgHead, 0, outbuf, 0, FTConstant.msgHead.length);
            outbuf[FTConstant.msgHead.length] = 1;
            udpSocket = new DatagramSocket(FTConstant.GAMESIMUPORT);
            udpSocket.setReuseAddress(true);
            final DatagramPacket datagramPacket = new DatagramPacket(outbuf, outbuf.length, InetAddress.getByName(ip), FTConstant.GAMESIMUPORT);
            udpSocket.send(datagramPacket);
            if (udpSocket != null) {
                BTRunIO.gClientOrServer = 2;
                new BTRunIO(udpSocket, ip);

                _handler.post(new Runnable() {
                    public void run() {
                        Intent enabler = new Intent(WifiClient.this, Jczz.class);
                        startActivity(enabler);
                        finish();
                    }
                });
            }
        } catch (SocketException e) {
            e.printStackTrace();
            // Closing on failure frees the bound local port.
            if (udpSocket != null) udpSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (udpSocket != null) udpSocket.close();
        }
    }
	
	protected void connect(String ip) {
		System.out.println("ip="+ip);
		try {
			// Blocks until the TCP connection is made or throws; on failure only the stack trace
			// is logged and the screen stays open.
			Socket client = new Socket(ip, FTConstant.GAMESIMUPORT);
			System.out.println("client="+client);
			BTRunIO.gClientOrServer = 2;
            new BTRunIO(client);

            _handler.post(new Runnable() {

                public void run() {
                    Intent enabler = new Intent(WifiClient.this, Jczz.class);
                    startActivity(enabler);
                    finish();
                }
            });

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void connectNativeServer(String ip) {
		BTRunIO.gClientOrServer = 3;
		mypublic.gClientOrServer=1;
		// A negative return from the native client start leaves this screen open with no
		// navigation.
		if (BTRunIO.ClientStart(ip,FTConstant.GAMESIMUPORT)>=0)
		{
			BTRunIO.BTSetFlagJni(3);
			_handler.post(new Runnable() {
	            
				public void run() {
	         Intent intent = new Intent();
	         intent.setClass(WifiClient.this, Jczzx.class);
	         startActivity(intent);
	         	finish();
                }
            });			
        }
        System.out.println("accept port=7641");
	}
	
}
