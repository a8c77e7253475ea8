package com.belvolix;

/**
 * Plain data holder for one app entry.
 */
public class MyAppList {
	String IconUrl;//图标Url
	String ApkName;//apk名称
	int	PackID;//安装包ID
	String AppName = null;//软件名称
	/**
	 * -1 until an id is assigned.
	 */
	int	AppID = -1;
}
