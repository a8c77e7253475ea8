/*
 * Shows the WiFi battle menu and turns WiFi on if it is off. It then opens WifiClient or
 * WifiServer for the button pressed and finishes itself.
 */
package com.belvolix.wifi;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;

import com.belvolix.R;

public class SelectServerClient extends Activity  {
	
	//member variable define
	private WifiManager wifiManager = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("WIFI对战");
		setContentView(R.layout.wifi_menu);
		System.out.println("SelectServerClient start");

        wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
        startWifi();
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	/**
	 * The public method taking a View is the form a layout onClick attribute binds to, so its name
	 * must stay in step with the layout.
	 */
	public void onOpenClientSocketButtonClicked(View whichBtn) {
		Intent enabler = null;
		enabler = new Intent(this, WifiClient.class);
		startActivity(enabler);
		// finish removes the menu, so leaving the client screen does not come back here.
		finish();
	}

    public void onOpenServerSocketButtonClicked(View whichBtn) {
    	Intent enabler = null;
    	enabler = new Intent(this, WifiServer.class);
    	startActivity(enabler);
    	finish();
	}
    
    public void onReturnButtonClicked(View whichBtn) {
    	finish();
	}
    
    //open wifi-switch
    private void startWifi(){
		// setWifiEnabled is called only when WiFi is off, and its result is not checked.
		if(!wifiManager.isWifiEnabled()){
		    wifiManager.setWifiEnabled(true);//打开Wifi
		    }
    }
}
