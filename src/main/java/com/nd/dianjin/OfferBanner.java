/*
 * A RelativeLayout that shows app entries in a 70dp banner built from two BannerView children
 * inside a ViewAnimator. Construction builds the enter and exit animation maps, creates the
 * BannerHandler, lays out the views and picks an animation pair; the XML constructor first reads
 * colors, interval, transition and request type from attributes in the app's own namespace. Timing
 * works through MSGID_FLIPAD messages on that handler: startTimer replaces any pending one,
 * cannelTimer drops it, and visibility changes and detaching call them. Network requests pass
 * start_index, PAGE_SIZE and mRequestType to AppInfoRequester, and entries are read back from the
 * static AppBeanLists by type and start_index.
 */
package com.nd.dianjin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import com.nd.dianjin.activity.BannerView;
import com.nd.dianjin.appdownload.DownloadReceiver;
import com.nd.dianjin.other.ActionConstants;
import com.nd.dianjin.other.ApkPathHelper;
import com.nd.dianjin.other.AppBean;
import com.nd.dianjin.other.AppBeanLists;
import com.nd.dianjin.other.AppInfoCallback;
import com.nd.dianjin.other.AppInfoRequester;
import com.nd.dianjin.other.AppLog;
import com.nd.dianjin.other.AppManager;
import com.nd.dianjin.other.AnimationFactory;
import com.nd.dianjin.other.BannerHandler;
import com.nd.dianjin.other.ImageLoader;
import com.nd.dianjin.other.OfferBannerReceiver;
import com.nd.dianjin.other.OfferWallResources;
import com.nd.dianjin.utility.BannerColorConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 积分墙
 */
public class OfferBanner extends RelativeLayout {
	/**
	 * 切换动画类型
	 * 
	 */
	public enum AnimationType {
		ANIMATION_PUSHUP, ANIMATION_PUSHLEFT, ANIMATION_FADE, ANIMATION_HYPERSPACE
	}

	/**
	 * The one message id that startTimer and cannelTimer post and remove, so at most one such
	 * message is queued through them.
	 */
	private final int MSGID_FLIPAD = 1;
	/** 是否可见 */
	public boolean isBannerViewVisible = false;
	/**
	 * Set by sendRequestOnlyOnce and never cleared in this class; until other code resets this
	 * public field, later calls send nothing.
	 */
	public boolean requestWaitFlag = false;// 请求等待
	/** 颜色设置 */
	public BannerColorConfig colorConfig;
	private final int PAGE_SIZE = 10;
	/**
	 * Serves both as the page offset in requests and as the list index in getAppBean.
	 */
	public int start_index = 0;// 请求起点
	/** 间隔时间 */
	public int refreshInterval = 5000;
	private final int DEFAULT_REFRESHINTERVAL = 5000;// 默认时间
	/**
	 * 0 means no cap in onMeasure, as does 0 for maxHeight.
	 */
	private int maxWidth = 0;
	private int maxHeight = 0;
	/** 动画集合 */
	private HashMap<AnimationType, AnimationSet> animationInMap = new HashMap<AnimationType, AnimationSet>();
	private HashMap<AnimationType, AnimationSet> animationOutMap = new HashMap<AnimationType, AnimationSet>();
	/**
	 * 请求的广告类型
	 */
	public int mRequestType = 0;

	/**
	 * 上下文
	 */
	public Context mContext;
	public Handler handler;
	public ViewAnimator viewAnimator;
	private final BroadcastReceiver receiver = new OfferBannerReceiver(this);
	public BannerView bannerViewForeground;
	public BannerView bannerViewBackground;
	public String TAG = "OfferBanner";
	public WeakReference<Activity> activityReference;

	/**
	 * 构造函数
	 */
	public OfferBanner(Context context, int refreshInterval,
			AnimationType animationType, BannerColorConfig colorConfig) {// 有颜色设置和刷新间隔
		super(context);
		mContext = context;
		this.colorConfig = colorConfig;
		// colorConfig must be set first because addBackgroundView reads it, and initView must run
		// before setAnimationType because it creates viewAnimator.
		initView();
		// Example: 3000 becomes 5000, while 8000 is kept.
		this.refreshInterval = refreshInterval < DEFAULT_REFRESHINTERVAL ? DEFAULT_REFRESHINTERVAL
				: refreshInterval;
		setAnimationType(animationType);
	}

