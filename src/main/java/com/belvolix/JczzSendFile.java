/*
 * Shows a screen that sends one file, named by the "SendFilename" intent extra, over the local
 * network. When a local IP is found, one thread polls native transfer counters every 500 ms and
 * posts UPDATE_SPEED to a main-thread handler that redraws the progress views. A second thread
 * connects a native client to that IP on a fixed port and sends the file. The poller sets finished
 * to 1 when the byte count reaches the total, and the handler then shows a single success toast.
 */
package com.belvolix;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvolix.wifi.BTRunIO;
import com.belvolix.wifi.FTConstant;
import com.belvolix.wifi.SocketMainService;

public class JczzSendFile extends Activity
{
	String SendFileName;
	private ProgressBar myProgressBar;
    int finished=0;
    TextView fileLength = null;
    TextView speed = null;
    TextView hasDown = null;
    TextView percent = null;
    String url = "";
    ImageView imageView = null;
    byte[] imageData = null;
    NetWorkSpeedInfo netWorkSpeedInfo = null;
    private final int UPDATE_SPEED = 0x1;
    String localIP=null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Blurs whatever lies behind this window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, 
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		// Reuses the receiver's layout, so the view ids match those used by updateView.
		setContentView(R.layout.wifi_rcvfile);
		
        this.hasDown = (TextView) findViewById(R.id.hasDown);
        this.fileLength = (TextView) findViewById(R.id.fileLength);
        this.speed = (TextView) findViewById(R.id.speed);
        this.percent = (TextView) findViewById(R.id.percent);
        Button bt=(Button)findViewById(R.id.Button01);	

        this.myProgressBar = (ProgressBar) findViewById(R.id.progressbar_updown);
        this.netWorkSpeedInfo = new NetWorkSpeedInfo();
        Bundle bundle =getIntent().getExtras();
        // The launching intent must carry extras; getExtras returns null otherwise, and this call
        // throws.
        SendFileName = bundle.getString("SendFilename");

        localIP = SocketMainService.GetMyNetConnectivity();
        if( localIP == null )
        {
        	Toast.makeText(getApplicationContext(), "网络错误" , Toast.LENGTH_LONG).show();
        }
        else
        {
	        new Thread() {
	            public void run() {
	            // A total of 0 means the send has not reported yet, so polling goes on until the
	            // total is known and the byte count reaches it.
	            while (netWorkSpeedInfo.hadFinishedBytes<netWorkSpeedInfo.totalBytes||netWorkSpeedInfo.totalBytes == 0) 
	            {
		            	netWorkSpeedInfo.totalBytes=BTRunIO.SendFileGetTotal();
		            	netWorkSpeedInfo.hadFinishedBytes =BTRunIO.SendFileGetSendRcvSize();
		            	netWorkSpeedInfo.UsedTime = BTRunIO.SendFileGetUsedTime();
		            	if( netWorkSpeedInfo.totalBytes > 0 )
		            	{
		            		// For example, 250000 of 1000000 bytes gives 25.
		            		netWorkSpeedInfo.downloadPercent= (int) (((double) netWorkSpeedInfo.hadFinishedBytes/(double) netWorkSpeedInfo.totalBytes)*100);
		            		// For example, 500000 bytes over a UsedTime of 1000 gives 500, shown
		            		// as Kbytes/s. A UsedTime of 0 makes the quotient infinite, which the
		            		// int cast turns into Integer.MAX_VALUE.
		            		netWorkSpeedInfo.speed = (int) (((double) netWorkSpeedInfo.hadFinishedBytes/(double) netWorkSpeedInfo.UsedTime));
		            	}
		            	
		            	Log.d("Jczztest","netWorkSpeedInfo.hadFinishedBytes="+netWorkSpeedInfo.hadFinishedBytes);
						try {  
							sleep(500);  
						} catch (InterruptedException e) {  
							e.printStackTrace();
						}  
						// Checked after each sleep, so at most one extra poll runs after the
						// activity is destroyed.
						if( JczzSendFile.this.isDestroyed() )
							return; // the screen is gone: stop polling
						Log.e("update111",",send the message to update");  
						handler.sendEmptyMessage(UPDATE_SPEED);  
	            	}
	            // Completion is signalled only when the counts match exactly.
	            if (netWorkSpeedInfo.hadFinishedBytes==netWorkSpeedInfo.totalBytes) 
	            {  
            		finished = 1;
            		handler.sendEmptyMessage(UPDATE_SPEED); 
	            	//发送消息，通知handler修改UI  
	            	Log.e("update",",send the message to update and stop");    
	            	return; 
	            }
	        }
		}.start();
		
		// Started after the poller, which simply keeps waiting while the total is still 0.
		new Thread() {
			public void run() {
				connectNativeServer(localIP);
				}
	   	}.start();
        }
	}
    
    /**
     * Built during construction, before onCreate starts the threads, so they never see it as null;
     * its messages run on the UI thread.
     */
    private Handler handler = new Handler() {  
        public void handleMessage(Message msg) {  
            switch (msg.what) {  
            case UPDATE_SPEED:
                	if( finished == 1 )
                	{
                		finished = 2; // the last poll and the end both post an update: report once
                		Toast.makeText(getApplicationContext(), "发送成功!" , Toast.LENGTH_LONG).show();
                	}
	       		updateView();  
               break;
           }  
        }  
    };
	private void updateView()
    {
		Log.d("Jczztest","updateView");
		Log.d("Jczztest","updateView netWorkSpeedInfo.hadFinishedBytes="+netWorkSpeedInfo.hadFinishedBytes);
		speed.setText("网络速度："+netWorkSpeedInfo.speed+" Kbytes/s");
		// Integer division truncates, so 1999 bytes shows as 1.
		hasDown.setText("已下载："+netWorkSpeedInfo.hadFinishedBytes/1000+" Kbytes");
		fileLength.setText("总字节："+netWorkSpeedInfo.totalBytes/1000+" Kbytes");
		percent.setText("已下载："+netWorkSpeedInfo.downloadPercent+"%");
		myProgressBar.setMax(netWorkSpeedInfo.totalBytes);
		myProgressBar.setProgress(netWorkSpeedInfo.hadFinishedBytes);
    }
	   
	 public void onButtonQuitClicked(View v) {
		   finish();
		   // Killing the process also ends the sending and polling threads, which finish alone
		   // would leave running.
		   android.os.Process.killProcess(android.os.Process.myPid());
    	}
	
	/**
	 * Consumes every key press, so keys act only when released, in onKeyUp.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		final int action = event.getAction();
		return true;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		final int action = event.getAction();
		// MENU and SEARCH are remapped to 1 and 2, so they are only logged. Only Back closes the
		// app.
		if(keyCode == KeyEvent.KEYCODE_MENU)
			keyCode = 1;
		if(keyCode == KeyEvent.KEYCODE_SEARCH)
			keyCode = 2;
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			{
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				return true;
			}
		default:
			Log.d("KeyUp=",""+keyCode);
			break;
		}
		return false;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();		
	}


	/**
	 * Runs on its own thread. SendAFile is called only when the client connects with a
	 * non-negative result to the given IP on the fixed port.
	 */
	private void connectNativeServer(String ip)
	{
		int serverPort=FTConstant.GAMESIMUPORTSENDFILE;
		if( BTRunIO.SendFileClientStartDirect(ip,serverPort)>=0 )
		{
			BTRunIO.SendAFile(SendFileName);
		}
	}
}
