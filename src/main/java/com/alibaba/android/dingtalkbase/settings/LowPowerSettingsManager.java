/*
 * Manages low-power mode on two levels: a persisted preference that says whether the user turned
 * it on and at what interval, and an in-memory flag with a start time for the current low-power
 * spell. The single instance is built lazily through a holder class. Building it registers a
 * foreground listener and loads the allowed intervals from remote config, falling back to built-in
 * JSON. Callers enter runtime low-power mode with enterLowPowerMode, and returning to the
 * foreground clears that flag. Every log line goes to the trace log and, in debug running mode,
 * also to logcat.
 */
package com.alibaba.android.dingtalkbase.settings;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 低功耗模式管理类
 */
public class LowPowerSettingsManager {
	public static final int SECONDS_PER_MINUTE = 60;
	private static final String TAG = "LowPowerSettingsManager";
	private static final String SP_LOW_POWER_MODE_KEY = "sp_low_power_mode";
	private static final int DEFAULT_LOW_POWER_MODE = 1;
	/**
	 * Fallback passed to the config lookup; its numbers are minutes, and 15 becomes the default
	 * interval.
	 */
	private static final String DEFAULT_INTERVAL_SETTING_JSON
			= "{\"defaultInterval\":\"15\",\"intervals\":[\"5\",\"15\",\"30\"]}";
	//所有的低功耗间隔值
	private List<Integer> intervals = new ArrayList<>();
	//默认的低功耗间隔值
	private int defaultIntervalMinutes = 15;
	//开始执行低功耗的时间戳
	private Long lowPowerStartTime = null;
	//是否是低功耗模式
	private boolean inLowPowerMode = false;
	/**
	 * Only the foreground transition matters: it ends runtime low-power mode but leaves
	 * lowPowerStartTime as it was.
	 */
	private APPStateListener appStateListener = new APPStateListener() {
		@Override
		public void onEnterForeground() {
			exitLowPowerMode();
			log(TAG, "exitLowPowerMode");
		}

		@Override
		public void onEnterBackground() {

		}
	};

	private LowPowerSettingsManager() {
		final LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
		lifecycleMonitor.registerAppStateListener(appStateListener);

		GaeaConfigInterface configService = GaeaConfigInterface.getInstance();
		String intervalSettingJson = configService.getString(
				GaeaConfigKey.LOW_POWER_MODE_INTERVAL_SETTING,
				DEFAULT_INTERVAL_SETTING_JSON);
		if (TextUtils.isEmpty(intervalSettingJson)) {
			log(TAG, "low power setting is empty");
			return;
		}
		final LowPowerSetting lowPowerSetting = FastJsonProxy.parseClassPlain(intervalSettingJson, LowPowerSetting.class);
		if (null == lowPowerSetting) {
			log(TAG, "lowPowerSetting is null");
			return;
		}
		List<String> intervalStrings = lowPowerSetting.intervals;
		String defaultIntervalString = lowPowerSetting.defaultInterval;
		if (intervalStrings.size() > 0) {
			for (String intervalString : intervalStrings) {
				intervals.add(Integer.parseInt(intervalString));
			}
			// The default must match one of the listed strings exactly; otherwise the first entry
			// wins, e.g. intervals ["10","20"] with default "15" gives 10 minutes.
			if (intervalStrings.contains(defaultIntervalString)) {
				defaultIntervalMinutes = Integer.parseInt(defaultIntervalString);
			} else {
				log(TAG, "defaultInterval is not in intervals");
				defaultIntervalMinutes = Integer.parseInt(intervalStrings.get(0));
			}
		} else {
			// With an empty list, intervals stays empty and the default keeps its initial 15
			// minutes.
			log(TAG, "intervals size is 0");
		}
	}

	/**
	 * Holder idiom: the JVM initialises this class, and so builds the manager, only on the first
	 * getInstance call and only once.
	 */
	static class LowPowerSettingsManagerInstance {
		private static final LowPowerSettingsManager instance = new LowPowerSettingsManager();

