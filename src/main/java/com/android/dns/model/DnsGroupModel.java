/*
 * Value object naming one group of DNS records, keyed by hostname, server type and query type,
 * together with the records themselves. DnsDBDatasourceImpl builds one after each save and passes
 * it to observers through DnsDatasourceCenter.
 */
package com.android.dns.model;

import com.android.dns.rpc.QueryType;
import com.android.dns.rpc.model.DnsIpModel;

import java.util.List;

public class DnsGroupModel {

    private List<DnsIpModel> models;

    private String hostname;

    private String serverType;

    private QueryType queryType;

    public DnsGroupModel(String hostname, String serverType, QueryType queryType) {
        this.hostname = hostname;
        this.serverType = serverType;
        this.queryType = queryType;
    }

    public String getHostname() {
        return hostname;
    }

    public List<DnsIpModel> getModels() {
        return models;
    }

    public void setModels(List<DnsIpModel> models) {
        this.models = models;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public QueryType getQueryType() {
        return queryType;
    }

    public void setQueryType(QueryType queryType) {
        this.queryType = queryType;
    }

    /**
     * True both before setModels has been called and when the list is empty.
     */
    public boolean isModelsEmpty() {
        return models == null || models.isEmpty();
    }
}
