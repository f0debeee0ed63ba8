/*
 * Keeps a process-wide, in-memory log of LWP request details, capped at the newest 100 entries.
 * Callers report each finished request through recordDetail, which packs the arguments into a
 * NetLwpDetailDO and hands it to addRecord. Nothing is stored until enable has been called, and
 * nothing here turns it off again. The list is read through getRecords.
 */
package com.alibaba.dinggov.taurus.network.impl.lwp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DevLogNetInterceptor {
    /**
     * Volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * instance.
     */
    private static volatile DevLogNetInterceptor sInstance;
    private boolean enabled = false;
    private CopyOnWriteArrayList<NetLwpDetailDO> records;
    private static final int MAX_RECORDS = 100;

    public static DevLogNetInterceptor getInstance() {
        if (sInstance == null) {
            synchronized (DevLogNetInterceptor.class) {
                if (sInstance == null) {
                    sInstance = new DevLogNetInterceptor();
                }
            }
        }
        return sInstance;
    }


    public void enable() {
        this.enabled = true;
    }


    /**
     * Returns the live list, not a copy; once trimming in addRecord swaps in a new list, a
     * reference obtained earlier no longer sees new entries.
     */
    public synchronized CopyOnWriteArrayList<NetLwpDetailDO> getRecords() {
        if (records == null) {
            records = new CopyOnWriteArrayList<>();
        }
        return records;
    }

    public void recordDetail(String url, String method, Map<String, String> headers,
                             Map<String, Object> params, HashMap<String, String> responseHeaders,
                             byte[] data, long start, long end) {
        buildDetail(url, method, headers, params, responseHeaders, data, start, end);
    }

    private void buildDetail(String url, String method, Map<String, String> headers, Map<String, Object> params, HashMap<String, String> responseHeaders, byte[] data, long start, long end) {
        NetLwpDetailDO nlddo = new NetLwpDetailDO();
        nlddo.isLwp = true;
        nlddo.url = url;
        nlddo.method = method;
        try {
            nlddo.requestHeaders = headers;
        } catch (Exception e) {
            e.printStackTrace();
        }
        nlddo.requestParams = params;
        try {
            // Decodes with the platform default charset; a null data array throws here, the
            // exception is printed and responseBody stays unset.
            nlddo.responseBody = new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        nlddo.responseHeaders = responseHeaders;
        nlddo.startTime = start;
        nlddo.endTime = end;
        addRecord(nlddo);
    }

    private synchronized void addRecord(NetLwpDetailDO doppDO) {
        if (!enabled || doppDO == null) {
            return;
        }
        if (records == null) {
            records = new CopyOnWriteArrayList<>();
        }
        records.add(doppDO);
        // Keep only the most recent records
        if (records.size() > MAX_RECORDS) {
            List<NetLwpDetailDO> sublist = records.subList(records.size() - MAX_RECORDS, records.size());
            records = new CopyOnWriteArrayList<>(sublist);
        }

    }
}
