// Stand-in for the maker's Ariver PluginModel: a plug-in's id, version and package URL
package com.alibaba.ariver.resource.api.models;

public class PluginModel {
    private String appId;
    private String version;
    private String packageUrl;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }
}
