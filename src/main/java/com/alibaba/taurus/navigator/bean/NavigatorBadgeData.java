/*
 * Serializable wrapper for the badge list handed to the badge query callback; its toString labels
 * it NavigatorBadgeItem.
 */
package com.alibaba.taurus.navigator.bean;

import java.io.Serializable;
import java.util.List;

public class NavigatorBadgeData implements Serializable {

    public List<NavigatorBadge> appList;

    @Override
    public String toString() {
        return "NavigatorBadgeItem{" +
                "appList=" + appList +
                '}';
    }
}
