/*
 * Links Java socket I/O with native code for Bluetooth, TCP and UDP connections. Each constructor
 * stores its socket in a static field shared by all instances and opens streams where it can. It
 * then hands the instance's two 256-byte buffers to native code through BTInitJni. inputDone fills
 * inputBuf from the stream, and outputDone writes the first len bytes of outputBuf. closeSocket
 * closes whichever static sockets are set and then the native side. Preference helpers and static
 * native entry points for connections, file transfer, time sync and point accounting are also
 * declared here.
 */
package com.belvolix.wifi;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.Socket;

//这个类把 客户端模式 和 服务器端模式的IO统一起来
public class BTRunIO {
	private static volatile BluetoothSocket socket=null; //这是一个静态类型 为所有类 通用的
	private static volatile Socket cSocket=null;
	private static volatile DatagramSocket udpSocket=null;
	/**
	 * Public and settable from anywhere; within this class it is only printed by the constructors.
	 */
	public static int gClientOrServer=0;
	/**
	 * Both arrays are handed to native code by every constructor, so data moves between Java reads
	 * and writes and native code through them. Their size of 256 equals FTConstant.bufferSize.
	 */
	private byte[] inputBuf=new byte[256];
	private byte[] outputBuf=new byte[256];
	private InputStream  inputStream=null;
	private OutputStream outputStream=null;
	
	private String ipAddr=null;
	private long time=0;
	public BTRunIO()
	{
	}
	
