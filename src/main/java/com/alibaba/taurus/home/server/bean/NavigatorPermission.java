package com.alibaba.taurus.home.server.bean;

import java.io.Serializable;

/**
 * 功能导航栏配置信息
 */
public class NavigatorPermission implements Serializable {
    /**
     * 是否支持编辑功能导航栏
     */
    public boolean enableEditNavigation;
    /**
     * 是否支持展示未读红点
     */
    public boolean enableShowBadge;
}
