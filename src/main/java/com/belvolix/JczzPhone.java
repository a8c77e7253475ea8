/*
 * Gives native code the phone's identifiers, SMS, dialling, browser and vibration through the
 * app's shared Jczz instance. The constructor runs native setup and reads the SIM state once, and
 * GetImsi and GetOprtInfo rely on that snapshot. Getters store their result in the public fields
 * and return 0 on success or -1 on failure, so callers read a field only after a 0 return. The
 * other actions hand the work to system services or intents and return 0.
 */
package com.belvolix;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.util.List;

public class JczzPhone {
	
	private TelephonyManager telephonyManager;
	private int simStatus=0;
	public String iavaImei;
	public String iavaImsi;
	public String iavaOprtName;
	public String iavaOprtCode;
	private Vibrator mVibrator;

	public native void PhoneInitJni();
	public native void PhoneUninitJni();
	
	public JczzPhone()
	{
		PhoneInitJni();
		telephonyManager = (TelephonyManager)Jczz.getJczzInstence().getSystemService(Context.TELEPHONY_SERVICE);   
    	// Read only here, so a SIM that becomes ready later still makes GetImsi and GetOprtInfo
    	// return -1.
    	simStatus = telephonyManager.getSimState();
	}
	
	@Override
	protected void finalize()
	{
		PhoneUninitJni();
	}
	
	public int GetImsi()
	{		
		if(simStatus != TelephonyManager.SIM_STATE_READY)
		{
			return -1;
		}
		
		iavaImsi = telephonyManager.getSubscriberId();
		if(iavaImsi == null)
		{
			return -1;
		}
		return 0;
	}
	
	/**
	 * When the device id is null the field keeps whatever an earlier call stored, so a prior
	 * success still yields 0.
	 */
	public int GetImei()
	{	
		if(telephonyManager.getDeviceId() != null)
		{
			iavaImei = telephonyManager.getDeviceId();
		}
		
		if(iavaImei == null)
		{
			return -1;
		}
		
		return 0;
	}
	
	public int GetOprtInfo()
	{
		if(simStatus != TelephonyManager.SIM_STATE_READY)
		{
			return -1;
		}
		
		iavaOprtName = telephonyManager.getSimOperatorName();
		iavaOprtCode = telephonyManager.getSimOperator();
		
		if(iavaOprtName == null || iavaOprtCode == null)
		{
			return -1;
		}
		
		return 0;
	}

	public int SendSMS(String number, String text)
	{
		SmsManager smsManager = SmsManager.getDefault();
		// 70 characters is the limit of a single UCS-2 encoded SMS; a longer text is split and
		// each part is sent as its own message.
		if (text.length() > 70) 
		{    
		    List<String> contents = smsManager.divideMessage(text);     
		    for (String sms : contents) 
		    {    
		        smsManager.sendTextMessage(number, null, sms, null, null);     
		    }    
		}     
		else
		{
		    smsManager.sendTextMessage(number, null, text, null, null);   
		}
		
		// Returns 0 whatever the outcome, since no sent or delivery intents are passed.
		return 0;
	}
	
	public int MakePhoneCall(String strPhoneNumber)
	{
		int ilen = strPhoneNumber.length();
		String strPhone = new String("tel:");
		strPhone +=strPhoneNumber;
		Intent intent;
		// A number shorter than 5 characters, such as "1234", only opens the dialler; longer
		// numbers start a call at once.
		if(ilen < 5)
		{
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse(strPhone));
		}
		else
		{
			intent = new Intent(Intent.ACTION_CALL, Uri.parse(strPhone));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Jczz.getJczzInstence().startActivity(intent);
		return 0;
	}
	
	public int OpenUrl(String url)
	{
		Uri uri;
		if(url.startsWith("http://",0) || url.startsWith("https://",0))
		{
			uri = Uri.parse(url);
		}
		else
		{
			uri = Uri.parse("http://" + url);
		}
		
	    Intent it = new  Intent(Intent.ACTION_VIEW,uri);
	    Jczz.getJczzInstence().startActivity(it);
	    return 0;
	}
	
	public int StartVibrate (int time)
	{
		mVibrator=(Vibrator) Jczz.getJczzInstence().getSystemService(Service.VIBRATOR_SERVICE);
		if (mVibrator == null)
		{
			return -1;
		}
		
		int vibrateTime = time;
		// A time of 0 becomes 100000000 ms, which keeps vibrating until StopVibrate cancels it.
		if (vibrateTime == 0)
		{
			vibrateTime = 100000000;//无穷大
		}
		mVibrator.vibrate(vibrateTime);
		return 0;
	}
	
	public int StopVibrate()
	{
		// The service is fetched again, so StopVibrate works even if StartVibrate was never
		// called.
		mVibrator=(Vibrator) Jczz.getJczzInstence().getSystemService(Service.VIBRATOR_SERVICE);
		if (mVibrator == null)
		{
			return -1;
		}
		mVibrator.cancel();
		return 0;
	}

}
