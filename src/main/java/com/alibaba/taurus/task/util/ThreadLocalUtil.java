/*
 * Stores one TaskInfo per thread in a static ThreadLocal, so each thread sees only the task name
 * and group it last set itself.
 */
package com.alibaba.taurus.task.util;

public class ThreadLocalUtil {
    private static ThreadLocal<TaskInfo> taskInfoHolder = new ThreadLocal<>();

    /**
     * Returns null on a thread that has never called setTaskInfo.
     */
    public static TaskInfo getTaskInfo() {
        return taskInfoHolder.get();
    }

    /**
     * Each call replaces the thread's previous TaskInfo with a new object; nothing ever clears it.
     */
    public static void setTaskInfo(String taskName, String groupName) {
        TaskInfo taskInfo = new TaskInfo(taskName, groupName);
        taskInfoHolder.set(taskInfo);
    }

    public static class TaskInfo {
        public String taskName;
        public String groupName;

        public TaskInfo(String taskName, String groupName) {
            this.taskName = taskName;
            this.groupName = groupName;
        }
    }

}
