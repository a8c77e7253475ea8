/*
 * Walks the user through key mapping: each key press stores its code for the slot named on screen
 * and then shows the next name. Codes are stored through Jczz.iava.setKeyCode, and the static
 * keyIndex is reset in onCreate, so each visit starts again at Up.
 */
package com.belvolix;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

public class GameSimuKeySet extends Activity{
	
	private TextView		textView;				//show key press down
	private AlertDialog		aDialog;				//used to show dialog
	private AlertDialog.Builder dialogBuilder;		//build dialog	
	private final int keyNumber = 12;				//numbers of key for mapping
	private final String[] sKeystring = {"Up", "Down", "Left", "Right", "A", "B", "Auto A", "Auto B", "Select", "Start","L", "R", "Done"};//strings display
	private static int keyIndex = 0;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.key_set);
        keyIndex = 0;
        textView = (TextView) findViewById(R.id.text_view);
        textView.setText(sKeystring[keyIndex]);
    }
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		Log.d("onKeyUp", "keyIndex = " + keyIndex + ",keyCode=" + keyCode);	
		
		boolean eventConsumed = true;
		if(keyCode == KeyEvent.KEYCODE_MENU)
			keyCode = 0x01;
		if(keyCode == KeyEvent.KEYCODE_SEARCH)
			keyCode = 0x02;
		if(keyCode != KeyEvent.KEYCODE_BACK)
		{
			;
		}
		else
		{
			eventConsumed = false;
		}
		return eventConsumed;
	}

	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventConsumed = true;
		
		Log.d("onKeyDown", "keyIndex = " + keyIndex + ",keyCode=" + keyCode);	
		
		// Once all twelve slots are filled and "Done" is showing, the next press closes the screen
		// instead of being stored.
		if(keyIndex >= keyNumber)
		{
			keyIndex = 0;
			finish();
			return eventConsumed;
		}
										
		// Menu and Search are stored as codes 0x01 and 0x02 rather than as their own key codes.
		if(keyCode == KeyEvent.KEYCODE_MENU)
			keyCode = 0x01;
		if(keyCode == KeyEvent.KEYCODE_SEARCH)
			keyCode = 0x02;		
		if(keyCode != KeyEvent.KEYCODE_BACK)
		{
			Jczz.iava.setKeyCode(keyIndex, keyCode);
			keyIndex++;
			// After the twelfth slot keyIndex is 12, which selects the thirteenth string, "Done".
			textView.setText(sKeystring[keyIndex]);
		}
		else
		{
			// Back leaves without storing anything and returns false so the system also handles
			// the key.
			finish();				
			eventConsumed = false;
		}
		return eventConsumed;
	}
}
