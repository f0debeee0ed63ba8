package com.zenraria.emmsdk.api;

import com.zenraria.emmsdk.service.aidl.NocConfigInfo;

/** Network access control (NOC) configuration of the agent. */
public interface NocManager {

    NocConfigInfo getNocInfo();

    boolean isNocEnable();

    void setEnterpriseId(String enterpriseId);
}
