/*
 * Records one lookup: the host, the source label, the elapsed milliseconds and one entry per
 * resolved address. toString produces the single line that is written to the error log.
 */
package com.alibaba.doraemon.impl.request.http.dns;

import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.List;

public class DnsStatisticModel {
    public String host;
    public String dnsSource;
    public long cost;
    public List<DnsIpStatisticModel> ipStatisticModels;

    public static class DnsIpStatisticModel{
        public String ip;
        public String ipType;
    }

    /**
     * A lookup counts as a success when at least one address entry was recorded; a null or empty
     * list counts as a failure.
     */
    public boolean isSuccess(){
        return ipStatisticModels != null && !ipStatisticModels.isEmpty();
    }

    @Override
    public String toString() {
        DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        // Example: one IPv4 entry and one IPv6 entry render as "[ip--ipV4][ip--ipV6]". Null
        // entries add nothing, and a list holding only nulls renders as an empty string.
        if(ipStatisticModels == null || ipStatisticModels.isEmpty()){
            ddStringBuilder.append("ip item is null");
        }else {
            for (DnsIpStatisticModel model : ipStatisticModels){
                if(model == null){
                    continue;
                }
                ddStringBuilder.append("[");
                ddStringBuilder.append(model.ip);
                ddStringBuilder.append("--");
                ddStringBuilder.append(model.ipType);
                ddStringBuilder.append("]");
            }
        }
        return "DnsStatisticModel{" +
                "dnsSource='" + dnsSource + '\'' +
                ", host='" + host + '\'' +
                ", cost=" + cost +
                ", ipStatisticModels=" + ddStringBuilder.toString() +
                '}';
    }
}
