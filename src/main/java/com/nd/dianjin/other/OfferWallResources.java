/*
 * Maps each offer-wall style and banner style to asset file names and colours, and builds button
 * backgrounds from those assets. The static block fills the maps once, when the class loads.
 * Callers look up a file name by style and pass it to loadDrawable or to the state-drawable
 * builders, which combine pressed, normal and disabled images into a StateListDrawable.
 * loadDrawable caches the AssetManager from the first context it sees. The "safe" variants load
 * through DrawableLoader instead and catch any failure.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.widget.Button;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.OfferBanner;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 图片资源帮助类
 */
public class OfferWallResources
{
    /**
     * Taken from the first context passed to loadDrawable and reused by every later call.
     */
    static AssetManager assetManager;

    /**
	 * banner背景
	 */
    public static HashMap<OfferBanner.BackgroundStyle, String> bannerBackgrounds = new HashMap<OfferBanner.BackgroundStyle, String>();
    /**
	 * 积分墙颜色
	 */    
    public static HashMap<DianJinPlatform.OfferWallStyle, Integer> offerWallColors = new HashMap<DianJinPlatform.OfferWallStyle, Integer>();
    
    /**
	 * 导航条背景
	 */    
    public static HashMap<DianJinPlatform.OfferWallStyle, String> navbarImages = new HashMap<DianJinPlatform.OfferWallStyle, String>();
    
    /**
	 * 下载管理按钮
	 */    
    public static HashMap<DianJinPlatform.OfferWallStyle, String> downloadIconImages = new HashMap<DianJinPlatform.OfferWallStyle, String>();
    
    /**
	 * 下载，安装管理按钮按下时按钮
	 */    
    public static HashMap<DianJinPlatform.OfferWallStyle, String> buttonPressedImages = new HashMap<DianJinPlatform.OfferWallStyle, String>();
    

    
    /**
	 * 下载，安装管理按钮未按下时按钮
	 */    
    public static HashMap<DianJinPlatform.OfferWallStyle, String> buttonImages = new HashMap<DianJinPlatform.OfferWallStyle, String>();

    /**
	 * 圆点指示器
	 */    
    public static HashMap<DianJinPlatform.OfferWallStyle, String> indicatorImages = new HashMap<DianJinPlatform.OfferWallStyle, String>();
    
    /**
	 * 下载管理按钮背景
	 */ 
    public static HashMap<DianJinPlatform.OfferWallStyle, String> downloadManagerImages = new HashMap<DianJinPlatform.OfferWallStyle, String>();
    /**
     * Pressed counterpart of downloadManagerImages, keyed by the same styles.
     */
    public static HashMap<DianJinPlatform.OfferWallStyle, String> downloadManagerPressedImages = new HashMap<DianJinPlatform.OfferWallStyle, String>();
    
    private static HashMap<ActionConstants.InstallState, String> appStateImages;
    
    private static String TAG = "ResourceHelper";
    
    /**
     * Static fields are initialised in textual order, so this block must stay after the map
     * declarations; placed earlier, the init methods would put into null maps.
     */
    static
    {
    	// Each init method puts entries for the same four styles, BLUE, BROWN, ORANGE and PINK.
    	initColors();
    	initNavbarImages();
    	initDownloadIcons();
    	initButtonImages();
    	initIndicatorImages();
    	initDownloadManagerImages();
    	initBannerImages();
        appStateImages = new HashMap<ActionConstants.InstallState, String>();
    }    

