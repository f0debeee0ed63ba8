/*
 * Lists the package names and H5 hosts that a custom rule applies to. It keeps the raw
 * comma-separated strings and also one merged list that the setters build.
 */
package com.jaltatix.emm.stategy.entity.dataPreventLeakCustom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LeakCustomEffectiveApplication {
    public String appletId;        // 应用包名，多个包名用英文“,”分隔
    public String h5Hosts;         // H5访问主机，多个主机用","分隔

    /**
     * Grows only through the two setters. Assigning appletId or h5Hosts directly leaves it
     * unchanged.
     */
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
        // For example, "a,b" adds a and b, and a later setH5Hosts("h1") gives [a, b, h1]. The
        // input must not be null, and each call appends without clearing.
        String[] appListStr = appletId.split(",");
        appListAndH5List.addAll(Arrays.asList(appListStr));
    }

    public void setH5Hosts(String h5Hosts) {
        this.h5Hosts = h5Hosts;
        String[] appListStr = h5Hosts.split(",");
        appListAndH5List.addAll(Arrays.asList(appListStr));
    }

}
