/*
 * Mutable record holder: type, id, member ids, start, end and duration times, title, url, file
 * name, status.
 */
package com.alibaba.dingtalk.telebase.models;

import java.util.List;

public class TeleRecordObject {

    public int recordType;
    public long recordId;
    public List<Long> memberIds;
    public long startTime;
    public long endTime;
    public long duration;
    public String title;
    public String url;
    public String fileName;
    public int status;
}
