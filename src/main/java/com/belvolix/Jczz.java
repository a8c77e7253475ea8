/*
 * Runs a native game core inside an Android activity. onCreate hands the launch command and screen
 * size to the native library, creates its window, and starts a game thread. Each pass of that
 * thread drains one queued event, runs one native step, and copies any sound it produced into one
 * of two buffers. The PlaySound thread started by OpenAndrSound writes those buffers to an
 * AudioTrack in turn. Hardware keys, fling gestures, a polled joystick list and the on-screen pad
 * become the bit masks gFBAKey and InputKey, which GetAndiodKey merges. Background threads post
 * message codes to a Handler, which does the UI work.
 */
package com.belvolix;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvolix.input.IController;
import com.belvolix.input.InputHandler;
import com.belvolix.input.InputHandlerFactory;
import com.belvolix.input.InputView;
import com.belvolix.wifi.BTRunIO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Jczz  extends Activity implements GestureDetector.OnGestureListener,IController
{
	/**
	 * Registered in onCreate for media-eject broadcasts on file URIs and unregistered in
	 * onDestroy.
	 */
	BroadcastReceiver mBroadcastReceiver;
	IntentFilter iFilter;
	private TimerTask mTimerTask;
	File jjxtestfile;
	FileInputStream in;
	
    private static final int CWJ_HEAP_SIZE = 6 * 1024 * 1024;
	/**
	 * Set to this in onCreate; getJczzInstence returns it, and exitJczz finishes the activity
	 * through it.
	 */
	public static Jczz iava;
	public static JczzView iavaView;
	/**
	 * Key codes that InsertFBAKey turns into mask bits: A to bit 6, B to bit 7, X to bit 8 and Y
	 * to bit 9. Each diagonal constant sets two direction bits, and GAME_GAME sets bit 4.
	 */
	private static final int GAME_A = 99;   // 按键A
    private static final int GAME_B = 96;	// 按键B	
    private static final int GAME_X = 100;  // 按键X
    private static final int GAME_Y = 97;	// 按键Y
	private static final int LEFT_UP = 121;
	private static final int RIGHT_UP = 122;
	private static final int LEFT_DOWN = 123;
	private static final int RIGHT_DOWN = 124;
	private static final int GAME_GAME = 120;
	   
   /**
    * Held-button mask built from key events by InsertFBAKey. Its bits match the labels in
    * setPadData (bit 0 UP, 1 DOWN, 2 LEFT, 3 RIGHT), so GetAndiodKey can OR it with InputKey.
    */
   static int gFBAKey =0;
	
	private JczzFont iavaFont;
	private JczzImage iavaImage;
	private JczzMedia iavaMedia;

	private JczzInput iavaInput;

	
	  /**
	   * 1 after pauseVm and 0 after resumeVm; while it is 1, getsoundbuf sleeps instead of writing
	   * audio.
	   */
	  static int	s32GameRunState = 0;
	  /**
	   * Set by setPadData when the option or exit bit is released on its own; the watcher thread
	   * in onCreate polls and clears these flags.
	   */
	  static int 	IfPressOption = 0;
	  static int 	IfPressExit = 0;
	 /**
	  * Counts ACTION_MOVE events between flings; onFling uses it as the repeat count and then
	  * resets it.
	  */
	 private static int RepeatKeyCnt = 0;//continuous touch move count
	private static int gerr_from_flash=0;
	private static long lastTouchTime = 0;
	/**
	 * 0 while the game takes input, 1 to stop the game loop, 2 while the option screen is open; in
	 * state 2 the next key event only sets it back to 0.
	 */
	public static int mRunFlag = 0;
	public String Jczzcmd;
	/**
	 * A 100-byte array passed to the native side with SoundBufJni. After GetSoundDataJni returns a
	 * length, the game thread copies that many bytes from here into m_snd_buf1 or m_snd_buf2,
	 * which are the same size.
	 */
	public byte[] m_out_bytes;
	public static int SndSize = 0;
	public static int SndDataOk = 0;
	public static int SndTestCount = 0;
	public static int SndPlaying = 0;
	static int lastplaysize = 0;
	
	/**
	 * Fields of the last entry TreatQue or GetAndiodKey_old read from myqueue.
	 */
	private static int my_event = 0;
	private static int my_x = 0;
	private static int my_y = 0;
	/**
	 * Busy flag for myqueue: queue methods return -1 instead of touching the ring while it is 1.
	 * my_cur is the read counter and my_sum the write counter; the slot is counter % 16, and
	 * my_sum - my_cur entries are pending.
	 */
	private static int my_event_flag = 0;
	private static int my_cur = 0;
	private static int my_sum = 0;
	/**
	 * Volatile so the PlaySound loop, which compares mythread with itself, sees the null written
	 * from the UI thread.
	 */
	static volatile Thread mythread =null;

	/**
	 * Counters and busy flag for myqueuemain, used the same way as my_cur, my_sum and
	 * my_event_flag.
	 */
	private static int  my_cur_main = 0;
	private static int my_sum_main = 0;
	private static int my_event_flag_main = 0;

	long jjxTimetmp1,jjxTimetmp2;
	long jjxTimeTotal1;
	long jjxTimeTotal2;
	long jjxTimeStart,jjxTimeEnd,jjxTimetmp3;
	private final int TIMEDELAYXZD = 50;
	private Timer mTimer = null;
	
	byte[] bytes_pkg = null;
	
	public int BTRcvlen;
	public int BTSendlen;
	/**
	 * Double buffer for sound. A length of 0 marks a buffer as free. m_play_current_buf picks the
	 * one getsoundbuf plays next: 0 means m_snd_buf1 and 1 means m_snd_buf2.
	 */
	public byte[] m_snd_buf1;
	public byte[] m_snd_buf2;
	/**
	 * Both 1024-byte arrays go to the native side in onCreate. TBSendMsg transmits the first len
	 * bytes of the send buffer. The receive thread reads into pBTRcvBuf and reports the byte count
	 * with PutTBRcvBufJni.
	 */
	public byte[] pBTSendBuf = new byte[1024];
	public byte[] pBTRcvBuf = new byte[1024];
	int m_snd_buf1_len = 0;
	int m_snd_buf2_len = 0;
	int m_play_current_buf = 0;
	/**
	 * Set to 1 by CloseAndrSound and cleared by OpenAndrSound or initAudio; while it is 1 the game
	 * loop produces no sound.
	 */
	int m_flash_close_device = 0;
	AudioTrack m_out_trk = null;

	/**
	 * One input event. Key_Or_Touch is 1 for a key and 0 for a touch. For keys, my_x holds the key
	 * code and callers pass 0 for my_y.
	 */
	class queue 
	{
		int Key_Or_Touch;
		int my_event;
		int my_x;
		int my_y;
	}

	/**
	 * gClientOrServer 2 sends over the server transport; any other value uses the client
	 * transport.
	 */
	public void TBSendMsg(int len)
	{
		if(mypublic.gClientOrServer == 2)
			mypublic.serBTTrans.bluetooth_write( pBTSendBuf, len);
		else
			mypublic.cliBTTrans.bluetooth_write( pBTSendBuf, len);
	}

	queue[] myqueue = new queue[16];
	queue[] myqueuemain = new queue[16];
    
	/**
	 * Writes obj with an ObjectOutputStream into an in-memory stream and returns the bytes. An
	 * IOException is only printed, so the caller gets whatever was written before it.
	 */
	byte[] conver2bytearray(queue obj)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();    
        ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(bos);
		} catch (IOException e1) {
			e1.printStackTrace();
		} 
		try {
			oos.writeObject(obj);
		} catch (IOException e) {
			e.printStackTrace();
		} 
		android.util.Log.d("jjxbefore", "Key_Or_Touch="+obj.Key_Or_Touch+"my_event="+obj.my_event+"my_x="+obj.my_x);
        return bos.toByteArray();
	}
	
	/**
	 * Reads one object back from bytes made by conver2bytearray and casts it to queue. Read
	 * exceptions are only printed, and obj stays null in that case.
	 */
	queue convert2obj(byte[] bs)
	{
		ByteArrayInputStream bis = new ByteArrayInputStream(bs);
		ObjectInputStream ois = null;
		queue obj = null;
		try {
			ois = new ObjectInputStream(bis);
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			obj = (queue) ois.readObject();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		android.util.Log.d("jjxafter", "Key_Or_Touch="+obj.Key_Or_Touch+"my_event="+obj.my_event+"my_x="+obj.my_x);
		return obj;
	}

	/**
	 * Must run before any queue method, because those methods read the slots without null checks.
	 * onCreate calls it before it starts any thread.
	 */
	void InitQue()
	{
		for(int i=0;i<16;i++)
		{
			myqueue[i] = new queue();
		}
		my_cur = 0;
		my_sum = 0;
		my_event_flag = 0;

		for(int i=0;i<16;i++)
		{
			myqueuemain[i] = new queue();
		}
		
	}

	/**
	 * Looks from my_cur to my_sum, wrapping mod 16, for a pending press of key and sets its
	 * Key_Or_Touch to 0, so ifInsertque no longer counts it as held. If no press is found, it
	 * drops every pending entry by moving my_cur up to my_sum.
	 */
	void cleanque(int key)
	{
		for(int j=my_cur;j<my_sum;j++)
		{
			int slot = j;
			slot %= 16;
			if((myqueue[slot].my_x == key) && (myqueue[slot].my_event == KeyEvent.ACTION_DOWN))
				{
					myqueue[slot].Key_Or_Touch = 0;
					return;
				}
		}
		android.util.Log.d("jjx", "***Error cleanque");
		my_cur = my_sum;
	}

	/**
	 * Returns 0 while a key press for key is still pending in myqueue and 1 otherwise;
	 * InsertQue_old uses it to drop a repeated press.
	 */
	int ifInsertque(int key)
	{
		for(int j=my_cur;j<my_sum;j++)
		{
			int slot = j;
			slot %= 16;
			if((myqueue[slot].my_x == key) && (myqueue[slot].my_event == KeyEvent.ACTION_DOWN) && (myqueue[slot].Key_Or_Touch ==1))
				{
					return 0;
				}
		}
		return 1;
	}	
	
	/**
	 * Key events no longer pass through myqueue: the held mask is updated at once. Calls are
	 * synchronized, so presses from the UI and joystick threads are applied one at a time. A call
	 * made while another queue method holds my_event_flag at 1 returns -1 and the event is lost.
	 * Touch entries (Key_Or_Touch != 1) return -2.
	 */
	synchronized int InsertQue(int Key_Or_Touch,int my_event,int my_x,int my_y)
	{
		if(my_event_flag ==1)
			return -1;

		if(Key_Or_Touch !=1 )
			return -2;

		{	

		// The busy flag stays up while the mask changes, so TreatQue and GetAndiodKey_old on other
		// threads back off with -1.
		my_event_flag = 1;
			InsertFBAKey(my_x,my_event);
		my_event_flag = 0;
			return 0;
		}
	}
	
	/**
	 * Queued form of key input. A press of key code 1 opens GBOptionItem (onKeyDown maps
	 * KEYCODE_MENU to 1). A release clears its pending press through cleanque. A repeated press
	 * returns -4, and all other entries go into the ring.
	 */
	int InsertQue_old(int Key_Or_Touch,int my_event,int my_x,int my_y)
	{
		if(my_event_flag ==1)
			return -1;

		if(Key_Or_Touch !=1 )
			return -2;

		{	

		my_event_flag = 1;

		// With more than 10 pending entries the whole backlog is dropped. For example, my_cur 5
		// and my_sum 16 leave 11 pending, so my_cur becomes 16 and the call returns -3.
		if((my_sum - my_cur) > 10)
		{
		   my_cur = my_sum;
		   my_event_flag = 0;
			android.util.Log.d("jjx", "***Error InsertQue");
			return -3;
		}

		if(my_x == 1 && my_event == KeyEvent.ACTION_DOWN)
		{
			mRunFlag = 2;
	           Intent intent = new Intent(this, GBOptionItem.class);
	            startActivity(intent);
			my_event_flag = 0;
			return 0;
		}
		
		if(my_event != KeyEvent.ACTION_DOWN)
			cleanque(my_x);
		else
		{
			if(ifInsertque(my_x)==0)
			{
				my_event_flag = 0;
				return -4;
			}
		}

		// The write slot wraps every 16 entries: my_sum 17 writes slot 1.
		int slot = my_sum;
		slot %= 16;
		myqueue[slot].Key_Or_Touch = Key_Or_Touch;
		myqueue[slot].my_event = my_event;
		myqueue[slot].my_x = my_x;
		myqueue[slot].my_y = my_y;
		my_sum++;
		my_event_flag = 0;
 		android.util.Log.d("jjx", "***InsertQue ok my_event="+my_event+"my_sum="+my_sum+"Key="+my_x);
		return 0;
		}
	}

	/**
	 * Appends to myqueuemain at slot my_sum_main % 16 while my_event_flag_main is raised. Unlike
	 * InsertQue_old it does no filtering and sets no backlog limit, so it reuses a slot after 16
	 * appends.
	 */
	int InsertQueMain(int Key_Or_Touch,int my_event,int my_x,int my_y)
	{
		if(my_event_flag_main ==1)
			return -1;

		{	

		my_event_flag_main = 1;
		int slot = my_sum_main;
		slot %= 16;
		myqueuemain[slot].Key_Or_Touch = Key_Or_Touch;
		myqueuemain[slot].my_event = my_event;
		myqueuemain[slot].my_x = my_x;
		myqueuemain[slot].my_y = my_y;
		my_sum_main++;
		my_event_flag_main = 0;
		return 0;
		}
	}

	void ThreadInsert()
	{
		if(my_event_flag_main ==1)
			return;

		my_event_flag_main = 1;
		for(int i=my_cur_main;i<my_sum_main;i++)
		{
		}
	}	

	/**
	 * The game loop calls this once before each runVm and handles at most one entry per call. It
	 * returns -1 when the ring is busy and -2 when it is empty. Touch moves are ignored, and a
	 * touch press first sends a move to the same point; key entries go to ioKeyEventJni as event
	 * and code.
	 */
	int TreatQue()
	{	
		if(my_event_flag ==1)
			return -1;

		if(my_cur >= my_sum)
			return -2;

		my_event_flag = 1;
		int slot = my_cur;
		slot %= 16;
		my_event = myqueue[slot].my_event;
		my_x = myqueue[slot].my_x;
		my_y = myqueue[slot].my_y;
		my_cur++;
		my_event_flag = 0;
		android.util.Log.d("jjx", "***TreatQue ok Key_Or_Touch="+myqueue[slot].Key_Or_Touch);
		if(myqueue[slot].Key_Or_Touch == 0)
		{
			if(my_event == MotionEvent.ACTION_MOVE)
				return 0;

			if(my_event == MotionEvent.ACTION_DOWN)
		        ioTouchEvent(MotionEvent.ACTION_MOVE, my_x, my_y);
	        ioTouchEvent(my_event, my_x, my_y);
		}
		else
			ioKeyEventJni(my_event,my_x);

		return 0;	
	}

	/**
	 * Setting mRunFlag to 2 makes onKeyDown and onKeyUp swallow the next key and reset the flag
	 * instead of queueing it.
	 */
	void EnterToOption()
	{
		mRunFlag = 2;
		Intent intent = new Intent(this, GBOptionItem.class);
		startActivity(intent);
	}	
/* Handler used to update the GUI */
private Handler handler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
    	switch(msg.what)
    	{
    	case 10:
    		/* Open the option menu */
    		if(mypublic.WifiOrBT == 0)
    			EnterToOption();
    		break;
    	case 11:
    		Log.d("createExitDialog", "exit...");
    		createExitDialog();
    		break;
    	// Posted once a second by mTimerTask; reads the current rate from the native side.
    	case 0:
    		String strFps = "fps " +GetFpsJni() ;
    		fps.setText(strFps);
    		break;
    	// Posted by the media-eject receiver with a delay of 3000 ms.
    	case 1:
    		    exitJczz();
 
            break;
        case 3:
        	android.util.Log.d("message3",  "ERROR!!! Err=");
			Toast.makeText(getApplicationContext(), "ERROR!!! Err=-1" ,
			    Toast.LENGTH_LONG).show();            
            break;
        }
        super.handleMessage(msg);
    }
};

