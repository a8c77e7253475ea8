/*
 * Shows the same menu layout for WiFi direct play and opens WifiClientDirect or WifiServerDirect
 * for the button pressed. Before the layout appears it loads the JczzJni library and calls
 * Jczz.ChargeInit. Unlike SelectServerClient it does not turn WiFi on and stays open after
 * starting a mode.
 */
package com.belvolix.wifi;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;

import com.belvolix.Jczz;
import com.belvolix.R;

public class SelectServerClientDirect extends Activity  {
	
	//member variable define
	private WifiManager wifiManager = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("WIFI直连对战");
		
		// Loading the library first makes its native methods available to ChargeInit and to the
		// screens opened from here.
		System.loadLibrary("JczzJni");
		Jczz.ChargeInit(this);
		
		setContentView(R.layout.wifi_menu);
		System.out.println("SelectServerClient start");

        wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	public void onOpenClientSocketButtonClicked(View whichBtn) {
		Intent enabler = null;
		enabler = new Intent(this, WifiClientDirect.class);
		// There is no finish here, so going back from the mode screen shows this menu again.
		startActivity(enabler);
	}

    public void onOpenServerSocketButtonClicked(View whichBtn) {
    	Intent enabler = null;
    	enabler = new Intent(this, WifiServerDirect.class);
    	startActivity(enabler);
	}
    
    public void onReturnButtonClicked(View whichBtn) {
    	finish();
	}
}
