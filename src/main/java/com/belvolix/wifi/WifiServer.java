/*
 * Hosts the server side of the Wi-Fi game link. onCreate takes a multicast lock, creates a
 * WifiUpdateUserInfo from the device ID, and starts one worker thread. That thread waits for a
 * single peer by the route FTConstant.USE_TCP_OR_UDP selects: TCP accept, UDP receive, or
 * BTRunIO's native server. Once a peer arrives, the worker hands the connection to BTRunIO and
 * posts to the main-thread Handler to open Jczz and finish. onDestroy closes any socket still
 * held, which also ends a wait still blocked on it, and releases updateUser and the multicast
 * lock.
 */
package com.belvolix.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.belvolix.Jczz;
import com.belvolix.R;
import com.belvolix.mypublic;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

public class WifiServer extends Activity {

	/**
	 * Bound to the main thread's looper because the Activity is built there, so the posted
	 * navigation runs on the UI thread.
	 */
	private Handler _handler = new Handler();
    private WifiUpdateUserInfo updateUser = null;
    ServerSocket serverSocket = null;
    WifiManager.MulticastLock multicastLock = null;
    DatagramSocket udpSocket = null;
    /**
     * Created with the Activity but started only in onCreate; a Thread can be started once, so
     * each instance runs one wait at most.
     */
    private Thread _serverWorker =  new Thread() {
        public void run() {
            if ( FTConstant.USE_TCP_OR_UDP==0)
            {
                CreateServerSocket();
            }
            else if ( FTConstant.USE_TCP_OR_UDP==1)
            {
                useUdpSocket(FTConstant.DEFAULT_IP_ADDRESS);
            }
            else if ( FTConstant.USE_TCP_OR_UDP==2)
            {
                CreateNativeServerSocket();
            }
        }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_server);
		System.out.println("WifiServer start");
		// updateUser is assigned before the worker starts, which reads it once a peer has connected.
		allowMulticast();
        updateUser = new WifiUpdateUserInfo(GetImei(), 1);
		_serverWorker.start();
	}
	
	/**
	 * Finishing leads to onDestroy, which closes a waiting socket and so ends the worker's blocked
	 * call.
	 */
	public void onButtonClicked(View view) {
		finish();
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}
	
	public void onDestroy() {
		Log.d("jjxtest", "in WifiServer onDestroy");
		super.onDestroy();

        if (serverSocket != null) {
            try {
                // Closing makes a blocked accept() throw a SocketException, which
                // CreateServerSocket catches as an IOException, so the worker exits.
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Closing the UDP socket likewise ends a receive() that no datagram has reached.
        if (udpSocket != null) {
            udpSocket.close();
        }
        updateUser.Release();

        // The null check allows for the native path having already released and cleared the lock;
        // releasing a lock no longer held throws.
        if (multicastLock != null) {
            multicastLock.release();
            multicastLock = null;
        }
	}
	
	private void allowMulticast() {
		WifiManager wm = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		multicastLock =  wm.createMulticastLock("multicast.GameSimu");  
		multicastLock.acquire(); 
	}
	
	/**
	 * Returns the telephony device ID, or null when none is reported; the result seeds
	 * WifiUpdateUserInfo in onCreate.
	 */
	public String  GetImei()
    {
		String imei=null;
        //获取电话服务
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if(tm.getDeviceId()!=null)
        {
        	System.out.println("GetImei is not null");
        	imei=tm.getDeviceId();
        }
        else System.out.println("GetImei is null");
        return imei;
    }

    private void useUdpSocket(String ip) {
        byte[] buf = null;
        try {
            udpSocket = new DatagramSocket(FTConstant.GAMESIMUPORT);
            System.out.println("useUdpSocket udpSocket="+udpSocket);
            udpSocket.setReuseAddress(true);
            // The 16-byte buffer keeps only the start of the client's 64-byte hello, and the rest
            // is dropped. The payload is only logged; the sender's address picks the peer.
            buf = new byte[16];
            DatagramPacket datagramPacket = new DatagramPacket(buf, buf.length);
            udpSocket.receive(datagramPacket);
            System.out.println("recv ="+new String(buf));
            String remoteIp = datagramPacket.getAddress().getHostAddress();
            System.out.println("remoteIp ="+remoteIp);
            if (udpSocket != null) {
                BTRunIO.gClientOrServer = 1;
                new BTRunIO(udpSocket, remoteIp);
                udpSocket = null; // BTRunIO owns it now, so onDestroy leaves it open

                _handler.post(new Runnable() {
                    public void run() {
                        Intent enabler = new Intent(WifiServer.this, Jczz.class);
                        startActivity(enabler);
                        finish();
                    }
                });
            }
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void CreateServerSocket() {
        Socket client = null;
        System.out.println("CreateServerSocket ");
        try {
            // Binding throws if the port is taken, which ends the worker with only a logged trace.
            serverSocket = new ServerSocket(FTConstant.GAMESIMUPORT);
            System.out.println("accept port=7641");

            // accept() blocks until a peer connects; the loop exits on the first socket that is
            // not null and still open.
            while (!serverSocket.isClosed() && serverSocket != null)
            {
                client = serverSocket.accept();
                System.out.println("accept  client="+client);
                if (client != null && !client.isClosed())
                {
                    break;
                }
            }
            System.out.println("accept success client="+client);

            updateUser.Release();
            if (client != null) {
                BTRunIO.gClientOrServer = 1;
                mypublic.gClientOrServer=2;
                new BTRunIO(client);

                _handler.post(new Runnable() {
                    public void run() {
                        Intent enabler = new Intent(WifiServer.this, Jczz.class);
                        startActivity(enabler);
                        finish();
                    }
                });
            }
            // Only one peer is accepted; the listening socket is closed and cleared so onDestroy
            // skips it.
            serverSocket.close();
            serverSocket = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
	
	private void CreateNativeServerSocket() {
		BTRunIO.gClientOrServer = 4;
		Log.d("server","CreateNativeServerSocket 000");
		// A negative return skips everything below, leaving this screen open with no hand-off.
		int ret = BTRunIO.ServerStart(FTConstant.GAMESIMUPORT);
		Log.d("server","CreateNativeServerSocket 111 ret="+ret);
		if (ret>=0)
		{
			updateUser.Release();
            // short pause before releasing the multicast lock
            try {
                Thread.sleep(500);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            if (multicastLock != null) {
                multicastLock.release();
                multicastLock = null;
            }
			BTRunIO.BTSetFlagJni(4);
	        _handler.post(new Runnable() {
	            
	            public void run() {
	    		Intent intent;
	             byte[] inputfilename;
	             byte[] outfilename;
	             inputfilename = new byte[256];
	             outfilename = new byte[256];
	             int Ret = 1;
	             // Two 256-byte buffers go to BTInitJni, and the return of GetWiFiAPackage is then
	             // used as the byte count of the name read back from inputfilename.
	             BTRunIO.BTInitJni(inputfilename, outfilename);


	             Ret = BTRunIO.GetWiFiAPackage();
	             // This runs on the main thread inside the posted runnable; a negative Ret closes
	             // the screen without opening Jczz.
	             if (Ret < 0) {
	            	 Log.d("jjxtest", "Not Get a package");
	            	 finish();
	            	 return ;
	             } else {
	   	          intent = new Intent();
	   	          intent.setClass(WifiServer.this, Jczz.class);
	   	          Bundle bundle = new Bundle();	   	                          
	   	         String Filename = null;
				try {
					// Decodes the first Ret bytes, so a Ret of 12 yields a name from bytes 0
					// through 11. The same name goes into mypublic.BTPlayfilename and the cmd
					// extra for Jczz.
					Filename = new String(inputfilename,0, Ret,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
	   	         
	   	          mypublic.BTPlayfilename =new String(Filename);
	             bundle.putString("cmd", Filename);  
	             
	             intent.putExtras(bundle);
	             
	             mypublic.gClientOrServer=2;
	             startActivity(intent);
            	 finish();
                 }
	            }
	        });			
		}
        System.out.println("accept port=7641");
	}
	
}
