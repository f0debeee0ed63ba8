/*
 * Receives the threads still tracked after comparison, then a notice that comparison ended.
 */
package com.alibaba.android.dingtalk.anrcanary.base.lost;

import java.util.Map;

public interface IThreadFrameCompareCallback {
  void onThreadsLost(Map<Thread, LostThreadInfo> threadMap);

  void onFinished();
}
