/*
 * A menu screen whose buttons each open another screen. The handlers take a View so that a
 * layout's onClick attribute can bind them by name, so their names and parameter must stay as they
 * are.
 */
package com.belvolix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

/**
 * File sharing menu: send a game, browse the folders for one, receive a file, or open the Wi-Fi
 * settings to join the other phone's network.
 */
public class WifiSendFile extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("文件分享");
		setContentView(R.layout.wifi_sendfile);
	}

	//打开系统的WIFI设置,连接到对方的网络
	public static void SetupNetWork(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		context.startActivity(intent);
	}

	public void onSendGameButtonClicked(View v) {
		startActivity(new Intent(this, AndroidFileBrowserAll.class));
	}

	public void onBrowseButtonClicked(View v) {
		startActivity(new Intent(this, AndroidFileBrowser.class));
	}

	public void onRcvFileButtonClicked(View v) {
		startActivity(new Intent(this, JczzRcvFile.class));
	}

	public void onSetUpNetWork(View v) {
		SetupNetWork(this);
	}

	public void onReturnButtonClicked(View v) {
		// Only closes this screen, returning to whichever screen opened it.
		finish();
	}
}
