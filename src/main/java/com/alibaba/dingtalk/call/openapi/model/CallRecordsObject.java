package com.alibaba.dingtalk.call.openapi.model;

import java.io.Serializable;
import java.util.List;

/** One page of the user's call records, as the open API hands it to a light app. */
public class CallRecordsObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public int pageIndex;
    public int pageSize;
    public List<Record> records;

    /** One call of the page: who called whom, the kind of call and when (milliseconds). */
    public static class Record implements Serializable {
        private static final long serialVersionUID = 1L;

        public String callType;
        public String calleeId;
        public String inviterId;
        public String userName;
        public long createTime;
    }
}