/**
 * A confirmation dialog that cannot be cancelled, so Back does not close it. Yes calls
 * BTRunIO.ExitIfResum and then kills the process; No closes the dialog.
 */
private void createExitDialog()
{
	AlertDialog.Builder builder = new AlertDialog.Builder(Jczz.this);
	builder.setMessage("你要退出游戏吗?")
	.setCancelable(false)
	.setPositiveButton("是", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
      BTRunIO.ExitIfResum();
      android.os.Process.killProcess(android.os.Process.myPid());		
		}
		})
		.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();
			}
	});
	
	AlertDialog alert = builder.create();
	alert.show();
}

public static Jczz getJczzInstence(){
    return iava;
}

public static JczzView getMainViewInstence(){
    return iavaView;
}

   TextView fps;
   protected InputView inputView = null;
   protected InputHandler inputHandler = null;


	private static Toast myDelayToast;
	
	private ProgressBar pb;
	TextView downloadTextView;

/**
 * Reached from the game thread when runVm returns 0, from Handler message 1, and from a Back key
 * release. mRunFlag 1 stops the game loop before the activity finishes and the process is killed.
 */
public void exitJczz()
{
	  jjxTimeEnd = System.currentTimeMillis();
  	BTRunIO.ExitIfResum();
   
	mRunFlag = 1;
android.util.Log.d("Debug", "Jczz End!");

   iava.finish();
   
   android.os.Process.killProcess(android.os.Process.myPid());
}

