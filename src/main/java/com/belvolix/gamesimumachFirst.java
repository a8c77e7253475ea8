/*
 * A startup screen that runs the native library setup and waits for the game data flag before
 * opening Activity01. On create it goes fullscreen, loads the JczzJni library, calls
 * Jczz.ChargeInit, and starts a worker thread. That thread polls mypublic.gLoadGameFileData until
 * it is 1, a value CopyRawFileToSystem sets on each of its return paths, then sends message 2.
 * Message 2 finishes this activity and starts Activity01. The worker only changes the UI by
 * posting what-codes through sendMsg to the handler. After that, if BTRunIO.GetSyncTime returns 0,
 * it logs TestTimeSync ten times, ten minutes apart.
 */
package com.belvolix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belvolix.wifi.BTRunIO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class gamesimumachFirst extends Activity
{
	
	ProgressBar pb;  

	int downLoadFileSize ;
	int fileSize;
	private String filename;
	
	// 定义更新组建的Handler
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (!Thread.currentThread().isInterrupted())
			{
				switch (msg.what)
				{
				case 0:
					pb.setMax(fileSize);
					android.os.Process
					.killProcess(android.os.Process.myPid()); //结束自己进程
					break;
				case 1:
				
					android.os.Process
					.killProcess(android.os.Process.myPid()); //结束自己进程
					break;
				// Sent by GameDataIfLoaded when its wait ends; it closes this screen, opens
				// Activity01, and calls GetSyncTime again, this time on the handler's thread.
				case 2:
					gamesimumachFirst.this.finish();
					gamesimumachFirst.this.startActivity(
						new Intent(gamesimumachFirst.this, com.belvolix.Activity01.class));	
					Log.d("Jczztest", "GetSyncTime 111");
					BTRunIO.GetSyncTime();
					break;
				case 3:
					pb.setProgress(downLoadFileSize);
					break;
				// Sent once by GameDataIfLoaded after its tenth 200 ms poll, so about two seconds
				// into the wait.
				case 5:
					Toast.makeText(getApplicationContext(), "第一次安装程序，数据加载中...", Toast.LENGTH_LONG).show();
					break;
				}
			}
			super.handleMessage(msg);

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.first);			
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		DisplayMetrics dm = new DisplayMetrics();
		dm = getApplicationContext().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		Log.d("onCreate src w=",""+screenWidth);
		Log.d("onCreate src h=",""+screenHeight);
		
		System.loadLibrary("JczzJni");
          Jczz.ChargeInit(this);
		pb = (ProgressBar) this.findViewById(R.id.progress1);
		
		// The waits below are 200 ms polls and then 10-minute sleeps, so they run on their own
		// thread and leave the UI thread free.
		new Thread()
		{
			public void run()
			{
				
				GameDataIfLoaded();
		
				int Ret = BTRunIO.GetSyncTime();
				// Ten samples at 10*60*1000 = 600000 ms apart cover about 100 minutes; an
				// interrupt only cuts the current sleep short, and the loop goes on.
				if( Ret == 0 )
				{
					for(int i = 0; i< 10; i++)
					{	
						int syncCurTime;
						syncCurTime = BTRunIO.TestTimeSync();
					
						// Logged as unsigned, e.g. a syncCurTime of -1 is logged as 4294967295.
						long unsignedSyncTime = syncCurTime & 0xFFFFFFFFL;
						Log.d("synctime", "belvolix syncCurTime="+unsignedSyncTime);					
						try {
						      		Thread.sleep(10*60*1000);
						} catch (InterruptedException e) {
						      e.printStackTrace();
						}
					}
				}
			}
		}.start();
		
	
	}
	
	/**
	 * Passes only a what-code, so the handler can do the UI work whichever thread calls this.
	 */
	private void sendMsg(int flag)
	{
		Message msg = new Message();
		msg.what = flag;
		gamesimumachFirst.this.handler.sendMessage(msg);
	}

	/**
	 * Sets fileSize to 100 and steps downLoadFileSize through 0, 10, …, 90 every 200 ms, then
	 * sends message 2.
	 */
	public void down_file(String url, String path) throws IOException,InterruptedException

	{		
 
		//得到下载内容的大小
		this.fileSize = 100;
		this.downLoadFileSize = 0;
		
		sendMsg(0);    //更新UI
		
		for(int i=0;i<10;i++)
		{
			downLoadFileSize = i*10;
			Thread.sleep(200);
			sendMsg(1);
		}
		sendMsg(2);

	}
	
	
	/**
	 * Blocks the calling thread; i counts the 200 ms polls, so the toast is sent once, at poll 10.
	 */
	private void GameDataIfLoaded()
	{
		int i = 0;
		while(mypublic.gLoadGameFileData != 1)
		{
			if( i == 10)
				sendMsg(5);
			try 
			{		
				Thread.sleep(200); //休眠0.2秒
			}
			catch(InterruptedException e) 
			{
			      e.printStackTrace();
			}
			i++;
		}
 		int file_num = mypublic.FileSizeSum; //游戏数据文件是960*1024的数据块 为每个文件大小
 		// With FileSizeSum 3, the file must be over 3*960*1024 = 2949120 bytes to pass.
 		File f =new File("/sdcard/Jczzx/"+mypublic.GameFileName+".iat");
 		// Both branches send message 2, so Activity01 opens either way.
 		if (f.exists() && f.length() > (file_num*960*1024))
		{	
			sendMsg(2);
		}
 		else
		{
			//Error Data Loaded
			Log.d("Jczztest", "Error Game Data Not Loaded!!!");
			sendMsg(2);
			
		}
		
	}
	
	/**
	 * Joins assets GameFileName/1.dat, 2.dat, ... in order into the .iat file, stopping at the
	 * first asset that fails to open or reads nothing, or at a failed write.
	 */
	public static void  CopyRawFileToSystem(Context context)
	{
		
		// Cleared first so a waiting GameDataIfLoaded keeps polling until the copy ends.
		mypublic.gLoadGameFileData = 0;
		int file_num = mypublic.FileSizeSum;
 		File f =new File("/sdcard/Jczzx/"+mypublic.GameFileName+".iat");
 		// Same size test as GameDataIfLoaded; a file already over that size is kept and not copied
 		// again.
 		if (f.exists() && f.length() > (file_num*960*1024))
		{
 			mypublic.gLoadGameFileData = 1;
			return;
		}
 		
 	
		FileOutputStream fos = null;
		try {
				// The stream is opened without append, so a shorter file from an earlier run is
				// rewritten from 1.dat.
				fos = new FileOutputStream("/sdcard/Jczzx/"+mypublic.GameFileName+".iat");
			} catch (FileNotFoundException e2) 
			{
				e2.printStackTrace();
				Toast.makeText(context, "系统没有空间,请插入SD卡,重新安装", Toast.LENGTH_LONG).show();
				mypublic.gLoadGameFileData = 1; // nothing to copy into: release the waiting poll
				return;
			}

		// file_no is raised before the open, so the catch logs one past the asset that failed; a
		// failure on 3.dat logs 4.
		int file_no = 1;
		
		int numread = 0;
		int p = 0;	
		// Each asset is read whole into this 960*1024-byte block, and the bytes read are written.
		byte[] buffer = new byte[960*1024];
		String filename ;
		InputStream fin;
		boolean b= true;
		while(b)
		{

			try 
			{
				filename = mypublic.GameFileName+"/"+file_no+".dat";
				file_no++;
				
				fin	= context.getAssets().open(filename);	
				numread = 0;
			} catch (IOException e1) 
			{
				Log.d("jjxtest", "err file_no="+file_no);
				e1.printStackTrace();
				b=false;
				break;
			}
			try 
			{
				int n;
				// A single read may return less than asked, so this loops until the buffer is full
				// or the stream ends; bytes past 960*1024 in one asset are not copied.
				while (numread < buffer.length && (n = fin.read(buffer, numread, buffer.length - numread)) > 0)
					numread += n;
			} catch (IOException e1) {
				e1.printStackTrace();
				// A read error drops the data already read from that asset; numread 0 then stops
				// the copy after the close below.
				numread = 0;
			}
	
			p = 0;
			
			try 
			{
				fin.close();
			} catch (IOException e) 
			{
				Log.d("jjxtest", "In fin.read IOException 111");
				e.printStackTrace();
				b=false;
				break;
			}
			if (numread <= 0)
			{
				b=false;
				break;
			}	
			
			try 
			{
				fos.write(buffer, p, numread);
			} catch (IOException e) 
			{
				e.printStackTrace();
				b=false;
				break;
			}
		}
 
		try 
		{
			// Reached on every path past a successful open, including a failed write, before the
			// flag is set to 1.
			fos.close();
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		mypublic.gLoadGameFileData = 1;
	}

}
