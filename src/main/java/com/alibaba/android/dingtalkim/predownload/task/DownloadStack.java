/*
 * Holds pending download tasks and runs the most recently added one first. addTask appends under a
 * lock on the deque, and downloadLast removes the newest task under the same lock. The task then
 * runs outside the lock on the caller's thread, so a slow task does not block addTask.
 */
package com.alibaba.android.dingtalkim.predownload.task;

import com.alibaba.android.dingtalkim.predownload.LogUtil;
import com.alibaba.doraemon.utils.StringUtils;

import java.util.ArrayDeque;

/**
 *
 * LIFO(Last Input First Out) 的下载栈
 *
 */
public class DownloadStack {

    private final ArrayDeque<ITask> queue = new ArrayDeque<>();


    public int size() {
        return queue.size();
    }

    /**
     * 加入一个任务
     *
     * @param task 任务
     */
    public void addTask(ITask task) {
        if (null == task) {
            return;
        }

        synchronized (queue) {
            queue.add(task);
            LogUtil.logMessage(StringUtils.getAppendString("[DownloadStack] addTask, size = ", String.valueOf(size())));
        }
    }

    /**
     * 执行最后进入的一个任务
     */
    public void downloadLast() {
        LogUtil.logMessage("[DownloadStack] download");
        ITask task = null;
        synchronized (queue) {
            // pollLast returns null on an empty deque, which is the only case that logs task
            // empty.
            task = queue.pollLast();
        }
        LogUtil.logMessage(StringUtils.getAppendString("[DownloadStack] pollLast, size = ", String.valueOf(size())));
        if (task != null) {
            task.execute();
        } else {
            LogUtil.logMessage("[DownloadStack] task empty");
        }
    }
}
