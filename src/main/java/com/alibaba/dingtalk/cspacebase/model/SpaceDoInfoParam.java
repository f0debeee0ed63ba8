/*
 * Plain holder for a space id and an entry id, both as strings, with optional source info.
 */
package com.alibaba.dingtalk.cspacebase.model;

import com.alibaba.dingtalk.cspacebase.idl.model.CSpaceSourceParam;

public class SpaceDoInfoParam {

    /**
     * A string here, while SpaceDetailParam holds the space id as a long, so callers passing ids
     * between the two must convert them.
     */
    private String spaceId;
    private String dentryId;
    private CSpaceSourceParam sourceParam;

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getDentryId() {
        return dentryId;
    }

    public void setDentryId(String dentryId) {
        this.dentryId = dentryId;
    }

    public CSpaceSourceParam getSourceParam() {
        return sourceParam;
    }

    public void setSourceParam(CSpaceSourceParam sourceParam) {
        this.sourceParam = sourceParam;
    }
}
