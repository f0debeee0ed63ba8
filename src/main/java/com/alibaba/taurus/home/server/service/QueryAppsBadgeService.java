/*
 * Supplies the badge query path together with the server compatibility version required by
 * ServerCompatible.
 */
package com.alibaba.taurus.home.server.service;

import com.alibaba.taurus.framework.compat.ServerCompatible;

public interface QueryAppsBadgeService extends ServerCompatible {

    String getBadgeUrl();
}
