/*
 * Starts a native server bound to the device's own address, without taking a multicast lock or
 * creating user-info state. onCreate checks SocketMainService for an address and only then starts
 * the single worker thread. The worker calls ServerStartDirect. On success, the main-thread
 * Handler reads the package name through BTRunIO, stores it in mypublic, and passes it to Jczz as
 * the cmd extra before finishing.
 */
package com.belvolix.wifi;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.belvolix.Jczz;
import com.belvolix.R;
import com.belvolix.mypublic;

import java.io.UnsupportedEncodingException;
import java.net.DatagramSocket;
import java.net.ServerSocket;

public class WifiServerDirect extends Activity {

	private Handler _handler = new Handler();
    private WifiUpdateUserInfo updateUser = null;
    ServerSocket serverSocket = null;
    WifiManager.MulticastLock multicastLock = null;
    DatagramSocket udpSocket = null;
    private Thread _serverWorker =  new Thread() {
        public void run()
        {
            CreateNativeServerSocket();
        }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_server);
		System.out.println("WifiServer start");
		String localIP = SocketMainService.GetMyNetConnectivity();
        // No address means no server is started and only a toast is shown; the screen stays open.
        if(localIP == null){
            Toast.makeText(getApplicationContext(),"网络错误",Toast.LENGTH_LONG).show();
        }else {
            _serverWorker.start();
        }
	}
	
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

	}
	
	private void CreateNativeServerSocket() {
		BTRunIO.gClientOrServer = 4;
		// The address is read again here rather than reused from onCreate; a negative return skips
		// the hand-off and leaves this screen open.
		int ret = BTRunIO.ServerStartDirect(SocketMainService.GetMyNetConnectivity(),FTConstant.GAMESIMUPORT);
		if (ret>=0)
		{
			BTRunIO.BTSetFlagJni(4);
	        _handler.post(new Runnable() {
	            
	            public void run() {
	    		Intent intent;
	             byte[] inputfilename;
	             byte[] outfilename;
	             inputfilename = new byte[256];
	             outfilename = new byte[256];
	             int Ret = 1;
	             BTRunIO.BTInitJni(inputfilename, outfilename);
                 // Ret doubles as the length of the name in inputfilename: for a Ret of 8, bytes 0
                 // to 7 are decoded as UTF-8. Any negative Ret finishes without opening Jczz.
                 Ret = BTRunIO.GetWiFiAPackage();
	             if (Ret < 0) {
	            	 Log.d("jjxtest", "Not Get a package");
	            	 finish();
	            	 return ;
	             } else {
	   	          intent = new Intent();
	   	          intent.setClass(WifiServerDirect.this, Jczz.class);
	   	          Bundle bundle = new Bundle();	   	                          
	   	         String Filename = null;
                     try {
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
