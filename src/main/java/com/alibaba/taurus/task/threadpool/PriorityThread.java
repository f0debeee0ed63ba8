/*
 * A Thread that applies its TaskPriority to itself through Process.setThreadPriority just before
 * running its Runnable.
 */
package com.alibaba.taurus.task.threadpool;

import com.alibaba.taurus.task.scheduler.TaskPriority;

public final class PriorityThread extends Thread {

	private final TaskPriority priority;

	public PriorityThread(TaskPriority priority, String name, Runnable runnable) {
		super(runnable, name);
		this.priority = priority;
	}

	@Override
	public void run() {
		// NORMAL skips the call, so the thread keeps the OS priority it inherited.
		if (priority != TaskPriority.NORMAL) {
			android.os.Process.setThreadPriority(priority.getPriority());
		}
		super.run();
	}

	public TaskPriority getTaskPriority() {
		return priority;
	}

}
