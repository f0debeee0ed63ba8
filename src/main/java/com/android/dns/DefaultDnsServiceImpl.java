/*
 * Answers hostname lookups from an in-memory map of cached records, keyed by host, then by query
 * type, to a record list. Each lookup that reads the cache then asks the API to refresh that host
 * in the background. The map is filled when the object is built, from the API's stored cache.
 * After that, the observer registered with DnsDatasourceCenter fills it, swapping in a new
 * per-host map on each group change. Lookups merge every query type for the host, rank the records
 * by server type with DnsComparator, and then filter or split them as each method needs.
 */
package com.android.dns;

import android.text.TextUtils;

import com.android.dns.datasource.DnsDatasourceCenter;
import com.android.dns.logger.Logger;
import com.android.dns.model.DnsGroupModel;
import com.android.dns.rpc.QueryType;
import com.android.dns.rpc.model.DnsIpModel;
import com.android.dns.utils.IPAddressUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 默认的DNS服务实现
 */

public class DefaultDnsServiceImpl extends BaseDnsService {
    private static final String TAG = "DefaultDnsServiceImpl";
    /**
     * The observer never edits a stored inner map; it builds a copy and replaces the entry for the
     * host.
     */
    private final Map<String, Map<QueryType, List<DnsIpModel>>> cache = new ConcurrentHashMap<String, Map<QueryType, List<DnsIpModel>>>();

    public DefaultDnsServiceImpl() {

        DnsDatasourceCenter.registerObserver(DnsGroupModel.class,
                new DnsObserver() {
                    @Override
                    public void onGroupChanged(DnsGroupModel model) {
                        // Empty groups are ignored, so an empty result never clears records
                        // already cached for the host.
                        if (!model.isModelsEmpty()) {
                            String hostname = model.getHostname();
                            QueryType queryType = model.getQueryType();
                            List<DnsIpModel> models = model.getModels();
                            if (models != null && !models.isEmpty()) {
                                // The lock serializes updates, so two groups for the same host
                                // (say A and AAAA) cannot both copy the old map and lose one
                                // another's entry.
                                synchronized (cache) {
                                    Map<QueryType, List<DnsIpModel>> maps = cache
                                            .get(hostname);

                                    if (maps == null) {
                                        maps = new HashMap<QueryType, List<DnsIpModel>>();
                                    } else {
                                        // Copy instead of editing in place, so a reader already
                                        // iterating the stored map in getModels is not disturbed.
                                        maps = new HashMap<QueryType, List<DnsIpModel>>(maps);
                                        maps.remove(queryType);
                                    }

                                    // Replaces only this query type; for example, an AAAA update
                                    // keeps the host's cached A list.
                                    maps.put(queryType, models);
                                    cache.put(hostname, maps);
                                }
                            }
                        }
                    }
                });

        // Seeds the cache with records the API's datasource already holds, so lookups can answer
        // before any refresh completes.
        Map<String, Map<QueryType, List<DnsIpModel>>> maps = getCache();
        if (maps != null && !maps.isEmpty()) {
            cache.putAll(maps);
        }
    }

    @Override
    public String[] resolveAll(String hostname) {
        // IP literals are returned as they are, with no cache read and no refresh.
        if (IPAddressUtils.isIpv4Address(hostname)
                || IPAddressUtils.isIpv6Address(hostname)) {
            return new String[]{hostname};
        }

        Set<String> ips = null;
        List<DnsIpModel> dnsIpModels = getModels(hostname);
        if (dnsIpModels != null && !dnsIpModels.isEmpty()) {

            try {
                // Sorts a fresh list from getModels, so the cached lists keep their order; a
                // failing sort is only logged and the unsorted list is used.
                Collections.sort(dnsIpModels, DnsComparator.INSTANCE);
            } catch (Throwable throwable) {
                Logger.infoWithThrowable(TAG, "sort dnsIpModels fail",
                        throwable);
            }

            // The set drops duplicate addresses, and the returned array follows the set's
            // iteration order rather than the sorted order.
            ips = new HashSet<String>(dnsIpModels.size());

            for (DnsIpModel dnsIpModel : dnsIpModels) {
                if (dnsIpModel == null) {
                    continue;
                }

                // Null models are always skipped; expired ones are skipped only while
                // includeInvalid is false.
                if (!includeInvalid && dnsIpModel.isExpired()) {
                    continue;
                }

                ips.add(dnsIpModel.getIp());
            }
        }

        // Runs even on a cache hit, so the host is re-checked in the background, while this call
        // still answers from the cache as it stood.
        refresh(hostname);

        // Returns null, not an empty array, when nothing usable is cached, as on the first lookup
        // of a new host.
        if (ips == null || ips.isEmpty()) {
            return null;
        } else {
            return ips.toArray(new String[ips.size()]);
        }
    }

