/*
 * Deprecated platform message that carries a map of badge counts keyed by string; the constructor
 * keeps the given map reference and the thread mode is fixed at 2.
 */
package com.alibaba.taurus.navigator.bean;

import com.alibaba.dinggov.bundle.framework.message.Message;

import java.io.Serializable;
import java.util.Map;

@Deprecated
public class WebAppBadgeChangeMessage implements Message, Serializable {


    public Map<String, Integer> badgeMap;

    public WebAppBadgeChangeMessage(Map<String, Integer> badgeMap) {
        this.badgeMap = badgeMap;
    }

    @Override
    public int getThreadMode() {
        return 2;
    }
}
