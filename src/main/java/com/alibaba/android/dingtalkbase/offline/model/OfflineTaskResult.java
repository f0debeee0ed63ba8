package com.alibaba.android.dingtalkbase.offline.model;

import java.io.Serializable;

/**
 * The outcome of an offline task, broadcast in the "action_offline_task" intent under
 * "intent_key_offline_task_result".
 */
public class OfflineTaskResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public String mStatusCode;
    public int mStatus;
    public String mTaskKey;
    public String mStorageKey;
    public String mTaskDomain;
    public String mTaskResponseText;
    public int mMaxRetryTime;
    public String mUrl;
    public String mRequestId;
}
