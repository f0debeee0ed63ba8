// Stand-in for the maker's Ariver AppInfoModel: where an app package is served from (vhost) and installed
package com.alibaba.ariver.resource.api.models;

public class AppInfoModel {
    private String vhost;
    private String packagePath;

    public String getVhost() {
        return vhost;
    }

    public void setVhost(String vhost) {
        this.vhost = vhost;
    }

    public String getPackagePath() {
        return packagePath;
    }

    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }
}
