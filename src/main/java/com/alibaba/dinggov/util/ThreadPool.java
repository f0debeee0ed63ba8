/*
 * Holds the app's shared executors and the main-thread handler in one lazily created singleton.
 * The constructor builds the IO, computation and single-thread pools as ThreadPoolExecutorWrapper,
 * starts the "background-data" HandlerThread and creates oldExecutor as a plain pool. Because
 * useDoraemon returns false, getExecutor and execute2 always choose oldExecutor, and the wrapper
 * pools run tasks themselves. The main-thread helpers all go through mainHandler.
 */
package com.alibaba.dinggov.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Thread 线程池
 */

public class ThreadPool {

  // 线程池名字
  private static final String IO_THREAD_NAME         = "Taurus-IO";
  private static final String COMPUTATION_THREAD_NAME = "Taurus-Computation";
  private static final int DEFAULT_THREAD_COUNT = 8;
  private final ThreadPoolExecutor ioExecutor;
  private final ThreadPoolExecutor computationExecutor;
  private final ThreadPoolExecutor singleExecutor;
  private final HandlerThread backgroundThread;
  private final Handler mainHandler;
    private Executor wrapperExecutor;
    /**
     * Plain pool sized like the IO pool; it is what getExecutor and execute2 hand out while
     * useDoraemon is false.
     */
    private ThreadPoolExecutor oldExecutor;

  static class ThreadPoolInstance {
    /**
     * Created when the holder class is first initialised, that is on the first getInstance call;
     * JVM class initialisation makes this single construction thread-safe without locking.
     */
    private static ThreadPool instance = new ThreadPool();

    private ThreadPoolInstance() {}
  }

  public static ThreadPool getInstance() {
    return ThreadPoolInstance.instance;
  }

  private ThreadPool() {
    // Core and maximum size are equal and the deque is unbounded, so the pool never grows past
    // that count and extra tasks wait in the queue. On 4 processors that is 8 threads.
    ioExecutor = new ThreadPoolExecutorWrapper(ThreadPool.IO_THREAD_NAME,
        getIoThreadCount(),
        getIoThreadCount(),
        60L, TimeUnit.SECONDS,
        new LinkedBlockingDeque<Runnable>(),
        new IOThreadFactory(ThreadPool.IO_THREAD_NAME + "-"));
    // Lets even core threads exit after 60 s idle, so an idle pool holds no threads.
    ioExecutor.allowCoreThreadTimeOut(true);

    computationExecutor = new ThreadPoolExecutorWrapper(ThreadPool.COMPUTATION_THREAD_NAME,
        getComputationThreadCount(),
        getComputationThreadCount(),
        60L, TimeUnit.SECONDS,
        new LinkedBlockingDeque<Runnable>(),
        new ComputationThreadFactory(ThreadPool.COMPUTATION_THREAD_NAME + "-"));
    computationExecutor.allowCoreThreadTimeOut(true);

    // One thread over a FIFO deque, so tasks run one at a time in submission order.
    singleExecutor = new ThreadPoolExecutorWrapper("Taurus-Single",
        1,
        1,
        60L, TimeUnit.SECONDS,
        new LinkedBlockingDeque<>(),
        new SingleThreadFactory("Taurus-Single-"));
    singleExecutor.allowCoreThreadTimeOut(true);

    backgroundThread = new HandlerThread("background-data");
    // Started at construction, so callers of getBackgroundThread or getBackgroundDataThread get a
    // thread that is already running.
    backgroundThread.start();
    mainHandler = new Handler(Looper.getMainLooper());

      wrapperExecutor = new ExecutorWrapper();

      oldExecutor = new ThreadPoolExecutor(getIoThreadCount(), getIoThreadCount(), 60L,
              TimeUnit.SECONDS,
              new LinkedBlockingDeque<>(), new IOThreadFactory("Taurus-Gov-Old-Executor-"));
      oldExecutor.allowCoreThreadTimeOut(true);
  }

  public static boolean isMainThread() {
    // A thread without a looper gets null from myLooper(), so it counts as not the main thread.
    return Looper.getMainLooper() == Looper.myLooper();
  }

    /**
     * 根据 useDoraemon() 返回对应的执行器
     *
     * @return 执行器
     */
    public synchronized Executor getExecutor() {
        // synchronized only guards the read; both fields are assigned once, in the constructor.
        // With useDoraemon false this returns oldExecutor.
        return useDoraemon() ? wrapperExecutor : oldExecutor;
    }

    public void execute2(Runnable runnable) {
        if (useDoraemon()) {
            wrapperExecutor.execute(runnable);
        } else {
            oldExecutor.execute(runnable);
        }
    }

    public synchronized ThreadPoolExecutor getOldExecutor() {
        return oldExecutor;
    }

  /**
   * 原始用法中的 IO 线程池
   * @return ioExecutor
     */
  @Deprecated
  public synchronized ThreadPoolExecutor getIoExecutor() {
    return ioExecutor;
  }

