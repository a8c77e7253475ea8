/*
 * Mode picker for head-to-head play that loads the native library JczzJni and calls
 * Jczz.ChargeInit on creation, then routes each button to a screen. The Wi-Fi and Bluetooth
 * buttons record their mode in mypublic.WifiOrBT (1 or 2) before starting SelectServerClient or
 * BT_Duizhan. The Wi-Fi Direct button first compares the value from BTRunIO.chargeGetCurrentJifen
 * with mypublic.gUsedSumWifiDirect, then either opens SelectServerClientDirect or shows a dialog
 * offering the DianjinAd screen.
 */
package com.belvolix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.belvolix.thirdad.DianjinAd;
import com.belvolix.wifi.BTRunIO;
import com.belvolix.wifi.SelectServerClient;
import com.belvolix.wifi.SelectServerClientDirect;

public class DuizhanSelect extends Activity {
	Button wifidirectbutton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded before Jczz.ChargeInit runs; if the library is absent, loadLibrary throws
		// UnsatisfiedLinkError.
		System.loadLibrary("JczzJni");
		Jczz.ChargeInit(this);
		//去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//去掉状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must follow requestWindowFeature, which Android rejects with an exception once the
		// content view is set.
		setContentView(R.layout.duzhan_sel);
		wifidirectbutton = (Button)findViewById(R.id.wifidirectbutton);

	}

	public void onHelpButtonClicked(View v) {
		startActivity(new Intent(this, HelpActivity1.class));
	}

	public void onSetUpNetWork(View v) {
		WifiSendFile.SetupNetWork(this);
		
	}

	public void onSelectWifiButtonClicked(View v) {
		mypublic.WifiOrBT = 1;
		startActivity(new Intent(this, SelectServerClient.class));
	}

	public void onSelectWifiDirectButtonClicked(View v) {
		boolean wifidirectbuttonFlag=false;
		Jczz.IfPrefValid(this);
		int UsedSum=BTRunIO.chargeGetCurrentJifen();
		// Reaching the threshold is enough: with gUsedSumWifiDirect at 100, a value of 100 opens
		// Wi-Fi Direct and 99 shows the dialog.
		if(UsedSum>=mypublic.gUsedSumWifiDirect)
			wifidirectbuttonFlag=true;
		int UsedDays=0;
		Log.d("Jczztest", "===UsedSum="+UsedSum+",UsedDays="+UsedDays);
		if(!wifidirectbuttonFlag){
			DialogInterface.OnClickListener ChargeListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface paramDialogInterface, int Which) {
					startActivity(new Intent(DuizhanSelect.this, DianjinAd.class));
				}
			};

			DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
				// Empty, so the negative button only closes the dialog.
				public void onClick(DialogInterface paramDialogInterface, int Which) {

				}
			};
			new AlertDialog.Builder(DuizhanSelect.this)
			.setTitle("对不起，您目前无权玩wifi直连对战！需要免费赚积分吗?")
			.setMessage("最少需要积分:"+mypublic.gUsedSumWifiDirect+"\n目前您的积分:"+UsedSum)
	
			.setPositiveButton("赚积分", ChargeListener)
			.setNegativeButton("返回", cancelListener).show();
			
		}else{
			mypublic.WifiOrBT = 1;
			startActivity(new Intent(this, SelectServerClientDirect.class));
		}
		
	}

	public void onSelectBTButtonClicked(View v) {

		mypublic.WifiOrBT = 2;
		startActivity(new Intent(this, BT_Duizhan.class));

	}

	public void onDuizhanReturnButtonClicked(View v) {

		finish();
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		int action = event.getAction();
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			keyCode = 1;
		}
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			keyCode = 2;
		}
		// Back closes this screen; other keys are only logged.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}else{
		Log.d("KeyUp=", "" + keyCode);
		}
		return true;
	}

}
