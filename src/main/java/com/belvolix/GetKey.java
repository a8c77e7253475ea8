/*
 * Buffers raw bytes received from a game controller and splits them into packets framed by 0x7e
 * bytes, handing each packet body to KeyPackgeDefine. Callers load bytes with setInputPkg and then
 * call dataRelease, which appends them to a backup buffer so a packet split across two deliveries
 * is joined before parsing. getKeyInit clears all lengths and resets the packet decoder. Decoded
 * packets of length 4 set the verify values, length 6 may place a reply in the output buffer, and
 * length 8 updates the key event length.
 */
package com.belvolix;

import android.util.Log;

public class GetKey {
	// Keyboard
	public  static final int iavaBTKeyInputBuffMAXLen  = 512;
	public  static final int iavaBTKeyOutputBuffMAXLen = 10;
	public   byte[] iavaBTKeyInputBuff             = new byte[iavaBTKeyInputBuffMAXLen];//缓存点手柄发送的数据
	public   int    iavaBTKeyInputBuffLen          = 0;						//手柄数据有效长度
	private static final String TAG                = new String("GetKey");
	private  byte[] iavaBTKeyInputBakBuff          = new byte[iavaBTKeyInputBakBuffMAXLen];//备份
	private  int    iavaBTKeyInputBakBuffLen       = 0;                             //有效长度
	public  static final int iavaBTKeyInputBakBuffMAXLen = 544; //最大



	public   byte[] iavaBTKeyOutputBuff            = new byte[iavaBTKeyOutputBuffMAXLen];
	public   int    iavaBTKeyOutputBuffLen         = 0;

	KeyPackgeDefine keyPackgeDefine                = new KeyPackgeDefine();

	// Set input buff
	public int setInputPkg(byte[] inputData,int len) {
		// Refuses new data until dataRelease has consumed the previous chunk, reporting 0 bytes
		// taken.
		if(iavaBTKeyInputBuffLen != 0) return 0;

		// Only chunks of up to 256 bytes are accepted; larger ones are rejected with 1024, a value
		// no accepted length can reach.
		if(len > (iavaBTKeyInputBuffMAXLen/2))
		{
			return iavaBTKeyInputBuffMAXLen*2;
		}
		else 
		{
			int i = 0;
			for(i = 0;i < len ;i++)
				iavaBTKeyInputBuff[i] = inputData[i];
		}
		iavaBTKeyInputBuffLen = len;

		return iavaBTKeyInputBuffLen;
	}

	// 初始化
	public void getKeyInit() {
		iavaBTKeyInputBuffLen = 0;
		iavaBTKeyInputBakBuffLen = 0;
		iavaBTKeyOutputBuffLen = 0;
		keyPackgeDefine.initKeyPackageDefine();		
		keyPackgeDefine.initKey();
	}


