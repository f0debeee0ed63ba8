/*
 * Serializable record for one app's badge: an id, a numeric count, a display string and a gateway
 * app code. NavigatorBadgeManager stores the count under the gateway app code.
 */
package com.alibaba.taurus.navigator.bean;

import java.io.Serializable;

public class NavigatorBadge implements Serializable {

    public String id; // 唯一标识
    public int badge; // 数字角标数
    public String badgeValue; // 显示数字
    public String gatewayAppCode; // 网关应用编号


    @Override
    public String toString() {
        return "NavigatorBadge{" +
                "id=" + id +
                ", badge=" + badge +
                ", badgeValue='" + badgeValue + '\'' +
                ", gatewayAppCode='" + gatewayAppCode + '\'' +
                '}';
    }
}
