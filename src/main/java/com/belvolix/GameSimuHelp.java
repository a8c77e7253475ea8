/*
 * Displays the help_text layout as a static screen with no other behaviour.
 */
package com.belvolix;

import android.app.Activity;
import android.os.Bundle;

public class GameSimuHelp extends Activity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_text);
    }
}
