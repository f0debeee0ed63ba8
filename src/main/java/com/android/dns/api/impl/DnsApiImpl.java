/*
 * Backs the cache and refresh calls with the shared datasource from DnsDatasourceCenter. getCache
 * returns the datasource's full table of records. refresh runs on an executor from
 * DnsThreadFactory and reads the host's stored records. Only when some are missing or stale does
 * it start separate A and AAAA lookups through DnsRpc. Successful results are written back to the
 * datasource under the matching query type, while failures are only logged and leave the stored
 * records unchanged.
 */
package com.android.dns.api.impl;

import com.android.dns.NetworkException;
import com.android.dns.api.DnsApi;
import com.android.dns.datasource.DnsDatasource;
import com.android.dns.datasource.DnsDatasourceCenter;
import com.android.dns.logger.Logger;
import com.android.dns.rpc.DnsRpc;
import com.android.dns.rpc.DnsServerType;
import com.android.dns.rpc.QueryType;
import com.android.dns.rpc.RpcCallback;
import com.android.dns.rpc.model.DnsIpModel;
import com.android.dns.thread.DnsThreadFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DnsApiImpl implements DnsApi {
	
	private static final String TAG = "DnsApiImpl";

    @Override
    public Map<String, Map<QueryType, List<DnsIpModel>>> getCache() {
        return DnsDatasourceCenter.getDatasource().queryAll();
    }

    @Override
    public void refresh(final String hostname) {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                final DnsDatasource datasource = DnsDatasourceCenter.getDatasource();
                List<DnsIpModel> modelsCache = datasource.queryIpModels(hostname);

                // A refresh is needed when the host has no stored records or any record is null or
                // expired; if every record is valid, no lookup is issued. Example: with three
                // records and one expired, this flag is set and types holds the server types of
                // the other two.
                boolean quickRefresh = false;
                Set<DnsServerType> types = new HashSet<DnsServerType>();

                if (modelsCache == null || modelsCache.isEmpty()) {
                    quickRefresh = true;
                } else {
                    for (DnsIpModel dnsIpModel : modelsCache) {
                        if (dnsIpModel == null) {
                            quickRefresh = true;
                            continue;
                        }

                        if (dnsIpModel.isExpired()) {
                            quickRefresh = true;
                            continue;
                        }

                        // Collects the server types of records that are still valid; this set is
                        // passed to both lookups below.
                        types.add(dnsIpModel.getServerType());
                    }
                }

                if (quickRefresh) {
                    RpcCallback<List<DnsIpModel>> callbackV4 = new RpcCallback<List<DnsIpModel>>() {

                        @Override
                        public void onSuccess(List<DnsIpModel> models) {
                            datasource.saveIpModels(hostname, QueryType.A, models);
                        }

                        @Override
                        public void onError(NetworkException e) {
                            Logger.infoWithThrowable(TAG, "resolve dns fail", e);
                        }
                    };
                    // The A and AAAA requests start independently, so one can succeed while the
                    // other fails, and each result is saved under its own query type.
                    DnsRpc.getInstance().resolveIpv4(hostname, types, callbackV4);

                    RpcCallback<List<DnsIpModel>> callbackV6 = new RpcCallback<List<DnsIpModel>>() {
                        @Override
                        public void onSuccess(List<DnsIpModel> models) {
                            datasource.saveIpModels(hostname, QueryType.AAAA, models);
                        }

                        @Override
                        public void onError(NetworkException e) {
                            Logger.infoWithThrowable(TAG, "resolve dns fail", e);
                        }
                    };
                    DnsRpc.getInstance().resolveByQueryType(hostname, QueryType.AAAA, types, callbackV6);
                }
            }
        };

        // refresh returns at once; the datasource read and the lookups happen on the executor's
        // thread.
        DnsThreadFactory.create().execute(action);
    }
}
