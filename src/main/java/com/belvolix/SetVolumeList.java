/*
 * Lists the volume levels from a string array. A tap maps the row to a share of the music stream's
 * maximum, sets that volume, and then closes both this list and the options menu.
 */
package com.belvolix;

import android.app.ListActivity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * List of volume levels from 0 % up to 100 %; picking a row sets the music volume and closes both
 * this screen and the options menu.
 */
public class SetVolumeList extends ListActivity {

	private String[] levelitems;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		levelitems = getResources().getStringArray(R.array.level_array);

		setListAdapter(new ArrayAdapter<String>(this, R.layout.list_item,
				levelitems));

		final ListView lv = getListView();
		lv.setTextFilterEnabled(true);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// For an ArrayAdapter the row id is its position, so id is the level index.
				SetVolume((int) id);
			}
		});
	}

	/**
	 * The rows are evenly spaced levels, so a row's share of the maximum is its index over the
	 * last row's index.
	 */
	private void SetVolume(int index) {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Multiplying before dividing keeps integer precision. For example, with 11 rows and a max
		// of 15, row 5 gives 15*5/10 = 7 and row 10 gives 15.
		int volume = max * index / (levelitems.length - 1);
		Log.d("SetVolume", "index = " + index + ", volume = " + volume);
		// With flags 0, the volume changes without the system volume panel or a sound.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		finish();
		GBOptionItem.GBOptionMenuExit();
	}

}
