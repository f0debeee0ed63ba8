/*
 * Heartbeat action posted by KeepAliveWatchdog: run on the main thread, it cancels the task
 * through VoiceToTextManager, which only logs if another task is current.
 */
package com.alibaba.taurus.ai.agent.kit.watchdog;

import com.alibaba.taurus.ai.agent.kit.utils.AILogger;
import com.alibaba.taurus.ai.agent.kit.voice.VoiceToTextManager;

/*
  心跳超时后强制取消录音
 */
public class StopRecordRunnable implements Runnable {

  private static final String TAG = "StopRecordRunnable";

  private final String taskId;

  public StopRecordRunnable(String taskId) {
    this.taskId = taskId;
  }

  @Override
  public void run() {
    AILogger.logInfo(TAG, "force cancel record, taskId: " + taskId);
    VoiceToTextManager.getInstance().cancelRecord(taskId);
  }
}
