/*
 * Turns the DNS records from one lookup into DnsIpModel entries for a host. Only records whose
 * type equals the requested query type are kept. Each entry gets an absolute expiry time and the
 * server type of the wrapper passed in. convert filters and collects the records, and
 * convertRecord builds each model.
 */
package com.android.dns.rpc.help;

import com.android.dns.rpc.DNSRecord;
import com.android.dns.rpc.QueryType;
import com.android.dns.rpc.api.impl.RpcDnsServiceImpl;
import com.android.dns.rpc.model.DnsIpModel;

import java.util.ArrayList;
import java.util.List;

public class RpcModelConvertHelper {

    private RpcModelConvertHelper() {
    }

    /**
     * Returns null when the input list is null or empty, but an empty list when records exist and
     * none match the type, so callers must handle both.
     */
    public static List<DnsIpModel> convert(String host, List<DNSRecord> list,
                                           RpcDnsServiceImpl.DnsServerWrapper dnsServerWrapper, QueryType type) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        ArrayList<DnsIpModel> result = new ArrayList<DnsIpModel>(list.size());
        for (DNSRecord record : list) {
            if (record == null || record.getType() != type) {
                continue;
            }
            DnsIpModel model = convertRecord(host, record, dnsServerWrapper);
            if (model == null) {
                continue;
            }
            result.add(model);
        }
        return result;
    }

    private static DnsIpModel convertRecord(String host, DNSRecord record,
                                            RpcDnsServiceImpl.DnsServerWrapper serverWrapper) {
        if (record == null) {
            return null;
        }
        DnsIpModel model = new DnsIpModel();
        model.setHostname(host);
        model.setTtl(record.getTtl());
        model.setIp(record.getIp());
        // TTL is in seconds and multiplying by 1000L does the math in long, so a TTL of 60 read
        // now expires at now plus 60000 ms.
        model.setExpireTime(System.currentTimeMillis() + record.getTtl() * 1000L);
        model.setType(record.getType());
        if (serverWrapper != null) {
            // Without a wrapper the server type stays null.
            model.setServerType(serverWrapper.getType());
        }
        return model;
    }
}
