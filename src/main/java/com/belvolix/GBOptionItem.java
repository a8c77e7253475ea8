/*
 * Shows a list of option entries loaded from a string array resource and turns taps into actions:
 * opening the volume, screen-turn or help screens, or closing the list. While it is created it
 * sets Jczz.mRunFlag to 2 and stores itself in the static optionMenu, so other code can close it
 * through GBOptionMenuExit; that call needs onCreate to have run first.
 */
package com.belvolix;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class GBOptionItem extends ListActivity {
    /** Called when the activity is first created. */	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ListView lv;
	    String[] menuItems = getResources().getStringArray(R.array.menu_item);
        setListAdapter(new ArrayAdapter<String>(this, R.layout.list_item, menuItems));

        lv = getListView();
        lv.setTextFilterEnabled(true);
        
        Jczz.mRunFlag = 2;
        // Published statically so GBOptionMenuExit can reach this instance; a later onCreate
        // replaces the reference with the newer screen.
        optionMenu = this;
        
        lv.setOnItemClickListener(new OnItemClickListener() {
        	public void onItemClick(AdapterView<?> parent, View view,
        			int position, long id) {
        		Log.d("onItemClick", "id = " + id);
        		// With an ArrayAdapter the row id equals its position, so case 0 is the first
        		// string in menu_item, case 1 the second, and so on.
        		switch((int)id)
        		{
        		case 0:
        			GameSimuSetVolume();
        			break;
        		case 1:
        			GameSimuLcdTurn();
        			break;
        		case 2:
        			GameSimuHelp();
        			break;
        		case 3:
        			GameSimuExit();
        			break;
        			
        		default:
        			
        			break;
        		}
        		// Runs for every tap, the exit row included, so the tapped row's text is shown as
        		// a toast after its action has been started.
        		Toast.makeText(getApplicationContext(),
	    				((TextView) view).getText(), Toast.LENGTH_SHORT).show();

        	}
        });
	}
	
	
	private void GameSimuSave()
	{
		String setSuccess = getResources().getString(R.string.set_success);
		Toast.makeText(getApplicationContext(),
				setSuccess, Toast.LENGTH_SHORT).show();
	}
	
	private void GameSimuLoad()
	{
		String setSuccess = getResources().getString(R.string.set_success);
		Toast.makeText(getApplicationContext(),
				setSuccess, Toast.LENGTH_SHORT).show();
	}
	
	private void GameSimuKeyConfig()
	{
		 // Opens the key mapping screen, where each key press is stored for the slot named on
		 // screen.
		 Intent openKeyConfig = new Intent(this, GameSimuKeySet.class);
		   startActivity(openKeyConfig);
		
	}
	
	private void GameSimuSetVolume()
	{
		Intent openVolumeConfig = new Intent(this, SetVolumeList.class);
		startActivity(openVolumeConfig);
	}
	
	private void GameSimuLcdTurn()
	{
		Intent openLcdTurn = new Intent(this, LcdTurn.class);
		startActivity(openLcdTurn);
	}
	
	private void GameSimuHelp()
	{
		Intent openGameSimuHelp = new Intent(this, GameSimuHelp.class);
		startActivity(openGameSimuHelp);
	}
	
	private void GameSimuExit()
	{
		Log.d("GameSimuExit", "GameSimuExit");
		finish();	
	}

    /**
     * Throws NullPointerException if no GBOptionItem has been created yet, because optionMenu is
     * still null then.
     */
    public static void GBOptionMenuExit()
    {
    	optionMenu.finish();
    }

    public static GBOptionItem optionMenu;

}
