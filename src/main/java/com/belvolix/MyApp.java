/*
 * Shows the saved apps in a grid. It first makes sure the shared mypublic lists exist, then
 * reloads the saved list from the file and binds each entry's icon and name to a grid cell.
 */
package com.belvolix;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.SimpleAdapter;

/**
 * "My apps" screen: the apps recorded in myapp.cfg, newest first, each with its icon and name.
 */
public class MyApp extends Activity {
	GridView gridview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_app);
		gridview = (GridView) findViewById(R.id.gridview1);

		// Opened on its own, before SFall: set up the shared empty list that no saved apps give.
		if (mypublic.gpArrayListNull == null)
			mypublic.mypublicInit();
		// Reads the file again, so apps saved since the last visit show up.
		mypublic.GetArrayListMyAppStore(0);
		// Each entry of gMyAppStore is a map; its ItemImage and ItemText keys feed the image and
		// text views of list_item1.
		SimpleAdapter saImageItems = new SimpleAdapter(this, mypublic.gMyAppStore, R.layout.list_item1,
				new String[] {"ItemImage", "ItemText"},
				new int[] {R.id.ItemImage, R.id.ItemText});
		gridview.setAdapter(saImageItems);
	}
}
