/*
 * Mutable holder of permission and dialog state, exposed as public fields. Every int field except
 * noPopReason starts at ChannelStatus.CHANNEL_NONE, and noPopReason starts at
 * NoPopReason.REASON_NONE. Both are 0, so a fresh instance holds 0 in every int field, empty
 * strings in the two value fields and an empty map.
 */
package com.alibaba.taurus.android.permission.inter.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限状态信息
 */
public class PrivatePermissionInfo {
    //功能是否打开
    public int isFeatureEnable = ChannelStatus.CHANNEL_NONE;
    //该功能弹窗是否第一次弹
    public int isFirstLaunch = ChannelStatus.CHANNEL_NONE;
    //app通知开关
    public int hasNotificationPermission = ChannelStatus.CHANNEL_NONE;
    //targetSdk版本检查状态
    public int isTargetVersion = ChannelStatus.CHANNEL_NONE;
    //获取标题栏子状态
    public int headSubStatus = ChannelStatus.CHANNEL_NONE;
    /**
     * Text companion to headSubStatus; it starts as an empty string, not null.
     */
    public String headSubStatusValue = "";
    //锁屏通知状态
    public int lockScreenStatus = ChannelStatus.CHANNEL_NONE;
    /**
     * Text companion to lockScreenStatus, also starting empty.
     */
    public String lockScreenStatusValue = "";
    //应用控制授权
    public int appControlStatus = ChannelStatus.CHANNEL_NONE;
    //悬浮窗权限
    public int alertWindowStatus = ChannelStatus.CHANNEL_NONE;
    //其他权限
    public Map<String, String> otherPermissionStatus = new HashMap<String, String>(2);

    public int isPop = ChannelStatus.CHANNEL_NONE;
    public int noPopReason = NoPopReason.REASON_NONE;
    public int userChoice = ChannelStatus.CHANNEL_NONE;
    public int permissionStatus = ChannelStatus.CHANNEL_NONE;

    /**
     * Codes for noPopReason; 0 means no reason has been set.
     */
    public interface NoPopReason { int REASON_NONE = 0;
        int REASON_TIME_LIMIT = 1;
        int REASON_USER_REFUSED = 2;
    }

    /**
     * Codes used by the other int fields; CHANNEL_NONE (0) is the initial value and is distinct
     * from CHANNEL_UNKNOWN (3).
     */
    public interface ChannelStatus {
        int CHANNEL_NONE = 0;
        int CHANNEL_ENABLED = 1;
        int CHANNEL_DISABLED = 2;
        int CHANNEL_UNKNOWN = 3;
    }
}
