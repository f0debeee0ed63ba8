/*
 * Reads and writes the user's do-not-disturb switch and daily time window as cloud settings under
 * "user_settings", and checks whether the current time falls inside that window. The plain getters
 * go through an in-memory settings cache, while the FromSetting variants ask the cloud setting
 * service directly. The switch is stored as "1" or "0", and the window as "start:end" in
 * milliseconds after local midnight. If the stored range is missing or unreadable, 22:00 to 08:00
 * is used. The window may cross midnight, which the checks and getMillisUntilRangeBounds handle by
 * wrapping around one day.
 */
package com.alibaba.android.dingtalkbase.settings;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.performance.CalendarProxy;
import com.alibaba.android.dingtalkbase.tools.CloudSettingMemCache;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingServiceImpl;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 免打扰模式设置
 */
public class SilenceModeSetting {
	/**
	 * 22:00 is 79,200,000 ms after midnight; the end default, 08:00, is 28,800,000.
	 */
	private static final long DEFAULT_START_MILLIS = (22 * 60 * 60 * 1000);
	private static final long DEFAULT_END_MILLIS = 8 * 60 * 60 * 1000;
	private static SilenceModeSetting instance;

	/**
	 * Double-checked locking creates the single instance on first use.
	 */
	public static SilenceModeSetting getInstance() {
		if (null == instance) {
			synchronized (SilenceModeSetting.class) {
				if (null == instance) {
					instance = new SilenceModeSetting();
				}
			}
		}
		return instance;
	}

	private SilenceModeSetting() {
	}

	public boolean isSilenceModeEnabled() {
		String enableStr = CloudSettingMemCache.getInstance().getValue("user_settings", "silence_mode");
		return parseEnabled(enableStr);
	}

	public boolean isSilenceModeEnabledFromSetting() {
		CloudSetting cloudSetting = CloudSettingServiceImpl.getInstance().getSetting("user_settings", "silence_mode");
		if (cloudSetting != null) {
			return parseEnabled(cloudSetting.getValue());
		}
		return false;
	}

	public void setSilenceModeEnabled(boolean enable) {
		CloudSettingMemCache.getInstance().updateValue("user_settings", "silence_mode", formatEnabled(enable), CloudSetting.EffectScopeType.ALL);
	}

	public long[] getSilenceTimeRange() {
		String timeRangeStr = CloudSettingMemCache.getInstance().getValue("user_settings", "silence_mode_time_range");
		return parseTimeRange(timeRangeStr);
	}

	public long[] getSilenceTimeRangeFromSetting() {
		CloudSetting cloudSetting = CloudSettingServiceImpl.getInstance().getSetting("user_settings", "silence_mode_time_range");
		if (cloudSetting != null) {
			return parseTimeRange(cloudSetting.getValue());
		}
		// Unlike getSilenceTimeRange, a missing setting gives null here, while a present but
		// unreadable one still gives the defaults.
		return null;
	}


	public void setSilenceTimeRange(long start, long end) {
		CloudSettingMemCache.getInstance().updateValue("user_settings", "silence_mode_time_range", formatTimeRange(start, end), CloudSetting.EffectScopeType.ALL);
	}

	public boolean isInSilenceTime() {
		if (!isSilenceModeEnabled()) {
			return false;
		}

		long[] timeRange = getSilenceTimeRange();
		long currentMillisOfDay = getCurrentMillisOfDay();
		if (timeRange == null || timeRange.length != 2) {
			return false;
		}

		// A start before the end is a same-day window; otherwise the window crosses midnight, e.g.
		// 22:00 to 08:00 covers 23:00 as at or after the start and 07:00 as before the end. Equal
		// bounds take the second branch and match every time of day.
		if (timeRange[0] < timeRange[1]) {
			if (currentMillisOfDay >= timeRange[0] && currentMillisOfDay < timeRange[1]) {
				return true;
			}
		} else {
			if (currentMillisOfDay >= timeRange[0] || currentMillisOfDay < timeRange[1]) {
				return true;
			}
		}

		return false;
	}

