/*
 * Static entry point that forwards to AlimeiFramework. It covers content-observer registration per
 * table class and the shared event center. It also hands out per-account API objects taken from
 * the framework's API factory by implementation class. It keeps one process-wide download
 * directory that callers set and later read back.
 */
package com.alibaba.alimei.cspace;

import com.alibaba.alimei.cspace.openapi.IDentryAPI;
import com.alibaba.alimei.cspace.openapi.IRecentOperationAPI;
import com.alibaba.alimei.cspace.openapi.impl.DentryAPIImpl;
import com.alibaba.alimei.cspace.openapi.impl.RecentOperationAPIImpl;
import com.alibaba.alimei.fav.openapi.IFavoriteApi;
import com.alibaba.alimei.fav.openapi.impl.FavoriteApiImpl;
import com.alibaba.alimei.framework.AlimeiContentObserver;
import com.alibaba.alimei.framework.AlimeiFramework;
import com.alibaba.alimei.framework.datasource.DataGroupModel;
import com.alibaba.alimei.framework.eventcenter.EventCenter;

import java.io.File;

public class CSpaceSDK {

    /**
     * Shared by all accounts and null until setDentryDownloadDir is called.
     */
    private static File sDentryDownloadDir;

    /**
     * The observer is tied to the given table class, and the same class must be passed to
     * unRegisterContentObserver to detach it.
     */
    public static void registerContentObserver(Class<? extends DataGroupModel> tableClass,
                                               AlimeiContentObserver observer) {
        AlimeiFramework.registerContentObserver(tableClass, observer);
    }

    public static void unRegisterContentObserver(Class<? extends DataGroupModel> tableClass,
                                                 AlimeiContentObserver observer) {
        AlimeiFramework.unregisterContentObserver(tableClass, observer);
    }

    public static EventCenter getEventCenter() {
        return AlimeiFramework.getEventCenter();
    }

    public static IDentryAPI getDentryAPI(String accountName) {
        // The factory is asked by account name and implementation class, and the result is cast to
        // the interface. The implementation class must therefore implement IDentryAPI, or the cast
        // throws.
        return (IDentryAPI) AlimeiFramework.getApiFactory().getApiInstance(accountName, DentryAPIImpl.class);
    }

    public static IFavoriteApi getFavoriteAPI(String accountName) {
        return (IFavoriteApi) AlimeiFramework.getApiFactory().getApiInstance(accountName, FavoriteApiImpl.class);
    }

    public static IRecentOperationAPI getRecentOperationAPI(String accountName) {
        return (IRecentOperationAPI) AlimeiFramework.getApiFactory().getApiInstance(accountName, RecentOperationAPIImpl.class);
    }

    public static void setDentryDownloadDir(File downloadDir) {
        sDentryDownloadDir = downloadDir;
    }

    public static File getDentryDownloadDir() {
        return sDentryDownloadDir;
    }
}
