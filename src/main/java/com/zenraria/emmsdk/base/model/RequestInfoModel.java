package com.zenraria.emmsdk.base.model;

/**
 * The common part of a V2 (JSON) request to the management server, with the request data.
 */
public class RequestInfoModel {
    public String flowNum;
    public String clientVersion;
    public int clientVersionNum;
    public String tenant_id;
    public int functionCode;
    public int platform;
    public String udid;
    public String loginId;
    public Object data;
}
