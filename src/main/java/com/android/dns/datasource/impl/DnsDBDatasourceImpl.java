/*
 * Stores DNS records in an ORM-mapped table, converting between DnsEntry rows and DnsIpModel
 * objects in both directions. Reads build models with entryToModel, which drops rows whose type is
 * neither A nor AAAA. saveIpModels deletes the existing rows for one hostname, server type and
 * query type, then writes the new list. It then builds a DnsGroupModel and hands it to
 * DnsDatasourceCenter.notifyObservers so registered observers see the change. parseServerType maps
 * stored server type strings back to DnsServerType values.
 */
package com.android.dns.datasource.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.alimei.orm.query.Delete;
import com.alibaba.alimei.orm.query.Select;
import com.android.dns.datasource.BaseDnsDatasource;
import com.android.dns.datasource.DnsDatasource;
import com.android.dns.datasource.DnsDatasourceCenter;
import com.android.dns.db.DnsEntry;
import com.android.dns.logger.Logger;
import com.android.dns.model.DnsGroupModel;
import com.android.dns.rpc.DnsServerType;
import com.android.dns.rpc.QueryType;
import com.android.dns.rpc.model.DnsIpModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DnsDBDatasourceImpl extends BaseDnsDatasource implements DnsDatasource {

    private static final String TAG = "DnsDBDatasourceImpl";

    /**
     * Matches one server type and hostname, plus rows of the given type or rows with no type at
     * all. Example: saving A records for example.com from one server type deletes that server's A
     * rows and untyped rows for that host, but leaves its AAAA rows and other servers' rows.
     */
    private static final String WHERE_CLAUSE = "serverType=? and hostname=? and (dns_type is null or trim(dns_type)='' or dns_type=?)";

    public DnsDBDatasourceImpl(Context context) {
        super(context);
    }

    /**
     * Passed, together with DnsEntry.class and "Dns", to every Select and Delete in this class.
     */
    protected String getTableName() {
        return "dns";
    }

    @Override
    public Map<String, Map<QueryType, List<DnsIpModel>>> queryAll() {
        Select select = new Select(DnsEntry.class, getTableName(), "Dns");
        List<DnsEntry> dnsList = select.execute();
        // An empty table yields null rather than an empty map, so callers must check for null.
        if (dnsList == null || dnsList.isEmpty()) {
            Logger.info(TAG, "queryAllDnsIpModel fail for dnsList is null or empty");
            return null;
        }
        Map<String, Map<QueryType, List<DnsIpModel>>> dnsModelsMap = new HashMap<>();
        Map<QueryType, List<DnsIpModel>> ipModelsMap;
        List<DnsIpModel> dnsIpModels;
        DnsIpModel dnsIpModel;
        // Rows are grouped by hostname, then by query type; rows that are null, have no known
        // type, or lack a hostname are skipped.
        for (DnsEntry dnsEntry : dnsList) {
            if (dnsEntry == null) {
                continue;
            }

            dnsIpModel = entryToModel(dnsEntry);
            if (dnsIpModel == null) {
                continue;
            }

            String hostName = dnsIpModel.getHostname();
            if (TextUtils.isEmpty(hostName)) {
                continue;
            }

            ipModelsMap = dnsModelsMap.get(hostName);

            if (ipModelsMap == null) {
                ipModelsMap = new HashMap<>();
                dnsModelsMap.put(hostName, ipModelsMap);
            }

            dnsIpModels = ipModelsMap.get(dnsIpModel.type);
            if (dnsIpModels == null) {
                dnsIpModels = new ArrayList<>();
                ipModelsMap.put(dnsIpModel.type, dnsIpModels);
            }

            dnsIpModels.add(dnsIpModel);
        }

        return dnsModelsMap;
    }

    @Override
    public List<DnsIpModel> queryIpModels(String hostname) {
        Select select = new Select(DnsEntry.class, getTableName(), "Dns");
        // Filters on the hostname column only, so records of every server type and query type come
        // back together.
        select.columnAnd("hostname", hostname);
        List<DnsEntry> dnsList = select.execute();
        if (dnsList == null || dnsList.isEmpty()) {
            Logger.info(TAG, "queryDnsIpModel fail for dnsList is null or empty");
            return null;
        }

        ArrayList<DnsIpModel> dnsIpModels = new ArrayList<>(dnsList.size());
        DnsIpModel dnsIpModel;
        for (DnsEntry dnsEntry : dnsList) {
            if (dnsEntry == null) {
                continue;
            }

            dnsIpModel = entryToModel(dnsEntry);
            if (dnsIpModel == null) {
                continue;
            }

            dnsIpModels.add(dnsIpModel);
        }
        // May be empty even though rows existed, when every row was null or had no A or AAAA type.
        return dnsIpModels;
    }

    @Override
    public void saveIpModels(String hostname, QueryType type, List<DnsIpModel> ipModels) {
        // All three guards return before any delete, so invalid input leaves stored rows
        // untouched.
        if (TextUtils.isEmpty(hostname)) {
            Logger.info(TAG, "saveDnsIpModels fail for hostname is emtpy");
            return;
        }

        if (ipModels == null || ipModels.isEmpty()) {
            Logger.info(TAG, "saveDnsIpModels fail for ipModels is empty");
            return;
        }

        if (type == null) {
            return;
        }

        // Only the first non-null model's server type scopes the delete and the notification. Later
        // items with another server type are still saved.
        DnsIpModel firstModel = null;
        for (DnsIpModel item : ipModels) {
            if (item != null) {
                firstModel = item;
                break;
            }
        }
        if (firstModel == null) {
            Logger.info(TAG, "saveDnsIpModels fail for ipModels has no non-null item");
            return;
        }
        // Precondition: items need a non-null serverType and type, since both are dereferenced
        // here and in modelToEntry.
        String servierType = firstModel.serverType.getType();
        Delete delete = new Delete(DnsEntry.class, getTableName(), "Dns");
        delete.where(WHERE_CLAUSE, new Object[]{servierType, hostname, type.toString()});
        // delete.execute() runs inside the log message, so the delete happens whether or not
        // logging is enabled; it must come before the saves so the fresh rows are not removed.
        Logger.info(TAG, "delete dns record for hostname: " + hostname + ", delete count: " + delete.execute());
        for (DnsIpModel item : ipModels) {
            if (item == null) {
                continue;
            }

            DnsEntry e = modelToEntry(item);
            if (e == null) {
                continue;
            }
            e.save();
        }

        // Observers get the caller's list as passed, including any null items that were not saved.
        DnsGroupModel dnsGroupModel = new DnsGroupModel(hostname, servierType, type);
        dnsGroupModel.setModels(ipModels);
        DnsDatasourceCenter.notifyObservers(dnsGroupModel);
    }

    @Override
    public void addIpModel(String hostname, DnsIpModel ipModel) {

    }


    /**
     * Returns null when the row's dns_type is missing or is neither A nor AAAA, which makes both
     * query methods skip that row. An unknown server type string does not reject the row; it only
     * leaves serverType null.
     */
    private static DnsIpModel entryToModel(DnsEntry entry) {
        if (entry == null) {
            return null;
        }

        DnsIpModel model = new DnsIpModel();
        model.serverType = parseServerType(entry.serverType);
        model.isp = entry.isp;
        model.ttl = entry.ttl;
        model.expireTime = entry.expireTime;
        model.ip = entry.ip;
        model.hostname = entry.hostName;
        // priority and networkType hold the same value under two names; modelToEntry writes it
        // back the same way.
        model.priority = entry.networkType;
        if (entry.dnsType != null) {
            if (TextUtils.equals(entry.dnsType, QueryType.A.toString())) {
                model.type = QueryType.A;
            } else if (TextUtils.equals(entry.dnsType, QueryType.AAAA.toString())) {
                model.type = QueryType.AAAA;
            }
        }
        if (model.type == null) {
            return null;
        }
        return model;
    }

    private static DnsEntry modelToEntry(DnsIpModel model) {
        if (model == null) {
            return null;
        }

        DnsEntry entry = new DnsEntry();
        entry.hostName = model.hostname;
        entry.expireTime = model.expireTime;
        entry.ip = model.ip;
        entry.isp = model.isp;
        entry.networkType = model.priority;
        entry.serverType = model.serverType.getType();
        entry.ttl = model.ttl;
        // Stored as type.toString(), the same text entryToModel compares against when reading the
        // row back.
        entry.dnsType = model.type.toString();
        return entry;
    }

    /**
     * Maps a stored string to one of four DnsServerType constants by comparing it with each
     * constant's getType(); empty or unmatched strings give null.
     */
    private static DnsServerType parseServerType(String serverType) {
        if (TextUtils.isEmpty(serverType)) {
            return null;
        }

        if (TextUtils.equals(DnsServerType.ALIDNS.getType(), serverType)) {
            return DnsServerType.ALIDNS;
        }

        if (TextUtils.equals(DnsServerType.CLOUDFLARE.getType(), serverType)) {
            return DnsServerType.CLOUDFLARE;
        }

        if (TextUtils.equals(DnsServerType.GOOGLE.getType(), serverType)) {
            return DnsServerType.GOOGLE;
        }

        if (TextUtils.equals(DnsServerType.LOCALDNS.getType(), serverType)) {
            return DnsServerType.LOCALDNS;
        }

        return null;
    }
}
