/*
 * A ThreadPoolExecutor that checks ThreadPool.useDoraemon() on each execute and submit call. When
 * it is true, the task goes to a Doraemon Thread artifact that joins the group named groupName,
 * limited to the pool's core size. Otherwise the standard executor path runs it. ThreadPool builds
 * its IO, computation and single pools from this class.
 */
package com.alibaba.dinggov.util;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.threadpool.Thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * com.alibaba.dinggov.util.ThreadPoolExecutorWrapper
 *
 */

public class ThreadPoolExecutorWrapper extends ThreadPoolExecutor {

  /**
   * Name of the Doraemon thread group these tasks join; ThreadPool passes the pool name, such as
   * "Taurus-IO".
   */
  private final String groupName;

  public ThreadPoolExecutorWrapper(String groupName,
                                   int corePoolSize,
                                   int maximumPoolSize,
                                   long keepAliveTime,
                                   TimeUnit unit,
                                   BlockingQueue<Runnable> workQueue,
                                   ThreadFactory threadFactory) {
    super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    this.groupName = groupName;
  }

  @Override
  public void execute(Runnable command) {
    if (ThreadPool.useDoraemon()) {
      final Thread thread = getDoraemonThread();
      thread.start(command);
    } else {
      super.execute(command);
    }
  }

  @Override
  public Future<?> submit(Runnable task) {
    if (ThreadPool.useDoraemon()) {
      final Thread thread = getDoraemonThread();
      thread.start(task);
      // The Doraemon path creates no Future, so callers of every submit overload get null and can
      // neither wait for nor cancel the task.
      return null;
    } else {
      return super.submit(task);
    }
  }

  @Override
  public <T> Future<T> submit(Runnable task, T result) {
    if (ThreadPool.useDoraemon()) {
      final Thread thread = getDoraemonThread();
      thread.start(task);
      return null;
    } else {
      return super.submit(task, result);
    }
  }

  @Override
  public <T> Future<T> submit(Callable<T> task) {
    if (ThreadPool.useDoraemon()) {
      final Thread thread = getDoraemonThread();
      thread.start(task, null);
      return null;
    } else {
      return super.submit(task);
    }
  }

  /**
   * Fetches the "THREAD" artifact on each call and gives it the group, the core pool size as the
   * group's concurrency, and normal priority before the caller starts it.
   */
  private Thread getDoraemonThread() {
    final Thread thread = (Thread) Doraemon.getArtifact("THREAD");
    thread.addThread2Group(groupName);
    thread.setGroupConcurrents(getCorePoolSize());
    thread.setPriority(Priority.NORMAL);

    return thread;
  }
}