	public boolean isInSilenceTimeFromSetting() {
		if (!isSilenceModeEnabledFromSetting()) {
			return false;
		}

		long[] timeRange = getSilenceTimeRangeFromSetting();
		long currentMillisOfDay = getCurrentMillisOfDay();
		if (timeRange == null || timeRange.length != 2) {
			return false;
		}

		// Same range test as isInSilenceTime, applied to values read straight from the cloud
		// setting service.
		if (timeRange[0] < timeRange[1]) {
			if (currentMillisOfDay >= timeRange[0] && currentMillisOfDay < timeRange[1]) {
				return true;
			}
		} else {
			if (currentMillisOfDay >= timeRange[0] || currentMillisOfDay < timeRange[1]) {
				return true;
			}
		}

		return false;
	}

	/**
	 * @return 保存的免打扰时间段的开始、结束值到目前时间的毫秒差
	 */
	public long[] getMillisUntilRangeBounds() {
		final long[] rangeValues = getSilenceTimeRange();
		final long currentMillis = getCurrentMillisOfDay();
		long[] result = new long[]{0L, 0L};
		if (rangeValues == null || rangeValues.length != 2) {
			return result;
		}

		// A bound already passed today, or equal to now, is reached tomorrow, so a full day is
		// added: at 23:00 with range 22:00 to 08:00, the start is 82,800,000 ms (23 h) away and
		// the end 32,400,000 ms (9 h).
		if (currentMillis < rangeValues[0]) {
			result[0] = rangeValues[0] - currentMillis;
		} else {
			result[0] = rangeValues[0] - currentMillis + 86400000L;
		}

		if (currentMillis < rangeValues[1]) {
			result[1] = rangeValues[1] - currentMillis;
		} else {
			result[1] = rangeValues[1] - currentMillis + 86400000L;
		}
		return result;
	}

	/**
	 * Subtracts the start of today in the default time zone from now, giving a value from 0 up to
	 * about one day.
	 */
	private long getCurrentMillisOfDay() {
		long nowTime = System.currentTimeMillis();
		Calendar nowCal = CalendarProxy.getInstance();
		nowCal.setTimeZone(TimeZone.getDefault());
		nowCal.setTimeInMillis(nowTime);

		Calendar dayStartCal = CalendarProxy.getInstance();
		dayStartCal.setTimeZone(TimeZone.getDefault());
		dayStartCal.set(nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH), nowCal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		dayStartCal.set(Calendar.MILLISECOND, 0);
		long currentMillisOfDay = nowTime - dayStartCal.getTimeInMillis();
		return currentMillisOfDay;
	}

	/**
	 * 免打扰模式
	 * 1-打开
	 * 0-关闭
	 */
	private boolean parseEnabled(String valueStr) {
		// Only the exact string "1" counts as enabled; null, empty, "0" or anything else is off.
		return !TextUtils.isEmpty(valueStr) && "1".equals(valueStr);
	}

	private String formatEnabled(boolean enabled) {
		return enabled ? "1" : "0";
	}

	/**
	 * 从00:00:00后的毫秒数
	 * 格式为：开始：结束
	 */
	private long[] parseTimeRange(String rangeStr) {
		if (!TextUtils.isEmpty(rangeStr)) {
			// Needs exactly two parts; a number format error, or a shape like "123:" whose
			// trailing empty part split drops, falls through to the defaults.
			String[] splits = rangeStr.split(":");
			if (splits != null && splits.length == 2) {
				boolean parseSucceeded = false;
				long start = 0;
				long end = 0;
				try {
					start = Long.valueOf(splits[0]);
					end = Long.valueOf(splits[1]);
					parseSucceeded = true;
				} catch (Exception e) {
					parseSucceeded = false;
				}
				if (parseSucceeded) {
					return new long[]{start, end};
				}
			}
		}

		return new long[]{DEFAULT_START_MILLIS, DEFAULT_END_MILLIS};
	}

	private String formatTimeRange(long start, long end) {
		// Inverse of parseTimeRange, e.g. 79200000 and 28800000 become "79200000:28800000".
		return StringUtils.concat(String.valueOf(start), ":", String.valueOf(end));
	}

}
