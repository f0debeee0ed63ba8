/*
 * Starts user tracking at launch in the main process. It registers network error codes with the
 * error filter center, then starts the trace activator with a channel list. It logs the network
 * type once at once and again on each connectivity broadcast, and logs the VIP layer whenever an
 * account message of type 1 arrives.
 */
package com.alibaba.taurus.launch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.message.Message;
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.dinggov.util.NetworkUtil;
import com.alibaba.taurus.android.trace.ErrorFilterCenter;
import com.alibaba.taurus.android.trace.TraceActivator;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.vip.service.VipService;

import java.util.HashMap;

public class TraceLaunchTask extends LaunchTasK {

    private static final String TAG = "UserTracker";

    public TraceLaunchTask() {
        super(TAG);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        startTracking();
    }

    private void startTracking() {
        // Six codes are added under the same network category and name, all before the activator
        // starts.
        ErrorFilterCenter.addFilter("network", "network", "1207");
        ErrorFilterCenter.addFilter("network", "network", "210011");
        ErrorFilterCenter.addFilter("network", "network", "240123");
        ErrorFilterCenter.addFilter("network", "network", "210023");
        ErrorFilterCenter.addFilter("network", "network", "210100");
        ErrorFilterCenter.addFilter("network", "network", "210025");

        TraceActivator traceActivator = new TraceActivator();

        HashMap<String, Object> map = new HashMap<>();
        // The channel list travels as one string value in the activator's argument map.
        map.put("channel_list", "600000");

        traceActivator.start(map);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered with the application context, so it is not tied to any
        // activity. The direct call right after logs a value without waiting for the first
        // broadcast.
        DinggovAppContext.getApplication().registerReceiver(connectivityReceiver, filter);
        reportNetworkType();

        BundlePlatform.registerReceiver(CommonAccountMessage.class, new MessageReceiver() {
            @Override
            public void onMessage(Message msg) {
                onAccountLogin((CommonAccountMessage) msg);
            }

            public void onAccountLogin(CommonAccountMessage msg) {
                // Only type 1 messages are handled and others are ignored. A null VIP layer is
                // logged as an empty string, and a missing VipService skips logging.
                if (msg.getType() == 1) {
                    VipService vipService = BundlePlatform.getService(VipService.class);
                    if (vipService != null) {
                        String vipLayer = vipService.getVipLayer();
                        TraceUtils.logInfoMessage("vipLayer", vipLayer == null ? "" : vipLayer);
                    }
                }
            }
        });
    }

    /**
     * This field is initialized at construction, before execute runs, so the receiver already
     * exists when startTracking registers it.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the connectivity action triggers a report, even though the filter could be
            // widened later.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                reportNetworkType();
            }
        }
    };

    private void reportNetworkType() {
        // Logs the integer type from the network info for the application context, turned into a
        // decimal string.
        TraceUtils.logInfoMessage("network_type", String.valueOf(NetworkUtil.getNetworkInfo(DinggovAppContext.getApplication()).getType()));
    }
}