	public OfferBanner(Context context, int refreshInterval,
			AnimationType animationType, BannerColorConfig colorConfig,
			int requestType) {// 有颜色设置和刷新间隔 和广告类型
		super(context);
		mContext = context;
		this.colorConfig = colorConfig;
		initView();
		this.refreshInterval = refreshInterval < DEFAULT_REFRESHINTERVAL ? DEFAULT_REFRESHINTERVAL
				: refreshInterval;

		// Only types 0, 1 and 2 have lists in AppBeanLists; anything else falls back to 0.
		if ((requestType > 2) || (requestType < 0)) {
			mRequestType = 0;
		} else {
			mRequestType = requestType;
		}
		setAnimationType(animationType);
	}

	/**
	 * 构造
	 * 
	 * @param attrSet
	 *            AttributeSet属性
	 */
	public OfferBanner(Context context, AttributeSet attrSet) {
		super(context, attrSet);

		// The namespace is built from the host app's package name, so custom attributes declared
		// in that app's resources are found.
		String nameSpace = getNameSpace(context);// 获取命名空间

		mContext = context;

		// Runs before initView because the background view needs colorConfig.
		prepareColor(nameSpace, attrSet);// 颜色设置
		initView();

		int refreshMillis = attrSet.getAttributeUnsignedIntValue(nameSpace,
				"refresh_interval", DEFAULT_REFRESHINTERVAL);// 刷新间隔
		refreshInterval = refreshMillis < DEFAULT_REFRESHINTERVAL ? DEFAULT_REFRESHINTERVAL
				: refreshMillis;// 刷新间隔

		int animationNumber = attrSet.getAttributeIntValue(nameSpace,
				"transition", 0);// 切换动画
		// The value indexes AnimationType in declaration order (0 PUSHUP, 1 PUSHLEFT, 2 FADE, 3
		// HYPERSPACE), so it must be 0 to 3 or the array access throws.
		AnimationType animationType = AnimationType.values()[animationNumber];

		int requestType = attrSet.getAttributeUnsignedIntValue(nameSpace,
				"request_type", 0);// 请求类型

		// 广告类型
		if ((requestType > 2) || (requestType < 0)) {
			mRequestType = 0;
		} else {
			mRequestType = requestType;
		}

		setAnimationType(animationType);
	}

	/**
	 * 最大宽度
	 * 
	 * @param width
	 *            宽度
	 */
	public void setMaxWidth(int width) {
		maxWidth = width;
	}

	/**
	 * 设置最大高度
	 * 
	 * @param height
	 *            高度
	 */
	public void setMaxHeight(int height) {
		maxHeight = height;
	}

	/**
	 * 初始化
	 */
	private void initView() {// 初始化，加载广告效果，布局
		// The maps belong to this instance and are filled once; the size check keeps initView from
		// rebuilding them.
		if (animationInMap.size() == 0) {
			initBannerAnimationIn();
			initBannerAnimationOut();
		}
		initialize();

		layoutBannerView();

	}

	/**
	 * 颜色设置
	 */
	private void prepareColor(String nameSpace, AttributeSet attrSet) {
		colorConfig = new BannerColorConfig();

		int color = 0;
		color = attrSet.getAttributeUnsignedIntValue(nameSpace,
				"background_color", 0x1673B1);// 背景颜色
		colorConfig.setBackgroundColor(color);

		color = attrSet.getAttributeUnsignedIntValue(nameSpace, "name_color",
				0x000000);// 名字 颜色
		colorConfig.setNameColor(color);

		color = attrSet.getAttributeUnsignedIntValue(nameSpace,
				"content_color", 0xFFFF66);// 详细信息 颜色
		colorConfig.setDetailColor(color);

		color = attrSet.getAttributeUnsignedIntValue(nameSpace, "tips_color",
				0x000000);// 提示信息 颜色
		colorConfig.setRewardColor(color);

		int bkStyle = attrSet.getAttributeIntValue(nameSpace,
				"background_drawable", -1);// 背景风格
		// -1 means the attribute is absent and no style is set; otherwise it indexes
		// BackgroundStyle in declaration order (0 BLUE to 3 PINK).
		if (bkStyle != -1) {
			colorConfig.setBackgroundStyle(BackgroundStyle.values()[bkStyle]);
		}

		color = attrSet.getAttributeUnsignedIntValue(nameSpace,
				"overlay_color", 0x000000);// 图层 颜色
		colorConfig.setOverlayColor(color);
	}

