/*
 * Finds this device's IPv4 address for the Wi-Fi screens by walking every network interface and
 * its addresses.
 */
package com.belvolix.wifi;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class SocketMainService {

	/**
	 * This device's first IPv4 address that is not a loopback address, as text, or null when
	 * there is none.
	 */
	public static String GetMyNetConnectivity() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Only an IPv4 address fits the 4-byte address field that
					// WifiActivity.sendLogIn writes.
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
