/*
 * Serializable record of one call: the other party's account, name and user id, a status code, a
 * timestamp and a duration.
 */
package com.solrelio.zong.model.soap;

import java.io.Serializable;

public class CallRecordBean implements Serializable {

    public static final int STATUS_OUT = 0;  //呼出
    public static final int STATUS_IN = 1;//呼入
    public static final int STATUS_IN_MISSED = 2;//呼入未接
    public static final int STATUS_OUT_MISSED = 3;//呼出未接


    public String account;
    public String name;
    public int userId;
    /**
     * Holds one of the four STATUS_* codes; nothing here checks that the value is in range.
     */
    public int status;
    public long timestamp;
    public long durationtime;

    /**
     * Sets every field at once; the class has no no-arg constructor.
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
