/*
 * Tracks device-wide and per-app network traffic from TrafficStats counters, credits each byte
 * increment to mobile or Wi-Fi, and keeps daily totals in content-provider tables. Lifecycle
 * events (registration, startup, shutdown, day change) are stored as snapshots of cumulative
 * counters. sumTrafficSince walks these snapshots backward by _id and adds up the delta that
 * computeDelta derives for each adjacent pair. syncTraffic first runs checkDayChange so
 * yesterday's row exists, then adds today's running total to the month's daily rows and rewrites
 * today's row. The device counters and the last seen network type live in TrafficPrefs and are
 * shared by saveSystemTraffic, syncNetworkType and the reset methods.
 */
package app.device;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.zenraria.emm.support.util.DateTimeUtil;
import com.zenraria.emm.support.util.NetworkUtil;
import com.zenraria.emm.support.util.SystemAppsUtils;
import com.zenraria.emmsdk.base.spInfo.TrafficPrefs;
import com.zenraria.emmsdk.base.net.response.info.NextActionInfo;
import com.zenraria.emmsdk.component.traffic.model.AppTraffic;
import com.zenraria.emmsdk.component.traffic.model.TrafficData;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.ProviderUris;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TrafficRecorder {
	private final static String TAG = "sxsgsdk.cc";

	/**
	 * Produces the year-plus-month digits stored as the monthly cache date, which
	 * needsMonthlyReset reads back with the same pattern.
	 */
	public static String formatYearMonth(long time) {
		return DateFormat.format("yyyyMM", time).toString();
	}

	/**
	 * Class-level lock, so concurrent callers of this method run one at a time. If the last
	 * recorded network was Wi-Fi, nothing is credited and the baseline does not move. A stored -1
	 * becomes mobile only when mobile is connected now, but the mobile credit below runs either
	 * way.
	 */
	public static synchronized void onMobileConnected(Context context) {
		int lastNetType = TrafficPrefs.getLastNetType();
		if (ConnectivityManager.TYPE_WIFI == lastNetType) {
			return;
		}

		if (-1 == lastNetType && NetworkUtil.isMobileConnected(context)) {
			TrafficPrefs.setLastNetType(ConnectivityManager.TYPE_MOBILE);
		}

		saveSystemTraffic(context, 2);
	}

	/**
	 * TrafficStats returns UNSUPPORTED when a counter is unavailable, and this maps it to 0 so
	 * sums ignore it. The counter is read twice, so the returned value may be newer than the one
	 * compared.
	 */
	private final static long getTotalRxOrZero() {
		return TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED ? 0 : TrafficStats.getTotalRxBytes();
	}

	private final static long getTotalTxOrZero() {
		return TrafficStats.getTotalTxBytes() == TrafficStats.UNSUPPORTED ? 0 : TrafficStats.getTotalTxBytes();
	}

	private final static long getMobileRxOrZero() {
		return TrafficStats.getMobileRxBytes() == TrafficStats.UNSUPPORTED ? 0 : TrafficStats.getMobileRxBytes();
	}

	private final static long getMobileTxOrZero() {
		return TrafficStats.getMobileTxBytes() == TrafficStats.UNSUPPORTED ? 0 : TrafficStats.getMobileTxBytes();
	}

	/**
	 * The per-uid variants follow the same UNSUPPORTED-to-zero rule but read the counter only
	 * once.
	 */
	private final static long getUidTxBytesOrZero(int uid) {
		long uidTxBytes = TrafficStats.getUidTxBytes(uid);
		return uidTxBytes == TrafficStats.UNSUPPORTED ? 0 : uidTxBytes;
	}

	private final static long getUidRxBytesOrZero(int uid) {
		long uidRxBytes = TrafficStats.getUidRxBytes(uid);
		return uidRxBytes == TrafficStats.UNSUPPORTED ? 0 : uidRxBytes;
	}

	/**
	 * 获取移动数据流量：API 23以下为开机以来的总量，否则为当日的流量
	 */
	public final static long getTrafficSinceBoot() {
		// Below API 23 the mobile counters run from boot. From 23 on, NetworkStatsUtil is asked
		// for the window from local midnight to now.
		if (Build.VERSION.SDK_INT < 23) {
			return getMobileRxOrZero() + getMobileTxOrZero();
		}
		return NetworkStatsUtil.getMobileTotalBytes(getTodayStartMillis(), currentTimeMillis());
	}

	/**
	 * 获取WiFi流量=总流量-移动数据流量
	 */
	public final static long getUnsavedTraffic() {
		// The all-interface since-boot total minus the mobile figure above is what
		// saveTrafficEvent stores as WIFI_TRAFFIC.
		return getTotalRxOrZero() + getTotalTxOrZero() - getTrafficSinceBoot();
	}

	/**
	 * 查询指定ID之前的最近一次生成的数据，id为-1时查询最后一条
	 */
	private final static TrafficEvent queryEventById(Context context, int id) {
		Cursor c;

		ContentResolver cr = context.getContentResolver();
		Uri uri = ProviderUris.trafficEventUri;
		String[] projection = new String[] { "_id", "EVENT", "DATE", "TIME", "MOBILE_TRAFFIC", "WIFI_TRAFFIC" };

		// For -1 this returns the newest row. For any other id it returns the row with the largest
		// _id below it, which lets sumTrafficSince step back one event at a time.
		if (id == -1) {
			c = cr.query(uri, projection, null, null, "_id desc ");
		} else {
			c = cr.query(uri, projection, "_id <? ", new String[] { "" + id }, "_id desc ");
		}

		// Stays null when the cursor is null or empty, or when the row's date and time fail to
		// parse.
		TrafficEvent tf = null;
		if (c != null) {
			if (c.moveToFirst()) {
				tf = readEvent(c);
			}
			c.close();
		}
		return tf;
	}

	/**
	 * yyyy-MM-dd strings sort lexicographically in calendar order, and the DATE< and DATE range
	 * queries depend on that.
	 */
	private final static String currentDateString() {
		Date date = new Date();
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
	}

	private final static String currentTimeString() {
		Date date = new Date();
		return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(date);
	}

	/**
	 * Returns null, which ends the backward walk, once the older event e2 falls before the target
	 * day. Both dates are truncated to midnight and e2's day is shifted by offsetDate before the
	 * comparison. With offset 0 and effectDate today, an e2 from yesterday gives a midnight
	 * earlier than today's, so the walk stops. With offset 1 and effectDate today, an e2 from
	 * yesterday shifts to today's midnight, ties, and is counted.
	 */
	private static final TrafficData computeDailyTraffic(TrafficEvent e1, TrafficEvent e2, Date effectDate, int offsetDate) {
		Calendar c1 = Calendar.getInstance();
		c1.setTime(e2.date);
		c1.set(Calendar.HOUR_OF_DAY, 0);
		c1.set(Calendar.MINUTE, 0);
		c1.set(Calendar.SECOND, 0);
		c1.set(Calendar.MILLISECOND, 0);

		c1.add(Calendar.DATE, offsetDate);

		Calendar c2 = Calendar.getInstance();
		c2.setTime(effectDate);
		c2.set(Calendar.HOUR_OF_DAY, 0);
		c2.set(Calendar.SECOND, 0);
		c2.set(Calendar.MILLISECOND, 0);
		c2.set(Calendar.MINUTE, 0);

		if (c2.compareTo(c1) > 0) {
			NsLog.d(TAG, "日期范围不正确，退出计算");
			return null;
		}

		TrafficData td = computeDelta(e1, e2);
		return td;
	}

	/**
	 * Snapshots hold cumulative counters, so a pair normally contributes e1 minus e2. A SHUTDOWN
	 * predecessor, or a STARTUP e1, makes e1's own values the contribution, since counting
	 * restarted in between. Event -1 marks the live snapshot built by buildCurrentEvent. A null
	 * result stops the walk.
	 */
	private static final TrafficData computeDelta(TrafficEvent e1, TrafficEvent e2) {
		if (e1.event == LifecycleEvent.DAY_CHANGE.getCode() || e1.event == -1) {
			if (e2.event == LifecycleEvent.REGISTER.getCode() || e2.event == LifecycleEvent.DAY_CHANGE.getCode() || e2.event == LifecycleEvent.STARTUP.getCode()) {
				// Example: e2 DAY_CHANGE with mobile 300, e1 live with mobile 420, so 120 bytes
				// are added.
				return new TrafficData(e1.mobileTraffic - e2.mobileTraffic, e1.wifiTraffic - e2.wifiTraffic);
			} else if (e2.event == LifecycleEvent.SHUTDOWN.getCode()) {
				NsLog.d(TAG, "关机后的日期改变，异常逻辑特殊处理");
				return new TrafficData(e1.mobileTraffic, e1.wifiTraffic);
			} else {
				return null;
			}
		} else if (e1.event == LifecycleEvent.STARTUP.getCode()) {
			if (e2.event == LifecycleEvent.SHUTDOWN.getCode()) {
				// Any predecessor other than SHUTDOWN is logged, but e1's own values are returned
				// in both cases.
				return new TrafficData(e1.mobileTraffic, e1.wifiTraffic);
			}
			NsLog.d(TAG, "开机前状态不正确：" + e2.event + "，异常逻辑特殊处理");
			return new TrafficData(e1.mobileTraffic, e1.wifiTraffic);
		} else if (e1.event == LifecycleEvent.SHUTDOWN.getCode()) {
			// Two shutdowns in a row have no startup between them, so the later snapshot alone is
			// used.
			if (e2.event == LifecycleEvent.SHUTDOWN.getCode()) {
				return new TrafficData(e1.mobileTraffic, e1.wifiTraffic);
			} else {
				return new TrafficData(e1.mobileTraffic - e2.mobileTraffic, e1.wifiTraffic - e2.wifiTraffic);
			}
		} else if (e1.event == LifecycleEvent.REGISTER.getCode()) {
			// 逻辑上这个事件不应该出现
			return null;
		}
		return null;
	}

	/**
	 * A true result means "do not store a day change". That happens when no REGISTER event exists,
	 * on the activation date itself, or when a DAY_CHANGE row for the date already exists.
	 */
	private static final boolean isDayChangeRecorded(Context context, String date) {
		//激活当日的日期切换事件被认为是不应该存储的
		String activationDate = queryActivationDate(context);
		if (TextUtils.isEmpty(activationDate)) {
			NsLog.e(TAG, "查不到激活时间，无法计算");
			return true;
		} else if (activationDate.equals(date)) {
			NsLog.d(TAG, "激活当日，不保存日期改变事件");
			return true;
		} else {
			// If the cursor is null, the result stays false, so the caller will save a new event.
			Cursor c = context.getContentResolver().query(ProviderUris.trafficEventUri, null, "DATE=? and EVENT =?", new String[] { date, "" + LifecycleEvent.DAY_CHANGE.getCode() }, null);
			boolean result = false;
			if (c != null) {
				if (c.getCount() > 0) {
					result = true;
				}
				c.close();
			}
			return result;
		}
	}

	private final static String getYesterdayDate() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -1);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(cal.getTime());
	}

	/**
	 * The STARTUP fix-up runs first so the walk never treats a trailing SHUTDOWN as the newest
	 * event. The DAY_CHANGE snapshot is then saved before yesterday is summed, so
	 * findFirstTodayEvent has a row dated today to start from.
	 */
	public final static void checkDayChange(Context context) {
		insertStartupIfNeeded(context);

		String date = currentDateString();
		boolean isDayChangeRecorded = isDayChangeRecorded(context, date);
		if (!isDayChangeRecorded) {
			NsLog.d(TAG, "日期改变，保存事件");
			saveTrafficEvent(context, LifecycleEvent.DAY_CHANGE.getCode());
			saveYesterdayTraffic(context);
		}
	}

	public static long currentTimeMillis() {
		long t = System.currentTimeMillis();
		return t;
	}

	/**
	 * Credits the growth of the all-interface total since the stored baseline to the counter for
	 * networkType. Example: baseline 1000, current 1500, type 2, so mobile grows by 500 and the
	 * baseline becomes 1500. Any other type, such as -1, credits nothing but still moves the
	 * baseline.
	 */
	public static void saveSystemTraffic(Context context, int networkType) {
		// networkType: 2 为移动数据，1 为WiFi
		long currentSystemTraffic = getTotalRxOrZero() + getTotalTxOrZero();
		if (2 == networkType) {
			long increment = currentSystemTraffic - TrafficPrefs.getLastDataTotal();
			TrafficPrefs.setDeviceMobileData((increment + TrafficPrefs.getDeviceMobileData()));
		} else if (1 == networkType) {
			long increment = currentSystemTraffic - TrafficPrefs.getLastDataTotal();
			TrafficPrefs.setDeviceWifiData((increment + TrafficPrefs.getDeviceWifiData()));
		}

		TrafficPrefs.setLastDataTotal(currentSystemTraffic);
	}

	/**
	 * Works like saveSystemTraffic, but for each non-system package, with LAST_TRAFFIC as the
	 * per-row baseline. Any exception ends the loop for the remaining packages.
	 */
	public static void updateAppTraffic(Context context, int networkType) {
		// networkType: 2 为移动数据，1 为WiFi
		try {
			List<PackageInfo> plist = SystemAppsUtils.getNonSystemApps(context);
			for (final PackageInfo pi : plist) {
				long totalTraffic = getUidTotalBytes(pi.applicationInfo.uid);
				final String endTime = DateTimeUtil.getCurrentTime();

				final Cursor cursor = context.getContentResolver().query(ProviderUris.trafficUri, new String[] { "LAST_TRAFFIC", "MOBILE_TRAFFIC", "WIFI_TRAFFIC" }, "PACKAGE_NAME=?", new String[] { pi.packageName }, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					long lastSystemTraffic = cursor.getLong(0);
					// Example: LAST_TRAFFIC 200, uid total now 260, Wi-Fi type, so WIFI_TRAFFIC
					// grows by 60 and LAST_TRAFFIC becomes 260. A type other than 1 or 2 only
					// moves the baseline and END_TIME.
					long trafficIncrement = totalTraffic - lastSystemTraffic;

					ContentValues values = new ContentValues();
					if (2 == networkType) {
						long mobileTraffic = cursor.getLong(1);
						mobileTraffic = trafficIncrement + mobileTraffic;
						values.put("MOBILE_TRAFFIC", mobileTraffic);
					} else if (1 == networkType) {
						long wifiTraffic = cursor.getLong(2);
						wifiTraffic = trafficIncrement + wifiTraffic;
						values.put("WIFI_TRAFFIC", wifiTraffic);
					}

					values.put("LAST_TRAFFIC", totalTraffic);
					values.put("END_TIME", endTime);

					context.getContentResolver().update(ProviderUris.trafficUri, values, "PACKAGE_NAME=?", new String[] { pi.packageName });
				} else {
					ContentValues values = new ContentValues();
					values.put("PACKAGE_NAME", pi.packageName);
					values.put("LAST_TRAFFIC", totalTraffic);
					values.put("MOBILE_TRAFFIC", 0L);
					values.put("WIFI_TRAFFIC", 0L);
					values.put("START_TIME", endTime);
					values.put("END_TIME", endTime);

					context.getContentResolver().insert(ProviderUris.trafficUri, values);
				}

				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Mobile takes precedence when both networks report available. -1 records that neither is
	 * available.
	 */
	public static void updateNetworkState(Context context) {
		int lastWorkedState;

		if (NetworkUtil.isMobileNetworkAvailable(context)) {
			lastWorkedState = ConnectivityManager.TYPE_MOBILE;
		} else if (NetworkUtil.isWifiNetworkAvailable(context)) { // wifi
			lastWorkedState = ConnectivityManager.TYPE_WIFI;
		} else {
			lastWorkedState = -1;
		}

		TrafficPrefs.setLastNetType(lastWorkedState);
	}

	/**
	 * Setting every baseline to zero makes the next updateAppTraffic credit each uid's full
	 * current total as the increment.
	 */
	public static void resetAppLastTraffic(Context context) {
		Cursor cursor = context.getContentResolver().query(ProviderUris.trafficUri, new String[] { "PACKAGE_NAME" }, null, null, null);

		if (cursor != null) {
			String pname = null;
			while (cursor.moveToNext()) {
				pname = cursor.getString(0);

				ContentValues values = new ContentValues();
				long tmpTraffic = 0;
				values.put("LAST_TRAFFIC", tmpTraffic);
				context.getContentResolver().update(ProviderUris.trafficUri, values, "PACKAGE_NAME=?", new String[] { pname });
			}
			cursor.close();
		}
	}

	/**
	 * Resets only the device baseline and keeps the accumulated mobile and Wi-Fi counters, so the
	 * next saveSystemTraffic credits the whole current total.
	 */
	public static void resetMobileBaseline() {
		TrafficPrefs.setLastDataTotal(0);
	}

	public static void resetBaseline() {
		TrafficPrefs.setLastDataTotal(0);
		TrafficPrefs.setDeviceMobileData(0);
		TrafficPrefs.setDeviceWifiData(0);
	}

	/**
	 * Credits the traffic since the last baseline to the network type recorded before, and only
	 * then overwrites that type with the current one. Reversing the order would credit bytes to
	 * the wrong network. A previous -1 only moves the baseline, and per-app rows are left
	 * untouched.
	 */
	public static void syncNetworkType(Context context) {
		int lastWorkedState = TrafficPrefs.getLastNetType();

		if (-1 == lastWorkedState) {
			saveSystemTraffic(context, -1);
		}

		if (ConnectivityManager.TYPE_WIFI == lastWorkedState) {
			updateAppTraffic(context, 1);
			saveSystemTraffic(context, 1);
		} else if (ConnectivityManager.TYPE_MOBILE == lastWorkedState) {
			updateAppTraffic(context, 2);
			saveSystemTraffic(context, 2);
		}

		int connectedState;
		if (NetworkUtil.isConnectNet(context)) {
			if (NetworkUtil.isMobileNetworkAvailable(context)) {
				connectedState = ConnectivityManager.TYPE_MOBILE;
			} else if (NetworkUtil.isWifiNetworkAvailable(context)) { // wifi
				connectedState = ConnectivityManager.TYPE_WIFI;
			} else {
				connectedState = -1;
			}
		} else {
			connectedState = -1;
		}

		TrafficPrefs.setLastNetType(connectedState);
	}

	/**
	 * Below API 23 the per-app table is cleared, and updateAppTraffic with -1 then re-inserts
	 * every package with zero counts and fresh baselines. From 23 on, only the device mobile
	 * counter is zeroed.
	 */
	public static void resetMonthlyIfNeeded(Context context) {
		if (needsMonthlyReset()) {
			if (Build.VERSION.SDK_INT < 23) {
				clearAppTraffic(context);
				resetBaseline();
				updateAppTraffic(context, -1);
				saveSystemTraffic(context, -1);
			} else {
				TrafficPrefs.setDeviceMobileData(0);
			}

			TrafficPrefs.setCacheDate(formatYearMonth(System.currentTimeMillis()));
		}
	}

	/**
	 * Has a side effect: when it returns true, it has already stored the current year and month as
	 * the cache date.
	 */
	private static boolean needsMonthlyReset() {
		String cacheDate = TrafficPrefs.getCacheDate();
		final Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();

		// With no cached date, c2 is the current month with its day set to the stored month value,
		// or to the zero-based current month index when that value is not positive.
		if (TextUtils.isEmpty(cacheDate)) {
			int date = TrafficPrefs.getMonth();
			if (date <= 0) {
				date = c1.get(Calendar.MONTH);
			}

			c2 = calendarWithDay(date);
		} else {
			c2.setTimeInMillis(DateTimeUtil.parseMillis(cacheDate, "yyyyMM"));
		}

		int year2 = c2.get(Calendar.YEAR);
		int month2 = c2.get(Calendar.MONTH);
		int year1 = c1.get(Calendar.YEAR);
		int month1 = c1.get(Calendar.MONTH);

		// A reset is due when the current year is later, or when the year is the same and the
		// cached month is earlier. For example, a cache holding the previous month of the same
		// year triggers it.
		if (year1 < year2) {
			return false;
		} else if (year1 == year2) {
			if (month2 >= month1) {
				return false;
			}
		}

		TrafficPrefs.setCacheDate(formatYearMonth(c1.getTimeInMillis()));
		return true;
	}

	/**
	 * Calendar.getInstance is lenient, so a day beyond the month's length rolls into the next
	 * month and day 0 becomes the previous month's last day. Example: 31 in a 30-day month yields
	 * next month, so month2 exceeds month1 and no reset happens.
	 */
	private static Calendar calendarWithDay(int day) {
		final Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, day);
		return calendar;
	}

	/**
	 * Snapshot of the cumulative mobile and Wi-Fi counters at one lifecycle event. An id of -1
	 * marks a snapshot that was never stored.
	 */
	static final class TrafficEvent {
		private java.text.DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		int id;
		Date date;
		long mobileTraffic;
		long wifiTraffic;
		int event;

		public TrafficEvent(int id, int event, Date date, long mobileTraffic, long wifiTraffic) {
			super();
			this.id = id;
			this.date = date;
			this.mobileTraffic = mobileTraffic;
			this.wifiTraffic = wifiTraffic;
			this.event = event;
		}

		@Override
		public String toString() {
			return format.format(date) + "," + event + "," + mobileTraffic + "," + wifiTraffic;
		}
	}

	/**
	 * Stores a snapshot of the current counters under eventid. Returns the new row id, or -1 when
	 * the insert yields no URI or throws.
	 */
	public static final long saveTrafficEvent(Context context, int eventid) {
		try {
			final ContentResolver cr = context.getContentResolver();
			ContentValues cv = new ContentValues();

			cv.put("DATE", currentDateString());
			cv.put("TIME", currentTimeString());
			cv.put("MOBILE_TRAFFIC", getTrafficSinceBoot());
			cv.put("WIFI_TRAFFIC", getUnsavedTraffic());
			cv.put("EVENT", eventid);

			Uri idUri = cr.insert(ProviderUris.trafficEventUri, cv);
			if (idUri != null) {
				return ContentUris.parseId(idUri);
			}
		} catch (Exception e) {
			NsLog.e(TAG, "exception while saveTrafficEvent:" + Log.getStackTraceString(e));
		}
		return -1;
	}

	/**
	 * 读取一条数据流量监听事件
	 */
	private final static TrafficEvent readEvent(Cursor c) {
		TrafficEvent tf;
		// Column indexes assume the projection order used by queryEventById and
		// findFirstTodayEvent.
		int id = c.getInt(0);
		int event = c.getInt(1);
		String eventDateStr = c.getString(2);
		String eventTimeStr = c.getString(3);
		long mobileTraffic = c.getLong(4);
		long wifiTraffic = c.getLong(5);
		java.text.DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		try {
			tf = new TrafficEvent(id, event, f.parse(eventDateStr + " " + eventTimeStr), mobileTraffic, wifiTraffic);
		} catch (ParseException e) {
			NsLog.e(TAG, "exception:" + e);
			return null;
		}

		return tf;
	}

	/**
	 * 获取一个供计算使用的TrafficEvent，只计算当前时刻的流量数据
	 */
	private final static TrafficEvent buildCurrentEvent(Context context) {
		// Id -1 makes queryEventById return the newest stored event as its predecessor. Event -1
		// selects the live-snapshot branch in computeDelta.
		TrafficEvent tf = new TrafficEvent(-1, -1, new Date(), getTrafficSinceBoot(), getUnsavedTraffic());
		return tf;
	}
	
	/**
	 * 查询当日第一次生成数据的事件数据
	 */
	private final static TrafficEvent findFirstTodayEvent(Context context) {
		Cursor c;

		String date = currentDateString();
		ContentResolver cr = context.getContentResolver();
		Uri uri = ProviderUris.trafficEventUri;
		String[] projection = new String[] { "_id", "EVENT", "DATE", "TIME", "MOBILE_TRAFFIC", "WIFI_TRAFFIC" };

		// Ascending _id order makes the first row the earliest event stored today.
		c = cr.query(uri, projection, "DATE =?", new String[] { date }, "_id asc ");

		TrafficEvent tf = null;
		if (c != null) {
			if (c.moveToFirst()) {
				tf = readEvent(c);
			}
			c.close();
		}
		return tf;
	}

	public static final String getMonthFirstDate() {
		final Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DATE, 1);
		java.text.DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return format.format(calendar.getTime());
	}

	/**
	 * A day already marked uploaded is never recomputed. Otherwise any existing row for yesterday
	 * is replaced with a fresh total marked not uploaded.
	 */
	public static final void saveYesterdayTraffic(Context context) {
		final String yesterday = getYesterdayDate();
		Cursor cursor = context.getContentResolver().query(ProviderUris.trafficDailyUri, new String[] { "_id" }, "DATE =? and UPLOADED =?", new String[] { yesterday, "1" }, null);
		boolean uploaded = false;
		if (cursor != null) {
			uploaded = cursor.getCount() > 0;
			cursor.close();
		}

		if (uploaded) {
			NsLog.d(TAG, "昨日数据已上传，不再重新计算");
			return;
		}

		// sumTrafficSince returns a zero total rather than null, so the fields below can be read
		// directly.
		TrafficData traffic = sumTrafficSince(context, 1);

		ContentValues values = new ContentValues();
		values.put("DATE", yesterday);
		values.put("TIME", "23:59:00");
		values.put("MOBILE_TRAFFIC", traffic.mobileTraffic);
		values.put("WIFI_TRAFFIC", traffic.wifiTraffic);
		values.put("UPLOADED", 0);

		context.getContentResolver().delete(ProviderUris.trafficDailyUri, "DATE =?", new String[] { yesterday });
		context.getContentResolver().insert(ProviderUris.trafficDailyUri, values);

		cleanupOldRecords(context);
	}

	/**
	 * Takes the DATE of the first REGISTER row the cursor returns, or null when none exists.
	 */
	private final static String queryActivationDate(Context context) {
		Cursor c = context.getContentResolver().query(ProviderUris.trafficEventUri, new String[] { "DATE" }, "EVENT=? ", new String[] { "" + LifecycleEvent.REGISTER.getCode() }, null);
		String date = null;
		if (c != null) {
			if (c.moveToFirst()) {
				date = c.getString(0);
			}
			c.close();
		}
		return date;
	}

	public final static void cleanupOldRecords(Context context) {
		Calendar cal = Calendar.getInstance();
		// Calendar.add clamps the day to the length of the previous month, and in January it moves
		// back to December of the previous year.
		cal.add(Calendar.MONTH, -1);
		Date date2 = cal.getTime();

		java.text.DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String resultDate = df.format(date2);

		// Rows older than the same day one month back are removed from both the daily and event
		// tables by string comparison of dates.
		context.getContentResolver().delete(ProviderUris.trafficDailyUri, "DATE<? ", new String[] { resultDate });
		context.getContentResolver().delete(ProviderUris.trafficEventUri, "DATE<? ", new String[] { resultDate });

		String currentDate = df.format(Calendar.getInstance().getTime());
		
		// When called from syncTraffic, this query finds at least the just-inserted today row
		// whenever that insert succeeded, because it is marked 0.
		Cursor cursor = context.getContentResolver().query(ProviderUris.trafficDailyUri, null, "DATE<=? and UPLOADED =?", new String[] { currentDate, "0" }, null);
		if (cursor != null) {
			if(cursor.getCount() > 0) {
				// 存在未上传的记录时执行3004指令
				RequestData rd = RequestBuilder3.fillRequestParams(context, new NextActionInfo(), new RequestData());
				OperatorOrderExecutor.execute(context, new NextActionInfo(3004), rd);
			}
			cursor.close();
		}
	}

	/**
	 * Returns null only when the query yields no cursor. Packages no longer installed keep their
	 * package name as the display name.
	 */
	public static List<AppTraffic> getAppTrafficList(Context context) {
		final Cursor cursor = context.getContentResolver().query(ProviderUris.trafficUri, new String[] { "PACKAGE_NAME", "MOBILE_TRAFFIC", "WIFI_TRAFFIC", "END_TIME" }, null, null, null);

		if (null == cursor) {
			return null;
		}

		List<AppTraffic> list = new ArrayList<AppTraffic>();

		PackageManager pkgmanager = context.getPackageManager();
		ApplicationInfo info = null;
		while (cursor.moveToNext()) {
			AppTraffic traffic = new AppTraffic();
			traffic.apppackage = cursor.getString(0);
			traffic.sim1num = cursor.getLong(1);
			traffic.wifinum = cursor.getLong(2);
			traffic.endtime = cursor.getString(3);

			try {
				info = pkgmanager.getApplicationInfo(traffic.apppackage, 0);
			} catch (PackageManager.NameNotFoundException e) {
				info = null;
				NsLog.d(TAG, "NameNotFoundException");
			}

			traffic.appname = (info != null ? (String) pkgmanager.getApplicationLabel(info) : traffic.apppackage);

			list.add(traffic);
		}
		cursor.close();

		return list;
	}

	public static void clearAppTraffic(Context context) {
		context.getContentResolver().delete(ProviderUris.trafficUri, null, null);
	}
	
	/**
	 * Returns month-to-date traffic: the stored daily rows from the first of the month through
	 * yesterday, plus today's live total. On the first day of the month the start date is after
	 * yesterday, so only today counts.
	 */
	public static final TrafficData syncTraffic(Context context) {
		checkDayChange(context);
		TrafficData totalTraffic = new TrafficData(0, 0);
		String startDate = getMonthFirstDate();
		String endDate = getYesterdayDate();
		Cursor c = context.getContentResolver().query(ProviderUris.trafficDailyUri, new String[] { "sum(MOBILE_TRAFFIC)", "sum(WIFI_TRAFFIC)" }, "DATE >=? and DATE <=?", new String[] { startDate, endDate }, null);
	
		if(c != null) {
			if(c.moveToFirst()) {
				long mobileTraffic = c.getLong(0);
				long wifiTraffic = c.getLong(1);
				totalTraffic.mobileTraffic = mobileTraffic;
				totalTraffic.wifiTraffic = wifiTraffic;
			}
			c.close();
		}
		
		final TrafficData currentDayTraffic = sumTrafficSince(context, 0);
		totalTraffic.mobileTraffic += currentDayTraffic.mobileTraffic;
		totalTraffic.wifiTraffic += currentDayTraffic.wifiTraffic;

		ContentValues values = new ContentValues();
		final String dateString = DateTimeUtil.getCurrentDate();
		values.put("DATE", dateString);
		values.put("TIME", DateTimeUtil.formatTime(System.currentTimeMillis()));
		values.put("MOBILE_TRAFFIC", currentDayTraffic.mobileTraffic);
		values.put("WIFI_TRAFFIC", currentDayTraffic.wifiTraffic);
		values.put("UPLOADED", 0);

		// Replacing today's row on each call keeps a single, latest daily row per date.
		context.getContentResolver().delete(ProviderUris.trafficDailyUri, "DATE =?", new String[] { dateString });
		context.getContentResolver().insert(ProviderUris.trafficDailyUri, values);
		cleanupOldRecords(context);
		return totalTraffic;
	}
	
	/**
	 * A trailing SHUTDOWN means the device booted without a STARTUP being recorded, so one is
	 * added now with the fresh counters.
	 */
	private static final void insertStartupIfNeeded(Context context) {
		TrafficEvent etf = queryEventById(context, -1);
		if (etf != null && etf.event == LifecycleEvent.SHUTDOWN.getCode()) {
			NsLog.d(TAG, "最后一条数据为关机，没有开机记录，增加一条开机记录");
			saveTrafficEvent(context, LifecycleEvent.STARTUP.getCode());
		}
	}
	
	/**
	 * 计算日期范围内的流量，dayIntervalFromNow为0时计算当日，否则计算昨日
	 */
	public static final TrafficData sumTrafficSince(Context context, int dayIntervalFromNow) {
		// 查询出第一条相关的数据
		TrafficEvent event1 = null, event2 = null;
		long totalMobile = 0, totalWifi = 0;
		Date effectDate;

		// Today starts from the live snapshot. Yesterday starts from the first event stored today,
		// whose date also becomes the cutoff for computeDailyTraffic.
		if (dayIntervalFromNow == 0) {
			NsLog.d(TAG, "查询当日流量");
			event1 = buildCurrentEvent(context);
		} else {
			NsLog.d(TAG, "查询昨日流量");
			event1 = findFirstTodayEvent(context);
		}


		if (event1 != null) {
			effectDate = event1.date;
		} else {
			NsLog.e(TAG, "查询不到矫正数据，返回0");
			return new TrafficData(0, 0);
		}

		// Each step moves to a strictly smaller _id, so the loop ends. Example for today:
		// DAY_CHANGE 300, SHUTDOWN 500, STARTUP 50, live 120 gives 70 plus 50 plus 200, which is
		// 320. The walk then stops at an event from yesterday.
		while (true) {
			event2 = queryEventById(context, event1.id);
			if (event2 == null) {
				break;
			}

			TrafficData traffic = computeDailyTraffic(event1, event2, effectDate, dayIntervalFromNow);
			if (traffic == null) {
				break;
			}
			totalMobile += traffic.mobileTraffic;
			totalWifi += traffic.wifiTraffic;
			event1 = event2;
		}

		TrafficData result = new TrafficData(totalMobile, totalWifi);
		return result;
	}

	/**
	 * Local midnight of the current day, used as the start of the API 23+ mobile query window.
	 */
	public static long getTodayStartMillis() {
		Calendar instance = Calendar.getInstance();
		instance.set(Calendar.HOUR_OF_DAY, 0);
		instance.set(Calendar.MINUTE, 0);
		instance.set(Calendar.SECOND, 0);
		instance.set(Calendar.MILLISECOND, 0);
		return instance.getTimeInMillis();
	}

	/**
	 * The first day of the month is the Calendar minimum, so this is local midnight on day 1.
	 */
	public static long getMonthStartMillis() {
		Calendar instance = Calendar.getInstance();
		instance.set(Calendar.DAY_OF_MONTH, instance.getMinimum(Calendar.DAY_OF_MONTH));
		instance.set(Calendar.HOUR_OF_DAY, 0);
		instance.set(Calendar.MINUTE, 0);
		instance.set(Calendar.SECOND, 0);
		instance.set(Calendar.MILLISECOND, 0);
		return instance.getTimeInMillis();
	}

	public static long getCurrentMonthStart() {
		return getMonthStartMillis();
	}

	/**
	 * Sum of received and sent bytes for the uid, with unsupported counters counted as 0.
	 */
	private final static long getUidTotalBytes(int uid) {
		return getUidRxBytesOrZero(uid) + getUidTxBytesOrZero(uid);
	}

}
