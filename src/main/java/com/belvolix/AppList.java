/*
 * Plain fields of one store app; PackID starts at -1 and the texts start at null until they are
 * set.
 */
package com.belvolix;

/**
 * Plain data holder for one app of the store list.
 */
public class AppList {
	String AppName = null;//软件名称
	String Description = null;//软件描述
	int	DownloadNum = 0;//下载次数
	String IconUrl = null;//图标Url
	int	PackID = -1;//安装包ID
}
