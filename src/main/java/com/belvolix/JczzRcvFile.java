/*
 * Shows a screen that receives one file over the local network and offers to open it. onCreate
 * finds the local IP, and only then starts two threads. One opens a native server socket on a
 * fixed port and receives the file. The other polls native transfer counters every 500 ms into
 * NetWorkSpeedInfo and posts UPDATE_SPEED to a main-thread handler, which redraws the progress
 * views. When the byte count reaches the total, the poller sets finished to 1. The handler then
 * asks once whether to open the file, with a viewer chosen by its extension.
 */
package com.belvolix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvolix.wifi.BTRunIO;
import com.belvolix.wifi.FTConstant;
import com.belvolix.wifi.SocketMainService;

import java.io.File;

public class JczzRcvFile extends Activity
{
	private ProgressBar myProgressBar;
    /**
     * 0 while the transfer runs, 1 once the poller sees completion, 2 after the dialog has been
     * shown.
     */
    int finished=0;
    Context mycontext=null;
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
    /**
     * Created with the activity and started once, in onCreate, only when a local IP was found.
     */
    private Thread _serverWorker = new Thread(){
  			public void run(){
  				CreateNativeServerSocket();
  			}
  		};
    /**
     * Built in a field initializer on the main thread, so handleMessage runs on the UI thread and
     * may touch views.
     */
    private Handler handler = new Handler() {  
        public void handleMessage(Message msg) {  
            switch (msg.what) {  
            case UPDATE_SPEED:
            	if( finished == 1 )
            	{
            		finished = 2; // the last poll and the end both post an update: prompt once
            		// The received file's path comes from native code and is read only after
            		// completion.
            		final String prcvfilename = BTRunIO.RcvAFilestringFromJNI();
            		Log.d("Jczztest","prcvfilename="+prcvfilename);
            		final File rcvFile = new File(prcvfilename);
            		
            		DialogInterface.OnClickListener okButtonListener = new DialogInterface.OnClickListener()
                	{
                		public void onClick(DialogInterface arg0, int arg1)
                		{
                			JczzRcvFile.this.openFile(rcvFile);
                		}
                	};
                	DialogInterface.OnClickListener cancelButtonListener = new DialogInterface.OnClickListener()
                	{
                		public void onClick(DialogInterface arg0, int arg1)
                		{

                		}
                	};
                	
            		// The positive button opens the file through openFile; the negative button
            		// just closes the dialog.
            		AlertDialog alertDlg = new AlertDialog.Builder(mycontext)
                	.setTitle("接收成功!")
                	.setMessage("您要安装这个文件吗?\n"+prcvfilename)
                	.setPositiveButton("是", okButtonListener)
                	.setNegativeButton("否", cancelButtonListener)
                	.show();
            	}
	       		// Runs for every poll as well as for the final message, so the views show the last
	       		// counters.
	       		updateView();  
               break;
           }  
        }  
	};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_rcvfile);
		
		mycontext=this;
        this.hasDown = (TextView) findViewById(R.id.hasDown);
        this.fileLength = (TextView) findViewById(R.id.fileLength);
        this.speed = (TextView) findViewById(R.id.speed);
        this.percent = (TextView) findViewById(R.id.percent);
        Button bt=(Button)findViewById(R.id.Button01);	

        this.myProgressBar = (ProgressBar) findViewById(R.id.progressbar_updown);
        this.netWorkSpeedInfo = new NetWorkSpeedInfo();
        
        localIP = SocketMainService.GetMyNetConnectivity();
        if( localIP == null )
        {
        	Toast.makeText(getApplicationContext(), "网络错误" , Toast.LENGTH_LONG).show();
        }
        else
        {
			_serverWorker.start(); //启动线程
	        new Thread() {
		            public void run() {
		            // A total of 0 means the transfer has not reported yet, so polling goes on
		            // until the total is known and the byte count reaches it.
		            while (netWorkSpeedInfo.hadFinishedBytes<netWorkSpeedInfo.totalBytes||netWorkSpeedInfo.totalBytes == 0) 
		            {
			            	netWorkSpeedInfo.totalBytes=BTRunIO.SendFileGetTotal();
			            	netWorkSpeedInfo.hadFinishedBytes =BTRunIO.SendFileGetSendRcvSize();
			            	netWorkSpeedInfo.UsedTime = BTRunIO.SendFileGetUsedTime();
			            	if( netWorkSpeedInfo.totalBytes > 0 )
			            	{
			            		// For example, 250000 of 1000000 bytes gives 25.
			            		netWorkSpeedInfo.downloadPercent= (int) (((double) netWorkSpeedInfo.hadFinishedBytes/(double) netWorkSpeedInfo.totalBytes)*100);
			            		// For example, 500000 bytes over a UsedTime of 1000 gives 500,
			            		// shown as Kbytes/s. A UsedTime of 0 makes the quotient infinite,
			            		// which the int cast turns into Integer.MAX_VALUE.
			            		netWorkSpeedInfo.speed = (int) (((double) netWorkSpeedInfo.hadFinishedBytes/(double) netWorkSpeedInfo.UsedTime));
			            	}
			            	try {  
								sleep(500);  
							} catch (InterruptedException e) {  
							e.printStackTrace();
							}  
							// Checked after each sleep, so at most one extra poll runs after the
							// activity is destroyed.
							if( JczzRcvFile.this.isDestroyed() )
								return; // the screen is gone: stop polling
							Log.e("update,send the message to update","");  
							//发送消息，通知handler在主线程中更新UI  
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
        }
	}
    
	private void updateView()
    {
		speed.setText("网络速度："+netWorkSpeedInfo.speed+" Kbytes/s");
		// Integer division truncates, so 1999 bytes shows as 1.
		hasDown.setText("已下载："+netWorkSpeedInfo.hadFinishedBytes/1000+" Kbytes");
		fileLength.setText("总字节："+netWorkSpeedInfo.totalBytes/1000+" Kbytes");
		percent.setText("已下载："+netWorkSpeedInfo.downloadPercent+"%");
		// While the total is 0 the bar has a maximum of 0 and stays empty.
		myProgressBar.setMax(netWorkSpeedInfo.totalBytes);
		myProgressBar.setProgress(netWorkSpeedInfo.hadFinishedBytes);
    }
	   
	 public void onButtonQuitClicked(View v) {
		   finish();
		   // Killing the process also ends the server and polling threads, which finish alone
		   // would leave running.
		   android.os.Process.killProcess(android.os.Process.myPid());
    	}
      
	private void openFile(File f) {  
		Intent intent = new Intent();  
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);  
		String type = getMIMEType(f);  
		intent.setDataAndType(Uri.fromFile(f), type);
		startActivity(intent);  
	}  
	private void AppUninstall(String paramString)
	{
		Uri packageURI = Uri.parse("package:" + paramString);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		startActivity(uninstallIntent);
	}

	/**
	 * Takes the text after the last dot, lower-cased. A name with no dot uses the whole name as
	 * its extension.
	 */
	private String getMIMEType(File f) {  
		String type="";  
		String fName=f.getName();   

		//文件后缀名
		String end = fName.substring(fName.lastIndexOf(".") + 1,fName.length()).toLowerCase(); ;
		if(end.equals("m4a")||end.equals("mp3")||end.equals("mid")||end.equals("xmf")||end.equals("ogg")||end.equals("wav")){   
			type = "audio"; //音频文件   
		}
		else if(end.equals("3gp")||end.equals("mp4")){   
			type = "video"; //视频文件   
		}
		else if(end.equals("jpg")||end.equals("gif")||end.equals("png")||end.equals("jpeg")||end.equals("bmp")){   
			type = "image"; //图片文件   
		}
		else if(end.equals("apk")){   
			type = "application/vnd.android.package-archive"; //APK文件   
		}
		else    {   
			type="*"; //其他文件   
		}
		if(end.equals("apk")){   
		} else {   
			type += "/*";    
		}   
		return type;   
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
		// MENU and SEARCH are remapped to 1 and 2, so they land in the default branch and are only
		// logged. Only Back closes the app.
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
		Log.d("jjxtest","in WifiServer onDestroy");
		super.onDestroy();		
	}
	/**
	 * Runs on _serverWorker. RcvAFile is called only when the server starts with a non-negative
	 * result on the local IP and fixed port.
	 */
	private void CreateNativeServerSocket()
	{
		int serverPort=FTConstant.GAMESIMUPORTSENDFILE;
		if( BTRunIO.SendFileServerStartDirect(localIP,serverPort)>=0 )
		{
			BTRunIO.RcvAFile();
		}
	}

}
