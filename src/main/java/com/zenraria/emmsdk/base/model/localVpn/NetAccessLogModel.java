package com.zenraria.emmsdk.base.model.localVpn;

/**
 * One logged network access of the local VPN: the URL, the policy that covered it and when.
 */
public class NetAccessLogModel {
    public String url;
    public String policyId;
    public String accessTime;
}
