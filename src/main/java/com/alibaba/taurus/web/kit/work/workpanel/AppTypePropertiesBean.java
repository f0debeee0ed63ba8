package com.alibaba.taurus.web.kit.work.workpanel;

import java.io.Serializable;

/**
 * How a work panel item opens: a schema to open as is, else the mini app's appId or the H5 url,
 * as the item's appType says.
 */
public class AppTypePropertiesBean implements Serializable {
    private String schema;
    private String appId;
    private String url;

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
