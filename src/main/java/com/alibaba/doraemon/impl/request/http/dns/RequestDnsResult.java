/*
 * Holds one HTTP DNS answer: the source label, whether to commit statistics, and the resolved
 * addresses.
 */
package com.alibaba.doraemon.impl.request.http.dns;

import java.net.InetAddress;
import java.util.List;

public class RequestDnsResult {
    public String mSource;
    public boolean shouldStatistic;
    public List<InetAddress> mDnsIpList;
}
