/*
 * Schedules two per-task timers on the main-thread Handler. One is a one-shot 60 s timeout that
 * runs a caller-supplied TimeoutRunnable; the other is a 5 s heartbeat that runs
 * StopRecordRunnable unless it is rescheduled first. Each post is tagged with a per-task token, so
 * rescheduling or cancel removes only that task's pending callbacks of that kind.
 */
package com.alibaba.taurus.ai.agent.kit.watchdog;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.dinggov.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/*
  录音超时与心跳检测，在主线程上按任务调度
 */
public class KeepAliveWatchdog {

  private static final String HEART_BEAT_PREFIX = "HEART_BEAT_";

  private static final String TIME_OUT_PREFIX = "TIME_OUT_";

  private static final long KEEP_ALIVE_DELAY_MS = 5000L;

  private static final long TIMEOUT_DELAY_MS = 60000L;

  private final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Tokens are cached so the same String instance is passed every time. Handler matches tokens by
   * reference, so an equal but newly concatenated string would not remove an earlier post.
   */
  private final Map<String, String> heartBeatTokens = new HashMap<>();
  private final Map<String, String> timeoutTokens = new HashMap<>();

  public void startTimeout(String taskId, TimeoutRunnable timeoutRunnable) {
    String timeoutToken = timeoutTokens.get(taskId);
    if (StringUtil.isEmpty(timeoutToken)) {
      timeoutToken = TIME_OUT_PREFIX + taskId;
      timeoutTokens.put(taskId, timeoutToken);
    }
    // Removing first means a repeat call restarts the 60 s window instead of queuing a second
    // timeout.
    handler.removeCallbacksAndMessages(timeoutToken);
    // The postDelayed overload that takes a token needs API 28; on older releases, postAtTime with
    // current uptime plus the delay targets the same moment.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      handler.postDelayed(timeoutRunnable, timeoutToken, TIMEOUT_DELAY_MS);
    } else {
      handler.postAtTime(timeoutRunnable, timeoutToken, SystemClock.uptimeMillis() + TIMEOUT_DELAY_MS);
    }
  }

  public void scheduleHeartBeat(String taskId) {
    String heartBeatToken = heartBeatTokens.get(taskId);
    if (StringUtil.isEmpty(heartBeatToken)) {
      heartBeatToken = HEART_BEAT_PREFIX + taskId;
      heartBeatTokens.put(taskId, heartBeatToken);
    }
    // Example: a heartbeat scheduled at uptime 1000 fires at 6000, but a renewal at 4000 removes
    // it and reposts it for 9000.
    handler.removeCallbacksAndMessages(heartBeatToken);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      handler.postDelayed(new StopRecordRunnable(taskId), heartBeatToken, KEEP_ALIVE_DELAY_MS);
    } else {
      handler.postAtTime(new StopRecordRunnable(taskId), heartBeatToken, SystemClock.uptimeMillis() + KEEP_ALIVE_DELAY_MS);
    }
  }


  /**
   * Does nothing for a task that never had a timer; cached tokens are kept for reuse.
   */
  public void cancel(String taskId) {
    String heartBeatToken = heartBeatTokens.get(taskId);
    if (!StringUtil.isEmpty(heartBeatToken)) {
      handler.removeCallbacksAndMessages(heartBeatToken);
    }
    String timeoutToken = timeoutTokens.get(taskId);
    if (!StringUtil.isEmpty(timeoutToken)) {
      handler.removeCallbacksAndMessages(timeoutToken);
    }
  }
}
