/*
 * Lists the package names and H5 hosts that the global rule applies to. It keeps the raw strings
 * and a merged list that the setters fill by splitting on commas.
 */
package com.jaltatix.emm.stategy.entity.dataPreventLeakGlobal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LeakGlobalEffectiveApplication {
    public String appletId;        // 应用包名，多个包名用英文“,”分隔
    public String h5Hosts;         // H5访问主机，多个主机用","分隔
    public List<String> appListAndH5List = new ArrayList<>();  // 应用包名和H5主机列表

    public List<String> getAppListAndH5List() {
        return appListAndH5List;
    }

    public String getAppletId() {
        return appletId;
    }

    public String getH5Hosts() {
        return h5Hosts;
    }

    public void setAppletId(String appletId) {
        this.appletId = appletId;
        // The input must not be null. Each call appends its parts, so calling it twice adds the
        // same names twice.
        String[] appListStr = appletId.split(",");
        appListAndH5List.addAll(Arrays.asList(appListStr));
    }

    public void setH5Hosts(String h5Hosts) {
        this.h5Hosts = h5Hosts;
        // A null host string only sets the field, so the merged list then holds just the package
        // names, for example [a, b] after setAppletId("a,b").
        if (h5Hosts != null) {
            String[] appListStr = h5Hosts.split(",");
            appListAndH5List.addAll(Arrays.asList(appListStr));
        }
    }
}
