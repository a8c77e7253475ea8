/*
 * Shows a three-layer image stacked from drawable resources in a full-screen window without a
 * title, and carries a Handler for progress and navigation messages. down_file loads the category
 * list through mypublic, then sends message 2, which closes this screen and starts MyApp. Messages
 * 0 and 1 feed the pb progress bar with downLoadFileSize measured against fileSize.
 */
package com.belvolix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.IOException;

public class GridViewDemo extends Activity{  
	ProgressBar pb;  
	int downLoadFileSize;  
	int fileSize;  
	private String filename;
	//位图
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after the content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
               
		setContentView(R.layout.testbitmap);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ImageView image = (ImageView) this.findViewById(R.id.imageview);
		Bitmap folderBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.folder);
		Bitmap iconBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
		Bitmap lefttestBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.lefttest);
		Log.d("hasAlpha=", "" + lefttestBitmap.hasAlpha());
		
		BitmapDrawable lefttestDrawable = new BitmapDrawable(lefttestBitmap);

		
		BitmapDrawable iconDrawable = new BitmapDrawable(iconBitmap);
		BitmapDrawable folderDrawable = new BitmapDrawable(folderBitmap);
		
		Drawable []dr = new Drawable[3];
		dr[0] = lefttestDrawable;
		dr[1] = iconDrawable;
		dr[2] = folderDrawable;
		
		
		// Layers draw in array order, so folder ends up on top and lefttest at the bottom.
		LayerDrawable  la = new LayerDrawable(dr);
		
	     // Arguments are the layer index, then the left, top, right and bottom insets in pixels:
	     // on a 600-pixel-wide view the outer layers are 200 wide and the icon 400, so the icon
	     // shows as a border around the folder.
	     la.setLayerInset(0,200,200,200,200);
	     la.setLayerInset(1,100,100,100,100);
	     la.setLayerInset(2,200,200,200,200);
	    image.setImageDrawable(la);
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(!Thread.currentThread().isInterrupted()) {
				switch(msg.what) {
				case 0:
					pb.setMax(fileSize);
					pb.setProgress(downLoadFileSize);
					// Integer percentage: 50 of 200 gives 25; fileSize must be non-zero or the
					// division throws ArithmeticException.
					int percent = downLoadFileSize * 100 / fileSize;
					break;
				case 1:
					pb.setProgress(downLoadFileSize);
					int result = downLoadFileSize * 100 / fileSize;  
					break;
				case 2:
					finish();
					Intent intent = new Intent();
					intent.setClass(GridViewDemo.this ,MyApp.class); 
					startActivity(intent);
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Queues a message whose what code selects the branch in handler; delivery happens on the
	 * thread whose looper the handler was created with.
	 */
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}

	/**
	 * Any exception from GetCategoryList is printed and swallowed, so message 2 is sent on success
	 * and on failure alike.
	 */
	public void down_file(String url, String path) throws IOException, InterruptedException { 
		try {
			mypublic.GetCategoryList();
		}catch(Exception e) {
			e.printStackTrace();
		}
		sendMsg(2);
	} 
}
