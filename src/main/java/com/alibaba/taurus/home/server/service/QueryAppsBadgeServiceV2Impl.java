/*
 * Badge path provider built with base version 3.0.3 and pointing at the oneNav queryAppsBadge
 * endpoint; NavigatorAppServiceImpl.queryAppsBadge creates it for each request.
 */
package com.alibaba.taurus.home.server.service;

import com.alibaba.taurus.framework.compat.CompatServerVersion;

public class QueryAppsBadgeServiceV2Impl implements QueryAppsBadgeService {

    @Override
    public CompatServerVersion getVersion() {
        CompatServerVersion.Builder builder = new CompatServerVersion.Builder();
        builder.setBaseVersion("3.0.3");

        return builder.build();
    }

    @Override
    public String getBadgeUrl() {
        return "/oneNav/V2/navigation/app/queryAppsBadge";
    }
}