	/**
	 * clearVari first nulls all three static sockets, so only the transport passed in stays
	 * tracked.
	 */
	BTRunIO(BluetoothSocket soc)
	{
		clearVari();
		socket=soc;
		try {
			inputStream=socket.getInputStream();
			outputStream=socket.getOutputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		//将来自Java的两根buffer,传递给JNI
		BTInitJni(inputBuf,outputBuf);
	}
	
	/**
	 * Stores the UDP socket and peer address but opens no streams, unlike the other two
	 * constructors.
	 */
	public BTRunIO(DatagramSocket soc, String ip)
	{
		System.out.println("BTRunIO gClientOrServer="+gClientOrServer);
		clearVari();
		udpSocket=soc;
		ipAddr = ip;
		BTInitJni(inputBuf,outputBuf);
	}
	
	public BTRunIO(Socket soc)
	{
		System.out.println("BTRunIO gClientOrServer="+gClientOrServer);
		clearVari();
		cSocket=soc;
		try {
            // Disables Nagle batching so small writes go out at once, and turns on keepalive. It
            // then gives latency the highest weight among connection time, latency and bandwidth
            // (1, 6, 2) before setting the traffic class.
            cSocket.setTcpNoDelay(true);
            cSocket.setKeepAlive(true);
            cSocket.setPerformancePreferences(1, 6, 2);
            cSocket.setTrafficClass(0x05);  	
			inputStream=cSocket.getInputStream();
			outputStream=cSocket.getOutputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		//将来自Java的两根buffer,传递给JNI
		BTInitJni(inputBuf,outputBuf);
	}
	
	/**
	 * Drops the static references without closing them; each constructor then sets the one it
	 * uses.
	 */
	private void clearVari()
	{
		socket=null;
		cSocket=null;
		udpSocket=null;
	}
	
	/**
	 * Each reference is nulled only after its close succeeds, and once all three are null an
	 * inputDone loop on another thread stops. The native close runs last in every case.
	 */
	public static void closeSocket()
	{
		if(socket!=null)
		{
		    try {
				socket.close();
				socket=null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(cSocket!=null)
		{
		    try {
				cSocket.close();
				cSocket=null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(udpSocket!=null)
		{
			udpSocket.close();
			udpSocket=null;
		}
		
		//最上层CloseSocket的JNI
		CloseNativeSocket();
	}
	
	/**
	 * Blocks until a read yields at least one byte. End of stream (-1), IOException, or closeSocket
	 * nulling every socket returns 0.
	 */
	int inputDone()
	{
		int len;
		//客户端或者服务器只要 二者有一个启动了，就可以读传来的数据
		while((socket!=null)||(cSocket!=null)||(udpSocket!=null))
		{
			try {
				len=inputStream.read(inputBuf);
				// A read of zero bytes is neither returned nor treated as the end, so the loop
				// reads again.
				if(len>0)
				{
					return len;
				}
				if(len<0)
					break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		}
		
		return 0;
	}
	
	void outputDone(int len)
	{
		try {
			// len must lie within outputBuf, from 0 to 256. An IOException is only printed, so the
			// caller is not told the write failed.
			outputStream.write(outputBuf, 0, len);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	//读取保存的ifvalid
	public int getPrefKeys(Context context)
	{
		// Returns the int stored by putPrefKeys in the default preferences, or 0 if it was never
		// written. The string is read only for logging.
		int retVal=0;
	
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        String JCZZstring=p.getString("PREF_JCZZSTRING_KEYS", "defaultstring");
        int JCZZint=p.getInt("PREF_JCZZINT_KEYS", 0);
        Log.d("JCZZtest", "===JCZZ get string="+JCZZstring);
        Log.d("JCZZtest", "===JCZZ get int="+JCZZint);
        retVal=JCZZint;

        return retVal;
	}
	
	//写入ifvalid
    public int putPrefKeys(Context context,int ifvalid)
	{
    	int retVal=0;
    	
        // Stores ifvalid under the key getPrefKeys reads, plus a fixed string. commit writes
        // synchronously, and the method returns 0 whatever happens.
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = p.edit();
        
        editor.putString("PREF_JCZZSTRING_KEYS", "JCZZteststring setting");
        editor.putInt("PREF_JCZZINT_KEYS", ifvalid);
        Log.d("JCZZtest", "JCZZ put string=");
        editor.commit();
		return retVal;
	}
	
	//外部接口
	public static native int ClientStart(String ipStr,int portSet);
	public static native int ClientStartDirect(String ipStr,int portSet);
	public static native int ServerStart(int portSet);
	public static native int ServerStartDirect(String ipStr,int portSet); 
	public static native int SendAFile(String fileName);
	public static native int RcvAFile();
	public static native int SendFileClientStartDirect(String ipStr,int portSet);
	public static native int SendFileServerStartDirect(String ipStr,int portSet);
	public static native int GetWiFiAPackage();	//返回有没有UDPWiFi包
	public static native int PutWiFiAPackage(int packageFlag);	//送出UDPWiFi包
	
	//通信传输报告
	public static native int SendFileGetUsedTime();	//传送用的时间 sec
	public static native int SendFileGetTotal();	//传送的总大小 KB
	public static native int SendFileGetSendRcvSize();	//传送的大小 KB
	//获得网络同步的时间差
	public static native int GetSyncTime();
	public static native String RcvAFilestringFromJNI();
	//内部接口 JNI->C++
	public static native void BTInitJni(byte[] inputBufJava,byte[] outputBufJava);
	public static native void	BTSetFlagJni(int stateFlag);
	public static native void CloseNativeSocket();    //最上层的CloseSocket JNI 函数
	public static native int TestTimeSync();
	public static native int ChargeIfGameContinue();
	//作弊开始和结束
	public static native int CheatInitJni(byte[] inputBufJava,byte[] outputBufJava, int idWhichKind,int lengthWithinToWaitForCheat);
	public static native void TreatCheatJni();
	public static native int ExitIfResum();
	//Charge JNI
	public static native int chargePutIMEI(String IMEI);
	public static native int chargeConsumeOnce();
	public static native int chargeGetCurrentJifen();
	public static native int chargePutMarketname(String marketName);
	public static native int chargePutFilename(String filename);
	public static native int chargeGetUsedDays();
	public static native int chargeGetUsedSum();
	//Jczz-Charge-JNI
	public static native int chargePutUsedDays(int usedDays); 
	public static native int chargePutUsedSum(int usedSum);
	public static native int chargeDecreaseUsedDays(int usedDays);
	public static native int chargeDecreaseUsedSum(int usedSum);
	public static native int chargePutResumePer(int resumePer);
	public static native int chargePutPLAYFREESUM(int playFreeSum);
	public static native int chargeIncAwardTotalSumJifen(int awardSumJifen);
	public static native int chargeIncResumeTotalSumJifen(int resumeTotalSumJifen);
	/**
	 * DianjinAd calls this with the platform balance and 1, then reads chargeGetShowJifen for
	 * display.
	 */
	public static native int chargesetServerToatalSumJifen(int totalSumJifen, int valid);
	public static native int chargeGetShowJifen();
	public static native int chargeIncUserDianjiJifen(int displayJifenDelta);
	public static native int GetServerTotalJifen();  //返回ServerTotalJifen
	public static native int GetResumeTotalJifen();

}
