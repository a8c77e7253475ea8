/*
 * Starts the shared game activity on this app's fixed game data path under /sdcard/Jczzx/.
 */
package com.belvolix;

import android.os.Bundle;

/**
 * The game screen of this app's one game: Jczz run on the game data file that the login screen
 * copies to /sdcard/Jczzx/. The screens that start it give no "cmd" extra, so it is put here.
 */
public class Jczzx extends Jczz {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Put in before super.onCreate, so the extra is already there if Jczz's onCreate reads it.
		getIntent().putExtra("cmd", "/sdcard/Jczzx/" + mypublic.gpStaticGameFileName);
		super.onCreate(savedInstanceState);
	}
}
