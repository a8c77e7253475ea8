/*
 * Shows one help text, built by joining six string resources each followed by a newline, in the
 * role_info layout.
 */
package com.belvolix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class HelpActivity1 extends Activity {
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.role_info);
        TextView helptext = (TextView)findViewById(R.id.helptext);
        String sfallGameHelp = getString(R.string.sfall_game_help);
        String sfallKeyHelp = getString(R.string.sfall_key_help);
        String wifiDirectHelp = getString(R.string.wifi_direct_help);
        String wifiDirectSendfileHelp = getString(R.string.wifi_direct_sendfile_help);
        String awardResumeHelp = getString(R.string.award_resume_help);
        String introdutionShareDir = getString(R.string.introdution_share_dir);
        
        // Order on screen: game help, shared folder introduction, key help, award resume, Wi-Fi
        // Direct, then Wi-Fi Direct file sending.
        String helpstring = sfallGameHelp + "\n" + introdutionShareDir + "\n" + sfallKeyHelp + "\n" + awardResumeHelp + "\n" + wifiDirectHelp + "\n" + wifiDirectSendfileHelp + "\n";
        helptext.setText(helpstring);
    }
	
	/**
	 * Closes this screen; the View argument is the clicked view and is not needed to do so.
	 */
	public void onBackListClicked(View v)
	{
		finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
