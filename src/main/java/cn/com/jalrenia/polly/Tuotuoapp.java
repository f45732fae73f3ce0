/*
 * Application class that holds process-wide state: a static reference to itself, its application
 * context, a screen-recorder helper, and two sound flags with getters and setters. onCreate only
 * stores these values. The analytics, StrictMode and ad SDK setup lives in appInit, a separate
 * static call that SplashActivity makes after consent. getApp and getAppContext return null until
 * onCreate has run.
 */
package cn.com.jalrenia.polly;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import com.guaju.screenrecorderlibrary.ScreenRecorderHelper;
import com.huawei.hms.ads.HwAds;
import com.huawei.openalliance.ad.inter.HiAd;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class Tuotuoapp extends Application {
	public static Tuotuoapp app;

	public ScreenRecorderHelper srHelper;
	private static Context context;
	/**
	 * Both flags start true each time the process starts, and nothing in this class persists them.
	 */
	public boolean sound = true;
	public boolean bgsound = true;

	public boolean isSound() {
		return sound;
	}

	public void setSound(boolean sound) {
		this.sound = sound;
	}

	public boolean isBgsound() {
		return bgsound;
	}

	public void setBgsound(boolean bgsound) {
		this.bgsound = bgsound;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		srHelper = ScreenRecorderHelper.getInstance(this);
		context = this.getApplicationContext();
	}

	/**
	 * Runs Umeng first, then StrictMode, then the HMS ads setup. Each step uses the context passed
	 * in, not the stored application context.
	 */
	public static void appInit(Context context) {
		initUmeng(context);
		initStrictMode();
		initHuaweiAd(context);
	}
	
	public static void initHuaweiAd(Context context) {
		// 初始化广告SDK
		HwAds.init(context);

		// 允许应用提供用户信息给华为广告平台
		HiAd.getInstance(context).enableUserInfo(true);
		// 设置init参数
		// 第一个参数为布尔型，是否打印调试日志
		// 第二个参数为int型，SDK日志级别，相关级别如下
		// android.util.Log.VERBOSE ---- 2---V
		// android.util.Log.DEBUG ---- 3---D
		// android.util.Log.INFO ---- 4---I
		// android.util.Log.WARN ---- 5---W
		// android.util.Log.ERROR ---- 6---E
		// android.util.Log.ASSERT ---- 7--A
		HiAd.getInstance(context).initLog(true, android.util.Log.INFO);
	}
	
	/**
	 * Finds the current process's name by matching this process's pid against the running app
	 * processes. It returns null when context is null or no entry matches.
	 */
	public static String getProcessName(Context context) {
		if (context == null)
			return null;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
			if (processInfo.pid == android.os.Process.myPid()) {
				return processInfo.processName;
			}
		}
		return null;
	}
	
	public static void initUmeng(Context context) {
		UMConfigure.init(context, 1, null);
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
		// 关闭友盟日志输出
		UMConfigure.setLogEnabled(false);
	}

	public static void initStrictMode() {
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public ScreenRecorderHelper getSRHelper() {
		return srHelper;
	}

	public static Tuotuoapp getApp() {
		return app;
	}
	
	public static Context getAppContext() {
		return context;
	}
}
