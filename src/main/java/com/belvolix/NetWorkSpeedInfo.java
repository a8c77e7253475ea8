/*
 * Mutable download-progress holder; totalBytes starts at 1024 and the others at 0.
 */
package com.belvolix;

public class NetWorkSpeedInfo {
	public int  speed = 0;	
	public int hadFinishedBytes = 0;	
	public int UsedTime;
	public int totalBytes = 1024;
	public int  networkType = 0;
	public int downloadPercent = 0;

}