	/**
	 * 进入动画
	 */
	private void initBannerAnimationIn() {
		animationInMap.put(AnimationType.ANIMATION_FADE,
				AnimationFactory.fadeIn(mContext));
		animationInMap.put(AnimationType.ANIMATION_HYPERSPACE,
				AnimationFactory.hyperspaceIn(mContext));
		animationInMap.put(AnimationType.ANIMATION_PUSHLEFT,
				AnimationFactory.pushLeftIn(mContext));
		animationInMap.put(AnimationType.ANIMATION_PUSHUP,
				AnimationFactory.pushUpIn(mContext));
	}

	/**
	 * 退出动画
	 */
	private void initBannerAnimationOut() {
		animationOutMap.put(AnimationType.ANIMATION_FADE,
				AnimationFactory.fadeOut(mContext));
		animationOutMap.put(AnimationType.ANIMATION_HYPERSPACE,
				AnimationFactory.hyperspaceOut(mContext));
		animationOutMap.put(AnimationType.ANIMATION_PUSHLEFT,
				AnimationFactory.pushLeftOut(mContext));
		animationOutMap.put(AnimationType.ANIMATION_PUSHUP,
				AnimationFactory.pushUpOut(mContext));
	}

	public void setAnimationType(AnimationType animationType) {
		// Needs viewAnimator, which exists only after layoutBannerView has run.
		viewAnimator.setInAnimation(animationInMap.get(animationType));
		viewAnimator.setOutAnimation(animationOutMap.get(animationType));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter bannerIntent = new IntentFilter(Intent.ACTION_USER_PRESENT);
		bannerIntent.addAction(ActionConstants.ACTION_BANNER_UPDATE);
		// Each attach registers the receiver and each detach unregisters it, so one registration
		// exists per attached period.
		getContext().registerReceiver(receiver, bannerIntent);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		AppLog.log(TAG, "onDetachedFromWindow方法");
		// The cast requires the banner to be created with an Activity context; its class name is
		// the key registerShowView used with DownloadReceiver.
		Activity activity = (Activity) mContext;
		String activityName = activity.getClass().getName();
		DownloadReceiver.getInstance().unregisterActivity(activityName);
		// This pairs with registerReceiver in onAttachedToWindow.
		getContext().unregisterReceiver(receiver);
		// Drops any pending timer message so the handler is not left acting for a detached view.
		cannelTimer();
	}

	/**
	 * 
	 * 窗口可见性发生变化时回调用
	 * 
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		if (visibility == View.VISIBLE) {// 可显示
			// 即将显示

			AppManager.installedPackages = null;// 安装包置空

			BannerView iconView = (BannerView) viewAnimator.getCurrentView();
			AppBean appBean = iconView.getAppInfo();
			// If the shown app is already installed, the view is refilled and the timer fires at
			// once (delay 0), skipping the visible flag and the normal interval below.
			if (appBean != null) {
				String packageName = appBean.getPackageName();
				if (packageName != null) {
					if (AppManager.isPackageInstalled(getContext(), packageName)) {
						AppBean appInfo = iconView.getAppInfo();
						if (appInfo == null) {
							appInfo = new AppBean();
							appInfo.setName("91点金广告平台");
							appInfo.setVersion("轻松一点，赚币又赚钱");
						}
						iconView.addAppInfo(appInfo, colorConfig);
						startTimer(0);
						return;
					}
				}
			}

			isBannerViewVisible = true;
			// Leaves no pending message when refresh is disabled; otherwise startTimer posts a
			// fresh one.
			handler.removeMessages(MSGID_FLIPAD);
			// Only start the timer if the refresh is not set to stop
			if (!ApkPathHelper.refreshDisabled) {
				startTimer(refreshInterval);
			}
		} else if (visibility == View.INVISIBLE || visibility == View.GONE) {// 不可见
			// 即将隐藏

			isBannerViewVisible = false;
			// Both INVISIBLE and GONE stop the timer.
			cannelTimer();
		}
	}

	/**
	 * 初始化相关对象
	 */
	protected void initialize() {// 创建消息句柄
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		// The handler must exist before layoutBannerView, because each BannerView receives it in
		// its constructor; initView calls initialize first for that reason.
		setupAdMsgHanlder();
	}

