/*
 * Holds one process-wide list of NetworkFilter objects that other code adds to, removes from and
 * reads; the class itself only stores them.
 */
package com.alibaba.dinggov.bundle.foundation.network;

import com.alibaba.dinggov.foundation.network.NetworkFilter;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * NetworkFilterManger
 */
public class NetworkFilterManger {
    private volatile static NetworkFilterManger instance;

    /**
     * CopyOnWriteArrayList lets readers iterate while filters change without
     * ConcurrentModificationException; adding a filter twice keeps two entries.
     */
    private CopyOnWriteArrayList<NetworkFilter> filters = new CopyOnWriteArrayList<>();

    /**
     * only the static method for get NetworkFilterManger
     *
     * @return instance
     */
    public static NetworkFilterManger getInstance() {
        if (instance == null) {
            synchronized (NetworkFilterManger.class) {
                if (instance == null) {
                    instance = new NetworkFilterManger();
                }
            }
        }
        return instance;
    }

    public void addFilter(NetworkFilter filter) {
        filters.add(filter);
    }

    public void removeFilter(NetworkFilter filter) {
        filters.remove(filter);
    }

    /**
     * Returns the live list, so changes made through it change the manager's filters.
     */
    public CopyOnWriteArrayList<NetworkFilter> getFilters() {
        return filters;
    }

}
