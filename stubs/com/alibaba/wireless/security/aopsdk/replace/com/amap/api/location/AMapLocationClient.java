// Stand-in for the maker's AOP SDK replacement of AMapLocationClient.startLocation: runs it through AopManager so that the privacy delegate can see or block the location request
package com.alibaba.wireless.security.aopsdk.replace.com.amap.api.location;

import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;

public class AMapLocationClient {
    public static void startLocation(final com.amap.api.location.AMapLocationClient client) {
        AopManager.getInstance().invoke(
                new Invocation("com.amap.api.location.AMapLocationClient.startLocation()", client),
                () -> {
                    client.startLocation();
                    return null;
                });
    }
}
