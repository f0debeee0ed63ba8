/*
 * Bundles the navigator layout with its edit and badge permission settings in one serializable
 * response object.
 */
package com.alibaba.taurus.home.server.bean;

import java.io.Serializable;

public class TotalNavigator implements Serializable {
    /**
     * 导航栏
     */
    public NavigatorBean navigationItem;
    /**
     * 配置信息
     */
    public NavigatorPermission permission;
}
