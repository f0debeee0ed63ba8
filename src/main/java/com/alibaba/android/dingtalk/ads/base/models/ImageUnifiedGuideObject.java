/*
 * Serializable holder for a guide image: a start and end time, a version, a media id, an action
 * URL and a string map of extras.
 */
package com.alibaba.android.dingtalk.ads.base.models;

import java.io.Serializable;
import java.util.Map;

public class ImageUnifiedGuideObject implements Serializable {

    private static final long serialVersionUID = -2658653010877880829L;

    public long startTime;
    public long endTime;
    public long ver;
    public String mediaId;
    public String actUrl;

    public Map<String, String> extension;
}
