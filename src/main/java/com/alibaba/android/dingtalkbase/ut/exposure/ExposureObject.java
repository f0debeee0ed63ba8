/*
 * Holds one manual exposure event. ExposureManager sends it only when page and eventName are both
 * non-empty; params stays null when the two-argument constructor is used.
 */
package com.alibaba.android.dingtalkbase.ut.exposure;

import java.util.Map;

public class ExposureObject {
    public final String page;

    /**
     * event标记
     */
    public final String eventName;
    /**
     * 附加业务参数
     */
    public Map<String, String> params;

    public ExposureObject(String page, String eventName) {
        this(page, eventName, null);
    }

    public ExposureObject(String page, String eventName, Map<String, String> params) {
        this.page = page;
        this.eventName = eventName;
        this.params = params;
    }
}
