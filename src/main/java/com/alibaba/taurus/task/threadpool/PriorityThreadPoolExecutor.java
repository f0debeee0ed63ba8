/*
 * A ThreadPoolExecutor whose threads come from a PriorityThreadFactory built from the pool name
 * and priority. It calls a required Interceptor around every task. It declares
 * ScheduledExecutorService, but its scheduling methods return null.
 */
package com.alibaba.taurus.task.threadpool;

import com.alibaba.taurus.task.scheduler.TaskPriority;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPoolExecutor extends ThreadPoolExecutor implements ScheduledExecutorService {

	/**
	 * Hooks run on the worker thread: onBeforeExecute runs before the task, and onAfterExecute
	 * runs after it with any Throwable it threw.
	 */
	public interface Interceptor {

		void onBeforeExecute(Runnable runnable);

		void onAfterExecute(Runnable runnable, Throwable throwable);
	}

	private final Interceptor interceptor;

	private final String name;

	public PriorityThreadPoolExecutor(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
	                                  BlockingQueue<Runnable> workQueue, TaskPriority priority, Interceptor interceptor) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new PriorityThreadFactory(name, priority));
		this.interceptor = interceptor;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
		// A task that is already a RunnableFuture is returned as it is, so submit does not wrap
		// it. beforeExecute and afterExecute then receive the caller's own object, not a
		// FutureTask around it.
		if (runnable instanceof RunnableFuture) {
			return (RunnableFuture<T>) runnable;
		} else {
			return super.newTaskFor(runnable, value);
		}
	}

	@Override
	protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
		if (callable instanceof RunnableFuture) {
			return (RunnableFuture<T>) callable;
		} else {
			return super.newTaskFor(callable);
		}
	}

	@Override
	protected void beforeExecute(Thread thread, Runnable runnable) {
		// The interceptor is dereferenced for every task, so the constructor must be given a
		// non-null one.
		interceptor.onBeforeExecute(runnable);
		super.beforeExecute(thread, runnable);
	}

	@Override
	protected void afterExecute(Runnable runnable, Throwable throwable) {
		interceptor.onAfterExecute(runnable, throwable);
		super.afterExecute(runnable, throwable);
	}

	@Override
	public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
		return null;
	}

	@Override
	public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
		return null;
	}

	@Override
	public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
		return null;
	}

	@Override
	public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
		return null;
	}
}
