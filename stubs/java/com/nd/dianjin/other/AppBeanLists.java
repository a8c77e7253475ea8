// Stand-in for the DianJin ad SDK: the offered apps by list. The stand-in fetches none, so they stay empty.
package com.nd.dianjin.other;

import java.util.ArrayList;
import java.util.List;

public class AppBeanLists {

	public static List<AppBean> appBeansType0 = new ArrayList<AppBean>();
	public static List<AppBean> appBeansType1 = new ArrayList<AppBean>();
	public static List<AppBean> appBeansType2 = new ArrayList<AppBean>();
	public static List<AppBean> listApps = new ArrayList<AppBean>();
	public static List<AppBean> recommendApps = new ArrayList<AppBean>();
	public static List<AppBean> cornerApps = new ArrayList<AppBean>();
}
