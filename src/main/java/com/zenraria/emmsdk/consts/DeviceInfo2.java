/*
 * Keeps static device build details and a set of working directory paths derived from one root.
 * Until init runs, the root is external storage. init switches it to the app cache directory and
 * rebuilds every derived path, so a path has to be read after init to get the cache location.
 */
package com.zenraria.emmsdk.consts;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

public class DeviceInfo2{
	private static Context appContext = null;
	public static final String manufacturer;
	public static final String osVersion;
	public static final String buildDisplay;
	public static final String model;
	public static String rootDir = Environment.getExternalStorageDirectory().toString();
	public static String dingGuardDir = rootDir + "/DingGuard/";
    public static String mdmDir = rootDir + "/DingGuard/MDM/";
    public static String safeLauncherDownloadDir = rootDir + "/DingGuard/SafeLauncher/DOWNLOAD/BG/";
    public static String mdmDownloadBgDir = rootDir + "/DingGuard/MDM/DOWNLOAD/BG/";
    public static String mdmDownloadDir = rootDir + "/DingGuard/MDM/Download/";
    public static String mdmContactDir = rootDir + "/DingGuard/MDM/Contact/";

	public static void init(Context context){
		appContext = context;
		// Every path below is concatenated from rootDir, so each must be reassigned here or it
		// would keep the external storage root.
		rootDir = context.getCacheDir().toString();
		dingGuardDir = rootDir + "/DingGuard/";
		mdmDir = rootDir + "/DingGuard/MDM/";
        safeLauncherDownloadDir = rootDir + "/DingGuard/SafeLauncher/DOWNLOAD/BG/";
        mdmDownloadBgDir = rootDir + "/DingGuard/MDM/DOWNLOAD/BG/";
        mdmDownloadDir = rootDir + "/DingGuard/MDM/Download/";
		mdmContactDir = rootDir + "/DingGuard/MDM/Contact/";
	}

	static{
		// Build values are read once, when the class loads.
		manufacturer = Build.MANUFACTURER;
		osVersion = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.VERSION.getRELEASE();
		buildDisplay = Build.DISPLAY;
		model = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL();
	}
}
