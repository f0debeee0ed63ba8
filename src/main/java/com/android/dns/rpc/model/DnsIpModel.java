/*
 * Holds one resolved address for a hostname with its TTL, absolute expiry time, record type,
 * server type, and optional operator and priority values. Fields are public and are also exposed
 * through plain getters and setters. isExpired compares the stored expiry with the current clock.
 */
package com.android.dns.rpc.model;

import com.android.dns.rpc.DnsServerType;
import com.android.dns.rpc.QueryType;

public class DnsIpModel {
    public String hostname;
    public String ip;
    /**
     * Absolute time in milliseconds since the epoch, compared directly against
     * System.currentTimeMillis.
     */
    public long expireTime;
    /**
     * Lifetime in seconds as received; expiry is judged by expireTime, not by this value.
     */
    public int ttl;
    public String isp;
    public int priority;
    public QueryType type;

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    /**
     * The difference must be strictly greater than zero, so an entry is still valid at the exact
     * millisecond of expireTime and expired from the next one. An expireTime left at 0 reads as
     * expired.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() - expireTime > 0;
    }

    public DnsServerType serverType;

    public DnsServerType getServerType() {
        return serverType;
    }

    public void setServerType(DnsServerType serverType) {
        this.serverType = serverType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public QueryType getType() {
        return type;
    }

    public void setType(QueryType type) {
        this.type = type;
    }

    /**
     * priority is not included in the text.
     */
    @Override
    public String toString() {
        StringBuilder st = new StringBuilder();
        st.append("[DnsIpModel: ");
        st.append("hostname=").append(hostname).append(", ");
        st.append("ip=").append(ip).append(", ");
        st.append("expireTime=").append(expireTime).append(", ");
        st.append("ttl=").append(ttl).append(", ");
        st.append("isp=").append(isp).append(", ");
        st.append("serverType=").append(serverType).append(", ");
        st.append("type=").append(type);
        st.append("]");
        return st.toString();
    }
}
