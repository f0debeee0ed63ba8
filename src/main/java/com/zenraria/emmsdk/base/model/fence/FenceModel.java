package com.zenraria.emmsdk.base.model.fence;

/**
 * A stored fence: its id and flow, whether it is active now, its rules (geo, time, mixed) and the
 * fence policy JSON.
 */
public class FenceModel {
    public int id;
    public String flowNum;
    public boolean actived;
    public String geoRule;
    public String timeRule;
    public String mixRule;
    public String fenceInfo;
}