	/**
	 * 前景视图
	 */
	private void addForegroundView(ViewAnimator viewAnimator) {
		// Added after the background view, so it is child 1; ViewAnimator shows child 0 first,
		// which makes bannerViewBackground the view shown initially.
		bannerViewForeground = new BannerView(mContext, handler);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
		bannerViewForeground.setLayoutParams(params);
		viewAnimator.addView(bannerViewForeground);

	}

	/**
	 * 背景视图
	 */
	private void addBackgroundView(ViewAnimator viewAnimator) {
		bannerViewBackground = new BannerView(mContext, handler);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
		bannerViewBackground.setLayoutParams(params);

		// The plain color applies first; a configured style's drawable then replaces it.
		bannerViewBackground.setBackgroundColor(colorConfig
				.getBackgroundColor());
		if (colorConfig.getBackgroundStyle() != null) {
			bannerViewBackground
					.setBackgroundDrawable(getBackgroundDrawable(colorConfig
							.getBackgroundStyle()));
		}
		viewAnimator.addView(bannerViewBackground);
	}

	/**
	 * 布局设置
	 */
	private void layoutBannerView() {
		// Converts 70dp to pixels; on a display with density 2.0 this gives 140 px.
		int bannerHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 70, getResources()
						.getDisplayMetrics());// 70dp 高度

		// Lets the child views take focus before this layout.
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

		LinearLayout backgroundLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
		backgroundLayout.setOrientation(LinearLayout.VERTICAL);
		backgroundLayout.setLayoutParams(params);
		viewAnimator = new ViewAnimator(mContext);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
		viewAnimator.setLayoutParams(params1);
		backgroundLayout.addView(viewAnimator);

