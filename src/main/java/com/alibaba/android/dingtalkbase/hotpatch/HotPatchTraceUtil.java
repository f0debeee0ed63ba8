/*
 * Funnels hot-patch log text into the app's trace log and into logcat under the InstantPatcher
 * tag. installLogger points the patch library's static Log.logging at an adapter that forwards
 * every message through trace.
 */
package com.alibaba.android.dingtalkbase.hotpatch;

import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.android.alibaba.ip.common.Log;

import java.util.logging.Level;

/**
 * 热补丁日志工具
 */

public class HotPatchTraceUtil {
	/**
	 * 将补丁库的日志转接到 trace 输出，接收所有日志级别
	 */
	public static void installLogger() {
		Log.logging = new Log.Logging() {
			@Override
			public void log(Level level, String msg) {
				HotPatchTraceUtil.trace(msg);

			}

			@Override
			public void log(Level level, String msg, Throwable t) {
				// The throwable's stack trace is appended after the message as a second piece.
				HotPatchTraceUtil.trace(msg, android.util.Log.getStackTraceString(t));

			}

			@Override
			public boolean isLoggable(Level level) {
				// Any non-null level is accepted, so no patch library message is filtered out.
				return level != null;
			}
		};
	}

	public static void trace(String... traceLogs) {
		if (traceLogs == null) {
			return;
		}
		DDStringBuilder stringBuilder = DDStringBuilderProxy.getDDStringBuilder();
		for (String item : traceLogs) {
			stringBuilder.append(item);
		}
		String msg = stringBuilder.toString();
		String tag = "InstantPatcher";
		// A failure in the trace sink is ignored, so the logcat line below is still written.
		try {
			TraceUtils.logTraceError("InstantPatcher", "InstantPatcher", msg);

		} catch (Exception ignore) {
		}
		android.util.Log.e(tag, msg);
	}
}
