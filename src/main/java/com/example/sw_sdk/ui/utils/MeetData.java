/*
 * Holds one JSON string in a process-wide singleton so it can be handed from one component to
 * another. The value can be read only once, and only within five seconds of being stored; every
 * read clears it.
 */
package com.example.sw_sdk.ui.utils;

public class MeetData {

    private String jsonData;
    private long timestamp;
    private final long TIME_THRESHOLD = 5000; // 时间阈值，单位为毫秒

    private MeetData() {
    }

    /**
     * 存储JSON数据并记录存储时间
     */
    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * 获取存储的JSON数据（只取一次，超时返回null）
     */
    public String getJsonData() {
        // For example, data stored at time t is returned at t+4999 ms but is null at t+5000. If
        // nothing was ever set, timestamp 0 makes the difference large, so the result is null.
        if ((System.currentTimeMillis() - timestamp) < TIME_THRESHOLD) {
            String result = jsonData;
            jsonData = null;
            timestamp = 0;
            return result;
        } else {
            jsonData = null;
            timestamp = 0;
            return null;
        }
    }


    public static MeetData getInstance() {
        return MeetData.InstanceHolder.instance;
    }

    static class InstanceHolder {
        private static MeetData instance = new MeetData();

        private InstanceHolder() {
        }
    }

}
