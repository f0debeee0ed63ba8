/*
 * Timeout action posted by KeepAliveWatchdog 60 s after a recording starts. It logs and calls the
 * stored listener's onTimeout, and does nothing to stop the recording itself.
 */
package com.alibaba.taurus.ai.agent.kit.watchdog;

import com.alibaba.taurus.ai.agent.kit.utils.AILogger;
import com.alibaba.taurus.ai.agent.kit.voice.RecordTimeoutListener;

/*
  录音超时时通知监听者
 */
public class TimeoutRunnable implements Runnable {

  private static final String TAG = "TimeoutRunnable";

  private final RecordTimeoutListener timeoutListener;

  private final String taskId;

  public TimeoutRunnable(String taskId, RecordTimeoutListener recordTimeoutListener) {
    this.taskId = taskId;
    this.timeoutListener = recordTimeoutListener;
  }

  @Override
  public void run() {
    AILogger.logInfo(TAG, "record timeout, taskId: " + taskId);
    timeoutListener.onTimeout();
  }
}
