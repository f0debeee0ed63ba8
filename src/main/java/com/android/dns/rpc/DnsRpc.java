package com.android.dns.rpc;

import android.content.Context;

import com.android.dns.rpc.api.impl.RpcDnsServiceImpl;
import com.android.dns.rpc.model.DnsIpModel;
import com.android.dns.rpc.tracker.DnsTracker;
import com.android.dns.rpc.tracker.IDnsTracker;

import java.util.List;
import java.util.Set;

/**
 * Entry to the RPC layer: resolves a host against the DNS servers through RpcDnsServiceImpl,
 * leaving out the server types given.
 */
public class DnsRpc {

    private static final DnsRpc INSTANCE = new DnsRpc();
    private static Context appContext;

    private DnsRpc() {
    }

    public static void initialize(Context context) {
        appContext = context;
    }

    public static void setTracker(IDnsTracker tracker) {
        DnsTracker.setTracker(tracker);
    }

    public static DnsRpc getInstance() {
        return INSTANCE;
    }

    public void resolveIpv4(String hostname, Set<DnsServerType> excludeServerTypes, RpcCallback<List<DnsIpModel>> callback) {
        RpcDnsServiceImpl.getInstance().resolveDns(hostname, QueryType.A, excludeServerTypes, callback);
    }

    public void resolveByQueryType(String hostname, QueryType queryType, Set<DnsServerType> excludeServerTypes, RpcCallback<List<DnsIpModel>> callback) {
        RpcDnsServiceImpl.getInstance().resolveDns(hostname, queryType, excludeServerTypes, callback);
    }
}
