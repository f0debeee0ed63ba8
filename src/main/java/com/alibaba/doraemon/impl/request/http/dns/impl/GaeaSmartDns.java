/*
 * Resolves a host synchronously through the Gaea DNS library and turns the IP strings it returns
 * into InetAddress objects for AbsBaseDns. Statistics are always requested, including for empty
 * answers.
 */
package com.alibaba.doraemon.impl.request.http.dns.impl;

import android.text.TextUtils;

import com.alibaba.doraemon.impl.request.http.dns.AbsBaseDns;
import com.alibaba.doraemon.impl.request.http.dns.RequestDnsResult;
import com.dingtalk.gaea.dns.GaeaDns;
import com.dingtalk.gaea.dns.jni.DnsType;
import com.dingtalk.gaea.dns.jni.GaeaDnsItem;
import com.dingtalk.gaea.dns.jni.GaeaDnsResult;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class GaeaSmartDns extends AbsBaseDns {

    @Override
    public RequestDnsResult getRequestDnsResult(String hostname) {
        RequestDnsResult result = new RequestDnsResult();
        result.mSource = "gaea";
        GaeaDnsResult gaeaResult = GaeaDns.getInstance().lookupSync(hostname, DnsType.TYPE_HTTP, 1000);
        result.shouldStatistic = true;
        // A null or empty library answer returns a result whose list is null, which AbsBaseDns
        // treats as a miss and sends to the system resolver.
        if(gaeaResult == null){
            return result;
        }
        if(gaeaResult.address == null || gaeaResult.address.isEmpty()){
            return result;
        }
        List<InetAddress> addressList = new ArrayList<>();
        for (GaeaDnsItem item : gaeaResult.address){
            // Null items and blank IPs are skipped, and any IP that InetAddress.getByName rejects
            // is dropped. The list can therefore be shorter than the library's answer, or empty,
            // which again leads to the system resolver.
            if(item == null || TextUtils.isEmpty(item.ip)){
                continue;
            }
            try {
                InetAddress address = InetAddress.getByName(item.ip);
                addressList.add(address);
            } catch (Throwable throwable) {
            }
        }
        result.mDnsIpList = addressList;
        return result;
    }
}