/**
 * Copies a nonzero native error code into mypublic.gErrFlash and SetFlashError; 0 means there is
 * no error and leaves both alone.
 */
public void exitSPbyAndr()
{
	int err = GetErrJni();
	if(err != 0)
	{
		mypublic.gErrFlash = err;
		mypublic.SetFlashError(err);
	}
}	

/**
 * Implemented in the JczzJni library, which the static block loads when the class initializes.
 */
public native int exitJni() ;

public native int PutCmdJni(String cmdlist,int sw,int sh) ;
public native int initJni();   
public native int runJni();
public native boolean ioKeyEventJni(int event,int keycode);
public native void ioTouchEvent( int event, int x, int y );  
public native int PauseJni();
public native int ResumeJni();
public native int SaveStatusJni();
public native int LoadStatusJni();
public native int GetFpsJni();
public native int GetFlashWidthJni();
public native int GetFlashHeightJni();
public native int FlashCreateWindowJni();
public native int GetErrJni(); 
public native void GetOrgContentJni( byte[] ogrcontent);
public native int GSSetKeyCodeJni(int Index,int keycode);
public native void SoundBufJni(byte[] playbuf);
public native void SoundProcJni();
public native int GetSoundDataJni();
public native void PutWifiRcvBufJni();
public native void PutTBRcvBufJni(int len);
public native void BTSendBufJni(byte[] pBTSendBuf);
public native void BTRcvBufJni(byte[] pBTRcvBuf);
public native int ApiJni();
public native void PutCliOrSerJni(int flag);
public native void PutWifiOrBTJni(int flag);  //0 BT,1 Wifi
public native float MatrixScaleWidthJni();
public native float MatrixScaleHeightJni();
public native void  PutStaticGameFileNameJni(String filename);

 private int initVm() {
        return initJni();
}  

   /**
    * These two keep s32GameRunState in step with the native pause state, and getsoundbuf reads
    * that state.
    */
   private int resumeVm() {
	   s32GameRunState = 0;	   	  
           return ResumeJni();
}

   private int pauseVm() {
	   s32GameRunState = 1;	  
           return PauseJni();
}
   private int  runVm() {
           return runJni();
}

 /**
  * mRunFlag is set before exitJni, so the game loop stops at its next while check.
  */
 private int exitVm() {
	  mRunFlag = 1;
            return exitJni();
}

/**
 * Lets timer and watcher threads run UI work on the Handler's thread.
 */
private void sendMsg(int what){
    Message msg = new Message();
    msg.what = what;
    handler.sendMessage(msg);
}

/**
 * Requests up to 30 running tasks but decides on the first one: it returns 1 if that task's top
 * activity class name contains "Jczz", and 0 otherwise. Any exception also gives 0.
 */
