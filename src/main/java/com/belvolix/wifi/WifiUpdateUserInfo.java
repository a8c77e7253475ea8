/*
 * Announces this device to a UDP multicast group and answers login requests from peers. The
 * constructor opens a multicast socket joined to the group, builds a registration message in the
 * shared buffer msgRegBuf and starts three threads. One thread writes the local IPv4 address into
 * that buffer, one resends the buffer to the group every update interval, and one receives
 * datagrams and replies when a packet carries the login command. UpdateUserInfo and sendLogInMsg
 * are synchronized because both flip the buffer's command byte just before sending it. Release
 * sets the static stop flag that ends the loops, sends one last announcement and closes the
 * socket.
 */
package com.belvolix.wifi;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class WifiUpdateUserInfo {	
		
	/**
	 * Stays null if the constructor of MulticastSocket throws, and is closed if joining fails; the
	 * update loop then returns early each period and the receive loop stops on its first failure.
	 */
	private MulticastSocket multicastSocket = null;
	private String strIMEI = null;
	/**
	 * Layout built by getMyInfomation: header, command byte at msgHead.length, four more bytes,
	 * the IMEI in a fixed IMEI_STR_LENGTH field, a 4-byte name length, then the name;
	 * CheckNetConnectivity writes the local address at IPOFFSET.
	 */
	private byte[] msgRegBuf = new byte[256];
	private byte[] recvBuffer = new byte[256];
	private byte[] localIpBytes = null;
	private String userName = null;
	/**
	 * Static, so it is shared by every instance: Release on any instance stops the loops of all of
	 * them, and building a new instance clears it again; volatile lets the worker threads see the
	 * change without locking.
	 */
	public static volatile boolean isStopUpdateMe = false;
	private String ClientUserName = new String("HELLO");
	private String serUserName = new String("HELLOServer");

	/**
	 * 1 selects the server name for the message; any other value selects the client name.
	 */
	public int ServerOrClient = 0;
	
	public WifiUpdateUserInfo(String iemi, int ServerOrClient)
	{
		// A null IMEI is replaced by a fixed string so getMyInfomation always has bytes to copy.
		if(iemi == null)
		{
			strIMEI = "000000000000000";
		}
		else
		{
			strIMEI = iemi;
		}
		this.ServerOrClient = ServerOrClient;
		if(ServerOrClient == 1){
			userName = serUserName;
		}else{
			userName = ClientUserName;
		}
		
		// Runs last because init starts threads that read strIMEI, userName and ServerOrClient.
		init();
	}
	
	private void init()
	{
		System.out.println("init");
		try {
			multicastSocket = new MulticastSocket(FTConstant.PORT);
			multicastSocket.joinGroup(InetAddress.getByName(FTConstant.MULTICAST_IP));		
		}catch (IOException e) {	
			if (multicastSocket != null && !multicastSocket.isClosed()) {
                try {
                	multicastSocket.leaveGroup(InetAddress.getByName(FTConstant.MULTICAST_IP));
					multicastSocket.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
            }
			e.printStackTrace();
		} 
				
		// Must be cleared because the flag is static: after an earlier Release, the new loops
		// would otherwise exit at once.
		isStopUpdateMe = false;		
		// Runs concurrently with UpdateMe, and isReachable may wait up to 1000 ms per address, so
		// the first announcements can go out before the address bytes are written.
		new CheckNetConnectivity().start();
		getMyInfomation();	
		
		new UpdateMe().start();
		new RecvClientMsg().start();
	}  
	
	private void getMyInfomation()
	{	
		System.arraycopy(FTConstant.msgHead, 0, msgRegBuf, 0, FTConstant.msgHead.length);
		int offset = FTConstant.msgHead.length;
		msgRegBuf[offset] = FTConstant.SERVERLOGINCMD;
		// Skips the command byte plus four more bytes, so the IMEI starts at msgHead.length + 5.
		offset += 4 + 1;//cmd		
		
		System.out.println("getMyInfomation 1 userName=" + userName);
		System.arraycopy(strIMEI.getBytes(), 0, msgRegBuf, offset, strIMEI.length());// imei
		// The IMEI field has a fixed width, so the name length always starts at the same offset
		// whatever the IMEI string's length.
		offset += FTConstant.IMEI_STR_LENGTH; 
		
		for (int i = offset; i < userName.length() + offset + 1; i++) {
			msgRegBuf[i] = 0;
		}		
		
		byte[] userNameBytes = userName.getBytes();
		// Example: for the client name of 5 bytes, the value 5 is written in 4 bytes in
		// ByteAndInt's byte order, followed by the 5 name bytes.
		byte[] len = ByteAndInt.int2ByteArray(userNameBytes.length);
		System.arraycopy(len, 0, msgRegBuf, offset, 4);
		offset += 4;
		System.arraycopy(userNameBytes, 0, msgRegBuf, offset, userNameBytes.length);// username
		System.out.println("getMyInfomation 3 msgRegBuf=" + new String(msgRegBuf));
	}

	private synchronized void UpdateUserInfo()
	{	
		try {
			if(multicastSocket == null || multicastSocket.isClosed()){
				return;
			}
			// Restores the announcement command because sendLogInMsg may have left the
			// acknowledgement command in the shared buffer.
			msgRegBuf[FTConstant.msgHead.length] = FTConstant.SERVERLOGINCMD;
			// Sends only the filled prefix of the 256-byte buffer; with the server name of 11
			// characters that is IPOFFSET + 4 + IMEI_STR_LENGTH + 4 + 11 bytes.
			int len = FTConstant.IPOFFSET + 4 + FTConstant.IMEI_STR_LENGTH + 4 + userName.length();// ip + imei + name length + name
			DatagramPacket dp = new DatagramPacket(msgRegBuf,
					len,
					InetAddress.getByName(FTConstant.MULTICAST_IP), FTConstant.PORT);
			System.out.println("*****UpdateUserInfo send=" + new String(msgRegBuf).substring(0, len));
			multicastSocket.send(dp);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private synchronized void sendLogInMsg(byte[] buf){
		// Reads the command and the 4 address bytes at the same offsets this class uses in its own
		// messages; the reply goes by unicast to the address the peer wrote into its packet.
		int cmd = buf[FTConstant.msgHead.length];
		int offset = FTConstant.IPOFFSET;
		byte[] ipaddr = new byte[4];
		System.arraycopy(buf, offset, ipaddr, 0, 4);
		if(cmd == FTConstant.LOGINCMD)
		{		
			
			try {	
				InetAddress targetIp = InetAddress.getByAddress(ipaddr);
				// The acknowledgement command stays in msgRegBuf until the next UpdateUserInfo or
				// Release resets it.
				msgRegBuf[FTConstant.msgHead.length] = FTConstant.ACKLOGINCMD;//login = 2
				int len = FTConstant.IPOFFSET + 4 + FTConstant.IMEI_STR_LENGTH + 4 + userName.length();// ip + imei + name length + name
				DatagramPacket dp = new DatagramPacket(msgRegBuf, len,
	                   targetIp, FTConstant.PORT);				
				System.out.println("===targetIp=" +targetIp.getHostAddress());
				multicastSocket.send(dp);
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}//end if
	}
	
	public void Release()
	{	
		// Set first so the worker loops end at their next check.
		isStopUpdateMe = true;
		try {			
			msgRegBuf[FTConstant.msgHead.length] = FTConstant.SERVERLOGINCMD;//4
	
			int len = FTConstant.IPOFFSET + 4 + FTConstant.IMEI_STR_LENGTH + 4 + userName.length();// ip + imei + name length + name
			DatagramPacket dp = new DatagramPacket(msgRegBuf, len,
	                   InetAddress.getByName(FTConstant.MULTICAST_IP), FTConstant.PORT);
                        
			// The final message still carries the announcement command set above.
			multicastSocket.send(dp);
			multicastSocket.leaveGroup(InetAddress.getByName(FTConstant.MULTICAST_IP));
			multicastSocket.close();
			System.out.println("Socket has closed ..."); 
			new CloseSocketThread().start();
		} catch (Exception e) {
			e.printStackTrace();
			if (multicastSocket != null)
				multicastSocket.close();
		}	
	}
	
	private class CheckNetConnectivity extends Thread
	{
		public void run()
		{		
			try {	
			      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
			        NetworkInterface intf = en.nextElement();
			        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) 
			        {
			          InetAddress inetAddress = enumIpAddr.nextElement();
			          
			          // Only non-loopback IPv4 addresses that answer within 1000 ms count. The last
			          // match wins.
			          if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address && inetAddress.isReachable(1000)) {
			        	  inetAddress.getHostAddress().toString();
			              // The four address bytes go straight into the shared buffer, so every
			              // later send carries them.
			              localIpBytes = inetAddress.getAddress();         
			              System.arraycopy(localIpBytes, 0, msgRegBuf, FTConstant.IPOFFSET, 4);                            
			          }//end if          
			        }//end for inet
			      }//end for net
			}   catch (Exception ex) {
			      ex.printStackTrace();
			}
	   }	
	}//end class CheckNetConnectivity
	
	public class UpdateMe extends Thread
	{
		public void run()
		{
			// The flag is checked only between sends, so a stop can take up to
			// UPDATE_USERINFO_TIME to take effect.
			while(!isStopUpdateMe)
			{
				try {						
					UpdateUserInfo();				
					sleep(FTConstant.UPDATE_USERINFO_TIME);	
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}//end while
		}
	}
	
	public class RecvClientMsg extends Thread
	{
		public void run()
		{
			while(!isStopUpdateMe)
			{
				try {
					int i = 0;
					// Clears the buffer so fixed-offset reads in sendLogInMsg never see bytes from
					// a longer earlier packet.
					while(i < 256)// set client info buffer=0
				 	{
					   recvBuffer[i] = 0;
					   i++;		     
				 	}//end while set 0				 
	 
					DatagramPacket rdp = new DatagramPacket(recvBuffer,recvBuffer.length);
					// Blocks until a datagram arrives; the stop flag is rechecked only after
					// receive returns or throws, and closing the socket makes it throw.
					multicastSocket.receive(rdp);
                 
					String recvStr = new String(recvBuffer).substring(0, rdp.getLength());
					System.out.println("===recvBuffer=" + recvStr);
					// Every received packet is passed on; only the login command produces a reply.
					sendLogInMsg(recvBuffer);//recv	
				}catch (Exception e) {
					e.printStackTrace();
					// A socket that never opened or is closed fails every receive: stop here.
					if (multicastSocket == null || multicastSocket.isClosed())
						break;
				}
			}//end while
		}
	}
	
	public class CloseSocketThread extends Thread
	{
		public void run()
		{
			try {
				// An interrupt only shortens the wait; the socket is still left and closed
				// afterwards.
				sleep(FTConstant.CLOSE_SOCKET_TIMEOUT);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			try {

				multicastSocket.leaveGroup(InetAddress.getByName(FTConstant.MULTICAST_IP));
				multicastSocket.close();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
