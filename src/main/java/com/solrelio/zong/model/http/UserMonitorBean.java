/*
 * Holds one monitor entry for a user: its ids, name, position, status flags and an optional
 * thumbnail record taken from the monitor list response.
 */
package com.solrelio.zong.model.http;

import java.io.Serializable;

public class UserMonitorBean implements Serializable {
    /**
     * Meant to be compared with monitorStauts; no other status value is named here.
     */
    public static final int MONITOR_STATUS_OFFLINE = 0; // 离线
    public String groupId; // 组id
    public String platformId; // 平台id
    public String monitorId; // 监控id
    public String monitorName;  // 监控名称
    public String monitorDigest; // 监控简述
    public double Longitude; // 经度
    public double Latitude; // 纬度
    public int monitorStauts; // 状态
    public int PTZ_Available; // 监控属性
    public int InspectionLevel; // 巡查等级
    public int CollectStatus; // 收藏状态
    public int SaveStatus; // 保存状态
    public String favoriteData;
    public int SourceMonitorId; // 原始监控id
    public String SourceGroupId; // 原始群组id
    public String SN; // 设备编号
    public String Message;
    public MonitorThumbListBean.MonitorItemBean monitorThumbBean;
    public boolean selectStatus;
    /**
     * Marked transient, so Java serialization and Gson's default settings skip it. A copy that is
     * read back always has checked set to false, while selectStatus keeps its value.
     */
    public transient boolean checked; // 选中状态
    public String monitorSLWno;

}
