/*
 * Builds a JSON request body that lists today's foreground use and network traffic for each
 * installed non-system app. buildXml() takes the base request from buildRequestInfo(), fills its
 * data with collectUsageStats() and serialises it with GsonUtil. collectUsageStats() queries usage
 * aggregated from local midnight to now. For each package it adds the launch count, read by
 * reflection, and the mobile and Wi-Fi bytes for the package uid over the same window.
 */
package app.device;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.zenraria.emmsdk.base.model.AppUsageStats;
import com.zenraria.emmsdk.base.model.RequestInfoModel;
import com.zenraria.emmsdk.base.util.GsonUtil;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppUsageStatsRequest extends RequestBuilder2 {
	public AppUsageStatsRequest(int actionCode, ContentBundle data, Context context) {
		super(data, context);
		super.setFunctionCode(actionCode);
	}
	/**
	 * 传回的是当天凌晨的毫秒数，如果是23点，应该返回0点的毫秒数
	 */
	private long getMidnightMillis() {

		// Zeroes the time fields of the current local time, so at 23:15 the result is 00:00 of the
		// same day, not of the next.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		return calendar.getTimeInMillis();
	}

	private int getLaunchCount(UsageStats usageStats) {
		Field field = null;
		try {
			// Reads the declared field mLaunchCount by reflection; any failure, such as the field
			// being absent or inaccessible, falls through to 0.
			field = usageStats.getClass().getDeclaredField("mLaunchCount");
			if (field != null) {
				return field.getInt(usageStats);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public String buildXml() {
		RequestInfoModel requestMap;
		// Stays empty when building or serialising throws, so callers get an empty string rather
		// than null.
		String xmlObject = "";
		try {
		 	requestMap = buildRequestInfo();
			requestMap.data = collectUsageStats();
			xmlObject = GsonUtil.toJson(requestMap);
		} catch (Exception e) {
			NsLog.e("AppUsageStatsRequest","AppUsageStatsRequest exception:"+e);
		}
		NsLog.i("AppUsageStatsRequest",xmlObject);
		return xmlObject;
	}

	/**
	 * 返回当天各非系统应用的使用情况及uid对应的流量信息
	 */
	public List<AppUsageStats> collectUsageStats() {
		// Returns null below API 22, so callers must handle a null list as well as an empty one.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
			return null;
		}
		UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
		long midetime = getMidnightMillis();
		long nowTime = System.currentTimeMillis();
		Map<String, UsageStats> statsMap = mUsageStatsManager.queryAndAggregateUsageStats(midetime, nowTime);
		if (statsMap == null) {
			return null;
		}
		List<AppUsageStats> statsInfos = new ArrayList<>();
		Iterator<Map.Entry<String, UsageStats>> entries = statsMap.entrySet().iterator();
		while (entries.hasNext()) {
			AppUsageStats info = new AppUsageStats();
			Map.Entry<String, UsageStats> entry = entries.next();
			UsageStats usageStats = entry.getValue();
			if (usageStats == null) {
				continue;
			}
			PackageInfo packageInfo = AppUtil.getPackageInfo(usageStats.getPackageName());
			if (packageInfo == null) {
				continue;
			}
			// The mask yields either 0 or the FLAG_SYSTEM bit itself, so any app with the bit set
			// is skipped.
			int flag = packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM;
			if(flag > 0 ){
				continue;
			}

			info.pkgName = usageStats.getPackageName();
			info.appName = AppUtil.getAppNameByPackageName(context, usageStats.getPackageName());
			info.version = packageInfo.versionName;
			info.vendor = " ";

			info.usageDuration = usageStats.getTotalTimeInForeground();
			info.usageCount = getLaunchCount(usageStats);

			int uid = packageInfo.applicationInfo.uid;
			info.mobileData = NetworkStatsUtil.getMobileUidBytes(midetime, nowTime, uid);
			info.wifiData = NetworkStatsUtil.getWifiUidBytes(midetime, nowTime, uid);
			statsInfos.add(info);
		}
		return statsInfos;
	}
}
