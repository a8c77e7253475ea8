/*
 * Keeps the app's shared static state and the helpers that fill it. Category and app lists come
 * from a web service: each request first logs in to get a user token, then posts an XML form body
 * through the shared client `hc`, then shuts that client down. Replies are parsed by plain
 * substring search between tag pairs, using the shared cursor `FromPosStart`. The results become
 * per-category lists of row maps with ItemImage and ItemText keys, and icons are cached under
 * /sdcard. Further helpers keep a local saved-app config file, read and write a stored flash error
 * code, and check files and running tasks.
 */
package com.belvolix;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class mypublic {

	public static String GameFileName = "kof2002";
	public static int FileSizeSum = 112 ;
	/**
	 * Built once when the class initialises, so assigning `GameFileName` later does not change
	 * this value.
	 */
	public static String gpStaticGameFileName = GameFileName + ".iat";
	
	public static String gpMarketName = "m100";
	public static String gpSaveSynctimeFilename = "/sdcard/Jczzx/.Jczzsync";
	public static String gpRomFile = null;
	public static String gpCheatRomFile = null;
	public static int gCheatInitFlag = 0;
	public static int gUsedDaysWifiDirect = 10;
	public static int gUsedSumWifiDirect = 0;   
	public static int gLoadGameFileData = 0; 
	public static int gGameIsRunning = 0; 

	/**
	 * Set by `getHttpContentSub` while a body downloads. `TotalLen` is the entity's declared
	 * length cast to int, and is negative when the server sends no length. `CurrentLen` is the
	 * running byte count that the progress handler reads after each message.
	 */
	public static int CurrentLen ;
	public static int TotalLen ;
	
    public static int ScreenWidth;
    public static int ScreenHeight;
    public static int Flashwidth;
    public static int Flashheight;
	
    public static int WifiOrBT = 0; 
    public static BTTrans cliBTTrans = null;
    public static BTTrans serBTTrans = null;
    public static String BTPlayfilename = null;
	public static int gClientOrServer = 0;
	public static int HaveJoyFlag = 0;
	public static int WR_Lock = 0;
	public static int JoyKeyNum = 0;
	public final static int PLAY_FREE_SUM = 5;

	public static final String PREF_JCZZINT_KEYS = "PREF_JCZZINT_KEYS";
	public static final String PREF_JCZZSTRING_KEYS = "PREF_JCZZSTRING_KEYS";
	public static int pJoyKey[] = new int[16];
	public static int gResumeJifenPer = 0;	
	public static int gCurrentServerJifensun = -1000;	
	public static float scaleWidth = 1.0f; 
    public static float scaleHeight = 1.0f; 
    public static int gErrFlash = 0;
    public static int scaleTVSW = 1;
    
	public static long DebugTotalTime1 = 0;
	public static long DebugTotalTime2 = 0;
	public static long DebugTotalTime3 = 0;
	public static long DebugTotalCycle1 = 0;
	public static long DebugTotalCycle2 = 0;
	public static long DebugTotalCycle3 = 0;

	public static int translatex = 0;
	public static int translatey = 0;
	
	public static final int gCtlUpdateFrqSum = 5;
	/**
	 * The counter starts at `gCtlUpdateFrqSum`, which is 5.
	 */
	public static int gCtlUpdateFrq = gCtlUpdateFrqSum;	
	
	public static Handler myAppHandler;
	public static Handler StoreAppHandler;
	
	public static int DownLoadFlag = -1;
	
	public static int OldCurMenuItem = 0;
	public static int CurMenuItem = 0;
	public static int OldMenuTextColor = 0xffffffff;
	public static int OldMenuTextBKColor = 0xffffffff;
	public static int IndexOfMenu1 =  0;
	public static int IndexOfApp =  0;
	/**
	 * Starts at `PLAY_FREE_SUM`, which is 5 and matches the five built-in entries of `pmenu`.
	 * `GetCategoryList` overwrites it with the server's category count.
	 */
	public static int MenuSum = PLAY_FREE_SUM;

    public final static int HighLightMenuTextColor = Color.CYAN;
	public static String[] pmenu = {"个人助理","学习园地","金融资讯","休闲娱乐","游戏天地"};
	public static int MaxMenuSum = 20;
	/**
	 * At first this is the same array object as `pmenu`. `GetCategoryList` and the demo loader
	 * replace it with a new array sized to the category count.
	 */
	public static String[] gpmenu =  pmenu;

	/**
	 * Filled by `GetCategoryList` or by the demo loader. `GetArrayListAppStore` indexes it with
	 * the menu index to find the CategoryID to request, so one of those must run first.
	 */
	static CatList		gpCatList[];
	public static int           CatTotalCount = 0;

	/**
	 * Holds the parsed apps by [category][app]. It is allocated lazily with `MaxMenuSum` rows, and
	 * a row stays null until that category's list has been fetched.
	 */
	public static AppList		gpAppList[][] = null;

	public static MyAppList[]		gpMyAppList = null;


	/**
	 * Holds one list of adapter rows per category. Every slot starts as the shared
	 * `gpArrayListNull`, and a slot of size above zero counts as cached and is never fetched
	 * again.
	 */
	public static ArrayList<HashMap<String, Object>> gAppStore[] = null;
	public static ArrayList<HashMap<String, Object>> gMyAppStore = null;
	/**
	 * Created empty by `mypublicInit`. It is the shared "nothing loaded" value for every empty
	 * slot in `gAppStore` and for `gMyAppStore`, so it has to stay empty.
	 */
	public static ArrayList<HashMap<String, Object>> gpArrayListNull = null;
	public static ArrayList<HashMap<String, Object>> gFlashStore = null;

	/**
	 * Read position for `GetStringAtTokenFromPos`, shared by every parser here. Each parse resets
	 * it to 0 before walking a reply, so two parses must not run interleaved.
	 */
	static int FromPosStart = 0;
	public static int MyAppOldPosition =  -1;
	
	public static String  AppInstallPath = null;
	public static String  AppLanguage = null;
	public static String  AppTexiaoFlag = null;

	/**
	 * Set by `pubinfoLogin` and pasted into every later request body between UserToken tags.
	 */
	static String UserTokenString;
	public String DownLoadString;
	
	/**
	 * Sets the default install path, language and effect flag, and creates the shared empty list.
	 * It then returns 0 if /sdcard exists and -1 if not. The directories are made one level at a
	 * time, parent first, because `mkdir` creates only the last path element.
	 */
	static int mypublicInit() {
	    int Ret = -1;
		AppInstallPath = "sdcard/";
		AppLanguage = "简体中文";
		AppTexiaoFlag = "开";
		
	    File sdcard = new File("/sdcard");
	    gpArrayListNull = new ArrayList<HashMap<String, Object>>();
	    gpArrayListNull.clear();
	    if(sdcard.exists()) {
		    File JczzApkDir = new File("/sdcard/JczzApk/");
		    JczzApkDir.mkdir();
		    File JczzxDir = new File("/sdcard/Jczzx/");
		    JczzxDir.mkdir();
		    File JczzxSecureDir = new File("/sdcard/Jczzx/.android_secure/");
		    JczzxSecureDir.mkdir();
		    File JczzxAttrconfigDir = new File("/sdcard/Jczzx/.android_secure/.Attrconfig/");
		    JczzxAttrconfigDir.mkdir();
		    if(JczzxAttrconfigDir.exists() == false)
		    	Log.d("jCZZTEST","===error canot create");
		    Ret = 0;
	    }
	    return Ret;
	}

	/**
	 * Returns the cached row list for a category without fetching. `gAppStore` must already be
	 * allocated by one of the loaders, or this throws `NullPointerException`.
	 */
	public static ArrayList<HashMap<String, Object>> GetArrayListByIndex(int Index)
    {
    	return gAppStore[Index];
    }
	
	/**
	 * Returns the number of apps in category `Index` and leaves its rows in `gAppStore[Index]`. A
	 * cached non-empty slot is returned as is. Otherwise the method fetches the category's app
	 * list, reads TotalCount, caps it at 20, parses each app in order, downloads missing icons and
	 * builds one row per app. For example, a TotalCount of 35 yields 20 rows and sets `TotalApp`
	 * to 20.
	 */
	public static int GetArrayListAppStore(int Index)
	{
    	int Sum = 0;
    	int Res = R.drawable.app_icon1;
    	
	    if(gAppStore == null)
	    {
	    	gAppStore = new ArrayList[MaxMenuSum];
	    	for(int i = 0;i < MaxMenuSum; i++)
	    		gAppStore[i] = gpArrayListNull;
	    }
	    if(gpAppList == null)
	    {
	    	gpAppList = new AppList[MaxMenuSum][];
	    	for(int i = 0;i < MaxMenuSum; i++)
	    		gpAppList[i] = null;
	    }
	    // Cache hit: the size is returned with no network access.
	    if((gAppStore[Index] != null)&&(gAppStore[Index].size() > 0))
	    	Sum = gAppStore[Index].size();
	    else
	    {
            String s = null;
            
            try {
            	s = GetAppListByFatherID(gpCatList[Index].CategoryID);
                           
            } catch (Exception e) {
    			e.printStackTrace();
    		}
            // The slot is reset to the shared empty list before parsing, so a failed or empty
            // fetch leaves it uncached and the next call tries again.
            gAppStore[Index] = gpArrayListNull;
            if(s != null)
            {
            	String a = GetStringAtToken(s,"<TotalCount>","</TotalCount>");
		    	if(a != null) 
		    	    Sum = Integer.parseInt(a);

		    	// A zero or negative count is returned as is, and no rows are built.
		    	if(Sum <= 0)
		    		return(Sum);
	          
		    	if(Sum > 0)
		    	{
		    		if(Sum > 20)
		    			Sum = 20;
		    		gpCatList[Index].TotalApp = Sum;
		    		gpAppList[Index] = new AppList[Sum];
		    		// The cursor is reset so fields are read in document order. Each call moves
		    		// past the previous closing tag, so within every App element the fields must
		    		// appear as AppName, Description, DownloadNum, IconUrl, PackID.
		    		FromPosStart = 0;
			    	for(int i = 0; i < Sum; i++)
			    	{
			    		gpAppList[Index][i] = new AppList();
				    	gpAppList[Index][i].AppName = GetStringAtTokenFromPos(s,"<AppName>","</AppName>");
				    	gpAppList[Index][i].Description = GetStringAtTokenFromPos(s,"<Description>","</Description>");
				    	gpAppList[Index][i].DownloadNum = Integer.parseInt(GetStringAtTokenFromPos(s,"<DownloadNum>","</DownloadNum>"));
				    	gpAppList[Index][i].IconUrl  = GetStringAtTokenFromPos(s,"<IconUrl>","</IconUrl>");
				    	gpAppList[Index][i].PackID   = Integer.parseInt(GetStringAtTokenFromPos(s,"<PackID>","</PackID>"));
				    	
				    	String iconUrl = gpAppList[Index][i].IconUrl;
				    	// The cache path is /sdcard/Jczz/IconDir plus the URL's last segment,
				    	// slash included. For example, ".../Upload/abc.png" becomes
				    	// "/sdcard/Jczz/IconDir/abc.png". The URL must contain a '/'.
				    	String filename = "/sdcard/Jczz" + "/IconDir" + iconUrl.substring(iconUrl.lastIndexOf('/'));
				    	// `IconUrl` now holds the local path. The row loop below derives the same
				    	// path again, because the segment after its last '/' is "/abc.png" once
				    	// more.
				    	gpAppList[Index][i].IconUrl = filename;
				    	File thefile = new File(filename);
						// Download the icon if it is not cached yet
						if(thefile.exists() == false){
				  			try {
				  			    // A null handler means no progress messages. This call also
				  			    // replaces and then shuts down the shared `hc`.
				  			    getHttpContentSub(null,iconUrl,filename);
				  			} catch (Exception e) {
				  				e.printStackTrace();
				  			}
				        }
				  			
			    	}
		    	}
		    	ArrayList<HashMap<String,Object>> lstImageItem = new ArrayList<HashMap<String,Object>>();
		    	// Chooses the drawable resource shown in place of an icon that is not on disk.
		    	switch (Index){
		    	case 0:Res = R.drawable.app_icon1;break;
		    	case 1:break;
		    	case 2:Res = R.drawable.app_icon1;break;
		    	case 3:break;
		    	case 4:Res = R.drawable.app_icon1;break;
		    	default:break;
		    	}
		    	

		    	for(int i=0;i<Sum;i++)
				{ 
					HashMap<String,Object> map = new HashMap<String,Object>(); 
					String iconUrl = gpAppList[Index][i].IconUrl;
					String filename = "/sdcard/Jczz" + "/IconDir" + iconUrl.substring(iconUrl.lastIndexOf('/'));
					File thefile = new File(filename);
					// `ItemImage` holds either an Integer drawable id or a String file path, so
					// whatever consumes the rows has to accept both types.
					if(thefile.exists() == false){
						map.put("ItemImage",Res);
					}
					else {
						map.put("ItemImage",filename);
					}
					map.put("ItemText", gpAppList[Index][i].AppName); 
					lstImageItem.add(map); 
				}
				gAppStore[Index] = lstImageItem;
            }
	    }
	    return Sum;
	}
	
	/**
	 * Returns 1 if a file whose path contains the name with ".ava" as its extension exists in
	 * /sdcard/Jczz/, and -1 otherwise. The name is cut at its first ".lav" or ".ava", or kept
	 * whole, and ".ava" is appended. For example, "game.lav" becomes "game.ava". A null name or an
	 * unreadable directory also gives -1.
	 */
	public static int FlashFile(String s)
	{
		int Ret;
		if(s == null) return -1;
		Ret = s.indexOf(".lav");
		if(Ret < 0)
			Ret = s.indexOf(".ava");
		if(Ret < 0)
			Ret = s.length();
		s = s.substring(0,Ret);
		s = s + ".ava";
		File mCurrentDirectory = new File("/sdcard/Jczz/");
		File[] files = mCurrentDirectory.listFiles();
		if(files == null) return -1;
		for(File file : files) {
	        String s1 = file.getPath();
	        if(s1.indexOf(s) >= 0)
	        	return 1;
        }
	    return -1;
	}
	/**
	 * Fills `gFlashStore` with a fixed list of five rows. Each row holds an .iat file name, a
	 * display caption and a drawable id. The count returned stays 0.
	 */
	public static int GetFlashStore()
	{
		int Sum = 0;
		 
	    ArrayList<HashMap<String,Object>> lstImageItem = new ArrayList<HashMap<String,Object>>();
	    
	    File mCurrentDirectory = new File("/sdcard/Jczzx/");
	    mCurrentDirectory.listFiles();
	    HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemText", "kof2002.iat");
		map.put("ItemTextChinese", "拳皇kof2002 格斗之王");
		map.put("ItemImage", R.drawable.kof2002);
		lstImageItem.add(map);
	    HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemText", "kf2k2pls.iat");
		map1.put("ItemTextChinese", "拳皇kf2k2pls 风云再起 2002plus set1");
		map1.put("ItemImage", R.drawable.kf2k2pls);
		lstImageItem.add(map1);
	    HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemText", "kf2k2pla.iat");
		map2.put("ItemTextChinese", "拳皇kf2k2pla 风云再起 2002plus set2");
		map2.put("ItemImage", R.drawable.kf2k2pla);
		lstImageItem.add(map2);
	    HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("ItemText", "kf2k2mp.iat");
		map3.put("ItemTextChinese", "拳皇kf2k2mp 格斗之王 2002 MAGIC plus");
		map3.put("ItemImage", R.drawable.kf2k2mp);
		lstImageItem.add(map3);
	    HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("ItemText", "kf2k2mp2.iat");
		map4.put("ItemTextChinese", "拳皇kf2k2mp2 格斗之王 2002 MAGIC plus II");
		map4.put("ItemImage", R.drawable.kf2k2mp2);
		lstImageItem.add(map4);

		gFlashStore = lstImageItem;
		return Sum;
	}
	
	/**
	 * Builds category 0's rows from an embedded sample reply instead of the network, so it needs
	 * no login or connection. It creates 20 placeholder categories, all with CategoryID 0, and
	 * downloads no icons. The first call returns 1, and later calls return the cached size.
	 */
	public static int GetArrayListAppStoreDemo(int Index)
	{
    	int Sum = 0;
    	int Res = R.drawable.app_icon1;

    	CurMenuItem = 0;
    	IndexOfApp = 0;
    	// `CurMenuItem` was just set to 0, so the argument is ignored and slot 0 is always filled.
    	Index = CurMenuItem;
    	CatTotalCount = 20;    
     	gpCatList = new CatList[CatTotalCount];
    	gpmenu =  new String[CatTotalCount];
	    FromPosStart = 0;
	    for(int i=0;i < CatTotalCount; i++)
	    {
	    	gpCatList[i] = new CatList();
	    	gpCatList[i].CategoryID =  0;
	    	gpCatList[i].CategoryName = "aaa";
	    }
	    
	    if(gAppStore == null)
	    {
	    	gAppStore = new ArrayList[MaxMenuSum];
	    	for(int i = 0;i < MaxMenuSum; i++)
	    		gAppStore[i] = gpArrayListNull;
	    }
	    if(gpAppList == null)
	    {
	    	gpAppList = new AppList[MaxMenuSum][];
	    	for(int i = 0;i < MaxMenuSum; i++)
	    		gpAppList[i] = null;
	    }
	    if((gAppStore[Index] != null)&&(gAppStore[Index].size() > 0))
	    	Sum = gAppStore[Index].size();
	    else
	    {
            String s = "<TotalCount>1</TotalCount><App><AppName>Dopool播放器</AppName>" +
            		"<AppStrID></AppStrID><AppID>34</AppID><Description>" +
            		"imgo手机电视</Description><Score>2</Score><DownloadNum>" +
            		"37</DownloadNum><IconUrl>http://203.0.113.10:3809/Upload/" +
            		"6bafb87a-e9bb-47b6-ac9b-9b85ddb1363e.png</IconUrl><PackID>32" +
            		"</PackID><PackName>Dopool播放器</PackName><CPName>信产公司</CPName><PackVersion>" +
            		"1.0</PackVersion><PackSize>12.00</PackSize><OutPrice>0.00</OutPrice></App>";

            // As in the network loader, the slot is marked empty before the sample is parsed.
            gAppStore[Index] = gpArrayListNull;
            
            String a = GetStringAtToken(s,"<TotalCount>","</TotalCount>");
	    	if(a != null) 
	    	    Sum = Integer.parseInt(a);

	    	if(Sum <= 0)
	    		return(Sum);
	          
	    	if(Sum > 0)
	    	{
	    		if(Sum > 20)
	    			Sum = 20;
	    		gpCatList[Index].TotalApp = Sum;
	    		gpAppList[Index] = new AppList[Sum];
		    	FromPosStart = 0;
		    	for(int i=0;i<Sum;i++)
		    	{
			    	gpAppList[Index][i] = new AppList();
			    	gpAppList[Index][i].AppName = GetStringAtTokenFromPos(s,"<AppName>","</AppName>");
			    	gpAppList[Index][i].Description = GetStringAtTokenFromPos(s,"<Description>","</Description>");
			    	gpAppList[Index][i].DownloadNum = Integer.parseInt(GetStringAtTokenFromPos(s,"<DownloadNum>","</DownloadNum>"));
			    	gpAppList[Index][i].IconUrl  = GetStringAtTokenFromPos(s,"<IconUrl>","</IconUrl>");
			    	gpAppList[Index][i].PackID   = Integer.parseInt(GetStringAtTokenFromPos(s,"<PackID>","</PackID>"));
	
			    	String iconUrl = gpAppList[Index][i].IconUrl;
			    	String filename = "/sdcard/Jczz" + "/IconDir" + iconUrl.substring(iconUrl.lastIndexOf('/'));
			    	gpAppList[Index][i].IconUrl = filename;
		    	}
	    	}
	    	ArrayList<HashMap<String,Object>> lstImageItem = new ArrayList<HashMap<String,Object>>();
	    	switch (Index){
	    	case 0:Res = R.drawable.app_icon1;break;
	    	case 1:break;
	    	case 2:Res = R.drawable.app_icon1;break;
	    	case 3:break;
	    	case 4:Res = R.drawable.app_icon1;break;
	    	default:break;
	    	}
	    	for(int i=0;i<Sum;i++)
			{ 
				HashMap<String,Object> map = new HashMap<String,Object>(); 
				String iconUrl = gpAppList[Index][i].IconUrl;
				String filename = "/sdcard/Jczz" + "/IconDir" + iconUrl.substring(iconUrl.lastIndexOf('/'));
				File thefile = new File(filename);
				if(thefile.exists() == false){
					map.put("ItemImage",Res);
				}
				else {
					map.put("ItemImage",filename);
				}

				map.put("ItemText", gpAppList[Index][i].AppName); 
				lstImageItem.add(map); 
			}
			gAppStore[Index] = lstImageItem;
	    }
	    return Sum;
	}
	
	/**
	 * The one HTTP client shared by all requests. `pubinfoLogin` and `getHttpContentSub` create
	 * it, and each finished request shuts it down and nulls it. Requests therefore run one at a
	 * time, since a second login would replace a client still in use.
	 */
	static private HttpClient hc = null;
	
	// Registers the terminal and keeps the returned user token
	public static String pubinfoLogin() throws Exception
	{
	    // A new client is created every time, and it is left open. The caller's following
	    // `DownLoadSub` call reuses it, and that caller shuts it down.
	    hc = new DefaultHttpClient();
        String myhtmlurl = "http://appstore.example/Service.asmx/TermMessageUpload";

        // The body is "strRequest=" followed by a fixed registration XML document, sent as a form
        // field without URL encoding.
        StringEntity entity1 = new StringEntity("strRequest="+"<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                                    + "<TermUpLoadReg><DeveCorp>YOUR_DEVE_CORP</DeveCorp>"
                                    + "<PhoneType>T-Mobile G1</PhoneType>"
                                    + "<DisplayMode>320-480</DisplayMode>"
                                    + "<CurrentNet>CMNET</CurrentNet>"
                                    + "<OSVer>Android 1.5</OSVer>"
                                    + "<MCVer>1.0</MCVer>"
                                    + "<IMSI>460000000000000</IMSI>"
                                    + "<IMEI>000000000000000</IMEI>"
                                    + "<ESN>0000000000000000</ESN>"
                                    + "<LastLogoutTime>20100101102013</LastLogoutTime>"
                                    + "</TermUpLoadReg>"
                                    );
        entity1.setContentType("application/x-www-form-urlencoded");

	    // The reply's headers and body are also written to files under /sdcard. A non-200 status
	    // gives null, and then no token is stored.
	    String s = DownLoadSub(myhtmlurl,entity1,"/sdcard/termhead.txt","/sdcard/termcontent.txt");
	    if(s != null)
	    {
	    	// If the tag is missing, the token becomes null, and later requests concatenate it as
	    	// the text "null".
	    	UserTokenString = GetStringAtToken(s,"<UserToken>","</UserToken>");
	    }
	    return s;
	}
	
	/**
	 * Logs in, then asks for up to 40 pushed apps starting at offset 0. It returns the raw reply,
	 * or null on a non-200 status.
	 */
	public String GetPushAppList() throws Exception
	{
        pubinfoLogin();
        
        String s;
        
        String myhtmlur2 = "http://appstore.example/Service.asmx/GetPushAppList";
        StringEntity entity2 = new StringEntity("strRequest="+"<?xml version=\"1.0\" encoding=\"utf-8\"?><GetPushAppListReq><UserToken>"+UserTokenString+"</UserToken><ItemCount>40</ItemCount><Offset>0</Offset></GetPushAppListReq>");
        entity2.setContentType("application/x-www-form-urlencoded");
        s = DownLoadSub(myhtmlur2,entity2,"/sdcard/getpushapplisthead.txt","/sdcard/getpushapplistcontent.txt");
        hc.getConnectionManager().shutdown();
        hc = null;
        return(s);
	}
	
	/**
	 * Logs in, then requests all top-level categories, with FatherCategoryID 0 and ItemCount 0.
	 * From the reply it sets `CatTotalCount` and `MenuSum` and rebuilds `gpCatList` and `gpmenu`
	 * in order. A missing TotalCount tag makes `parseInt` throw `NumberFormatException`, and that
	 * exception propagates to the caller.
	 */
	public static String GetCategoryList() throws Exception
	{
		pubinfoLogin();
	    String s;

	       String myhtmlur3 = "http://appstore.example/Service.asmx/GetCategoryList";
	       StringEntity entity3 = new StringEntity("strRequest="+"<?xml version=\"1.0\" encoding=\"utf-8\"?>"
	       + "<GetCategoryListReq>"
	       + "<UserToken>"+UserTokenString+"</UserToken><FatherCategoryID>0</FatherCategoryID>"
	       + "<ItemCount>0</ItemCount><Offset>0</Offset></GetCategoryListReq>"
	       );
          entity3.setContentType("application/x-www-form-urlencoded");
	      s = DownLoadSub(myhtmlur3,entity3,"/sdcard/getcatlisthead.txt","/sdcard/getcatlistcontent.txt");
          hc.getConnectionManager().shutdown();
          hc = null;

	      if(s != null)
	      {
	    	  String a = GetStringAtToken(s,"<TotalCount>","</TotalCount>");
	          CatTotalCount = Integer.parseInt(a);
	          MenuSum = CatTotalCount;
	          // With a count of 0, `MenuSum` becomes 0 but `gpCatList` and `gpmenu` keep their
	          // previous arrays.
	          if(CatTotalCount > 0)
	          {
	              gpCatList = new CatList[CatTotalCount];
	              gpmenu =  new String[CatTotalCount];
    		      FromPosStart = 0;
	              for(int i=0;i < CatTotalCount; i++)
	              {
	    	          gpCatList[i] = new CatList();
	    	          // Relies on each category's CategoryID appearing before its CategoryName,
	    	          // because both are read with the forward-moving cursor.
	    	          gpCatList[i].CategoryID = Integer.parseInt(GetStringAtTokenFromPos(s,"<CategoryID>","</CategoryID>"));
	    	          gpmenu[i] = GetStringAtTokenFromPos(s,"<CategoryName>","</CategoryName>");
	    	          gpCatList[i].CategoryName = gpmenu[i];
	              }
	          }
	      }
	      return(s);
	}
	
	/**
	 * `s` first holds the request fragment (for id 7, "<CategoryID>7</CategoryID>") and is then
	 * reused for the reply. The raw reply is returned, and `GetArrayListAppStore` parses it.
	 */
	public static String GetAppListByFatherID(int id)  throws Exception
	{
		String s;
		s = "<CategoryID>"+id+"</CategoryID>";
		pubinfoLogin();

	    String myhtmlur4 = "http://appstore.example/Service.asmx/GetAppListByFatherID";
              StringEntity entity4 = new StringEntity("strRequest="+"<?xml version=\"1.0\" encoding=\"utf-8\"?><GetAppListReq>"
                      + "<UserToken>"+UserTokenString+"</UserToken>"
                      +s
                      +
                      "<ItemCount>0</ItemCount><Offset>0</Offset>"
                      + "</GetAppListReq>");
              entity4.setContentType("application/x-www-form-urlencoded");
              s = DownLoadSub(myhtmlur4,entity4,"/sdcard/getapplisthead.txt","/sdcard/getapplistcontent.txt");
              hc.getConnectionManager().shutdown();
              hc = null;
        return(s);
	}
	
	/**
	 * Logs in, posts a fixed PackDetail request, shuts down the client and returns the raw reply.
	 */
	public static String PackDetail() throws Exception {

	    pubinfoLogin();
	    
	    String myhtmlur5 = "http://appstore.example/Service.asmx/PackDetail";
	    String s;

        StringEntity entity5 = new StringEntity("strRequest="+"<?xml version=\"1.0\" encoding=\"utf-8\"?><PackDetailReq>"
                +"<UserToken>"+UserTokenString+"</UserToken> <AppID>42</AppID></PackDetailReq >"
                );
        entity5.setContentType("application/x-www-form-urlencoded");
        s = DownLoadSub(myhtmlur5,entity5,"/sdcard/getpackhead.txt","/sdcard/getpackcontent.txt");
        hc.getConnectionManager().shutdown();
        hc = null;
        return(s);
	}

	/**
	 * Same pattern as `PackDetail`, with a fixed UpdateApp request body.
	 */
	public static String UpdateApp() throws Exception {

	    pubinfoLogin();
	    
	    
	    String myhtmlur6 = "http://appstore.example/Service.asmx/UpdateApp";
	    String s;
        StringEntity entity6 = new StringEntity("strRequest="+
        		     "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    +"<UpdateAppReq>"
                    +"<UserToken>"+UserTokenString+"</UserToken> <AppID>42</AppID><AppName></AppName><ContenVersion>0.0.1</ContenVersion></UpdateAppReq>"
                );
        entity6.setContentType("application/x-www-form-urlencoded");
        
        s = DownLoadSub(myhtmlur6,entity6,"/sdcard/getupdatehead.txt","/sdcard/getupdatecontent.txt");
        hc.getConnectionManager().shutdown();
        hc = null;
        return(s);
	}

	/**
	 * Logs in and asks for the download location of `PackID`, the value parsed into
	 * `AppList.PackID`. It returns the raw reply.
	 */
	public static String GetPackURL(int PackID) throws Exception {

	    pubinfoLogin();
	    
	    String myhtmlur7 = "http://appstore.example/Service.asmx/GetPackURL";
	    String s;
        StringEntity entity7 = new StringEntity("strRequest="+"<?xml version=\"1.0\" encoding=\"utf-8\"?><GetPackURLReq><UserToken>"
                       +UserTokenString+"</UserToken><PackID>"
                      + PackID
                      +"</PackID></GetPackURLReq>"
                );
        entity7.setContentType("application/x-www-form-urlencoded");
        s = DownLoadSub(myhtmlur7,entity7,"/sdcard/getpackurlhead.txt","/sdcard/getpackurlcontent.txt");
        hc.getConnectionManager().shutdown();
        hc = null;
        return(s);
	}
	
	/**
	 * `ViewHolder` is a non-static inner class, so it can only be created from an instance context
	 * like this one.
	 */
	void testaaa()
	{
		new ViewHolder();
	}
	/**
	 * Logs in, requests the top-level content list and returns the raw reply.
	 */
	public String GetContentList() throws Exception
	{
	    pubinfoLogin();
	    
	    String myhtmlur9 = "http://appstore.example/Service.asmx/GetContentList";
	    String s;
        StringEntity entity9 = new StringEntity("strRequest="+"<?xml version=\"1.0\" encoding=\"utf-8\"?><ContentListReq><UserToken>"+UserTokenString+
        		"</UserToken><FatherCategoryID>0</FatherCategoryID><ItemCount>0</ItemCount><Offset>0</Offset>"
                       + "</ContentListReq>"
                        );
        entity9.setContentType("application/x-www-form-urlencoded");
        
        s = DownLoadSub(myhtmlur9,entity9,"/sdcard/getcontentlisthead.txt","/sdcard/getcontentlistcontent.txt");
        hc.getConnectionManager().shutdown();
        hc = null;
        return(s);

	}
	/**
	 * Posts the entity through the shared `hc`, so `pubinfoLogin` must have run first or `hc` is
	 * null. On status 200 it writes each header followed by CRLF to the header file. It then reads
	 * the body in 128-byte chunks into memory and writes the raw bytes to the content file. Any
	 * other status returns null. Either file argument may be null to skip writing it.
	 */
	private static String DownLoadSub(String myhtmlurl,StringEntity Strentity,String FileOutputHeader,String FileOutputContent) throws Exception
	{
	    HttpResponse  hRps;
	    String s = null;
        HttpPost httpPost = new HttpPost(myhtmlurl);
        httpPost.setEntity(Strentity);
        hRps = hc.execute(httpPost);
      if(hRps.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
             if(FileOutputHeader != null)
             {
            	 Header[] myheader = hRps.getAllHeaders();
          	     FileOutputStream fos1 = new FileOutputStream(FileOutputHeader);
          	     for(Header header : myheader)
          	     {
          	    	 fos1.write(header.toString().getBytes());
          	    	 fos1.write("\r\n".getBytes());
          	     }
          	     fos1.close();
             }
	         HttpEntity entity = hRps.getEntity();
		     entity.getContentLength();
		     InputStream is = entity.getContent(); 
		     
	         if(is != null) {
	             ByteArrayOutputStream baos = new ByteArrayOutputStream();
	             int ch;
	             int count = 0;
	             byte[] buf = new byte[128];
	             while((ch = is.read(buf)) != -1) {
	            	 baos.write(buf,0,ch);
	                 count+=ch;
	             }
	             // Decodes the body with the platform default charset.
	             s = baos.toString();
	             if(FileOutputContent != null)
	             {
	                 FileOutputStream fos = new FileOutputStream(FileOutputContent);
	            	 fos.write(baos.toByteArray());
	            	 fos.close();
	            	 is.close();
	             }
	          }
	      }
	      return(s);
	}
	
	
    /**
     * Downloads `htmlurl` with GET into `FileOutput` and returns 0 on status 200 with a body, or
     * -1 otherwise, including for a null URL. If a handler is given, it receives message 3 once
     * before reading and once after every chunk. For example, a 1000-byte body is read as seven
     * 128-byte chunks and one 104-byte chunk, giving 9 messages.
     */
    public static int getHttpContentSub(Handler handler,String htmlurl,String FileOutput) throws Exception  {
        int Ret = -1; 
    	HttpGet hg;
	    if(htmlurl != null)
	    {
           	hc = new DefaultHttpClient();
	        hg = new HttpGet(htmlurl);
	      
	        HttpResponse  hRps = hc.execute(hg);
	          
	        if(hRps.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

	             HttpEntity entity = hRps.getEntity();
	             TotalLen = (int)entity.getContentLength();
	    	     CurrentLen = 0;
		         InputStream is = entity.getContent(); 
	             if(handler != null)
	            	 sendMsg(handler,3);
	             if(is != null) {
	                 ByteArrayOutputStream baos = new ByteArrayOutputStream();
	                 int ch;
	                 int count = 0;
	                 int BUF_SIZE = 128;
	                 byte[] buf = new byte[BUF_SIZE];
	                 while((ch = is.read(buf)) != -1) {
	                     baos.write(buf,0,ch);
	                     count += ch;
	                     // Report download progress to the handler
	                     CurrentLen = count;
	                     if(handler != null)
	                        sendMsg(handler,3); 
	                 }
	                 if(FileOutput != null)
	                 {
	                	 FileOutputStream fos = new FileOutputStream(FileOutput);
	                	 fos.write(baos.toByteArray());
	                	 fos.close();
	                	 is.close();
	                 }
	                 Ret = 0;
	              }
	          }	
	          // Shutdown is reached only when `execute` returned, for any status. An exception
	          // thrown earlier leaves `hc` set.
	          hc.getConnectionManager().shutdown();
	          hc = null;
         }
         return Ret;
    }
    
	/**
	 * Returns the text between the first `Start` and the first `End` in the whole text, or null if
	 * any argument is null or either tag is missing. For example, "<a>xy</a>" gives start 3 and
	 * end 5, so the result is "xy". `End` is searched from the beginning of the text, so its first
	 * occurrence must come after `Start`, or `substring` throws.
	 */
	public static String GetStringAtToken(String text,String Start,String End)
	{
		int start,end;
		String s = null;
		if(text == null)
			return(s);
		if(Start == null)
			return(s);
		if(End == null)
			return(s);
		start = text.indexOf(Start);
		if(start < 0)
			return(s);
		end = text.indexOf(End);
		if(end < 0)
			return(s);
		start = start + Start.length();
		s = text.substring(start,end);
		return(s);
	}
    
	// Searches from FromPosStart and moves FromPosStart past the end token
	static public String GetStringAtTokenFromPos(String text,String Start,String End)
	{
		int start,end;
		String s = null;
		if(text == null)
			return(s);
		if(Start == null)
			return(s);
		if(End == null)
			return(s);
		// Example with text "<n>a</n><n>b</n>" and the cursor at 0: the first call returns "a" and
		// moves the cursor to 8, and the second returns "b" and moves it to 16. The third call
		// finds no tag, returns null and leaves the cursor at 16.
		start = text.indexOf(Start,FromPosStart);
		if(start < 0)
			return(s);
		end = text.indexOf(End,FromPosStart);
		if(end < 0)
			return(s);
		start = start + Start.length();
		FromPosStart = end + End.length();
		s = text.substring(start,end);
		return(s);
	}
	
    /**
     * Sends an empty message whose `what` is `flag` to the handler's thread. Progress values
     * travel through `CurrentLen` and `TotalLen`, not through the message.
     */
    static public void sendMsg(Handler handler,int flag) {
        Message msg = new Message();
        msg.what = flag;
        handler.sendMessage(msg);
    }

    

	/**
	 * Returns the saved-app config as text, or null if the file cannot be opened. Only one `read`
	 * of up to 50 KB is done, so only the part of the file that call returns is seen.
	 */
	public static String ReadMyAppStore()
	{
        FileInputStream fin;
        try {
			fin = new FileInputStream("/sdcard/Jczz/ApkDir/myapp.cfg");
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
			return(null);
		}
	    
        int len = 0;
	    byte[] buffer = new byte[1024*50];
	    try {
			len =fin.read(buffer);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if(len < 0) // an empty file: no app saved
			len = 0;

		String s = null;
		try {
			s = new String(buffer,0,len,"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		s.trim();
		try {
			fin.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return(s);
	}

	/**
	 * Builds one App entry with DelFlag 0 and puts it in front of the existing file text, so the
	 * newest app is entry 0. `ApkName` is stored in the PackUrl tag, and the method always returns
	 * 0.
	 */
	public static int SaveMyAppStore(MyAppList myapp) {
		String s;
	    
		s = "<App>\r\n<DelFlag>0</DelFlag>\r\n";
		s = s + "<AppName>"+myapp.AppName+"</AppName>\r\n";
		s = s + "<AppID>"+myapp.AppID+"</AppID>\r\n";
		s = s + "<IconUrl>"+myapp.IconUrl+"</IconUrl>\r\n";
		s = s + "<PackUrl>"+myapp.ApkName+"</PackUrl>\r\n";
		s = s + "</App>\r\n\r\n";
		String Oldcfg = ReadMyAppStore();
		if(Oldcfg != null)
			s = s + Oldcfg;

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream("/sdcard/Jczz/ApkDir/myapp.cfg");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		try {
			fos.write(s.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return(0);
	}

	/**
	 * Deletes the entry at position `index`, counting App openings from 0. For example, with three
	 * entries and index 1, entry 0 and the text from entry 2 onward are kept. When the chosen
	 * entry is the last one, everything after its opening tag is dropped. A negative index, or one
	 * at or past the entry count, returns -1 and leaves the file unchanged. The config file must
	 * exist.
	 */
	public static int DelMyAppStore(int index) {
		int start,end;
		String Oldcfg,s;
		if(index < 0)
			return(-1);
		Oldcfg = ReadMyAppStore();
		FromPosStart = 0;		
		String Start = "<App>";
		int i = 0;
		while(true)
		{
			start = Oldcfg.indexOf(Start,FromPosStart);
			if(start < 0)
				return(-1);
			if(i == index)
				break;
			start = start + Start.length();
			FromPosStart = start;
			i++;
		}
		// Cut out the entry from its <App> to the next <App>
		s = Oldcfg.substring(0,start);
		FromPosStart = start + Start.length();
		end = Oldcfg.indexOf(Start,FromPosStart);
		
		if(end >= 0)
			s = s + Oldcfg.substring(end);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream("/sdcard/Jczz/ApkDir/myapp.cfg");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		try {
			fos.write(s.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
							
		return(0);
	}
    /**
     * Returns the number of saved apps and leaves their rows in `gMyAppStore`. With `LoadFlag` 1
     * and a non-empty cache, the cache is used. Otherwise the file is read again. A missing or
     * empty file gives 0 and the shared empty list.
     */
    public static int GetArrayListMyAppStore(int LoadFlag){
    	int Sum = 0;
    	int Res = R.drawable.app_icon1;
	    if((LoadFlag == 1)&&(gMyAppStore != null)&&(gMyAppStore.size() > 0))
	    	Sum = gMyAppStore.size();
	    else
	    {
			File fp = new File("/sdcard/Jczz/ApkDir/myapp.cfg");
			if(!fp.exists())
			{
				gMyAppStore = gpArrayListNull;
				return(0);
			}
            FileInputStream fin = null;
			try {
				fin = new FileInputStream("/sdcard/Jczz/ApkDir/myapp.cfg");
			} catch (FileNotFoundException e2) {
				e2.printStackTrace();
			}
			
		    int len = 0;
		    byte[] buffer = new byte[1024*50];
		    try {
				len =fin.read(buffer);
		    	fin.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
	
		    String s = null;
		    if(len > 0)
		    {
		    	try {
		    		s = new String(buffer,0,len,"UTF-8");
		    		
		    	} catch (UnsupportedEncodingException e) {
			    		e.printStackTrace();
		    	}
			    s.trim();
			
             	ArrayList<HashMap<String,Object>> lstImageItem = new ArrayList<HashMap<String,Object>>();
			    Res = R.drawable.app_icon1;
			    int i;
	    	    // At most 100 entries are parsed, and `gpMyAppList` is reallocated on every
	    	    // reload.
	    	    int TotalCount = 100;
			    gpMyAppList = new MyAppList[TotalCount];
			    FromPosStart = 0;
			    for(i=0;i<TotalCount;i++)
	    	    {

			    	gpMyAppList[i] = new MyAppList();

			    	// Each field is searched from the start of the current entry
			    	int FromPosStartBak = FromPosStart;
			    	gpMyAppList[i].AppName = GetStringAtTokenFromPos(s,"<AppName>","</AppName>");
			    	if(gpMyAppList[i].AppName == null)
			    		break;
			    	FromPosStart = FromPosStartBak;
			    	
			    	String iconUrl = GetStringAtTokenFromPos(s,"<IconUrl>","</IconUrl>");
			    	// Reading the PackUrl tag this way reverses what `SaveMyAppStore` writes. A
			    	// stored "/sdcard/Jczz/IconDir/x.png" keeps "/x.png" and maps back to the same
			    	// path. The same holds for ApkDir paths at the PackUrl step.
			    	gpMyAppList[i].IconUrl = "/sdcard/Jczz" + "/IconDir" + iconUrl.substring(iconUrl.lastIndexOf('/'));
			    	FromPosStart = FromPosStartBak;

			    	String packUrl = GetStringAtTokenFromPos(s,"<PackUrl>","</PackUrl>");
			    	gpMyAppList[i].ApkName = "/sdcard/Jczz" + "/ApkDir" + packUrl.substring(packUrl.lastIndexOf('/'));
			    	FromPosStart = FromPosStartBak;

			    	// This search is the only one that moves the cursor past the entry's closing
			    	// App tag, so the next pass starts at the following entry.
			    	String app = GetStringAtTokenFromPos(s,"<App>","</App>");
			    	if(app == null)
			    		break;
			    	Log.i("--AppName",gpMyAppList[i].AppName);
	    	    }
			    // `i` stops at the first entry without an AppName or App element, so `Sum` counts
			    // only complete entries.
			    Sum = i;
	    	    for(i=0;i<Sum;i++)
				{ 
					HashMap<String,Object> map = new HashMap<String,Object>(); 
					String filename = gpMyAppList[i].IconUrl;
					File thefile = new File(filename);
					if(thefile.exists() == false){
						map.put("ItemImage",Res);
					}
					else {
						map.put("ItemImage",filename);
					}

					map.put("ItemText", gpMyAppList[i].AppName); 
					Log.i("AppName",gpMyAppList[i].AppName);
					lstImageItem.add(map); 
				}
				gMyAppStore = lstImageItem;
		    }
            else
            	gMyAppStore = gpArrayListNull;
	    }
	    return Sum;
    }
    
	/**
	 * Returns 1 if the class name of the top activity in the first running task contains
	 * `CurrActivity`, and 0 otherwise. At most 30 tasks are asked for. An empty task list or any
	 * exception also gives 0.
	 */
	public static int getTask(Context context,String CurrActivity)
	{
		//get the ActivityManager 	
		try 
		{
			ActivityManager am = (ActivityManager)context.getSystemService(context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> mRunningTasks = am.getRunningTasks(30);
			String c;
			for (Iterator<ActivityManager.RunningTaskInfo> iterator = mRunningTasks.iterator(); iterator.hasNext();) 
			{
				ActivityManager.RunningTaskInfo amTask = iterator.next();
				c = amTask.topActivity.getClassName();
			
				// Only the top task is checked
				if(c.contains(CurrActivity))
				{
					return(1);
				}
				else
				{
					return(0);
				}
			}
		}  
		catch(Exception x)
		{
			Log.d("Exception","dev debug");
		}
		return(0);
	}

    /**
     * Returns 0 if the name contains ".apk", 1 if it contains ".lav" but not ".apk", and -1
     * otherwise. ".apk" is checked first, so "a.lav.apk" gives 0. `s` must not be null.
     */
    public static int GetAppType(String s)
    {
    	if(s.indexOf(".apk") < 0)
    	{
    		if(s.indexOf(".lav")< 0)
    			return(-1);
    		else 
    			return(1);
    	}
    	else
    		return(0);
    }
 	/**
 	 * Same test as `FlashFile`. The match is a substring of the full path, so for "abc.lav" the
 	 * search for "abc.ava" also matches "/sdcard/Jczz/xabc.ava".
 	 */
 	static public int LavIfInstall(String s)
	{
		int Ret;
		if(s == null) return -1;
		Ret = s.indexOf(".lav");
		if(Ret < 0)
			Ret = s.indexOf(".ava");
		if(Ret < 0)
			Ret = s.length();
		s = s.substring(0,Ret);
		s = s + ".ava";
		File mCurrentDirectory = new File("/sdcard/Jczz/");
		File[] files = mCurrentDirectory.listFiles();
		if(files == null) return -1;
		for(File file : files) {
	        String s1 = file.getPath();
	        if(s1.indexOf(s) >= 0)
	        	return 1;
        }
	    return -1;
	}
	
	/**
	 * Returns the stored flash error code, or 0 if the file does not exist, and then resets the
	 * file to "0". After `SetFlashError(3)`, the next call returns 3 and the one after that
	 * returns 0. Up to 100 bytes are read and parsed as a decimal int.
	 */
	static public int GetFlashError()
	{
        FileInputStream fin;
        try {
			fin = new FileInputStream("/sdcard/Jczzx/flasherr.txt");
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
			return(0);
		}
	    
        int len = 0;
	    byte[] buffer = new byte[100];
	    try {
			len =fin.read(buffer);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		String s = null;
		try {
			s = new String(buffer,0,len,"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		s.trim();
        int ret = Integer.parseInt(s);
		try {
			fin.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		// Reset the stored error code after reading it
	    FileOutputStream fos = null;
		try {
			fos = new FileOutputStream("/sdcard/Jczzx/flasherr.txt");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		try {
			fos.write(("0").getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return(ret);
	}
	
	/**
	 * Overwrites the error file with `Err` in decimal, for `GetFlashError` to read later. Always
	 * returns 0.
	 */
	static public int SetFlashError(int Err)
	{
	    FileOutputStream fos = null;
		try {
			fos = new FileOutputStream("/sdcard/Jczzx/flasherr.txt");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		try {
			String s = String.valueOf(Err);
			fos.write((s).getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return(0);
	}
/**
 * Holds the views of one list row. Because it is an inner, non-static class, every instance needs
 * an enclosing `mypublic`.
 */
public final class ViewHolder {
	  public ImageView img; 
	  public TextView title;
	  public TextView info;
	  public Button viewBtn;
}


}