		private LowPowerSettingsManagerInstance() {
		}
	}

	public static LowPowerSettingsManager getInstance() {
		return LowPowerSettingsManagerInstance.instance;
	}

	/**
	 * Returns the manager's own list, not a copy.
	 */
	public final List<Integer> getIntervals() {
		return intervals;
	}

	/**
	 * The default 1 means off; setLowPowerEnabled stores the interval in seconds when turning it
	 * on.
	 */
	public int getLowPowerMode() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ContextUtils.getContext());
		return prefs.getInt(SP_LOW_POWER_MODE_KEY, DEFAULT_LOW_POWER_MODE);
	}

	public void setLowPowerMode(int lowPowerMode) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ContextUtils.getContext());
		// Skips the write when the stored value is already the requested one.
		int currentLowPowerMode = prefs.getInt(SP_LOW_POWER_MODE_KEY, DEFAULT_LOW_POWER_MODE);
		if (lowPowerMode != currentLowPowerMode) {
			prefs.edit().putInt(SP_LOW_POWER_MODE_KEY, lowPowerMode).apply();
		}
	}

	public void setLowPowerEnabled(boolean enabled) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ContextUtils.getContext());
		if (enabled) {
			// Stores seconds, so the default 15 minutes is written as 900.
			prefs.edit().putInt(SP_LOW_POWER_MODE_KEY, defaultIntervalMinutes * SECONDS_PER_MINUTE).apply();
		} else {
			prefs.edit().putInt(SP_LOW_POWER_MODE_KEY, 1).apply();
		}
	}

	/**
	 * @return true，当前处于低功耗模式
	 */
	public boolean isLowPowerMode() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ContextUtils.getContext());
		int lowPowerMode = prefs.getInt(SP_LOW_POWER_MODE_KEY, DEFAULT_LOW_POWER_MODE);
		// Any stored value above 1 counts as on, so 900 is on and the default 1 is off.
		return lowPowerMode > 1;
	}

	public static void log(String tag, String msg) {
		TraceUtils.logTraceError("lowpower", tag, String.format("[%s]%s", tag, msg));
		if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
			Log.e("AppStatusTracker", String.format("[%s]%s", tag, msg));
		}
	}

	/**
	 * 进入低功耗状态
	 */
	public void enterLowPowerMode() {
		inLowPowerMode = true;
		// Each call restarts the clock, even when already in low-power mode.
		markLowPowerStartTime();
		log(TAG, "enterLowPowerMode " + getLowPowerStartTime());
	}

	/**
	 * @return true 当前处于低功耗模式
	 */
	public boolean isInLowPowerMode() {
		return inLowPowerMode;
	}

	/**
	 * 退出低功耗模式
	 */
	private void exitLowPowerMode() {
		inLowPowerMode = false;
	}

	/**
	 * 记录开始进行低功耗的时间戳
	 */
	private void markLowPowerStartTime() {
		// elapsedRealtime counts milliseconds since boot, including deep sleep, so wall-clock
		// changes do not affect it.
		lowPowerStartTime = SystemClock.elapsedRealtime();
	}

	/**
	 * @return 获取进入低功耗的时间戳
	 */
	public Long getLowPowerStartTime() {
		// Null until enterLowPowerMode is first called.
		return lowPowerStartTime;
	}

	public static boolean isLowPowerSupported() {
		return true;
	}

	/**
	 * Shape of the remote config JSON; fastjson fills the fields by the names in the annotations,
	 * and both values are strings.
	 */
	static class LowPowerSetting implements Serializable {
		private static final long serialVersionUID = -6178977552012089101L;
		@JSONField(name = "intervals")
		public List<String> intervals = new ArrayList<>();
		@JSONField(name = "defaultInterval")
		public String defaultInterval = null;

		public LowPowerSetting() {
		}

		public LowPowerSetting(List<String> intervals, String defaultInterval) {
			this.intervals = intervals;
			this.defaultInterval = defaultInterval;
		}
	}

}
