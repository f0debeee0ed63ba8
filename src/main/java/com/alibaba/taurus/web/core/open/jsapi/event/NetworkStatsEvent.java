/*
 * Pushes network availability changes to the web page on top of the H5 container.
 * registerNetworkStatsCallback makes sure a single shared ConnectivityManager.NetworkCallback
 * exists, since it is created lazily and kept in a static field. It then registers that callback
 * through NetWorkStatsHelper with the application context. Afterwards onAvailable sends "online"
 * and onLost sends "offline" over the top page's bridge. Registration errors are printed and
 * logged, not thrown to the caller.
 */
package com.alibaba.taurus.web.core.open.jsapi.event;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.web.core.utils.NetWorkStatsHelper;
import com.alibaba.taurus.web.model.WebLogger;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;

public class NetworkStatsEvent {

    private static final String LOG_TAG = "NetworkStatsEvent";

    private static final String ONLINE_APPEAR = "online";
    private static final String OFFLINE_APPEAR = "offline";

    /**
     * Package-private hooks that the network callback uses; other classes in this package can call
     * them to push the same events.
     */
    static void notifyOnline() {
        sendOnline();
    }

    static void notifyOffline() {
        sendOffline();
    }

    public static void registerNetworkStatsCallback(){
        //对网络状态进行监听，通知给H5
        ensureNetworkCallback();
        try {
            // The same callback object is passed on every call, because ensureNetworkCallback
            // builds it only once.
            NetWorkStatsHelper.getInstance().registerCallback(DinggovAppContext.getApplication(), networkCallback);
        }catch (Exception error){
            error.printStackTrace();
            WebLogger.infoWithThrowable(LOG_TAG, "registerNetworkStatsCallback failed:",error);
        }
    }

    /**
     * Null until the first registration, then shared by every later registration.
     */
    private static ConnectivityManager.NetworkCallback   networkCallback;

    /**
     * Sends "online" with no payload to the current top page. If no page is on top the event is
     * dropped, and bridge errors are only logged at verbose level.
     */
    private static void sendOnline()
    {
        H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        final H5Page h5Page = h5Service.getTopH5Page();
        if(h5Page == null)
        {
            return;
        }
        try{
            h5Page.getBridge().sendDataWarpToWeb(ONLINE_APPEAR, null,null);

        }catch(Exception e){
            WebLogger.verbose(LOG_TAG, "\u53d1\u9001\u6d88\u606f\u5f02\u5e38:" + e.getMessage());
        }
    }

    /**
     * Mirrors sendOnline for the "offline" event.
     */
    private static void sendOffline(){
        H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        final H5Page h5Page = h5Service.getTopH5Page();
        if(h5Page == null)
        {
            return;
        }
        try{
            h5Page.getBridge().sendDataWarpToWeb(OFFLINE_APPEAR, null,null);

        }catch(Exception e){
            WebLogger.verbose(LOG_TAG, "\u53d1\u9001\u6d88\u606f\u5f02\u5e38:" + e.getMessage());
        }
    }


    /**
     * Lazy creation: only the first call builds the callback, and later calls keep the existing
     * instance.
     */
    private static void ensureNetworkCallback() {
        if (networkCallback == null) {
            networkCallback = new ConnectivityManager.NetworkCallback() {

                @Override
                public void onAvailable(Network network) {
                   // No state is kept, so every availability callback is forwarded to the page as
                   // another "online" event.
                   notifyOnline();
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    notifyOffline();
                }

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);
                }
            };
        }
    }
}
