/*
 * Gives a version string, which DGuardManager reports, plus sync and a settable string whitelist.
 */
package com.alibaba.taurus.dingguard.api;

import java.util.List;

public interface DingguardService {

    String getVersion();


    void sync();

    void setWhitelist(List<String> whitelist);

    List<String> getWhitelist();
}
