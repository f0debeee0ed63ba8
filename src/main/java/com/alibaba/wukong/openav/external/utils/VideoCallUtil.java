/*
 * Static helpers for a video call screen: duration text, the app version, network, service and
 * Wi-Fi queries, and string storage in the "local_wifi_level" preferences file. markEventTime
 * records the current time for event codes 1000 to 1011 in a shared static map, and clearEventTime
 * zeroes an entry. buildTimingReport turns pairs of entries into text lines with millisecond gaps.
 * resetEventTimes drops the map, so the next mark starts a fresh one. The map is a plain HashMap
 * with no locking.
 */
package com.alibaba.wukong.openav.external.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCallUtil {
	
	public static final String NO_CONNECT = "NO_CONNECT";
	public static final String CONNECT = "CONNECT";
	public static final String PREFS_NAME = "local_wifi_level";
	public static final String USER_DEVICE_IS_UPLOAD = "USER_DEVICE_IS_UPLOAD";
	public static final String USER_DEVICE_VERSION = "USER_DEVICE_VERSION";
	public static final String IS_INNER = "IS_INNER";
	
	private static final String TAG = VideoCallUtil.class.getSimpleName();
	public static int lastWifiLevel;

	// 时间相关
	private static HashMap<Object, Object> eventTimes = null;
	/**
	 * Non-final, so the range checks in markEventTime and clearEventTime use whatever
	 * EVENT_CALL_LAUNCH and EVENT_DESTROYED hold at call time.
	 */
	public static int EVENT_CALL_LAUNCH = 1000;
	public static int EVENT_CALL_LAUNCHED = 1001;
	public static int EVENT_CALL_ACCEPTED = 1002;
	public static int EVENT_PUSH_RECEIVED = 1003;
	public static int EVENT_CANCEL_START = 1004;
	public static int EVENT_HANGUP = 1005;
	public static int EVENT_HUNG_UP_BY_PEER = 1006;
	public static int EVENT_REJECT = 1007;
	public static int EVENT_REJECTED_BY_PEER = 1008;
	public static int EVENT_PEER_BUSY = 1009;
	public static int EVENT_ERROR = 1010;
	public static int EVENT_DESTROYED = 1011;

	/**
	 * Worked examples: 45 gives "00:45", 125 gives "02:05", 3600 gives "60:00" because the second
	 * branch includes 3600, and 3725 gives "1:02:05". The hour part is not zero-padded.
	 */
	public static String formatDuration(int timSeconds) {
		StringBuilder sbuilder = new StringBuilder("");
		if (timSeconds < 60) {
			sbuilder.append("00:");
			sbuilder.append(String.format("%02d",timSeconds));
		} else if (timSeconds <= 3600) {
			int min = timSeconds / 60;
			sbuilder.append(String.format("%02d",min));
			sbuilder.append(":");
			sbuilder.append(String.format("%02d",(timSeconds - min * 60)));
		} else {
			int min = timSeconds / 60;
			int hour = min / 60;
			sbuilder.append(hour);
			sbuilder.append(":");
			sbuilder.append(String.format("%02d",(min - hour * 60)));
			sbuilder.append(":");
			sbuilder.append(String.format("%02d",(timSeconds - min * 60)));
		}
		return sbuilder.toString();
	}

	public static String getAppVersion(Context ctx) {
		PackageManager pkgMgr = ctx.getPackageManager();
		PackageInfo info;
		try {
			info = pkgMgr.getPackageInfo(ctx.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Fallback returned only when the package lookup throws.
		return "4.6";
	}
	public static void reportCallEvent(String logLevel, String callId, String code,
			String appVer, String internalName, String operName, String msg, String fromId,
			String toId) {
		Map<String,String> tsArgs = new HashMap<String,String>();
		tsArgs.put("ltype", logLevel);
		tsArgs.put("callid", callId);
		tsArgs.put("code", code);
		tsArgs.put("appver", appVer);
		tsArgs.put("inter_name", internalName);
		tsArgs.put("oper_name", operName);
		tsArgs.put("msg", msg);
		tsArgs.put("from_id", fromId);
		tsArgs.put("to_id", toId);
	}
	
	public static void markEventTime(int which) {
		// Codes outside 1000 to 1011 are ignored, and the map is created on the first valid mark.
		if (which >= EVENT_CALL_LAUNCH && which <= EVENT_DESTROYED) {
			if (eventTimes == null) {
				eventTimes = new HashMap<Object,Object>();
			}
			long now = System.currentTimeMillis();
			// The code is boxed to an Integer key and the time to a Long value. A later mark of
			// the same event overwrites the earlier time.
			eventTimes.put(which, now);
		}
	}
	
	public static void clearEventTime(int which) {
		if (which >= EVENT_CALL_LAUNCH && which <= EVENT_DESTROYED) {
			if (eventTimes != null && eventTimes.containsKey(which)) {
				// Stores Integer 0 instead of removing the key. The report parses values through
				// String.valueOf, so a zeroed entry reads as 0 and is treated like a missing one.
				// An event that was never marked stays absent.
				eventTimes.put(which, 0);
			}
		}
	}
	
	public static String buildTimingReport() {
		// Returns null until markEventTime has stored something, and again after resetEventTimes.
		if (eventTimes == null) {
			return null;
		}
		StringBuilder einfo= new StringBuilder();
		Object obj = eventTimes.get(EVENT_CALL_LAUNCH);
		long t1 = 0;
		if (obj != null) {
			// Parsing the string form accepts both the Long times from markEventTime and the
			// Integer 0 from clearEventTime.
			t1 = Long.parseLong(String.valueOf(obj));
		}
		obj = eventTimes.get(EVENT_CALL_LAUNCHED);
		long t2 = 0;
		if (obj != null) {
			t2 = Long.parseLong(String.valueOf(obj));
		}
		// A line shows real numbers only when both ends are non-zero. For example, launch at 1000
		// and launched at 1350 prints "1000 - 1350 (350 ms)"; otherwise a fixed zero line is
		// printed.
		if (t1 != 0 && t2 != 0) {
			einfo.append("呼叫-界面唤起：" + t1 + " - " + t2 + " (" + (t2 - t1) + " ms)");
		} else {
			einfo.append("呼叫-界面唤起：0 - 0 (0 ms)");
		}
		einfo.append("\n");
		obj = eventTimes.get(EVENT_PUSH_RECEIVED);
		t1 = 0;
		if (obj != null) {
			try {
				t1 = Long.parseLong(String.valueOf(obj));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		obj = eventTimes.get(EVENT_CALL_ACCEPTED);
		t2 = 0;
		if (obj != null) {
			try {
				t2 = Long.parseLong(String.valueOf(obj));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// Built here but appended after the cancel line, so the report order is launch, cancel,
		// push-to-accept, then the remaining end events.
		String pushInfo;
		if (t1 != 0 && t2 != 0) {
			pushInfo = "收到push通知-接听唤起：" + t1 + " - " + t2 + " (" + (t2 - t1) + " ms)";
		} else {
			pushInfo = "收到push通知-接听唤起：0 - 0 (0 ms)";
		}
		obj = eventTimes.get(EVENT_CANCEL_START);
		long t3 = 0;
		if (obj != null) {
			t3 = Long.parseLong(String.valueOf(obj));
		}
		obj = eventTimes.get(EVENT_HANGUP);
		t1 = 0;
		if (obj != null) {
			t1 = Long.parseLong(String.valueOf(obj));
		}
		obj = eventTimes.get(EVENT_HUNG_UP_BY_PEER);
		t2 = 0;
		if (obj != null) {
			t2 = Long.parseLong(String.valueOf(obj));
		}
		obj = eventTimes.get(EVENT_REJECT);
		long t4 = 0;
		if (obj != null) {
			t4 = Long.parseLong(String.valueOf(obj));
		}
		obj = eventTimes.get(EVENT_REJECTED_BY_PEER);
		long t5 = 0;
		if (obj != null) {
			t5 = Long.parseLong(String.valueOf(obj));
		}
		obj = eventTimes.get(EVENT_PEER_BUSY);
		long t6 = 0;
		if (obj != null) {
			t6 = Long.parseLong(String.valueOf(obj));
		}
		obj = eventTimes.get(EVENT_ERROR);
		long t7 = 0;
		if (obj != null) {
			t7 = Long.parseLong(String.valueOf(obj));
		}
		obj = eventTimes.get(EVENT_DESTROYED);
		long t8 = 0;
		if (obj != null) {
			t8 = Long.parseLong(String.valueOf(obj));
		}
		// Every end event from here on is measured against the destroy time t8, so the lines below
		// stay zero until EVENT_DESTROYED is marked.
		if (t3 != 0 && t8 != 0) {
			einfo.append("取消通话-界面销毁" + t3 + " - " + t8 + " (" + (t8 - t3) + " ms)");
		} else {
			einfo.append("取消通话-界面销毁" + "0 - 0 (0 ms)");
		}
		einfo.append("\n");
		einfo.append(pushInfo);
		einfo.append("\n");
		if (t1 != 0 && t8 != 0) {
			einfo.append("挂断-界面销毁：" + t1 + " - " + t8 + " (" + (t8 - t1) + " ms)");
		} else {
			einfo.append("挂断-界面销毁：0 - 0 (0 ms)");
		}
		einfo.append("\n");
		if (t2 != 0 && t8 != 0) {
			einfo.append("被挂断-界面销毁：" + t2 + " - " + t8 + " (" + (t8 - t2) + " ms)");
		} else {
			einfo.append("被挂断-界面销毁：0 - 0 (0 ms)");
		}
		einfo.append("\n");
		if (t4 != 0 && t8 != 0) {
			einfo.append("拒绝接听-界面销毁：" + t4 + " - " + t8 + " (" + (t8 - t4) + " ms)");
		} else {
			einfo.append("拒绝接听-界面销毁：0 - 0 (0 ms)");
		}
		einfo.append("\n");
		if (t5 != 0 && t8 != 0) {
			einfo.append("被拒绝接听-界面销毁：" + t5 + " - " + t8 + " (" + (t8 - t5) + " ms)");
		} else {
			einfo.append("被拒绝接听-界面销毁：0 - 0 (0 ms)");
		}
		einfo.append("\n");
		if (t6 != 0 && t8 != 0) {
			einfo.append("对方忙-界面销毁：" + t6 + " - " + t8 + " (" + (t8 - t6) + " ms)");
		} else {
			einfo.append("对方忙-界面销毁：0 - 0 (0 ms)");
		}
		einfo.append("\n");
		if (t7 != 0 && t8 != 0) {
			einfo.append("异常-界面销毁" + t7 + " - " + t8 + " (" + (t8 - t7) + " ms)");
		} else {
			einfo.append("异常-界面销毁" + "0 - 0 (0 ms)");
		}
		einfo.append("\n");
		return einfo.toString();
	}
	
	public static void resetEventTimes() {
		if (eventTimes != null) {
			eventTimes.clear();
			// Setting the field to null, not just clearing it, makes buildTimingReport return null
			// until the next valid mark.
			eventTimes = null;
		}
	}

	/**
	 * Returns null when there is no active network, when the service is unavailable, or when the
	 * lookup throws anything.
	 */
	public static NetworkInfo getActiveNetworkInfo(Context context){
		try {
			ConnectivityManager connService = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connService == null) {
				return null;
			}
			return connService.getActiveNetworkInfo();
		} catch (Throwable e) {
			return null;
		}
	}

	public static boolean isServiceRunning(Context ctx, String serviceClass) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 running services are checked, and the class name must match
		// serviceClass exactly.
		List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(30);

		if (serviceList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			serviceList.get(i).service.getClassName();
			if (serviceList.get(i).service.getClassName().equals(serviceClass)) {
				return true;
			}
		}
		return false;
	}

	public static void saveString(Context context,String key, String value) {
		if (context == null) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// On API 9 and above apply writes to disk asynchronously; older levels fall back to the
		// synchronous commit.
		if (Build.VERSION.SDK_INT >= 9) {
			editor.apply();
		} else {
			editor.commit();
		}
	}
	
	public static String loadString(Context context,String key) {
		if (context == null || key == null) {
			return null;
		}
		SharedPreferences prefs = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		if(prefs == null){
			return null;
		}
		// Returns null when the key has never been saved.
		return prefs.getString(key, null);
	}
	/*WiFi*/
	public static String getWifiSsid(Context con) {
		// Stays null when con is null. Otherwise it holds the SSID exactly as WifiInfo reports it,
		// which Android may wrap in double quotes.
		String SSID = null;
		if (con != null) {
			WifiManager wifiMgr = (WifiManager) con.getApplicationContext().getSystemService(
					Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			AVLogger.logDebugWithTag("wifiInfo",wifiInfo.toString());
			AVLogger.logDebugWithTag("SSID",wifiInfo.getSSID());
			SSID = wifiInfo.getSSID();
		}

		return SSID;
	}
}
