/*
 * Application subclass that logs its creation and keeps one int reachable through getNum and
 * setNum.
 */
package com.belvolix;

import android.app.Application;
import android.util.Log;

public class Myapplication extends Application {
	
	private int num;
	
	@Override
	public void onCreate() {
		super.onCreate();		
		
		Log.d("Myapplication", "onCreate");
		
	}
	
	public int  getNum() {
		return num;
	}

	public void  setNum(int  num) {
		this.num = num;
	}
}
