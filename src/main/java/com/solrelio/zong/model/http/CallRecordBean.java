/*
 * Plain call-log entry filled in one step by its constructor, with status meant to hold one of the
 * four STATUS constants.
 */
package com.solrelio.zong.model.http;

import java.io.Serializable;

public class CallRecordBean implements Serializable {

    public static final int STATUS_OUT = 0; // 呼出
    public static final int STATUS_IN = 1; // 呼入
    public static final int STATUS_IN_MISSED = 2; // 呼入未接
    public static final int STATUS_OUT_MISSED = 3; // 呼出未接

    public String account;
    public String name;
    public int userId;
    public int status;
    public long timestamp; // 时间戳
    public long durationtime; // 持续时间

    /**
     * Copies each argument as given; nothing checks that status lies between 0 and 3.
     */
    public CallRecordBean(String account, String name, int userId, int status, long timestamp, long durationtime) {
        this.account = account;
        this.name = name;
        this.userId = userId;
        this.status = status;
        this.timestamp = timestamp;
        this.durationtime = durationtime;
    }

}
