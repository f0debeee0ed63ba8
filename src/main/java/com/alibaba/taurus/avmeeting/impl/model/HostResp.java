/*
 * Plain holder for a host's id and display name, both kept as strings.
 */
package com.alibaba.taurus.avmeeting.impl.model;

public class HostResp {
    public String hostId;
    public String hostName;
}