    @Override
    public String resolve(String hostname) {
        if (IPAddressUtils.isIpv4Address(hostname)
                || IPAddressUtils.isIpv6Address(hostname)) {
            return hostname;
        }

        List<String> ips = null;
        List<DnsIpModel> dnsIpModels = getModels(hostname);
        if (dnsIpModels != null && !dnsIpModels.isEmpty()) {
            try {
                // After the sort, the first address comes from the record whose server type has
                // the lowest order.
                Collections.sort(dnsIpModels, DnsComparator.INSTANCE);
            } catch (Throwable throwable) {
                Logger.infoWithThrowable(TAG, "sort dnsIpModels fail",
                        throwable);
            }

            ips = new ArrayList<String>(dnsIpModels.size());

            for (DnsIpModel dnsIpModel : dnsIpModels) {
                if (dnsIpModel == null) {
                    continue;
                }

                if (!includeInvalid && dnsIpModel.isExpired()) {
                    continue;
                }

                ips.add(dnsIpModel.getIp());
            }
        }

        refresh(hostname);

        if (ips == null || ips.isEmpty()) {
            return null;
        } else {
            // Example: records from server types with orders 2 and 0 give the address from the
            // order-0 record.
            return ips.get(0);
        }
    }

    @Override
    public Map<QueryType, List<String>> resolveByType(String hostname) {

        // A null or empty hostname returns null, with no refresh.
        if (TextUtils.isEmpty(hostname)) {
            return null;
        }

        Map<QueryType, List<String>> ret = new HashMap<QueryType, List<String>>();
        // An IP literal maps to its own type, A for IPv4 and AAAA for IPv6, with no refresh.
        if (IPAddressUtils.isIpv4Address(hostname)) {
            ret.put(QueryType.A, Collections.singletonList(hostname));
            return ret;
        }

        if (IPAddressUtils.isIpv6Address(hostname)) {
            ret.put(QueryType.AAAA, Collections.singletonList(hostname));
            return ret;
        }

        List<DnsIpModel> dnsIpModels = getModels(hostname);
        if (dnsIpModels != null && !dnsIpModels.isEmpty()) {

            try {
                Collections.sort(dnsIpModels, DnsComparator.INSTANCE);
            } catch (Throwable throwable) {
                Logger.infoWithThrowable(TAG, "sort dnsIpModels fail",
                        throwable);
            }

            List<String> ipv4s = new ArrayList<String>();
            List<String> ipv6s = new ArrayList<String>();
            // Both keys are present whenever the host has cached records, even if one list stays
            // empty; with no records the map is empty.
            ret.put(QueryType.A, ipv4s);
            ret.put(QueryType.AAAA, ipv6s);

            for (DnsIpModel dnsIpModel : dnsIpModels) {
                // Expiry is not checked here, so expired records are listed whatever
                // includeInvalid says; records of any other query type are dropped.
                if (dnsIpModel == null || TextUtils.isEmpty(dnsIpModel.ip)) {
                    continue;
                }

                if (dnsIpModel.type == QueryType.AAAA) {
                    ipv6s.add(dnsIpModel.ip);
                } else if (dnsIpModel.type == QueryType.A) {
                    ipv4s.add(dnsIpModel.ip);
                }
            }
        }
        refresh(hostname);
        return ret;
    }

    /**
     * Flattens the lists of every query type for the host into one new list that callers may sort
     * and filter. It returns null for an unknown host or an empty inner map, and an empty list
     * when every inner list is null or empty.
     */
    private List<DnsIpModel> getModels(String hostname) {
        Map<QueryType, List<DnsIpModel>> tempModels = cache.get(hostname);
        if (tempModels != null && !tempModels.isEmpty()) {
            List<DnsIpModel> dnsIpModels = new ArrayList<DnsIpModel>();
            Set<Entry<QueryType, List<DnsIpModel>>> entries = tempModels
                    .entrySet();
            for (Entry<QueryType, List<DnsIpModel>> entry : entries) {
                if (entry == null) {
                    continue;
                }

                List<DnsIpModel> temp = entry.getValue();
                if (temp == null || temp.isEmpty()) {
                    continue;
                }

                dnsIpModels.addAll(temp);
            }

            return dnsIpModels;
        }

        return null;
    }
}
