package com.alibaba.android.dingtalkbase.offline.model;

/**
 * One request kept for sending when the device is online, as OfflineTaskDB stores it: the
 * request (url, headers, payload), its retry state, its status and where its result is reported.
 */
public class OfflineTaskInfo {

    /**
     * Stored as an int in the task_status column.
     */
    public enum TaskStatus {
        RUNNING(1),
        SUCCESS(2),
        FAIL(3);

        private final int status;

        TaskStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        /**
         * An unknown value reads as RUNNING, so such a row is retried rather than dropped.
         */
        public static TaskStatus fromValue(int value) {
            for (TaskStatus taskStatus : values()) {
                if (taskStatus.status == value) {
                    return taskStatus;
                }
            }
            return RUNNING;
        }
    }

    /** The row id; 0 until the task has been read back from the database. */
    public long id;
    public String taskKey;
    public String url;
    public String headers;
    public String payload;
    public int retryCount;
    /** 0 means the default limit. */
    public int maxRetryTime;
    public long updateTime;
    public TaskStatus status = TaskStatus.RUNNING;
    public String storageKey;
    public String taskDomain;
    /** Not stored: a task read back from the database has none. */
    public String requestId;

    public void increaseRetryCount() {
        retryCount++;
    }
}
