/*
 * Resolves host names for OkHttp by asking a subclass for an HTTP DNS answer and using the
 * platform resolver if the switch is off, the subclass returns null, or no usable address is left
 * after filtering. Every lookup, whichever path answers it, is timed and passed to logDnsResult.
 * logDnsResult builds a DnsStatisticModel, logs it and, when the result's flag allows, commits it
 * through the DnsStatistic singleton.
 */
package com.alibaba.doraemon.impl.request.http.dns;

import android.os.SystemClock;

import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.DoraemonSwitch;
import com.selrovel.protocol.ipstack.IpStackDetectTool;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public abstract class AbsBaseDns implements Dns {
    private static final String TAG = "requestDNS";

    /**
     * Return null to send the host to the system resolver. A non-null result with a null or empty
     * list ends there too, but is logged under its own source first.
     */
    public abstract RequestDnsResult getRequestDnsResult(String host);

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if(!DoraemonSwitch.isHttpDnsEnable()){
            return getDnsResultFromSystem(hostname);
        }
        long startTime = SystemClock.elapsedRealtime();
        RequestDnsResult dnsResult = getRequestDnsResult(hostname);
        if(dnsResult == null){
            return getDnsResultFromSystem(hostname);
        }
        String source = dnsResult.mSource;
        List<InetAddress> address = dnsResult.mDnsIpList;
        // The timing covers only the subclass lookup, and the log records the raw list before it
        // is reordered by family.
        long spendTime = SystemClock.elapsedRealtime()-startTime;
        logDnsResult(hostname,source,address ,spendTime, dnsResult.shouldStatistic);
        if(address != null && !address.isEmpty()){
            address = getAddressProcessed(address);
        }
        // Reordering can empty the list: an all-IPv6 answer on a device without IPv6 support
        // leaves nothing, so the system resolver answers instead.
        if(address == null || address.isEmpty()){
            return getDnsResultFromSystem(hostname);
        }
        return address;
    }

    private List<InetAddress> getDnsResultFromSystem(String hostname) throws UnknownHostException {
        long startTime = SystemClock.elapsedRealtime();
        String source = "system";
        List<InetAddress> address = null;
        try {
            // If this throws UnknownHostException, the finally block still logs the attempt with a
            // null list before the exception reaches the caller.
            address = Dns.SYSTEM.lookup(hostname);
            return address;
        }finally {
            long spendTime = SystemClock.elapsedRealtime()-startTime;
            logDnsResult(hostname,source,address, spendTime, true);
        }
    }

    // With IPv6 support, the first IPv6 address goes first, then all IPv4 ones, then the remaining IPv6 ones
    private List<InetAddress> getAddressProcessed(List<InetAddress> address) {
        // Example with IPv6 support: [v6a, v6b, v4a] becomes [v6a, v4a, v6b]. Addresses of neither
        // family are dropped in every case.
        List<InetAddress> addressList = new ArrayList<>();
        List<InetAddress> ipv4List = new ArrayList<>();
        List<InetAddress> ipv6List = new ArrayList<>();
        for (InetAddress item : address){
            if( item instanceof Inet4Address){
                ipv4List.add(item);
            }else if(item instanceof Inet6Address){
                ipv6List.add(item);
            }
        }
        if(isSupportIPV6() && !ipv6List.isEmpty()){
            addressList.add(ipv6List.get(0));
            addressList.addAll(ipv4List);
            if(ipv6List.size()>1){
                addressList.addAll(ipv6List.subList(1,ipv6List.size()));
            }
        }else {
            // Without IPv6 support, IPv6 addresses are discarded rather than appended after the
            // IPv4 ones.
            addressList = ipv4List;
        }
        return addressList;
    }

    private boolean isSupportIPV6() {
        int supportType = IpStackDetectTool.detectLocalIpStack();
        // True only when the detected stack value is 3 or 4; this detection runs on every
        // processed lookup.
        return 3 == supportType || 4 == supportType;
    }

    protected void logDnsResult(String hostname, String source, List<InetAddress> address, long spendTime, boolean shouldStatistic) {
        DnsStatisticModel statisticModel = new DnsStatisticModel();
        statisticModel.host = hostname;
        statisticModel.dnsSource = source;
        statisticModel.cost = spendTime;
        List<DnsStatisticModel.DnsIpStatisticModel> list = new ArrayList<>();
        if( address !=null){
            for (InetAddress item : address){
                // Null entries are skipped; an address of neither family is kept with a null
                // ipType.
                if(item ==null){
                    continue;
                }
                DnsStatisticModel.DnsIpStatisticModel model = new DnsStatisticModel.DnsIpStatisticModel();
                model.ip = com.alibaba.wireless.security.aopsdk.replace.java.net.InetAddress.getHostAddress(item);
                if(item instanceof Inet4Address){
                    model.ipType = "ipV4";
                }else if(item instanceof Inet6Address){
                    model.ipType = "ipV6";
                }
                list.add(model);
            }
        }
        statisticModel.ipStatisticModels = list;
        // The log line is written in every case; only the commit to the monitor depends on the
        // flag.
        if(shouldStatistic){
            DnsStatistic.getInstance().commit(statisticModel);
        }
        DoraemonLog.outLogError(TAG,statisticModel.toString());
    }
}
