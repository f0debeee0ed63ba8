package com.alibaba.android.dingtalk.anrcanary.base.lost;

import android.os.Handler;
import android.os.SystemClock;

import com.alibaba.android.dingtalk.anrcanary.base.defaults.DefaultSubThreadHandlerProvider;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Captures the stack frames of the threads several times on a sub thread and compares
 * each frame with the first one.
 * <p>
 * Each run captures one frame; the threads still tracked after the last frame are
 * passed to the callback.
 * <p>
 */
public abstract class BaseThreadFrameComparator implements Runnable {

  /**
   * With the defaults, the first frame is taken at once and two comparisons follow, about 500 and
   * 1000 ms later.
   */
  private static final int MAX_FRAME_COUNT = 3;

  private static final int INTERVAL_MS     = 500;

  private final IThreadFrameCompareCallback callback;

  public BaseThreadFrameComparator(IThreadFrameCompareCallback callback) {
    this.callback = callback;
  }

  protected abstract Object getToken();

  /**
   * 0 before the first run, then the number of frames taken, and -1 once cancelled. It is locked
   * on itself so cancel and the increment cannot interleave.
   */
  private final AtomicInteger frameCounter = new AtomicInteger(0);

  private final Map<Thread, LostThreadInfo> lostThreads = new ConcurrentHashMap<Thread, LostThreadInfo>();

  /**
   * Start scheduling the task right now.
   * Once the task has accomplished, notify the callback. Otherwise, deliver next scheduling.
   */
  public void schedule() {
    final Handler handler = getHandler();
    // Drops pending posts with the same token, so only one run chain is queued.
    handler.removeCallbacksAndMessages(getToken());
    ACUtils.postAtNow(handler, getRunnable(), getToken());
  }

  @Override
  public void run() {
    final Handler handler = getHandler();
    // Clears any duplicate post first, so the reschedule below is the only pending one.
    handler.removeCallbacksAndMessages(getToken());
    boolean isFinished = compareFrames();
    if (!isFinished) {
      int localFrameCount;
      synchronized (frameCounter) {
        localFrameCount = frameCounter.get();
      }
      // The current frame count lets a subclass vary the delay between frames through getDelay.
      ACUtils.postAtTimeDelayed(handler, this, getToken(), getDelay(localFrameCount));
    }
  }

  /**
   * Stops further frame comparisons.
   */
  public void cancel() {
    synchronized (frameCounter) {
      // Takes effect on the next run: compareFrames sees the negative count, notifies finish and
      // stops rescheduling.
      frameCounter.set(-1);
    }
  }

  /**
   * Returns true when the chain should stop: on cancel, when no thread is left, or at the last
   * frame. onThreadsLost fires only in the last case.
   */
  private boolean compareFrames() {
    int localFrameCount;
    synchronized (frameCounter) {
      if (isCancelled()) {
        notifyFinished();
        return true;
      }
      localFrameCount = frameCounter.incrementAndGet();
    }
    synchronized (lostThreads) {
      ACLog.logInfo("compareThreadFrame, frameCount = " + localFrameCount);
      long beginNs = SystemClock.uptimeMillis();
      try {
        if (localFrameCount == 1) {
          captureFirstFrame();
        } else {
          compareNextFrame();
        }
        // Also covers a first frame that found no candidate thread.
        if (ACUtils.isMapEmpty(lostThreads)) {
          ACLog.logInfo("compareThreadFrame, traceMap empty, frameCount = " + localFrameCount);
          notifyFinished();
          return true;
        }
        // With 3 max frames, frames 1 and 2 return false and frame 3 reports.
        if (localFrameCount < getMaxFrames()) {
          return false;
        }
        onFramesCompared(lostThreads);
        notifyResult(lostThreads);
        notifyFinished();
      } finally {
        long xCost = SystemClock.uptimeMillis() - beginNs;
        int xTCount = lostThreads.size();
        ACLog.logInfo(
                "compareThreadFrame, cost = " + xCost + ", threadCount = " + xTCount + ", frameCount = " + localFrameCount);
      }
      return true;
    }
  }

