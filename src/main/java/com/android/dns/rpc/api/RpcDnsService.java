package com.android.dns.rpc.api;

import com.android.dns.rpc.DnsServerType;
import com.android.dns.rpc.QueryType;
import com.android.dns.rpc.RpcCallback;
import com.android.dns.rpc.model.DnsIpModel;

import java.util.List;
import java.util.Set;

/**
 * Resolves a hostname by asking DNS servers directly, skipping any server whose type is in the
 * excluded set. Results arrive only through the callback, not as a return value.
 */
public interface RpcDnsService {
    /**
     * resolve dns through rpc
     *
     * @param hostname       domain name
     * @param dnsServerTypes dns server types to exclude from resolving
     * @param callback       be called when resolved
     */
    public void resolveDns(String hostname, Set<DnsServerType> dnsServerTypes, RpcCallback<List<DnsIpModel>> callback);

    /**
     * resolve dns through rpc
     *
     * @param hostname       domain name
     * @param queryType      query type
     * @param dnsServerTypes dns server types to exclude from resolving
     * @param callback       be called when resolved
     */
    public void resolveDns(String hostname, QueryType queryType, Set<DnsServerType> dnsServerTypes, RpcCallback<List<DnsIpModel>> callback);
}