int getTask()
{
    try{
        ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE); 
         
        List<ActivityManager.RunningTaskInfo> mRunningTasks = activityManager.getRunningTasks(30); 
        Iterator<ActivityManager.RunningTaskInfo> iterator = mRunningTasks.iterator();
         
        while(iterator.hasNext()){
            ActivityManager.RunningTaskInfo amTask = iterator.next();
             
            if(amTask.topActivity.getClassName().contains("Jczz")){
            	return 1;
            }else{
            	return 0;
            } 
        } 
   }catch(Exception e){Log.d("Exception", "jjx debug");}
   return 0;
}


    /**
     * Passes the market name, game file name, device ID, a free-play count of 5 and the resume
     * prompt count to BTRunIO. A fixed string replaces the ID when getDeviceId returns null.
     */
    public static void ChargeInit(Context context) {
        BTRunIO.chargePutMarketname(mypublic.gpMarketName);//市场渠道标识
    	BTRunIO.chargePutFilename(mypublic.gpStaticGameFileName);//固定应用代码
        String  strIMEI = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getDeviceId() != null){
                strIMEI = tm.getDeviceId();  // 取出唯一标识符
        }
        if (strIMEI == null) {
        		strIMEI = "000000000000000";
        }
    	
    	BTRunIO.chargePutIMEI(strIMEI);
    	BTRunIO.chargePutPLAYFREESUM(5);//设置开始免费次数
    	BTRunIO.chargePutResumePer(mypublic.gResumeJifenPer);//设置续费的提示次数
    }

    /**
     * Returns 1 when getPrefKeys gives 0 or 1, and 0 for any other value.
     */
    public static int IfPrefValid(Context context) {
    	int ret = 0;
    	BTRunIO vBTRunIO=new BTRunIO();
    	ret = vBTRunIO.getPrefKeys(context);
    	if (ret == 0 || ret == 1)
    		return 1;
    	else 
    		return 0;
    }

    public static void SetPrefValue(Context context, int value) {
    	BTRunIO vBTRunIO=new BTRunIO();
    	vBTRunIO.putPrefKeys(context, value);
    }

	/** Called when the activity is first created. */    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  int nRet;
            // Sets the system screen-off timeout to 600000 ms, which is ten minutes; writing
            // system settings needs the WRITE_SETTINGS permission.
            Settings.System.putInt(getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT,600000);
        	mypublic.gErrFlash = 0;
	       // The game thread sets gGameIsRunning to 1, so a later creation while a game runs skips
	       // all of this setup, layout included.
	       if(mypublic.gGameIsRunning != 1)
	       {
	       	android.util.Log.d("Jczztest", "GetSyncTime 333");
	       	BTRunIO.GetSyncTime();
		 
		  iava = this;
        mBroadcastReceiver=new BroadcastReceiver(){
            public void onReceive(Context context,Intent intent)
            {
                Toast.makeText(getApplicationContext(), "SD卡未准备,应用退出", Toast.LENGTH_LONG).show();
                // After the toast, message 1 arrives 3 s later and exitJczz ends the process.
                handler.sendEmptyMessageDelayed(1, 3000);//等3秒
            }
        };
        iFilter=new IntentFilter();
        iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        iFilter.addDataScheme("file");
        registerReceiver(mBroadcastReceiver,iFilter);
		  
        	objectjjx=new Object();
        	detector = new GestureDetector(this);	
		  	mRunFlag = 0;
		  	InitQue();
		  	// Passes the sound and transfer arrays to the native side before any thread starts,
		  	// because the game thread reads m_out_bytes right after GetSoundDataJni.
		  	ApiJni();
		  	if(m_out_bytes==null){
	           m_out_bytes = new byte[100]; 
	           android.util.Log.d("jjx", "new m_out_bytes");
		  	}
        SoundBufJni(m_out_bytes);
		  	BTSendBufJni(pBTSendBuf);
		  	BTRcvBufJni(pBTRcvBuf);
		PutCliOrSerJni(mypublic.gClientOrServer);
        PutWifiOrBTJni(mypublic.WifiOrBT);
		  	m_snd_buf1 = new byte[100];	
		  	m_snd_buf2 = new byte[100];		  
		  // getExtras returns null when the intent carries no extras, so launching without a "cmd"
		  // string extra fails here.
		  Jczzcmd =  this.getIntent().getExtras().getString("cmd");

		  {
		  	  // The ROM name is the text between the last '/' and the last '.'. For example,
		  	  // "/sdcard/roms/abc.zip" gives "abc" and "abc.dat". If either character is missing,
		  	  // both names become null.
		  	  int tstart = Jczzcmd.lastIndexOf("/");
		  	  int tend = Jczzcmd.lastIndexOf(".");
		  	  if(tstart >=0 && tend >= 0)
		  	  {
		  	  	mypublic.gpRomFile = new String(Jczzcmd.substring(tstart+1,tend));
		  	  	mypublic.gpCheatRomFile = mypublic.gpRomFile + ".dat";
		  	  }
		  	  else
		  	  {
		  	  	mypublic.gpRomFile = null;
		  	  	mypublic.gpCheatRomFile = null;
		  	  }
	         android.util.Log.d("jczztest",  "RomFile="+mypublic.gpRomFile);
		  }
		
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
      	int screenWidth = dm.widthPixels;       
      	int screenHeight = dm.heightPixels;     
      	PutCmdJni(Jczzcmd,screenWidth,screenHeight);
      	PutStaticGameFileNameJni(mypublic.gpStaticGameFileName);
	      nRet = initVm();
		   // If init fails, exitVm sets mRunFlag to 1, so the game thread started below leaves its
		   // loop at once.
		   if(nRet < 0)
		   {
		   	  nRet = exitVm();
	      }
	      {
	      	int ww;
	      	int wh;
	      	ww = 240;
	      	wh = 320;
		    // Rounds the width up to a multiple of 4: 240 stays (243/4*4 = 240), while 241 would
		    // become 244.
		    ww = (ww + 3) / 4 * 4;
		    mypublic.Flashwidth = ww;
		    mypublic.Flashheight = wh;
	   }
	super.setContentView(R.layout.main);
	  
    		iavaView = (JczzView)findViewById(R.id.JczzView);
	      inputHandler = InputHandlerFactory.createInputHandler(this);
		   inputView = (InputView) findViewById(R.id.InputView);
	      fps = (TextView)findViewById(R.id.fps);
	      inputView.setMAME4all(this);
       	inputView.setOnTouchListener(inputHandler);
	updateMAME4all();
       	// The native window is created only after the layout and input views exist.
       	nRet = FlashCreateWindowJni();	         
	    iavaImage= new JczzImage();
	    iavaMedia= new JczzMedia();
	    iavaFont=new JczzFont();
	    iavaInput= new JczzInput(this); 
		  {
		  m_out_trk = null;
		  jjxTimeTotal1 = 0;
		  
               jjxTimeStart= System.currentTimeMillis(); 
		  new Thread()
			{
			public void run()
				{
				mypublic.gGameIsRunning = 1;
				
				while(mRunFlag != 1)
				{
					SndTestCount++;
					++mypublic.DebugTotalCycle2;
					TreatQue();
					jjxTimetmp1 = System.currentTimeMillis();
					// runVm returning 0 means the core has ended; exitJczz stops the loop and the
					// process.
					if(runVm() ==0)
					{
					    exitJczz();
					    break;
					}
					jjxTimetmp2 = System.currentTimeMillis();
					jjxTimeTotal1 += jjxTimetmp2 - jjxTimetmp1;
					// Sound is produced only while a track exists, the device is open, and at
					// least one buffer is free. A full buffer is therefore never overwritten
					// before PlaySound has taken it.
					if(m_out_trk != null && m_flash_close_device == 0)
						if((m_snd_buf1_len == 0) || (m_snd_buf2_len == 0))
						{
							  SoundProcJni();	  		
						    int len = GetSoundDataJni();	
					  	
						    if(len >0 )
							{
							// The buffer PlaySound takes next is filled first. For example, if
							// m_play_current_buf is 1, m_snd_buf2 is full and m_snd_buf1 is empty,
							// the second test fails and the data goes to m_snd_buf1.
							if(m_play_current_buf == 0)
							{
								if(m_snd_buf1_len == 0)
								{
									System.arraycopy(m_out_bytes,0,m_snd_buf1,0,len);
									m_snd_buf1_len = len;
								}
								else if(m_snd_buf2_len == 0)
								{
									System.arraycopy(m_out_bytes,0,m_snd_buf2,0,len);
									m_snd_buf2_len = len;
								}
							}
							else
							{
								if(m_snd_buf2_len == 0)
								{
									System.arraycopy(m_out_bytes,0,m_snd_buf2,0,len);
									m_snd_buf2_len = len;
								}
						
								else if(m_snd_buf1_len == 0)
								{
									System.arraycopy(m_out_bytes,0,m_snd_buf1,0,len);
									m_snd_buf1_len = len;
								}
							}
						    	  }
							// A 1 ms pause follows every sound step, whether or not the native
							// side produced data.
							SystemClock.sleep(1);
						}
	    		        }   			
			}
		}.start();
		  }
		  // The fps line: message 0 once a second while the game runs.
		  mTimer = new Timer();
		  mTimerTask = new TimerTask() {
			  public void run() {
				  sendMsg(0);
			  }
		  };
		  mTimer.schedule(mTimerTask, 1000, 1000);
       	
       	 LayoutInflater inflater = getLayoutInflater();
       	 View layout = inflater.inflate(R.layout.toast_download,(ViewGroup) findViewById(R.id.DownloadToast));
       	 pb = (ProgressBar)layout.findViewById(R.id.downloadprogressbar);
       	 downloadTextView= (TextView)layout.findViewById(R.id.downloadtext);
       	 pb.setMax(100);
       	 pb.setProgress(60);
       	 
       	 myDelayToast = new Toast(getApplicationContext());
       	 myDelayToast.setGravity(Gravity.CENTER, 0, 0); //显示在屏幕正中  
       	 myDelayToast.setDuration(Toast.LENGTH_LONG);
       	 myDelayToast.setView(layout);
       	 
		// Runs only for networked play and never exits. With WiFi it calls PutWifiRcvBufJni on
		// every pass. With Bluetooth it reads into pBTRcvBuf through the server or client
		// transport and passes positive lengths to the native side.
		if(mypublic.gClientOrServer != 0)
		{
			new Thread()
				{
				public void run()
					{
						while(true)
					{			
						if(mypublic.WifiOrBT == 1)
						    PutWifiRcvBufJni();
						else
                        {
						    int rcvlen ;

						    if(mypublic.gClientOrServer == 2)
						         rcvlen = mypublic.serBTTrans.BTReadMsg(pBTRcvBuf);
						    else
		                          rcvlen = mypublic.cliBTTrans.BTReadMsg(pBTRcvBuf);
						    if(rcvlen > 0)
	               			{
					            PutTBRcvBufJni(rcvlen);
					      	}
                        }
					}
				}
			}.start();
		}
		  
		  mypublic.gCtlUpdateFrq = 5;
		  // Polls the joystick list every 5 ms. WR_Lock is a shared flag with the code that fills
		  // pJoyKey: when the flag is 0, this thread raises it, feeds each code to JoyInsertQue,
		  // empties the list and releases the flag.
		  if(mypublic.HaveJoyFlag == 1)
		  {
		  	new Thread()
				{
				public void run()
					{
					mypublic.JoyKeyNum = 0;
					while(true)
					{
						if(mypublic.WR_Lock == 0 && mypublic.JoyKeyNum >0)
						{
						mypublic.WR_Lock = 1;
						for(int ii=0;ii < mypublic.JoyKeyNum;ii ++)
						{
						    JoyInsertQue(mypublic.pJoyKey[ii]);
						}
						mypublic.JoyKeyNum = 0;
						mypublic.WR_Lock = 0;
						}
						SystemClock.sleep(5);
					}
                }
			}.start();
		  }

		  // Checks the pad flags every 500 ms. The flags are cleared even when WifiOrBT is not 0,
		  // so presses during WiFi play are dropped and do not wait.
		  new Thread(){
		  	public void run(){
		  		while(true){
		  			  try {
		  	                Thread.sleep(500);
		  	          } catch (InterruptedException e) {
		  	                e.printStackTrace();
		  	          }

						if(IfPressOption == 1)
						{
	  				if(mypublic.WifiOrBT == 0)
	  					sendMsg(10);
	  				IfPressOption = 0;
                        	}
						if(IfPressExit == 1)
						{
	  				if(mypublic.WifiOrBT == 0)
	  					sendMsg(11);
	  				IfPressExit = 0;
						}
	  	        }
      	}
      }.start();

		}
		  }

	@Override
	protected void onResume() {
		super.onResume();
		resumeVm();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		 pauseVm();
        android.util.Log.d("onPause", "onPause" );
	}

    /**
     * Creates a streaming 16-bit track at freq, with a buffer twice the platform minimum, only if
     * no track exists yet. No PlaySound thread is started here, so writes go through writeAudio.
     */
    public void initAudio(int freq,boolean stereo)
    {
        android.util.Log.d("sound", "initAudio freq="+freq+" ,stereo= "+stereo);

	 m_flash_close_device = 0;
	  if(m_out_trk == null)
	  {
	  	int sampleFreq = freq; 
	  	int channelConfig = (stereo) ? AudioFormat.CHANNEL_CONFIGURATION_STEREO: AudioFormat.CHANNEL_CONFIGURATION_MONO; 
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;  
        int bufferSize = 2 * AudioTrack.getMinBufferSize(sampleFreq, channelConfig, audioFormat); 

	    m_out_trk = new AudioTrack(AudioManager.STREAM_MUSIC, sampleFreq, channelConfig, audioFormat, bufferSize, AudioTrack.MODE_STREAM);  
	    m_out_trk.play();  	
	  }
    }
    
    /**
     * Requires a track; it stops and releases it and clears the reference so initAudio or
     * OpenAndrSound can create a new one.
     */
    public void endAudio()
    {
        m_out_trk.stop();
        m_out_trk.release();
        m_out_trk = null;
    }
    
    public void writeAudio(byte[] b, int sz)
    {
        m_out_trk.write(b, 0, sz);
    }
    
    /**
     * Opens a 44100 Hz stereo 16-bit streaming track with the minimum buffer size and starts
     * PlaySound at maximum priority. If a track already exists, only the close flag is cleared and
     * no new thread starts.
     */
    public void OpenAndrSound()
    {
                m_flash_close_device = 0;
                if(m_out_trk == null)
	       {  	
  	                int m_out_buf_size = AudioTrack.getMinBufferSize(44100,AudioFormat.CHANNEL_CONFIGURATION_STEREO,AudioFormat.ENCODING_PCM_16BIT);
                       m_out_trk = new AudioTrack(AudioManager.STREAM_MUSIC,44100,AudioFormat.CHANNEL_CONFIGURATION_STEREO,AudioFormat.ENCODING_PCM_16BIT,m_out_buf_size,AudioTrack.MODE_STREAM);// 注册一个用于流式播放的数据播放器 
                         m_out_trk.play();
	        	mythread = new Thread("PlaySound")
  		 	{
  				public void run() 
  				{
                                         // The loop ends once onDestroy replaces mythread with
                                         // null.
                                         while(mythread == this)
                                     	{
	                                getsoundbuf();	
                                     	}
			    }
                    };
                    if (mythread != null)
			{
                       mythread.getPriority();
		          mythread.setPriority(Thread.MAX_PRIORITY);
                        mythread.start();
     		} 
	      }      
    }

    /**
     * Only raises the flag: the track and PlaySound keep running, but the game loop stops filling
     * buffers, so getsoundbuf idles with 5 ms sleeps.
     */
    public void CloseAndrSound()
    {    
	m_flash_close_device = 1;	                
    }

    /**
     * One step of PlaySound. It writes the buffer chosen by m_play_current_buf if that buffer
     * holds data, then switches to the other buffer and marks this one free. A write on a
     * streaming track blocks until the data is queued, which paces the loop.
     */
    public void getsoundbuf()    {
    	if(s32GameRunState == 1) {
    	  try {
    	                Thread.sleep(5);
    	          } catch (InterruptedException e) {
    	                e.printStackTrace();
    	          }
    	          return;
    	}

    	if(SndPlaying == 0 && (m_snd_buf1_len != 0 || m_snd_buf2_len != 0))    {
  				// If the chosen buffer is empty while the other one holds data, neither branch
  				// runs and there is no sleep. For example, with m_play_current_buf 0, m_snd_buf1
  				// empty and m_snd_buf2 full, the call returns at once and the loop polls again.
  				if(m_play_current_buf == 0 && m_snd_buf1_len != 0)
  				{
  					SndPlaying = 1;
                                        m_out_trk.write(m_snd_buf1, 0, m_snd_buf1_len);
  					m_play_current_buf = 1;
  					lastplaysize = m_snd_buf1_len;
  					m_snd_buf1_len = 0;
  				}
  				else if(m_play_current_buf == 1 && m_snd_buf2_len != 0)
  				{
  					SndPlaying = 1;
  					m_out_trk.write(m_snd_buf2, 0, m_snd_buf2_len);
  					m_play_current_buf = 0;
  					lastplaysize = m_snd_buf2_len;
  					m_snd_buf2_len = 0;
  				}
  				SndPlaying = 0;
    	}
    	else
    		{
    	  try {
    	                Thread.sleep(5);
    	          } catch (InterruptedException e) {
    	                e.printStackTrace();
            	         }
    		}
        }
	@Override
	public void onDestroy()
	{
		// Teardown order: the timer stops first, then PlaySound ends and the receiver is
		// unregistered. The track is released before exitVm shuts down the native side.
		super.onDestroy();
         android.util.Log.d("Debug", "Jczz onDestroy!");
		
		if(mTimer!=null){
		mTimerTask.cancel();
		mTimer.cancel();
		mTimer.purge();
	    }
		
	// The PlaySound thread ends once it is no longer mythread.
	mythread = null;
	if(mBroadcastReceiver != null)
		unregisterReceiver(mBroadcastReceiver);
	if(m_out_trk != null)
	{
	        m_out_trk.stop();
	        m_out_trk.release();
	        m_out_trk = null;
	}
		
          exitVm();
	}
	 
