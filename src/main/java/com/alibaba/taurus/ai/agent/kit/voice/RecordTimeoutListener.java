/*
 * Callback run by TimeoutRunnable once a recording's time limit has passed.
 */
package com.alibaba.taurus.ai.agent.kit.voice;

/*
  录音超时回调
 */
public interface RecordTimeoutListener {

  void onTimeout();
}
