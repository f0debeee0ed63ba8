/*
 * Resolves a host through a public HTTP DNS service SDK and turns the returned IP strings into
 * InetAddress objects. The service is created and configured on first use and then reused by later
 * lookups on the same instance.
 */
package com.alibaba.doraemon.impl.request.http.dns.impl;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.request.http.dns.AbsBaseDns;
import com.alibaba.doraemon.impl.request.http.dns.RequestDnsResult;
import com.android.dns.DnsSDK;
import com.android.dns.IDnsService;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class PublicDns extends AbsBaseDns {
    /**
     * Declared volatile to support the double-checked initialization in getPublicDnsService.
     */
    private volatile IDnsService mPublicHttpDnsService;

    @Override
    public RequestDnsResult getRequestDnsResult(String hostname) {
        RequestDnsResult result = new RequestDnsResult();
        result.mSource = "public";
        // The service is built on the first lookup, so the first caller bears the cost of
        // initializing the SDK.
        String[] iplist = getPublicDnsService().resolveAll(hostname);
        result.shouldStatistic = true;
        // A null or empty array leaves mDnsIpList null, and AbsBaseDns then falls back to the
        // system resolver.
        if(iplist == null || iplist.length == 0){
            return result;
        }
        List<InetAddress> addressList = new ArrayList<>();
        // Empty strings are skipped and unparseable ones are dropped. If none parse, an empty list
        // is returned and the system resolver is used.
        for (String ip : iplist){
            if(TextUtils.isEmpty(ip)){
                continue;
            }
            try {
                InetAddress address = InetAddress.getByName(ip);
                addressList.add(address);
            } catch (Throwable throwable) {
            }
        }
        result.mDnsIpList = addressList;
        return result;
    }

    private IDnsService getPublicDnsService(){
        if(mPublicHttpDnsService == null){
            // Locking on the class object serializes initialization across all PublicDns
            // instances, not only this one.
            synchronized (PublicDns.class){
                if(mPublicHttpDnsService == null){
                    // The SDK is initialized before the service is fetched, and both calls use the
                    // context from Doraemon.getContext.
                    DnsSDK.initialize(Doraemon.getContext());
                    mPublicHttpDnsService = DnsSDK.getService(Doraemon.getContext());
                    mPublicHttpDnsService.setEnabled(true);
                    mPublicHttpDnsService.setIncludeInvalid(true);
                }
            }
        }
        return mPublicHttpDnsService;
    }
}
