/*
 * Works out, for each advertised app, whether it is installed, updatable, downloading, paused or
 * downloaded, and launches the system installer for a downloaded APK. It combines three sources:
 * the device's package list, the installed version, and the record the download manager holds for
 * the app's URL. updateAllAppStates walks the three shared app lists and calls updateAppState on
 * each bean. updateAppState relies on isPackageInstalled and isUpdateAvailable, and the latter
 * compares version strings segment by segment through isOlderVersion. The installed-package list
 * is cached in a static field on the first lookup, so later checks reuse that snapshot.
 */
package com.nd.dianjin.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.util.List;

@SuppressLint("NewApi")
public class AppManager
{
	/**
	 * Snapshot of installed packages, filled by the first isPackageInstalled call and reused while
	 * it stays non-null, so apps installed or removed afterwards are not seen until it is set back
	 * to null.
	 */
	public static List<PackageInfo> installedPackages = null;

	/**
	 * 检测app是否安装
	 * @param context
	 * @param packageName
	 * 
	 * @return 包是否存在
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		// Only the first call pays for the PackageManager query; flag 0 asks for basic package
		// info with no optional fields.
		if (installedPackages == null) {
			installedPackages = context.getPackageManager().getInstalledPackages(0); // 获取所有已安装程序的包信息

		}
		for (PackageInfo appPackageInfo : installedPackages) {
			// The match is case-insensitive and scans the whole snapshot.
			if (packageName.equalsIgnoreCase(appPackageInfo.packageName)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 更新所有应用的安装状态
	 * @param ctx
	 */
	public static void updateAllAppStates(Context ctx)
	{
		// Each bean's state is updated in place, so callers see the result through the beans they
		// already hold.
		List<AppBean> appBeans = AppBeanLists.listApps;
		for (AppBean appBean : appBeans)
		{
			updateAppState(ctx, appBean);
		}
		
		appBeans = AppBeanLists.recommendApps;
		for (AppBean appInfo : appBeans)
		{
			updateAppState(ctx, appInfo);
		}
		
		appBeans = AppBeanLists.cornerApps;
		for (AppBean appInfo : appBeans)
		{
			updateAppState(ctx, appInfo);
		}
	}
	
	/**
	 * 更新应用安装状态
	 * @param ctx
	 * @param appBean
	 */
	public static void updateAppState(Context ctx, AppBean appBean)
	{
		// 查询本地下载记录
		DownloadBean downloadBean = DownloadManager.getInstance().getDownloadBeanByUrl(appBean.getDownloadUrl());

		// The installed branch is taken when the package is present and there is either no
		// download record or no newer version. An installed app with a download record and a newer
		// version falls through to the download-state branch instead. Example: installed 1.0,
		// server 1.1 and no record gives APP_CAN_UPDATE; the same with a record gives the record's
		// download state.
		if (isPackageInstalled(ctx, appBean.getPackageName()) && (downloadBean == null || !isUpdateAvailable(ctx, appBean))) 
		{
			// An update can only be seen here when downloadBean is null, which yields
			// APP_CAN_UPDATE; isUpdateAvailable queries PackageManager a second time here.
			if (isUpdateAvailable(ctx,appBean) == false)
			{
				appBean.setAppInstallState(ActionConstants.InstallState.APP_INSTALLED);
			}
			else
			{
				appBean.setAppInstallState(ActionConstants.InstallState.APP_CAN_UPDATE);
			}
			
		}
		else
		{
			if (downloadBean != null)
			{
				// The record's own bean carries the live download state; any state other than the
				// three below leaves this bean's state and progress as they were.
				if (downloadBean.getAppBean().getAppInstallState() == ActionConstants.InstallState.APP_DOWNLOADED_NOT_INSTALL)
				{
					appBean.setAppInstallState(ActionConstants.InstallState.APP_DOWNLOADED_NOT_INSTALL);
					// A finished download is shown at full progress whatever the record's progress
					// value is.
					appBean.setProgress(100);
				}
				else if (downloadBean.getAppBean().getAppInstallState() == ActionConstants.InstallState.APP_DOWNLOADING)
				{
					appBean.setAppInstallState(ActionConstants.InstallState.APP_DOWNLOADING);
					appBean.setProgress(downloadBean.getProgress());
				}
				else if (downloadBean.getAppBean().getAppInstallState() == ActionConstants.InstallState.APP_DOWNLOAD_PAUSE)
				{
					appBean.setAppInstallState(ActionConstants.InstallState.APP_DOWNLOAD_PAUSE);
					appBean.setProgress(downloadBean.getProgress());
				}
			}					
			else
			{	
				// With no record this branch is reached only for an app that is not installed, so
				// progress resets to 0.
				appBean.setProgress(0);
				appBean.setAppInstallState(ActionConstants.InstallState.APP_NOT_INSTALLED);
			}	
		}	
	}
	
	/**
	 * 判断应用是否可更新
	 * @param ctx 上下文
	 * @param appBean 应用bean
	 * @return 可更新返回true，不可更新返回false
	 */
	public static boolean isUpdateAvailable(Context ctx,AppBean appBean)
	{
		boolean result = false;
		PackageManager pm = ctx.getPackageManager();
		try
		{
			// getPackageInfo throws NameNotFoundException for a package that is not installed, and
			// the catch turns that into false.
			PackageInfo packageInfo = pm.getPackageInfo(appBean.getPackageName(), 0);
			String source = packageInfo.versionName;
			String target = appBean.getVersion();
			// True when the server's version (target) is newer than the installed versionName
			// (source).
			return isOlderVersion(source, target);
		}
		catch (Exception e)
		{
			AppLog.debug("AppManager", e.toString());
		}
		return result;
	}
	