private GestureDetector detector ;

private Object objectjjx;

@Override
public boolean onTouchEvent(MotionEvent event)
{		
	// Touch input is handled only while mRunFlag is 0.
	if(mRunFlag ==0)
	{
	  int iEvent = event.getAction();
         switch(iEvent)
         {
         	case MotionEvent.ACTION_MOVE: 		
         	case MotionEvent.ACTION_DOWN: 
         	case MotionEvent.ACTION_UP:   
         		int x = (int)event.getRawX();
         		int y = (int)event.getRawY();
         		int touchX = x - mypublic.translatex;
		  	  int touchY = y - mypublic.translatey;
	      break;
         	default:
	        return false;
         }   

         if(iEvent == MotionEvent.ACTION_MOVE)
         	RepeatKeyCnt ++;

		// objectjjx is private and no code in this class notifies it, so each handled touch event
		// holds the calling thread for up to 100 ms.
		synchronized(objectjjx)
		{
		try 
		{		
		  objectjjx.wait(100);
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
	    }

	// The detector reports gestures back to this class; only onFling turns them into input.
	return detector.onTouchEvent(event);

	}
	else
		return false;
}

/**
 * Returns 1 for an ACTION_DOWN within 250 ms of the previous one. For example, presses at 1000 ms
 * and 1200 ms differ by 200, which counts as a double tap. Every press updates lastTouchTime.
 */
public int onInterceptTouchEvent( int ev )
{
    switch(ev)
    {
	  case MotionEvent.ACTION_DOWN:	
        long thisTime = System.currentTimeMillis();

        if(thisTime - lastTouchTime < 250)
        {
        	Log.d("DoubleClick", "DoubleClick");
        	lastTouchTime = thisTime;
            return 1;
        }
        lastTouchTime = thisTime;
        break;
        default:
        break;
    }
    return 0;
}


@Override
public boolean onKeyDown(int keyCode, KeyEvent event) 

{
	
	if(mRunFlag ==0)
	{
	  int iEvent = event.getAction();
	  // Volume keys return false so the system still changes the volume.
	  if(keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
          return false;
	  // Menu and Search become codes 1 and 2 before queueing, and onKeyUp applies the same
	  // mapping.
	  if(keyCode == KeyEvent.KEYCODE_MENU)
	  	keyCode = 1;
	  if(keyCode == KeyEvent.KEYCODE_SEARCH)
	  	keyCode = 2;

	Log.d("KeyDown=",""+keyCode);
	InsertQue(1,iEvent,keyCode,0) ;
	return true;
	}
	else if(mRunFlag==2)
	{
		mRunFlag =0;
		return true;
	}
	else
		return false;
}

@Override
public boolean onKeyUp(int keyCode, KeyEvent event) 
{
	if(mRunFlag ==0)
	{
	 int iEvent = event.getAction();	
	if(keyCode == KeyEvent.KEYCODE_MENU)
	  	keyCode = 1;
	if(keyCode == KeyEvent.KEYCODE_SEARCH)
	  	keyCode = 2;
	  // Back is handled on release and ends the game instead of being queued.
	  if(keyCode == KeyEvent.KEYCODE_BACK){
                  exitJczz();
                  return true;
	  }
	InsertQue(1,iEvent,keyCode,0) ;	
	return true;
	}
	else if(mRunFlag==2)
	{
		mRunFlag =0;
		return true;
	}
	else
		return false;
}

public int GetAndiodKey_fortest(){
		return 0;
	}

/**
 * Finds the first pending key press from my_cur and then looks for a second one. It returns the
 * first code alone, or the second code shifted left 16 and ORed with the first. For example, 19
 * and 21 give (21<<16)|19 = 1376275. my_cur is reset to the first press, so both presses stay
 * queued, while entries skipped before it are consumed.
 */
public int GetAndiodKey_old()
{
	int andoridkey;
	if(my_event_flag ==1)
		return -1;

	my_event_flag = 1;
	while(true)
	{
		if(my_cur >= my_sum)
		{
	        my_event_flag = 0;
			return -2;
		}
		int slot = my_cur;
		slot %= 16;
		my_event = myqueue[slot].my_event;
		my_x = myqueue[slot].my_x;
		my_y = myqueue[slot].my_y;
		my_cur++;
				
		// 跳过触摸事件和非按下的按键事件
		if(myqueue[slot].Key_Or_Touch != 0 && my_event == KeyEvent.ACTION_DOWN)
			break;
	}

	my_cur--;
	int my_cur_old = my_cur;
	andoridkey = my_x;

	// ********检查后面还有没有按下的key*********************
	my_cur ++;
	while(true)
	{
		if(my_cur >= (my_sum))
		{
			my_event_flag = 0;
			my_cur = my_cur_old;
			return andoridkey;
		}
		
		int slot = my_cur;
		slot %= 16;
		my_event = myqueue[slot].my_event;
		my_x = myqueue[slot].my_x;
		my_y = myqueue[slot].my_y;
		my_cur++;
		if(myqueue[slot].Key_Or_Touch == 1 && my_event == KeyEvent.ACTION_DOWN)
			break;
	}

	my_event_flag = 0;
	my_cur = my_cur_old;
	andoridkey = (my_x << 16) | andoridkey;
		
	return andoridkey;
}

@Override
public boolean onDown(MotionEvent e) {
	return false;
}

@Override
public boolean onFling(MotionEvent e1, MotionEvent e2,
		float velocityX, float velocityY) {
	// The repeat count comes from the moves seen since the last fling; 0 or more than 15 falls
	// back to 1.
	int count = RepeatKeyCnt;
	
	
      if(count <=0 || count >15)
      	count = 1;
      
      RepeatKeyCnt =0;
      Log.d("onFling",e1.getX() + ","+e2.getX());		
 	// Horizontal movement is checked first, with a threshold of 120 px. For example, a drag from x
 	// 300 to x 100 gives 200 and counts as LEFT; vertical movement is checked only when neither
 	// horizontal test matches.
 	if (e1.getX() - e2.getX() > 120.0F) {
		// 当航向X轴的坐标大于设置的最小距离，且开始航向坐标大于终点坐标就进行提示
        for(int i=0;i<count;i++)
            InsertQue(1,KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DPAD_LEFT,0);  
		InsertQue(1,KeyEvent.ACTION_UP,KeyEvent.KEYCODE_DPAD_LEFT,0); 
		return true;
	} else if (e1.getX() - e2.getX() < -120.0F) {
		// 反之向右
		for(int i=0;i<count;i++)
			InsertQue(1,KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DPAD_RIGHT,0);  
		InsertQue(1,KeyEvent.ACTION_UP,KeyEvent.KEYCODE_DPAD_RIGHT,0); 
		return true;
	}

	if (e1.getY() - e2.getY() > 120.0F) {
		// 当航向Y轴的坐标大于设置的最小距离，且开始航向坐标大于终点坐标就进行提示
		for(int i=0;i<count;i++)
			InsertQue(1,KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DPAD_UP,0);
		InsertQue(1,KeyEvent.ACTION_UP,KeyEvent.KEYCODE_DPAD_UP,0); 	

		return true;
	} else if (e1.getY() - e2.getY() < -120.0F) {
		// 反之向下
		for(int i=0;i<count;i++)
			InsertQue(1,KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DPAD_DOWN,0);
		InsertQue(1,KeyEvent.ACTION_UP,KeyEvent.KEYCODE_DPAD_DOWN,0);
		
		return true;
	}
	return false;
}

@Override
public void onLongPress(MotionEvent e) {
	
}

@Override
public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
		float distanceY) {
	return false;
}

@Override
public void onShowPress(MotionEvent e) {
	
}

@Override
public boolean onSingleTapUp(MotionEvent e) {
	return false;
}
public void onConfigurationChanged(Configuration config){
	super.onConfigurationChanged(config);
	Log.i("FirstTest", "======onConfigurationChanged");
}

public void setKeyCode(int Index,int keycode){
	GSSetKeyCodeJni(Index,keycode);

}

/**
 * Codes of 80 and above are releases of code - 80, and codes of 0 or less return -1. Adding 256
 * moves the rest into the 257-268 range of InsertFBAKey. For example, 81 releases 257 and clears
 * bit 0, while 3 presses 259 and sets bit 2.
 */
private int JoyInsertQue(int keyCode)
{
	int DownOrUp = KeyEvent.ACTION_DOWN;
	if(keyCode >= 80)
	{
		DownOrUp = KeyEvent.ACTION_UP;
		keyCode -= 80;
	}
	if(keyCode <= 0)
		return -1;
	else
	{
	 keyCode += 256;
	 InsertQue(1,DownOrUp,keyCode,0) ;	
	 return 0;
	}
}
public InputView getInputView() {
	return inputView;
}
public InputHandler getInputHandler() {
	return inputHandler;
}

public int GetAndiodKey() {
	// A button counts as held if either the key mask or the on-screen pad mask has its bit set.
	return gFBAKey| InputKey;
}

/**
 * InputKey holds the latest pad mask from setPadData, and LastInputKey holds the previous one,
 * used to detect releases.
 */
protected static int InputKey=0;
protected static int LastInputKey=0;


	/**
	 * The pad argument is ignored. Option or exit fires only when the previous mask was exactly
	 * that one bit and the new mask is 0. For example, 131072 (1<<17) followed by 0 sets
	 * IfPressOption, but releasing 131073 (option plus UP) does not.
	 */
	public static synchronized void setPadData(int pad, long data) {
		InputKey = (int)data;
		String value = new String();
		if( (data&(1<<0)) != 0 )
			value+="UP ";
		if( (data&(1<<2)) != 0 )
			value+="LEFT ";
		if( (data&(1<<3)) != 0 )
			value+="RIGHT ";		
		if( (data&(1<<1)) != 0 )
			value+="DOWN ";
		if( (data&(1<<5)) != 0 )
			value+="START ";		
		if( (data&(1<<4)) != 0 )
			value+="COIN ";		
		if( (data&(1<<6)) != 0 )
			value+="A ";		
		if( (data&(1<<7)) != 0 )
			value+="B ";
		if( (data&(1<<8)) != 0 )
			value+="X ";		
		if( (data&(1<<9)) != 0 )
			value+="Y ";		
		if( (data&(1<<10)) != 0 )
			value+="L ";		
		if( (data&(1<<11)) != 0 )
			value+="R ";	
		if( (data&(1<<16)) != 0 )
			value+="EXIT ";	
		if( (data&(1<<17)) != 0 )
			value+="OPTION ";	
	
		if( LastInputKey == (1<<17) && data == 0 )
		{
			IfPressOption = 1;
		}
		if( LastInputKey == (1<<16) && data == 0 )
		{
			IfPressExit = 1;
		}
		LastInputKey = (int)data;
	
	}

	

/**
 * An input state of 3 is switched once through changeState. If the state is still 3 afterwards,
 * the view is hidden. State 1 loads the controller layout from R.raw.controller_jczz and applies
 * an opacity other than -1.
 */
public void updateMAME4all(){
		inputHandler.setTrackballSensitivity(3);
		inputHandler.setTrackballEnabled(true);
		
		int state = getInputHandler().getInputHandlerState();
		if (state == 3) {
			inputHandler.changeState();
		}
		
		state = getInputHandler().getInputHandlerState();
		inputView.bringToFront();

		int op;
		if(state==3){
			inputView.setVisibility(View.GONE);
		}else{
			inputView.setVisibility(View.VISIBLE);	
		}		
		if (state == 1) {
			inputView.setImageDrawable(null);	
			inputHandler.readControllerValues(R.raw.controller_jczz);
		} 
		op = inputHandler.getOpacity();
		if ((op != -1) && (state == 1)) {
			inputView.setAlpha(op);
		}
		inputView.requestLayout();	
	}

		/**
		 * A press sets the mapped bits, and any other action clears them; unmapped codes leave the
		 * mask unchanged. Hardware D-pad codes and the joystick codes 257-268 share bits.
		 * Releasing a diagonal clears both of its direction bits, even if another key still holds
		 * one of them.
		 */
		private void InsertFBAKey(int KeyCode,int my_event)
	{
		
		if(my_event == KeyEvent.ACTION_DOWN)
		{
			switch(KeyCode)
			{
				case GAME_B:
					gFBAKey |= (1<<7);
					break;
				case GAME_Y:
					gFBAKey |= (1<<9);
					break;
				case GAME_A:
					gFBAKey |= (1<<6);
					break;
				case GAME_X:
					gFBAKey |= (1<<8);
					break;
				case LEFT_UP:
					gFBAKey |= ((1<<0)|(1<<2));
					break;
				case RIGHT_UP:
					gFBAKey |= ((1<<0)|(1<<3));
					break;
				case LEFT_DOWN:
					gFBAKey |= ((1<<1)|(1<<2));
					break;
				case RIGHT_DOWN:
					gFBAKey |= ((1<<1)|(1<<3));
					break;

				case KeyEvent.KEYCODE_DPAD_RIGHT:
        			case 260:
					gFBAKey |= (1<<3);
					break;
				case GAME_GAME:
        			case 266:
					gFBAKey |= (1<<4);
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
        		case 257:
					gFBAKey |= (1<<0);
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
        		case 259:
					gFBAKey |= (1<<2);
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
        		case 258:
					gFBAKey |= (1<<1);;
					break;
				
				case 261:
					gFBAKey |= (1<<6);
					break;
					
				case 262:
					gFBAKey |= (1<<7);
					break;
				case 263:
					gFBAKey |= (1<<8);
					break;
				case 264:
					gFBAKey |= (1<<9);
					break;
				case 265:
					gFBAKey |= (1<<10);
					break;
				case 267:
					gFBAKey |= (1<<11);
					break;
				case 268:
					gFBAKey |= (1<<5);
					break;
			}
		}
		else
			{
				switch(KeyCode)
				{
					case GAME_B:
						gFBAKey &= ~(1<<7);
						break;
					case GAME_Y:
						gFBAKey &= ~(1<<9);
						break;
					case GAME_A:
						gFBAKey &= ~(1<<6);
						break;
					case GAME_X:
						gFBAKey &= ~(1<<8);
						break;
					case LEFT_UP:
						gFBAKey &= ~((1<<0)|(1<<2));
						break;
					case RIGHT_UP:
						gFBAKey &= ~((1<<0)|(1<<3));
						break;
					case LEFT_DOWN:
						gFBAKey &= ~((1<<1)|(1<<2));
						break;
					case RIGHT_DOWN:
						gFBAKey &= ~((1<<1)|(1<<3));
						break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
        		case 258:
					gFBAKey &= ~(1<<1);
					break;

			case KeyEvent.KEYCODE_DPAD_LEFT:
        	case 259:
					gFBAKey &= ~(1<<2);
					break;

					case KeyEvent.KEYCODE_DPAD_RIGHT:
        			case 260:
					gFBAKey &= ~(1<<3);
					break;

				case KeyEvent.KEYCODE_DPAD_UP:
        		case 257:
					gFBAKey &= ~(1<<0);
					break;

			case GAME_GAME:
        		case 266:
					gFBAKey &= ~(1<<4);
					break;
					
				case 261:
					gFBAKey &= ~(1<<6);
					break;
					
				case 262:
					gFBAKey &= ~(1<<7);
					break;
				case 263:
					gFBAKey &= ~(1<<8);
					break;
				case 264:
					gFBAKey &=  ~(1<<9);
					break;
				case 265:
					gFBAKey &=  ~(1<<10);
					break;
				case 267:
					gFBAKey &= ~(1<<11);
					break;
								
				case 268:
					gFBAKey &= ~(1<<5);
					break;
					
				}
			}

		
		return ;
	}
	
	
    static {
        // Runs when the class initializes, so the library is loaded before any native method is
        // called.
        System.loadLibrary("JczzJni");
    }

}
