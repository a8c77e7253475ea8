/*
 * Holds shared constants for the WiFi link: header bytes, command codes, ports, broadcast and
 * multicast addresses, timeouts and buffer and length sizes.
 */
package com.belvolix.wifi;

public class FTConstant {
	
	/**
	 * data header information.
	 */
	public static final byte[] pkgHead = "AND".getBytes();
	/**
	 * getBytes uses the default charset, and for these ASCII letters that gives one byte each. So
	 * msgHead is 6 bytes long and IPOFFSET below works out to 7.
	 */
	public static final byte[] msgHead = "GSWIFI".getBytes();
	
	public static final int GAMESIMUPORT=7641;
	public static final int GAMESIMUPORTSENDFILE=7649;

	/**
	 * message command.
	 * 登录
	 */
	public static final int LOGINCMD = 1;
	public static final int ACKLOGINCMD = 2;
	public static final int LOGOUTCMD = 3;
	public static final int SERVERLOGINCMD = 4;
	
	
	/**
	 * data offset
	 */
	public static final int IPOFFSET = msgHead.length+1;

	/**
	 * ip address.
	 */
	public static final String DEFAULT_IP_ADDRESS = "255.255.255.255";
	public static final String FEIGE_MULTICAST_IP = "239.9.9.1";
	public static final String MULTICAST_IP = "239.9.9.6";
	
	
	/**
	 * socket
	 */
	public static final int PORT = 5760;
	public static final int AUDIO_PORT = 5761;
	public static final int MULTICAST_SOCKET_TIMEOUT = 5000;
	public static final int CLOSE_SOCKET_TIMEOUT=5000;
	public static final int fileNameLength = 90;
	
	/**
	 * 256 equals the size of BTRunIO's inputBuf and outputBuf.
	 */
	public static final int bufferSize = 256;
	public static final int msgLength = 180;
	public static final int readBufferSize = 4096;
	public static final int UPDATE_USERINFO_TIME = 10*1000;
	/**
	 * user name
	 */
	public static final String DEFAULT_USERNAME="HELLO";
	public static final String IPADDRESS = "Ip Address";
	public static final String LOCAL_IPADDRESS = "local ip address";
	public static final String UPDATE_USERINFO = "Update user information";
	/**
	 * This is the only value here that is not final, so it can change at run time.
	 */
	public static int USE_TCP_OR_UDP = 2;
	public static final int IMEI_STR_LENGTH = 15;

}
