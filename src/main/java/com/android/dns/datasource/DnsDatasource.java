/*
 * Contract for the DNS record store: read all records grouped by hostname then query type, read
 * one hostname's records, replace one type's records, or add one.
 */
package com.android.dns.datasource;

import com.android.dns.rpc.QueryType;
import com.android.dns.rpc.model.DnsIpModel;

import java.util.List;
import java.util.Map;

public interface DnsDatasource {

    Map<String, Map<QueryType, List<DnsIpModel>>> queryAll();

    List<DnsIpModel> queryIpModels(String hostname);

    void saveIpModels(String hostname, QueryType type, List<DnsIpModel> ipModels);

    void addIpModel(String hostname, DnsIpModel ipModel);
}
