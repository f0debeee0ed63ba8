/*
 * Throttles pushed patch notices and spreads their downloads over time. isPassTireControl decides
 * whether a pushed patch description may proceed, using a per-md5 timestamp kept in preferences.
 * downloadByRandom then runs the caller's download after a random delay. Both read optional minute
 * settings from the same JSON text and fall back to 10 minutes when the key is missing or the text
 * is not valid JSON.
 */
package com.alibaba.android.dingtalkbase.hotpatch;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.instant.data.InstantUpdateInfo;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.BaseCoreGrayUtil;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补丁推送策略控制
 */

public class PatchPushPolicyController {
	private static final long DEFAULT_TIRE_MINUTES = 10;
	private static final long MILLIS_PER_MINUTE = 60 * 1000;
	private static final String KEY_TIRE_MIN = "dtReqTireMin";

	/**
	 * 疲劳度控制：同一补丁(md5)在 dtReqTireMin 分钟内只放行一次
	 * @param patchInfo 补丁信息
	 * @return 是否放行
	 */
	 public static synchronized boolean isPassTireControl(String patchInfo) {
		Application application = DingtalkBase.getInstance().getApplication();
		if (application == null) {
			HotPatchTraceUtil.trace("[InstantPatchManager] isPassTireControl:false, application is null, source: gaea_push");
			return false;
		}
		if (TextUtils.isEmpty(patchInfo)) {
			HotPatchTraceUtil.trace("[InstantPatchManager] isPassTireControl:false, patchInfoStr is empty, source: gaea_push");
			return false;
		}
		InstantUpdateInfo patchInfoBean;
		// The gray switch chooses which parser reads the text; a null result from either parser
		// rejects the patch.
		if (BaseCoreGrayUtil.isInstantPatchParseEnabled()) {
			patchInfoBean = InstantUpdateInfo.parseV2(patchInfo);
		} else {
			patchInfoBean = InstantUpdateInfo.parse(patchInfo);
		}
		if (patchInfoBean == null) {
			HotPatchTraceUtil.trace("[InstantPatchManager] isPassTireControl:false, patchInfo is null, source: gaea_push");
			return false;
		}

		// 强制版本匹配
		long minutesTireTime = DEFAULT_TIRE_MINUTES;
		// The patch must target exactly the installed versionName. Any exception in this block,
		// including a missing package or base version, also rejects it.
		try {
			String packageName = application.getPackageName();
			PackageInfo packageInfo = application.getPackageManager().getPackageInfo(packageName, 0);

			if (packageInfo == null || TextUtils.isEmpty(packageName)) {
				HotPatchTraceUtil.trace("[InstantPatchManager] isPassTireControl:false, packageInfo is null, source: gaea_push");
				return false;
			}

			if (!patchInfoBean.getBaseVersion().equals(packageInfo.versionName)) {
				HotPatchTraceUtil.trace("[InstantPatchManager] isPassTireControl:false, patch AppVersion not match packageInfo AppVersion, source: gaea_push");
				return false;
			}

		} catch (Exception e) {
			HotPatchTraceUtil.trace("[InstantPatchManager] isPassTireControl:false, exception, " + e.getMessage() + ", source: gaea_push");
			return false;
		}

		try {
			minutesTireTime = new JSONObject(patchInfo).optLong(KEY_TIRE_MIN, DEFAULT_TIRE_MINUTES);
			HotPatchTraceUtil.trace("[InstantPatchManager] isPassTireControl:false, minutesTireTime: ", minutesTireTime + ", source: gaea_push");
		} catch (JSONException e) {
              //do nothing
		}

		String md5 = patchInfoBean.getMd5();

		// Uses uptime since boot, and the md5 itself is the preference key. With no stored time
		// the default of 0 is used, so even a first notice passes only after uptime exceeds the
		// window.
		long currentMills = SystemClock.elapsedRealtime();
		final long lastMills = PreferenceUtils.getLong(application, md5, 0);
		HotPatchTraceUtil.trace("[InstantPatchManager] currentMills: " + currentMills + " " +
				",lastMills: " + lastMills + ", source: gaea_push");

		// Example with 10 minutes, a 600000 ms window: a last time of 1000000 and a current time
		// of 1500000 differ by 500000, so the patch is rejected. A current time of 1700000 passes
		// and stores 1700000. A stored time above the current time, as after a reboot restarts the
		// clock, also passes.
		if (lastMills > currentMills || currentMills - lastMills > minutesTireTime * MILLIS_PER_MINUTE) {
			PreferenceUtils.putLong(application, md5, currentMills);
			HotPatchTraceUtil.trace("[InstantPatchManager] isPassTireControl:true, go on next step, source: gaea_push");
			return true;
		}

		HotPatchTraceUtil.trace("[InstantPatchManager] isPassTireControl:false, function ending, source: gaea_push");
		return false;

     }

	private static final String KEY_RAN_MIN = "dtReqRanMin";
	/**
	 * 延迟很小的时间去拉取更新，大小如下
	 * 额外时间 = Math.ran * reqRanMin
	 * 额外时间max = reqRanMin 分钟
     */
	private static final long DEFAULT_RAN_MINUTES = 10;
	/**
	 * A null runnable returns before anything is scheduled; the lock covers only the scheduling,
	 * not the delayed run.
	 */
	public static synchronized void downloadByRandom(String patchInfo, final Runnable runnable) {

		if (runnable == null) {
			return;
		}

		long reqRandomMinutes = DEFAULT_RAN_MINUTES;
		try {
			if (!TextUtils.isEmpty(patchInfo)) {
				reqRandomMinutes = new JSONObject(patchInfo).optLong(KEY_RAN_MIN, DEFAULT_RAN_MINUTES);
				HotPatchTraceUtil.trace("[InstantPatchManager] downloadByRandom:reqRandomMinutes ",reqRandomMinutes + " min, source: gaea_push");
			}
		} catch (JSONException e) {
			//do nothing
		}

		// The delay is uniform in [0, minutes × 60000) ms: with 10 minutes and a random value of
		// 0.25, it is 150000 ms, or 2.5 minutes.
		long randomMills = (long) (Math.random() * reqRandomMinutes * MILLIS_PER_MINUTE);

		double randomMin = randomMills * 1.0 / MILLIS_PER_MINUTE;

		HotPatchTraceUtil.trace("[InstantPatchManager] downloadByRandom:randomMills ", randomMills + " mills;" +
				" randomMin " + randomMin + " min, source: gaea_push");

		MainLooperHandler.getInstance().postDelayed(new Runnable() {
			@Override
			public void run() {
				HotPatchTraceUtil.trace("[InstantPatchManager] downloadByRandom:random time is ready, do download, source: gaea_push");
                      runnable.run();
			}
		}, randomMills);
	}

}
