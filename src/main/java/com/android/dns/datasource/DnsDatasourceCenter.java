/*
 * Holds the process-wide DnsDatasource and a registry of change observers. getDatasource lazily
 * builds one database-backed instance with the SDK's app context. The datasource's save path calls
 * notifyObservers, which forwards each DnsGroupModel to the observers registered under its exact
 * runtime class. Observer registration and notification share one class-level lock.
 */
package com.android.dns.datasource;

import com.android.dns.DnsObserver;
import com.android.dns.DnsSDK;
import com.android.dns.datasource.impl.DnsDBDatasourceImpl;
import com.android.dns.model.DnsGroupModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DnsDatasourceCenter {

    /**
     * volatile so that the double-checked lock in getDatasource publishes a fully built instance
     * to other threads.
     */
    private static volatile DnsDatasource instance;

    public static DnsDatasource getDatasource() {
        if (instance == null) {
            synchronized (DnsDatasourceCenter.class) {
                if (instance == null) {
                    instance = new DnsDBDatasourceImpl(DnsSDK.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * Keyed by class and touched only by the synchronized static methods below.
     */
    private static final Map<Object, List<DnsObserver>> observers = new HashMap<>();

    public synchronized static void registerObserver(Class<DnsGroupModel> clazz, DnsObserver observer) {
        if (observer == null) {
            return;
        }
        List<DnsObserver> dnsObservers = observers.get(clazz);
        if (dnsObservers == null) {
            dnsObservers = new ArrayList<>();
            observers.put(clazz, dnsObservers);
        }
        // Duplicates are not checked, so an observer registered twice is called twice per
        // notification.
        dnsObservers.add(observer);
    }

    public synchronized static void unregisterObserver(Class<DnsGroupModel> clazz, DnsObserver observer) {
        List<DnsObserver> dnsObservers = observers.get(clazz);
        if (dnsObservers == null) {
            return;
        }
        dnsObservers.remove(observer);
    }

    public synchronized static void notifyObservers(DnsGroupModel model) {
        if (model == null) {
            return;
        }
        // Lookup uses the exact runtime class, so a subclass instance would not reach observers
        // registered under DnsGroupModel.class.
        List<DnsObserver> dnsObservers = observers.get(model.getClass());
        if (dnsObservers == null) {
            return;
        }

        // Callbacks run while the class lock is held, so register and unregister calls from other
        // threads wait until every callback returns.
        for (DnsObserver observer : dnsObservers) {
            if (observer != null) {
                observer.onGroupChanged(model);
            }
        }
    }
}