    public static Drawable loadDrawable(Context context, String filename) {
        Drawable drawable = null;
        
        if (assetManager == null) {
            assetManager = context.getResources().getAssets();
        }
        try {
            // filename is a path relative to the assets folder, such as one of the names held in
            // the maps of this class.
            InputStream in = assetManager.open(filename);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // An IOException from open or close skips this line, so drawable stays null and null
            // is returned.
            drawable = new BitmapDrawable(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
    } 
	
	/**
	 * 设置动态按钮图片
	 */
	public static void setButtonBackground(Context ctx, Button btn, String pressedBackgroundImg, String normalBackgroundImg){
		// Passing null for the disabled image means only the pressed and normal states are set.
		setButtonStateBackground(ctx, btn, pressedBackgroundImg, normalBackgroundImg, null);
	}
	
	public static void setButtonStateBackground(Context ctx, Button btn, String pressedBackgroundImg, String normalBackgroundImg, String disableBackgroundImg){
		// StateListDrawable picks the first added entry whose state set matches the view's state,
		// and an empty set matches every state, so the pressed entry must be added before the
		// normal one.
		StateListDrawable selector = new StateListDrawable();
		
		if (!TextUtils.isEmpty(pressedBackgroundImg)) {
	        Drawable pressDrawable = loadDrawable(ctx, pressedBackgroundImg);
			// The pressed image applies only while the button is also enabled.
			int[] pressedStates = {android.R.attr.state_pressed, android.R.attr.state_enabled};	// PRESSED_ENABLED_STATE_SET
			selector.addState(pressedStates, pressDrawable);			
		}
		
		if (!TextUtils.isEmpty(normalBackgroundImg)) {
	        Drawable bgDrawable = loadDrawable(ctx, normalBackgroundImg);
			int[] normalStates = {};	// EMPTY_STATE_SET
			selector.addState(normalStates, bgDrawable);
		}
		
		if (!TextUtils.isEmpty(disableBackgroundImg)) {
			Drawable disableDrawable = loadDrawable(ctx, disableBackgroundImg);
			// A negative attribute means that state must be absent, so this entry targets a
			// disabled button.
			int[] disabledStates = {-android.R.attr.state_enabled}; // DISABLED_STATE_SET
			selector.addState(disabledStates, disableDrawable);
		}
		
		btn.setBackgroundDrawable(selector);
	}
	
	/**
	 * Builds the same state layout as setButtonStateBackground but returns the drawable, so the
	 * caller can set it on any view.
	 */
	public static StateListDrawable createStateDrawable(Context ctx, String pressedBackgroundImg, String normalBackgroundImg, String disableBackgroundImg)
	{
		StateListDrawable selector = new StateListDrawable();
		
		if (!TextUtils.isEmpty(pressedBackgroundImg))
		{
	        Drawable pressDrawable = loadDrawable(ctx, pressedBackgroundImg);
			int[] pressedStates = {android.R.attr.state_pressed, android.R.attr.state_enabled};	// PRESSED_ENABLED_STATE_SET
			selector.addState(pressedStates, pressDrawable);			
		}
		
		if (!TextUtils.isEmpty(normalBackgroundImg))
		{
	        Drawable bgDrawable = loadDrawable(ctx, normalBackgroundImg);
			int[] normalStates = {};	// EMPTY_STATE_SET
			selector.addState(normalStates, bgDrawable);
		}
		
		if (!TextUtils.isEmpty(disableBackgroundImg))
		{
			Drawable disableDrawable = loadDrawable(ctx, disableBackgroundImg);
			int[] disabledStates = {-android.R.attr.state_enabled}; // DISABLED_STATE_SET
			selector.addState(disabledStates, disableDrawable);
		}
		
		return selector;
	}
	
	/**
	 * Two-image form with no disabled state.
	 */
	public static StateListDrawable createStateDrawable(Context ctx, String pressedBackgroundImg, String normalBackgroundImg)
	{
		return createStateDrawable(ctx, pressedBackgroundImg, normalBackgroundImg, null);
	}
	/**
	 * Works like setButtonBackground, but the images come from DrawableLoader and load failures
	 * are caught.
	 */
	public static void setSafeButtonBackground(Context ctx, Button btn, String pressedBackgroundImg, String normalBackgroundImg)
	{
		setSafeButtonStateBackground(ctx, btn, pressedBackgroundImg, normalBackgroundImg, null);		
	}
	
	public static void setSafeButtonStateBackground(Context ctx, Button btn, String pressedBackgroundImg, String normalBackgroundImg, String disableBackgroundImg)
	{
		StateListDrawable selector = new StateListDrawable();
		// An exception from any load stops the remaining states from being added; the button still
		// gets the selector with whatever states were added before the failure.
		try {
			
			if (!TextUtils.isEmpty(pressedBackgroundImg))
			{
		        Drawable pressDrawable = DrawableLoader.getDrawable(ctx, pressedBackgroundImg);
				int[] pressedStates = {android.R.attr.state_pressed, android.R.attr.state_enabled};	// PRESSED_ENABLED_STATE_SET
				selector.addState(pressedStates, pressDrawable);			
			}
			
			if (!TextUtils.isEmpty(normalBackgroundImg))
			{
		        Drawable bgDrawable = DrawableLoader.getDrawable(ctx, normalBackgroundImg);
				int[] normalStates = {};	// EMPTY_STATE_SET
				selector.addState(normalStates, bgDrawable);
			}
			
			if (!TextUtils.isEmpty(disableBackgroundImg))
			{
				Drawable disableDrawable = DrawableLoader.getDrawable(ctx, disableBackgroundImg);
				int[] disabledStates = {-android.R.attr.state_enabled}; // DISABLED_STATE_SET
				selector.addState(disabledStates, disableDrawable);
			}			
		} catch (Exception e){
			e.printStackTrace();
		}
		btn.setBackgroundDrawable(selector);
	}	
 
    /**
	 * 积分墙颜色
	 */
    private static void initColors()
    {
    	// Color.rgb packs an opaque ARGB int; (0, 118, 214) becomes 0xFF0076D6.
    	offerWallColors.put(DianJinPlatform.OfferWallStyle.ORANGE, Color.rgb(116, 175, 37));
    	offerWallColors.put(DianJinPlatform.OfferWallStyle.BROWN, Color.rgb(134, 72, 40));
    	offerWallColors.put(DianJinPlatform.OfferWallStyle.PINK, Color.rgb(206, 73, 119));
    	offerWallColors.put(DianJinPlatform.OfferWallStyle.BLUE, Color.rgb(0, 118, 214));
    }
    
    /**
     * Only ORANGE has its own install-button assets, and it shares the same normal and press
     * images between the uninstalled and download buttons; every other style uses the common
     * files.
     */
    public static String getUninstalledButtonImage(DianJinPlatform.OfferWallStyle style)
    {
    	return style == DianJinPlatform.OfferWallStyle.ORANGE ? "dianjin_orange_install_normal.png" : "dianjin_uninstalled_normal.png";
    }

    public static String getDownloadButtonImage(DianJinPlatform.OfferWallStyle style)
    {
    	return style == DianJinPlatform.OfferWallStyle.ORANGE ? "dianjin_orange_install_normal.png" : "dianjin_common_bt.png";
    }
    
    public static String getDownloadButtonPressedImage(DianJinPlatform.OfferWallStyle style)
    {
    	return style == DianJinPlatform.OfferWallStyle.ORANGE ? "dianjin_orange_install_press.png" : "dianjin_common_bt_press.png";
    }    
    
    public static String getInstalledButtonImage(DianJinPlatform.OfferWallStyle style)
    {
    	return style == DianJinPlatform.OfferWallStyle.ORANGE ? "dianjin_orange_install_disable.png" : "dianjin_installed.png";
    }

    public static String getUninstalledButtonPressedImage(DianJinPlatform.OfferWallStyle style)
    {
    	return style == DianJinPlatform.OfferWallStyle.ORANGE ? "dianjin_orange_install_press.png" : "dianjin_uninstalled_press.png";
    }

	/**
	 * 导航条背景
	 */
    private static void initNavbarImages()
    {
    	// Navigation-bar image per offer-wall style; a style without an entry makes HashMap.get
    	// return null.
    	navbarImages.put(DianJinPlatform.OfferWallStyle.BLUE, "dianjin_navbar_blue.png");
    	navbarImages.put(DianJinPlatform.OfferWallStyle.BROWN, "dianjin_navbar_brown.png");
    	navbarImages.put(DianJinPlatform.OfferWallStyle.ORANGE, "dianjin_navbar_orange.png");
    	navbarImages.put(DianJinPlatform.OfferWallStyle.PINK, "dianjin_navbar_pink.png");
    }

    
    
    /**
	 * 下载管理按钮
	 */
    private static void initDownloadIcons()
    {
    	downloadIconImages.put(DianJinPlatform.OfferWallStyle.ORANGE, "dianjin_downloadIcon_orange.png");
    	downloadIconImages.put(DianJinPlatform.OfferWallStyle.BROWN, "dianjin_downloadIcon_brown.png");
    	downloadIconImages.put(DianJinPlatform.OfferWallStyle.PINK, "dianjin_downloadIcon_pink.png");
    	downloadIconImages.put(DianJinPlatform.OfferWallStyle.BLUE, "dianjin_downloadIcon_blue.png");    	 
    } 
    
    
    /**
	 * 下载，安装管理按钮
	 */
    private static void initButtonImages()
    {
    	// Pressed and normal images sit in two parallel maps with the same keys, so a caller can
    	// fetch both for one style and pass them to setButtonBackground.
    	buttonPressedImages.put(DianJinPlatform.OfferWallStyle.ORANGE, "dianjin_bt_orange_click.png");
    	buttonImages.put(DianJinPlatform.OfferWallStyle.ORANGE, "dianjin_bt_orange.png");
    	buttonPressedImages.put(DianJinPlatform.OfferWallStyle.BROWN, "dianjin_bt_brown_click.png");
    	buttonImages.put(DianJinPlatform.OfferWallStyle.BROWN, "dianjin_bt_brown.png");
    	buttonPressedImages.put(DianJinPlatform.OfferWallStyle.BLUE, "dianjin_bt_blue_click.png");
    	buttonImages.put(DianJinPlatform.OfferWallStyle.BLUE, "dianjin_bt_blue.png");
    	buttonPressedImages.put(DianJinPlatform.OfferWallStyle.PINK, "dianjin_bt_pink_click.png");
    	buttonImages.put(DianJinPlatform.OfferWallStyle.PINK, "dianjin_bt_pink.png");
    }        

    /**
	 * 圆点指示器
	 */
    private static void initIndicatorImages()
    {
    	indicatorImages.put(DianJinPlatform.OfferWallStyle.BLUE, "dianjin_indicator_blue.png");    
    	indicatorImages.put(DianJinPlatform.OfferWallStyle.BROWN, "dianjin_indicator_brown.png");
    	indicatorImages.put(DianJinPlatform.OfferWallStyle.ORANGE, "dianjin_indicator_green.png");
    	indicatorImages.put(DianJinPlatform.OfferWallStyle.PINK, "dianjin_indicator_pink.png");
    } 
    
    /**
	 * 下载管理按钮背景
	 */
    private static void initDownloadManagerImages()
    {
    	// Every style gets a normal and a click image; the PINK files carry the name rosy.
    	downloadManagerImages.put(DianJinPlatform.OfferWallStyle.BLUE, "dianjin_bt_download_manager_blue.png");
    	downloadManagerPressedImages.put(DianJinPlatform.OfferWallStyle.BLUE, "dianjin_bt_download_manager_blue_click.png");
    	
    	downloadManagerImages.put(DianJinPlatform.OfferWallStyle.BROWN, "dianjin_bt_download_manager_brown.png");
    	downloadManagerPressedImages.put(DianJinPlatform.OfferWallStyle.BROWN, "dianjin_bt_download_manager_brown_click.png");   	
    	
    	downloadManagerImages.put(DianJinPlatform.OfferWallStyle.ORANGE, "dianjin_bt_download_manager_orange.png");    
    	downloadManagerPressedImages.put(DianJinPlatform.OfferWallStyle.ORANGE, "dianjin_bt_download_manager_orange_click.png");
    	
    	downloadManagerImages.put(DianJinPlatform.OfferWallStyle.PINK, "dianjin_bt_download_manager_rosy.png");
    	downloadManagerPressedImages.put(DianJinPlatform.OfferWallStyle.PINK, "dianjin_bt_download_manager_rosy_click.png");
    }
    
    /**
	 * banner背景
	 */
    private static void initBannerImages()
    {
    	// Banner backgrounds reuse the navigation-bar files, but are keyed by
    	// OfferBanner.BackgroundStyle instead of the offer-wall style.
    	bannerBackgrounds.put(OfferBanner.BackgroundStyle.BLUE, "dianjin_navbar_blue.png");
    	bannerBackgrounds.put(OfferBanner.BackgroundStyle.BROWN, "dianjin_navbar_brown.png");
    	bannerBackgrounds.put(OfferBanner.BackgroundStyle.PINK, "dianjin_navbar_pink.png");
    	bannerBackgrounds.put(OfferBanner.BackgroundStyle.ORANGE, "dianjin_navbar_orange.png");
    }
   
}
