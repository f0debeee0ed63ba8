package com.android.dns.rpc;

/**
 * One answer record of a DNS response: its type, its TTL in seconds and its address as text.
 */
public class DNSRecord {
    private final QueryType type;
    private final int ttl;
    private final String ip;

    public DNSRecord(QueryType type, int ttl, String ip) {
        this.type = type;
        this.ttl = ttl;
        this.ip = ip;
    }

    public QueryType getType() {
        return type;
    }

    public int getTtl() {
        return ttl;
    }

    public String getIp() {
        return ip;
    }

    @Override
    public String toString() {
        return "DNSRecord{type=" + type + ", ttl=" + ttl + ", ip=" + ip + "}";
    }
}
