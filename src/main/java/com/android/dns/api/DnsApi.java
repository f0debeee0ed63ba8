/*
 * Internal API that gives the stored records by host and query type, plus a per-host refresh
 * trigger.
 */
package com.android.dns.api;

import com.android.dns.rpc.QueryType;
import com.android.dns.rpc.model.DnsIpModel;

import java.util.List;
import java.util.Map;

/**
 * dns sdk 内部类
 *
 */

public interface DnsApi {

    Map<String, Map<QueryType, List<DnsIpModel>>> getCache();

    void refresh(String hostname);
}
