/*
 * Shows the lcdturn_item string array as a filterable list and turns a tapped row into a rotation
 * angle passed to Jczz.iavaView.changeVideoRotate, then closes this screen and calls
 * GBOptionItem.GBOptionMenuExit.
 */
package com.belvolix;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class LcdTurn extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String[] lcditems = getResources().getStringArray(R.array.lcdturn_item);

		setListAdapter(new ArrayAdapter<String>(this, R.layout.list_item,
				lcditems));

		final ListView lv = getListView();
		lv.setTextFilterEnabled(true);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// ArrayAdapter reports an item's position as its id, so the cast gives the tapped
				// row's index.
				LcdRotate((int) id);
			}
		});
	}

	private void LcdRotate(int index) {
		Log.d("LcdRotate", "index = " + index);
		int degrees = 0;
		// Index 1 gives 90 and index 2 gives 270; index 0 or any other value leaves degrees at 0.
		switch (index) {
		case 0:
			// normal mode, degrees = 0 
			break;
		case 1:
			degrees = 90 ;
			break;
		case 2:
			degrees = 270 ;
			break;
		}
		Jczz.iavaView.changeVideoRotate(degrees);
		finish();
		GBOptionItem.GBOptionMenuExit();
	}

}