	/**
	 * 判断服务器往返回的版本号是否比本地版本号新
	 * @param source 原始版本号
	 * @param target 目标版本
	 * @return true 比当前源版本新  false 比当前源版本旧或者相等
	 */
	private static boolean isOlderVersion(String source, String target){
		// Returns true only when target is strictly newer; a missing version on either side counts
		// as not newer.
		if (TextUtils.isEmpty(source) || TextUtils.isEmpty(target)) 
			return false;
		int indexSource;
		int indexTarget;
		int nextSource=0;
		int nextTarget=0;
		source = source.trim();
		target = target.trim();
		// Letters are dropped before parsing, so "1.2b" compares as "1.2"; other characters such
		// as "-" stay and make Integer.valueOf throw, which ends in false.
		source = stripVersionLetters(source);
		target = stripVersionLetters(target);

		try {
			while(true){
				indexSource = source.indexOf(".", nextSource);
				indexTarget = target.indexOf(".", nextTarget);
				// 段数用完的一方按0比较
				int intSource = nextSource > source.length() ? 0 : indexSource == -1 ? Integer.valueOf(source.substring(nextSource)) : Integer.valueOf(source.substring(nextSource, indexSource));
				int intTarget = nextTarget > target.length() ? 0 : indexTarget == -1 ? Integer.valueOf(target.substring(nextTarget)) : Integer.valueOf(target.substring(nextTarget, indexTarget));
				// The first unequal segment decides. For "1.2" against "1.10", 1 equals 1 and then
				// 2 is less than 10, so the result is true; numeric parsing keeps 10 above 2.
				if (intSource < intTarget) {
					return true;
				}else if(intSource > intTarget){
					return false;
				}else if (indexSource == -1 && indexTarget == -1) {
					return false;
				}else {
					// An exhausted side is moved past its end, so its next indexOf returns -1 and
					// its segment reads as 0. "1.2" against "1.2.0" therefore ends equal and
					// returns false.
					nextSource = indexSource == -1 ? source.length()+1 : indexSource+1;
					nextTarget = indexTarget == -1 ? target.length()+1 : indexTarget+1;
				}
			}

		} catch (Exception e) {
			// An empty segment such as the middle of "1..2", or any non-numeric segment, throws
			// NumberFormatException and lands here, giving false.
			AppLog.debug("tag", e.getMessage());
		} 		
		return false;
	}

	/**
	 * 去除版本号中的字母
	 * @param value
	 * @return
	 */
	public static String stripVersionLetters(String value){
		// Only ASCII letters are removed; digits, dots and every other character remain.
		return value.replaceAll("[A-Za-z]","");
	}
	
	/**
	 * 获取最后修改时间（秒）
	 * @param context
	 * @param packageName
	 * @return long
	 */
	public static long getLastModifiedTime(Context context, String packageName) {
		int sdkVersion = Build.VERSION.SDK_INT;
		long lastModifyTime = 0;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			// From API level 9, PackageInfo.lastUpdateTime holds the install or update time in
			// milliseconds. Older versions fall back to the APK file's modification time, and both
			// are divided by 1000 to give seconds.
			if (sdkVersion >= Build.VERSION_CODES.GINGERBREAD) {
				lastModifyTime = pi.lastUpdateTime / 1000;
				AppLog.debug("AppManager", "sdk_version > 9 && lastModifyTime--->"+lastModifyTime);
				return lastModifyTime;
			}
			String sApp = pi.applicationInfo.publicSourceDir;
			File f = new File(sApp);
			lastModifyTime = f.lastModified() / 1000;
			AppLog.debug("AppManager", "sdk_version < 9 && lastModifyTime--->"+lastModifyTime);
			return lastModifyTime;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only when the package is not found, so the result is 0.
		return lastModifyTime;
	}
	
	/**
	 * 安装应用
	 * @param ctx 上下文
	 * @param url 下载地址
	 * @return 安装文件存在并已启动安装返回true
	 */
	public static boolean installApk(Context ctx,String url)
	{
		AppLog.debug("AppManager", "installApp执行---url="+url);
		// The APK path is derived from the download URL through ApkPathHelper, so it must match
		// the path the download was saved under.
		File apkFile = new File(ApkPathHelper.getApkPath(ctx, url));
		if (apkFile.exists())
		{
			// A file in app-private storage is given mode 604 (owner read-write, others read) so
			// the installer, running as another app, can read it.
			if (apkFile.getAbsolutePath().contains("data/data/"))
			{
				ShellUtils.execute(" chmod 604 "+apkFile.getAbsolutePath());
			}
			
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
			// Required when ctx is not an Activity, since Android only starts an activity from
			// such a context in a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			intent.setAction("android.intent.action.VIEW");
			intent.setDataAndType(Uri.fromFile(apkFile),
					"application/vnd.android.package-archive");
			ctx.startActivity(intent);

			// True means the installer screen was launched, not that installation finished.
			return true;
		}
		else
		{
			// 删除下载记录
			DownloadManager.getInstance().removeDownloadBean(url);
			// The record is removed and persisted, so later state updates no longer find a
			// download for this URL.
			DownloadManager.getInstance().save();
			Toast.makeText(ctx, "安装文件已被删除", Toast.LENGTH_SHORT).show();
			return false;
		}
	}

}
