/*
 * Badge path provider whose compatibility version is built with setVersion2 set to 0.0.0 and which
 * points at the govWork badge list endpoint.
 */
package com.alibaba.taurus.home.server.service;

import com.alibaba.taurus.framework.compat.CompatServerVersion;

public class QueryAppsBadgeServiceV1Impl implements QueryAppsBadgeService {

    @Override
    public CompatServerVersion getVersion() {
        CompatServerVersion.Builder builder = new CompatServerVersion.Builder();
        builder.setVersion2("0.0.0");

        return builder.build();
    }

    @Override
    public String getBadgeUrl() {
        return "/govWork/navigation/badge/list.json";
    }
}
