/*
 * Lists the DNS providers a lookup can exclude, each carrying a type string used as a tracking tag
 * and an integer order.
 */
package com.android.dns.rpc;

public enum DnsServerType {
    ALIDNS("alidns", 0),
    LOCALDNS("localdns", 1),
    CLOUDFLARE("cloudflare", 2),
    GOOGLE("googledns", 3);

    private String mType;
    private int mOrder;

    DnsServerType(String type, int order) {
        mType = type;
        mOrder = order;
    }

    public String getType() {
        return mType;
    }

    public int getOrder() {
        return mOrder;
    }
}
