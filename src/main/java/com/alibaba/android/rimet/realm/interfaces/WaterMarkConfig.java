/*
 * Abstract base whose subclasses resolve a watermark level for an activity name, with the
 * DISABLED, ENABLED and INVALID constants and the protected valueMap available to that lookup.
 */
package com.alibaba.android.rimet.realm.interfaces;

import java.util.Map;

/**
 * 组织暗水印
 */
public abstract class WaterMarkConfig {


    /** 禁止显示 **/
    public static final int DISABLED = 0;
    /** 允许显示 **/
    public static final int ENABLED = 1;
    /** 无效值 **/
    public static final int INVALID = -1;

    public static final String ACTIVITY_NAME = "ChatMsgActivity";


    protected Map<String,Integer> valueMap;


    /**
     * 获取水印等级
     */
    public abstract int resolveLevel(String activityName);

}
