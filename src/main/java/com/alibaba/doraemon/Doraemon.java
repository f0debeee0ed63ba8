/*
 * Keeps process-wide static state: the application Context, a running mode, optional provider
 * hooks and a registry of named artifact fetchers. init must run first; it reads the app's
 * manifest meta-data into MetaData entries naming each fetcher class and its dependencies, then
 * publishes the Context. getArtifact maps the requested name through getArtifactName and returns a
 * registered fetcher's artifact. Otherwise it builds the fetcher lazily with initComponent, which
 * initializes dependencies first, creates the fetcher class reflectively, calls init with the
 * Context and registers it. Failures are printed and rethrown only outside release mode.
 */
package com.alibaba.doraemon;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Doraemon{

	public static final String build_version = "1.9.3";
	public static final int version = 1;

	/** Applicaton Context */
	public static volatile Context sContext;

	/**
	 * Filled by init and keyed by artifact name; it stays null if the package lookup fails in
	 * release mode, which getArtifact checks before use.
	 */
	private static Map<String, MetaData> sMetaDataMap;
  private static IPermissionChecker sPermissionChecker;

  private static UserAgentFetcher mUserAgentFetcher;
	/**
	 * Concurrent so getArtifact can read without the class lock.
	 */
	private static final Map<String, ArtifactFetcher> sArtifacts = new ConcurrentHashMap<String, ArtifactFetcher>();

	/**
	 * arm64 is a 64bit application
	 * arm is a 32bit application
	 */
	private static boolean sIsArm64Mode;

	public static void setIsArm64Mode(boolean isArm64Mode) {
		Doraemon.sIsArm64Mode = isArm64Mode;
	}

	public static boolean isArm64Mode() {
		return sIsArm64Mode;
	}

	/**
	 * Switches only between debug and release; passing false sets release, never gray.
	 */
	@Deprecated
	public static void setDebugMode(boolean mode) {
		if (mode) {
			sMode = MODE_DEBUG;
		} else {
			sMode = MODE_RELEASE;
		}
	}

	@Deprecated
	public static boolean getDebugMode() {
		return sMode == MODE_DEBUG;
	}

	/**
	 * Public and non-final, so validateMode compares against whatever values these hold at call
	 * time.
	 */
	public static int MODE_DEBUG = 1;
	public static int MODE_GRAY = 2;
	public static int MODE_RELEASE = 4;

	/**
	 * Declared after the MODE constants, so its initializer reads MODE_RELEASE as 4.
	 */
	private static int sMode = MODE_RELEASE;

	public static void setRunningMode(int mode){
		// Any other value is ignored, e.g. setRunningMode(3) leaves the mode unchanged.
		if (validateMode(mode)) {
			sMode = mode;
		}
	}

	public static int getRunningMode(){
		return sMode;
	}

	private static boolean validateMode(int mode) {
		return MODE_DEBUG == mode || MODE_GRAY == mode || MODE_RELEASE == mode;
	}

  public static void setUserAgentFetcher(UserAgentFetcher fetcher) {
    mUserAgentFetcher = fetcher;
  }

  public static UserAgentFetcher getUserAgentFetcher() {
    return mUserAgentFetcher;
  }

	/**
	 * Set a doraemonSwitchProvider. The doraemon switch will be set to OPEN/CLOSE according to what doraemonSwitchProvider returns.
	 *
	 * @param doraemonSwitchProvider doraemonSwitchProvider
	 */
	public static void setDoraemonSwitchProvider(IDoraemonSwitchProvider doraemonSwitchProvider) {
		DoraemonSwitch.setDoraemonSwitchProvider(doraemonSwitchProvider);
	}

	/** permission checker */
  public static void setPermissionChecker(IPermissionChecker pchecker) {
    sPermissionChecker = pchecker;
  }

	/** get permission checker */
  public static IPermissionChecker getPermissionChecker() {
    return sPermissionChecker;
  }

	/** register artifact with name */
	public static synchronized void registerArtifactFetcher(String name, ArtifactFetcher fetcher) {
		// A null fetcher is ignored and a repeated name replaces the earlier fetcher.
		// initComponent also calls this while getArtifact holds the same class lock, which is
		// reentrant.
		if (null == fetcher) {
			return;
		}

		sArtifacts.put(name, fetcher);
	}

	/**
	 * get artifact by name
	 * 
	 * @param name artifact name
	 * @return artifact object
	 */
	public static Object getArtifact(String name) {
		String pureName = getArtifactName(name);

		// Any call before init throws here, even for fetchers registered by hand.
		if (null == sContext) {
			throw new RuntimeException("please call Doraemon init method first");
		}

		ArtifactFetcher fetcher = sArtifacts.get(pureName);
		if (null != fetcher) {
			return fetcher.getArtifact();
		}

		// try load
		if (sMetaDataMap != null && sMetaDataMap.get(pureName) != null) {
			// Checks again under the lock, because another thread may have loaded this artifact
			// while this one waited.
			synchronized (Doraemon.class) {
			  fetcher = sArtifacts.get(pureName);
			  if (null != fetcher)
          return fetcher.getArtifact();

				if (sMetaDataMap != null && sMetaDataMap.get(pureName) != null) {
					initComponent(sMetaDataMap.get(pureName), sMetaDataMap);
				}
			}
		}
		// Null both for names without a meta-data entry and when initComponent failed quietly in
		// release mode.
		fetcher = sArtifacts.get(pureName);
		return (null != fetcher) ? fetcher.getArtifact() : null;
	}

	private static String getArtifactName(String inputName) {
		// When only tracing is active, names pass through unmapped.
		if (HolmesManager.isOnlyTrace()) {
			return inputName;
		}
		// holmes seperator
		if (DoraemonConstants.TRACE_ARTIFACT.equals(inputName) ||
				DoraemonConstants.TRACE_ARTIFACT2.equals(inputName)) {
			// Example: TRACE or TRACE2 resolve to HOLMES, while FINAL_TRACE resolves to TRACE.
			return DoraemonConstants.HOLMES_ARTIFACT;
		}else if (DoraemonConstants.FINAL_TRACE_ARTIFACT.equals(inputName)) {
			// 我们使用 finalTrace 来替换原来的 trace
			return DoraemonConstants.TRACE_ARTIFACT;
		}
		return inputName;
	}

	/**
	 *
	 * 对Doraemon进行初始化,参数是一个android Context的对象的引用
	 * 一般在Application的 oncreate方法中调用
	 * 
	 * @param context  Android Context
	 */
	public static synchronized void init(Context context) {
		// A null context throws; any call after the first successful one returns without rereading
		// meta-data.
		if (context == null) {
			throw new NullPointerException("use null to init doraemon");
		}
		
		if(null != sContext){
			return;
		}

		// Stores the application context rather than the caller's, so a passed-in Activity is not
		// held.
		Context appContext = context.getApplicationContext();
		//初始化ApplicationInfo
		try {
			ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);
			// No meta-data gives an empty set, leaving sMetaDataMap empty rather than null.
			Set<String> metaDataNameSet = info.metaData == null ? new java.util.HashSet<String>() : info.metaData.keySet();
			sMetaDataMap = new HashMap<String, MetaData>(30);
			for (String name : metaDataNameSet) {
				try {
					// Keys must look like name:fetcherClass, e.g.
					// FOO:com.alibaba.doraemon.FooFetcher; any other number of parts is skipped.
					String[] nameStrArr = name.split(":");
					if (nameStrArr.length != 2) {
						continue;
					}

					MetaData data = null;
					// Only a non-empty name whose class part contains com.alibaba.doraemon is
					// kept; when two keys share a name, whichever is iterated first wins.
					if (nameStrArr[0].length() > 0 && nameStrArr[1].contains("com.alibaba.doraemon")) {
						data = sMetaDataMap.get(nameStrArr[0]);
						if (null != data) {
							continue;
						}

						data = new MetaData();
						data.mName = nameStrArr[0];
						data.mFetcher = nameStrArr[1];
						// The value lists dependency names joined by ';', e.g. A;B gives [A, B];
						// an empty or missing value means no dependencies.
						String depStr = info.metaData.getString(name);
						if (!TextUtils.isEmpty(depStr)) {
							data.mDependencys = depStr.split(";");
						}
						sMetaDataMap.put(data.mName, data);
					}
				} catch (Exception e) {
					e.printStackTrace();

					// Release mode skips a bad entry; other modes abort init, leaving sContext
					// null.
					if (MODE_RELEASE != getRunningMode()) {
						throw new RuntimeException(e);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

			if (MODE_RELEASE != getRunningMode()) {
				throw new RuntimeException(e);
			}
		}

		// 是否为主进程
		sIsMainProcess = ProcessUtils.isMainProcess(context);
		// Published last, so a non-null sContext in getArtifact means sMetaDataMap is ready; the
		// volatile write makes those earlier writes visible to other threads.
		sContext = appContext;
	}

	private static void initComponent (MetaData me,  Map<String, MetaData> measets) {
		// Registered entries are skipped, so a shared dependency is initialized once.
		if (me.mIsReg) {
			return;
		}

		try {
			// Dependencies initialize depth-first before this entry, e.g. A with deps B;C
			// initializes B, then C, then A.
			if (null != me.mDependencys && me.mDependencys.length != 0) {
				for (String depName : me.mDependencys) {
					MetaData depAsset = measets.get(depName);
					if (null == depAsset) {
						// A missing dependency aborts this entry; the catch below rethrows it only
						// outside release mode.
						throw new RuntimeException("can't found " + me.mName + "'s dependency: " + depName);
					}

					if (!depAsset.mIsReg) {
						initComponent(depAsset, measets);
					}
				}
			}

			// reg self
			ArtifactFetcher fetcher = (ArtifactFetcher) Class.forName(me.mFetcher).newInstance();
			// The fetcher class needs a no-argument constructor, and it is initialized before it
			// is registered, so lookups see only initialized fetchers.
			fetcher.init(sContext);
			// register artifact
			registerArtifactFetcher(me.mName, fetcher);
			// Set only after success, so a failed entry is tried again on the next getArtifact for
			// its name.
			me.mIsReg = true;
		} catch (Exception e) {
			e.printStackTrace();

			if (MODE_RELEASE != getRunningMode()) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Null until init completes.
	 */
	public static Context getContext() {
		return sContext;
	}

	/**
	 * One manifest entry: artifact name, dependency names, fetcher class name and a registered
	 * flag.
	 */
	static class MetaData {
		public String mName;
		public String[] mDependencys;
		public String mFetcher;
		public boolean mIsReg = false;
	}

	/**
	 * Stays true until init computes it.
	 */
	private static boolean sIsMainProcess = true;
	/**
	 * 是否为主进程
	 */
	public static boolean isMainProcess() {
		return sIsMainProcess;
	}

	/**
	 * @return 获取当前进程名字
	 */
	public static String getCurrentProcessName() {
		// getContext is null before init, and that null is what is passed on.
		return ProcessUtils.getCurrentProcessName(getContext());
	}

}
