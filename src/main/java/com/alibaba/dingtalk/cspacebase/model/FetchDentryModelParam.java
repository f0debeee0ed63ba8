/*
 * Arguments for fetching one entry: the space and entry ids, fixed at construction, plus optional
 * source info and a refresh flag.
 */
package com.alibaba.dingtalk.cspacebase.model;

import com.alibaba.dingtalk.cspacebase.idl.model.CSpaceSourceParam;

public class FetchDentryModelParam {
    private final String spaceId;
    private final String dentryId;
    /**
     * Defaults to false until setForceRefresh is called.
     */
    private boolean forceRefresh;
    /**
     * Null until setSourceParam is called, since the constructor does not take it.
     */
    private CSpaceSourceParam sourceParam;

    public FetchDentryModelParam(String spaceId, String dentryId) {
        this.spaceId = spaceId;
        this.dentryId = dentryId;
    }

    public void setSourceParam(CSpaceSourceParam sourceParam) {
        this.sourceParam = sourceParam;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public String getDentryId() {
        return dentryId;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public CSpaceSourceParam getSourceParam() {
        return sourceParam;
    }
}
