/*
 * Shared base for DNS services. The log, logger and tracker setters forward to process-wide static
 * state in Logger and DnsRpc, while the enabled and includeInvalid flags belong to each instance.
 * Subclasses reach the cache and refresh through the single API held by DnsSDKInner.
 */
package com.android.dns;

import com.android.dns.logger.ILog;
import com.android.dns.logger.Logger;
import com.android.dns.rpc.DnsRpc;
import com.android.dns.rpc.QueryType;
import com.android.dns.rpc.model.DnsIpModel;
import com.android.dns.rpc.tracker.IDnsTracker;

import java.util.List;
import java.util.Map;

public abstract class BaseDnsService implements IDnsService {
    protected boolean enabled;
    /**
     * While this is false, resolve and resolveAll in DefaultDnsServiceImpl skip expired records.
     */
    protected boolean includeInvalid;

    @Override
    public void setLogEnabled(boolean isLogEnable) {
        Logger.setEnabled(isLogEnable);
    }

    @Override
    public void setLogger(ILog log) {
        Logger.setLogImpl(log);
    }

    @Override
    public void setTracker(IDnsTracker tracker) {
        DnsRpc.setTracker(tracker);
    }

    @Override
    public void setEnabled(boolean isEnable) {
        this.enabled = isEnable;
    }

    @Override
    public void setIncludeInvalid(boolean isIncludeInvalid) {
        this.includeInvalid = isIncludeInvalid;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getIncludeInvalid() {
        return includeInvalid;
    }

    /**
     * Only schedules a lookup and returns before any new records arrive.
     */
    protected void refresh(String hostname) {
        DnsSDKInner.getApi().refresh(hostname);
    }

    protected Map<String, Map<QueryType, List<DnsIpModel>>> getCache() {
        return DnsSDKInner.getApi().getCache();
    }
}