  /**
   * 原始 IO 线程池的别名
   * @return ioExecutor
     */
  @Deprecated
  public synchronized ThreadPoolExecutor getIoPool() {
    return ioExecutor;
  }

  /**
   * 原始用法中的计算线程池
   * @return computationExecutor
     */
  @Deprecated
  public synchronized ThreadPoolExecutor getComputationExecutor() {
    return computationExecutor;
  }

  @Deprecated
  public synchronized ThreadPoolExecutor getSingleExecutor() {
    return singleExecutor;
  }

  /**
   * 在原始用法中的 IO 线程池中执行任务
   * @param task 任务
     */
  @Deprecated
  public static void executeOnIo(Runnable task) {
    getInstance().getIoPool().execute(task);
  }

  /**
   * 运行在主线程环境中
   * @param r 运行的 Runnable
     */
  @Deprecated
  public void runOnMainThread(final Runnable r) {
    // Runs r synchronously when already on the main thread; otherwise it queues r behind the work
    // already posted to the main looper.
    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
      r.run();
    } else {
      mainHandler.post(r);
    }
  }

  /**
   * 在主线程中延迟提交任务
   * @param r 运行的 runnable
   * @param delayMillis 延迟时间 单位毫秒
     */
  @Deprecated
  public void postDelayed(Runnable r, int delayMillis) {
    // A null task or a delay of 0 or less is dropped, not run; post is the path for immediate
    // main-thread work.
    if (r != null && delayMillis > 0) {
      mainHandler.postDelayed(r, delayMillis);
    }
  }

  /**
   * 提交到主线程运行
   * @param r 任务
     */
  @Deprecated
  public void post(Runnable r) {
    mainHandler.post(r);
  }

  /**
   * 原始用法的后台线程
   * @return backgroundThread
     */
  @Deprecated
  public static HandlerThread getBackgroundThread() {
    return getInstance().backgroundThread;
  }

  /** The "background-data" thread, for callers that post data work on its looper. */
  public static HandlerThread getBackgroundDataThread() {
    return getInstance().backgroundThread;
  }

  /**
   * 主线程 Handler
   * @return mainHandler
     */
  @Deprecated
  public static Handler getMainHandler() {
    return getInstance().mainHandler;
  }


  /**
   * 移除指定任务
   * @param r 待移除的任务
     */
  @Deprecated
  public void removeCallbacks(Runnable r) {
    // Removes only pending posts of r on mainHandler; tasks queued on the executors are not
    // affected.
    if (r != null) {
      mainHandler.removeCallbacks(r);
    }
  }

  /**
   * IO 线程池线程数
   * @return CPU 核数的两倍，取不到时为默认值
     */
  private int getIoThreadCount() {
    // Twice the processor count, falling back to DEFAULT_THREAD_COUNT (8) if the count is not
    // positive; for example, 4 processors give 8 threads.
    return Runtime.getRuntime().availableProcessors() > 0 ? Runtime.getRuntime().availableProcessors() * 2 : DEFAULT_THREAD_COUNT;
  }

  /**
   * 计算线程池线程数
   * @return CPU 核数，最多为 4
     */
  private int getComputationThreadCount() {
    // Capped at 4: 2 processors give 2 threads, and 8 processors give 4.
    return Math.min(4, Runtime.getRuntime().availableProcessors());
  }

  @Deprecated
  public static boolean useDoraemon() {
    // Hard-coded false, which routes every task through the standard executor paths in this class
    // and in ThreadPoolExecutorWrapper.
    return false;
  }

  /**
   * The inherited AtomicLong is the thread counter. incrementAndGet numbers threads from 1, as in
   * "Taurus-IO-1", even when newThread is called concurrently.
   */
  static class IOThreadFactory extends AtomicLong implements ThreadFactory {

    private String prefix;

    IOThreadFactory(String prefix) {
      this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable r) {
      String name = prefix + incrementAndGet();
      Thread thread = new Thread(r, name);
      thread.setPriority(Thread.NORM_PRIORITY);

      return thread;
    }
  }

  static class ComputationThreadFactory extends AtomicLong implements ThreadFactory {

    private String prefix;

    ComputationThreadFactory(String prefix) {
      this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable r) {
      String name = prefix + incrementAndGet();
      Thread thread = new Thread(r, name);
      // Computation threads get MAX_PRIORITY, above the NORM_PRIORITY of the IO and single-pool
      // threads.
      thread.setPriority(Thread.MAX_PRIORITY);

      return thread;
    }
  }

  static class SingleThreadFactory extends AtomicLong implements ThreadFactory {

    private String prefix;

    SingleThreadFactory(String prefix) {
      this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable r) {
      String name = prefix + incrementAndGet();
      Thread thread = new Thread(r, name);
      thread.setPriority(Thread.NORM_PRIORITY);

      return thread;
    }
  }
}
