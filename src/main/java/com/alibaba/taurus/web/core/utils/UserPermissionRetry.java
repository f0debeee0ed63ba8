/*
 * Mutable holder for one H5 JSAPI call: its API name, the H5Event and H5BridgeContext it came
 * with, and a set of plugin names. Lists of these are kept in MpaasUtils.pendingRetries and
 * UserPermissionUtils.retryList. The fields are public, so the getters and setters are not the
 * only way they change.
 */
package com.alibaba.taurus.web.core.utils;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;

import java.util.Set;

public class UserPermissionRetry {
    public String apiName;
    public H5Event event;
    public H5BridgeContext context;
    public Set<String> skipPluginNames;

    /**
     * Stores the given references as they are; the set is not copied, so later changes to the
     * caller's set show up here.
     */
    public UserPermissionRetry(String apiName, H5Event event, H5BridgeContext context, Set<String> skipPluginNames) {
        this.apiName = apiName;
        this.event = event;
        this.context = context;
        this.skipPluginNames = skipPluginNames;
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public H5Event getEvent() {
        return event;
    }

    public void setEvent(H5Event event) {
        this.event = event;
    }

    public H5BridgeContext getContext() {
        return context;
    }

    public void setContext(H5BridgeContext context) {
        this.context = context;
    }

    public Set<String> getSkipPluginNames() {
        return skipPluginNames;
    }

    public void setSkipPluginNames(Set<String> skipPluginNames) {
        this.skipPluginNames = skipPluginNames;
    }
}