		addBackgroundView(viewAnimator);
		addForegroundView(viewAnimator);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight);
		// The inner layout's height is fixed at bannerHeight regardless of its content.
		this.addView(backgroundLayout, params2);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int reqWidth = MeasureSpec.getSize(widthMeasureSpec);
		int reqHeight = MeasureSpec.getSize(heightMeasureSpec);

		// Caps only shrink: with maxWidth 300 and 480 offered, the spec becomes AT_MOST 300; with
		// 200 offered it stays unchanged.
		if (maxWidth > 0 && reqWidth > maxWidth) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth,
					MeasureSpec.AT_MOST);
		}

		if (maxHeight > 0 && reqHeight > maxHeight) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,
					MeasureSpec.AT_MOST);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 消息句柄
	 */
	private void setupAdMsgHanlder() {
		handler = new BannerHandler(this);
	}

	/**
	 * 计时器
	 */
	public final void startTimer(int tick) {
		if (handler != null) {
			// 先清除再启动
			handler.removeMessages(MSGID_FLIPAD);
			// The tick is in milliseconds; 0 posts the message to run as soon as the looper
			// reaches it.
			handler.sendEmptyMessageDelayed(MSGID_FLIPAD, tick);
		}
	}

	/**
	 * 计时器
	 */
	public final void cannelTimer() {
		if (handler != null) {
			handler.removeMessages(MSGID_FLIPAD);
		}
	}

	/**
	 * 从网络请求
	 */

	public final void sendRequestOnlyOnce()// 请求
	{
		if (!requestWaitFlag) {
			requestWaitFlag = true;
			requestAppInfoFromNetwork();
		}
	}

	/**
	 * 获取命名空间
	 */
	private String getNameSpace(Context context) {
		String packageName = context.getPackageName();
		// Builds the standard Android resource namespace URI for the given package.
		return "http://schemas.android.com/apk/res/"
				+ packageName;

	}

	/**
	 * 请求信息
	 */

	private void requestAppInfoFromNetwork() {
		// Each call asks for PAGE_SIZE entries starting at start_index for the current request
		// type.
		AppInfoRequester.requestAppInfo(getContext(), start_index, PAGE_SIZE,
				mRequestType, new AppInfoCallback(OfferBanner.this));// 请求
	}

	/**
	 * 背景图
	 */

	private Drawable getBackgroundDrawable(BackgroundStyle sytle) {

		// The style maps to a resource through the shared bannerBackgrounds map.
		return OfferWallResources.loadDrawable(mContext,
				OfferWallResources.bannerBackgrounds.get(sytle));

	}

	/**
	 * 取得下载信息并显示出来
	 * 
	 * @param appBean
	 */

	public final void downLoadInfoShwo(AppBean appBean) {
		// Acts on whichever child is displayed when this is called.
		BannerView iconView = (BannerView) viewAnimator.getCurrentView();// 得到当前显示得视图
		iconView.mProgressBar.setTotalFileSize(appBean.getSize());// 下载进度条得设置
		iconView.mReward.setTextColor(Color.WHITE);// 设置广告奖励提示颜色
		iconView.mReward.setText(iconView.getRewardTip(appBean));// 设置广告奖励提示
		ImageLoader.getLoader(mContext, "dianjin_default_img.png").display(
				appBean.getIconUrl(), iconView.mDianJinLogo);// 默认图标
		iconView.setState(appBean);// 设置显示状态
		// Registers the view and progress bar under the app's download URL and the activity class
		// name, which onDetachedFromWindow uses to unregister.
		registerShowView(iconView);// 注册一些广告回调得相关得对象
	}

	/**
	 * 注册控件
	 * 
	 * @param iconView
	 */

	public final void registerShowView(BannerView iconView) {// 注册显示
		// Requires mContext to be an Activity, as in onDetachedFromWindow.
		String activityName = (((Activity) mContext).getClass().getName());// 得到Activity
		DownloadReceiver.getInstance().register(iconView);// 都是对应的Receiver处理广告
		DownloadReceiver.getInstance().register(iconView.mProgressBar);
		DownloadReceiver.getInstance().register(iconView,
				iconView.getAppInfo().getDownloadUrl(), activityName);
		DownloadReceiver.getInstance().register(iconView.mProgressBar,
				iconView.getAppInfo().getDownloadUrl(), activityName);
	}

	/**
	 * 得到广告总数量
	 * 
	 * @param type
	 */

	public final int getTotalNum(int type) {// 广告总数量
		int totalNum = 0;
		// A type other than 0, 1 or 2 gives 0.
		if (type == 0) {
			totalNum = AppBeanLists.appBeansType0.size();
		} else if (type == 1) {
			totalNum = AppBeanLists.appBeansType1.size();
		} else if (type == 2) {
			totalNum = AppBeanLists.appBeansType2.size();
		}
		return totalNum;
	}

	/**
	 * 取得AppBean List中的当前位置的值
	 */

	public final AppBean getAppBean(int type) {
		// An unknown type gives null; start_index must be within the chosen list or get throws
		// IndexOutOfBoundsException.
		AppBean appBean = null;
		if (type == 2) {
			appBean = AppBeanLists.appBeansType2.get(start_index);
		} else if (type == 1) {
			appBean = AppBeanLists.appBeansType1.get(start_index);
		} else if (type == 0) {
			appBean = AppBeanLists.appBeansType0.get(start_index);
		}
		return appBean;
	}

	/**
	 * The order matters: the background_drawable attribute picks a style by its position in this
	 * list.
	 */
	public enum BackgroundStyle {
		BLUE, BROWN, ORANGE, PINK,
	}

}
