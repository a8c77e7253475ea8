/*
 * Connects straight to a native server without a discovery step. onCreate reads the device's
 * address from SocketMainService and, if there is one, starts a background thread that calls
 * connectNativeServer with it. On success the flags in BTRunIO and mypublic are set, and the
 * main-thread Handler opens Jczzx and finishes this screen.
 */
package com.belvolix.wifi;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import com.belvolix.Jczzx;
import com.belvolix.R;
import com.belvolix.mypublic;

import java.net.DatagramSocket;

public class WifiClientDirect extends Activity {
    private static final int REQUEST_WIFI_DISCOVERY = 100;
    private Handler _handler = new Handler();
    WifiManager.MulticastLock multicastLock;
    DatagramSocket udpSocket = null;
    String localIP = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        setContentView(R.layout.wifi_client_direct);
        localIP = SocketMainService.GetMyNetConnectivity();
        // A null address means no usable network, so only a toast is shown and no connection is
        // tried.
        if(localIP == null){
            Toast.makeText(getApplicationContext(),"网络错误",Toast.LENGTH_LONG).show();
        }else {
            new Thread() {
                @Override
                public void run() {
                    // The address is read again on the worker thread, and this fresh value, not
                    // localIP, goes to ClientStartDirect.
                    String myip = SocketMainService.GetMyNetConnectivity();
                    connectNativeServer(myip);
                }
            }.start();
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
        System.out.println("WifiClientDirect onDestroy");
    }


    private void connectNativeServer(String ip) {
		BTRunIO.gClientOrServer = 3;
		mypublic.gClientOrServer=1;
		// A negative result leaves this screen open with nothing further happening.
		if (BTRunIO.ClientStartDirect(ip,FTConstant.GAMESIMUPORT)>=0)
		{
			BTRunIO.BTSetFlagJni(3);
			_handler.post(new Runnable() {
	            
				public void run() {
	         Intent intent = new Intent();
	         intent.setClass(WifiClientDirect.this, Jczzx.class);
	         startActivity(intent);
	         	finish();
                }
            });			
        }
        System.out.println("accept port=7641");
	}


}
