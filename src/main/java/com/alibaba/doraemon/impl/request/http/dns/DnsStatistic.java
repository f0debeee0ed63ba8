/*
 * A lazily created, process-wide singleton that forwards each DNS statistic to an optional
 * monitor. Commits made before setDnsMonitor is called, or after it is set to null, are dropped.
 */
package com.alibaba.doraemon.impl.request.http.dns;

public class DnsStatistic {
    private IDnsMonitor mDnsMonitor;

    /**
     * Declared volatile so the double-checked creation in getInstance gives other threads a fully
     * built instance.
     */
    private volatile static DnsStatistic sInstance;

    public static DnsStatistic getInstance(){
        if(sInstance == null){
            synchronized (DnsStatistic.class){
                if(sInstance == null){
                    sInstance = new DnsStatistic();
                }
            }
        }
        return sInstance;
    }

    public void setDnsMonitor(IDnsMonitor dnsMonitor) {
        this.mDnsMonitor = dnsMonitor;
    }

    public void commit(DnsStatisticModel model){
        if(mDnsMonitor == null){
            return;
        }
        mDnsMonitor.commit(model);
    }

    public interface IDnsMonitor{
        void commit(DnsStatisticModel model);
    }
}