	// 将数据分成一个一个包再送给JoyResource
	public void dataRelease()	{

		int iavaBTKeyInputBuffPosition = 0;
		byte[] pkgDataBuff = new byte[20];//最大支持

		int pkgDataBuffLen = 0;
		//copy
		if(iavaBTKeyInputBakBuffLen + iavaBTKeyInputBuffLen >= iavaBTKeyInputBakBuffMAXLen)
		{
			iavaBTKeyInputBakBuffLen = 0;
		}
		for(int i = 0; i < iavaBTKeyInputBuffLen; i++)
		{
			iavaBTKeyInputBakBuff[iavaBTKeyInputBakBuffLen + i] = iavaBTKeyInputBuff[i];
		}
		iavaBTKeyInputBakBuffLen += iavaBTKeyInputBuffLen;
		iavaBTKeyInputBuffLen = 0;

		while(iavaBTKeyInputBakBuffLen > iavaBTKeyInputBuffPosition)
		{
			//找到一个7e开头的包,但过滤多个7e 的情况
			for(;iavaBTKeyInputBuffPosition < iavaBTKeyInputBakBuffLen;)
			{
				// Stops just after a 0x7e whose next byte is not 0x7e, so a run such as 7e 7e 05
				// starts the packet body at 05.
				if((iavaBTKeyInputBakBuff[iavaBTKeyInputBuffPosition++] == 0x7e) && (iavaBTKeyInputBakBuff[iavaBTKeyInputBuffPosition] != 0x7e))
				{
					break;
				}
			} 
			// No packet start was found: a trailing 0x7e is kept, since it may open a packet whose
			// body arrives in the next chunk.
			if(iavaBTKeyInputBuffPosition == iavaBTKeyInputBakBuffLen)
			{
				if(iavaBTKeyInputBakBuff[iavaBTKeyInputBuffPosition - 1] == 0x7e)
				{
					iavaBTKeyInputBakBuffLen = 1;
					iavaBTKeyInputBakBuff[0] = 0x7e;				
				}
				else
				{
					iavaBTKeyInputBakBuffLen = 0;
				} 
				return;	
			}
			pkgDataBuffLen = 0;
			for(;iavaBTKeyInputBuffPosition < iavaBTKeyInputBakBuffLen;)
			{
				if(iavaBTKeyInputBakBuff[iavaBTKeyInputBuffPosition] == 0x7e) //找到包尾
				{
					iavaBTKeyInputBuffPosition++;
					break;
				}
				// Packet bodies are capped at 20 bytes; a longer run is abandoned and the scan
				// resumes from the following byte, looking for a fresh start.
				if(pkgDataBuffLen < 20)
				{
					pkgDataBuff[pkgDataBuffLen++] = iavaBTKeyInputBakBuff[iavaBTKeyInputBuffPosition++];
				}
				else
				{
					break;
				}				
			}	
			if(pkgDataBuffLen >= 20) 
			{
				continue;
			}
			// Ran out of bytes before a closing 0x7e: returning keeps the backup buffer intact, so
			// the next call appends and rescans the partial packet from index 0.
			if((iavaBTKeyInputBuffPosition == iavaBTKeyInputBakBuffLen) && (iavaBTKeyInputBakBuff[iavaBTKeyInputBuffPosition-1] != 0x7e))
			{
				return;
			}
			// The bytes between the opening and closing 0x7e go to releasePackage, and the switch
			// picks its handling by the length it returns.
			int len = keyPackgeDefine.releasePackage(pkgDataBuff, pkgDataBuffLen);   
			switch(len){
			case 4:  // 考验包
				keyPackgeDefine.verify1 = keyPackgeDefine.keyPackage[0];
				keyPackgeDefine.verify2 = keyPackgeDefine.keyPackage[2];
				break;

			case 6:	//补全手柄ID 
				int k=keyPackgeDefine.getJoyRequestFormat(keyPackgeDefine.keyPackage);
				if(k==1||k==2)
				{
					// The reply built by setJoyRequestFormatID is marked as eight valid bytes.
					iavaBTKeyOutputBuff=keyPackgeDefine.setJoyRequestFormatID();
					iavaBTKeyOutputBuffLen=8;
				}
				break;
			case 8://按键信息
				if(keyPackgeDefine.keyPackage[0] == 0x08)
				{
					len = keyPackgeDefine.getKey(keyPackgeDefine.getkeyValue(keyPackgeDefine.keyPackage));
					if(len > 0)
					{
						keyPackgeDefine.keyEventLen = len;
					}
				}
				else
				{
					Log.i(TAG, "Err key package");
				} 				   

				break;		     					     		
			}
			// Everything has been consumed, so the buffer is emptied and the while condition ends
			// the loop.
			if(iavaBTKeyInputBuffPosition == iavaBTKeyInputBakBuffLen)
			{
				iavaBTKeyInputBakBuffLen = 0;
				iavaBTKeyInputBuffPosition = 0;
				continue;
			}
			/* repack*/
			for(int i = 0; i < (iavaBTKeyInputBakBuffLen - iavaBTKeyInputBuffPosition); i++)
			{
				iavaBTKeyInputBakBuff[i] = iavaBTKeyInputBakBuff[iavaBTKeyInputBuffPosition + i];
			}
			iavaBTKeyInputBakBuffLen -= iavaBTKeyInputBuffPosition;
			iavaBTKeyInputBuffPosition = 0;
		}
	}	
}
