package com.alibaba.dingtalk.conference.openapi.model;

import java.io.Serializable;
import java.util.List;

/** One page of the user's video meeting records, as the open API hands it to a light app. */
public class ConferenceRecordsObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public int pageIndex;
    public int pageSize;
    public List<Record> records;

    /** One meeting of the page. createTime is in milliseconds. */
    public static class Record implements Serializable {
        private static final long serialVersionUID = 1L;

        public String meetingId;
        public String meetingName;
        public String meetingType;
        public String meetingState;
        public long createTime;
    }
}