  /**
   * Captures the first frame of all candidate threads, by default those in
   *  {@link Thread.State#BLOCKED} or {@link Thread.State#RUNNABLE}.
   */
  private void captureFirstFrame() {
    lostThreads.clear();
    Thread[] allThreads = ACUtils.getAllThreads();
    if (allThreads == null) {
      notifyFinished();
      return;
    }
    ACLog.logInfo("initFirstFrame, allThreadCount = " + allThreads.length);
    for (Thread targetThread : allThreads) {
      // Skips the comparing thread itself and the library's own "ANRCanary-" threads, such as its
      // handler thread.
      if (targetThread == null || Thread.currentThread().equals(targetThread)) {
        continue;
      }
      String threadName = targetThread.getName();
      if (threadName.startsWith("ANRCanary-")) {
        continue;
      }
      final Thread.State state = targetThread.getState();
      if (!isCandidateState(targetThread, state)) {
        continue;
      }
      AnnotatedStackTraceElement[] stackElements = ACUtils.getAnnotatedStackTrace(targetThread);
      if (!isThreadTracked(targetThread, stackElements)) {
        continue;
      }
      LostThreadInfo threadInfo = new LostThreadInfo(targetThread.getName(), stackElements, state);
      lostThreads.put(targetThread, threadInfo);
    }
  }

  private void compareNextFrame() {
    // The ConcurrentHashMap iterator supports remove while iterating.
    Iterator<Map.Entry<Thread, LostThreadInfo>> iterator = lostThreads.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<Thread, LostThreadInfo> threadMap = iterator.next();
      final Thread targetThread = threadMap.getKey();
      LostThreadInfo lostThreadInfo = threadMap.getValue();
      final Thread.State state = targetThread.getState();
      // Updates the always-blocked flag before the tracking check.
      lostThreadInfo.nextFrameState(state);
      AnnotatedStackTraceElement[] frameStack = ACUtils.getAnnotatedStackTrace(targetThread);
      if (!isThreadTracked(targetThread, frameStack)) {
        iterator.remove();
        continue;
      }
      AnnotatedStackTraceElement[] curStackTraceElements = lostThreadInfo.getStackTraceElements();
      // Compared with the first frame's stack, not the previous one, so isSameTrace reflects only
      // the last frame against the first.
      int compareResultCode = ACUtils.compareStacks(curStackTraceElements, frameStack);
      // 1: the stacks differ, 2: the stacks match; any other result drops the thread
      if (compareResultCode == 1) {
        lostThreadInfo.setSameTrace(false);
        continue;
      }
      if (compareResultCode == 2) {
        lostThreadInfo.setSameTrace(true);
        continue;
      }
      iterator.remove();
    }
  }

  /**
   * Returns the task posted by {@link #schedule()}.
   * @return Runnable
   */
  protected Runnable getRunnable() {
    // schedule posts this runnable, but run always reschedules this comparator itself.
    return this;
  }

  /**
   * Delay before the next frame is captured.
   * @param frameCount number of frames captured so far
   * @return ms
   */
  protected int getDelay(int frameCount) {
    // The default ignores frameCount, so every gap is 500 ms.
    return INTERVAL_MS;
  }

  protected int getMaxFrames() {
    return MAX_FRAME_COUNT;
  }

  /**
   * Called only at the last frame with threads still tracked, before the callback receives the
   * same map.
   */
  protected void onFramesCompared(Map<Thread, LostThreadInfo> threadMap) {
    // intercept and post-process in sub-class
  }

  public void notifyFinished() {
    if (null != callback) {
      callback.onFinished();
    }
  }

  public boolean isCancelled() {
    synchronized (frameCounter) {
      return frameCounter.get() < 0;
    }
  }

  protected Handler getHandler() {
    return DefaultSubThreadHandlerProvider.getInstance().getHandler();
  }

  private void notifyResult(Map<Thread, LostThreadInfo> result) {
    if (null != callback) {
      callback.onThreadsLost(result);
    }
  }

  /**
   * Whether the thread with the given stack trace is kept in the comparison.
   * @param thread the thread
   * @param elements its current stack trace
   * @return true to keep tracking the thread
   */
  protected boolean isThreadTracked(Thread thread, AnnotatedStackTraceElement[] elements) {
    // The default keeps every thread. Returning false drops the thread at capture or at any later
    // frame.
    return true;
  }

  protected boolean isCandidateState(Thread thread, Thread.State state) {
    return Thread.State.BLOCKED.equals(state) || Thread.State.RUNNABLE.equals(state);
  }
}
