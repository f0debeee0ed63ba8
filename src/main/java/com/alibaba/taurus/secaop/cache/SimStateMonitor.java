/*
 * Lazily created singleton that, once registerReceiver is called, listens for SIM broadcasts. On a
 * SIM change it clears the memory-cached SIM operator and operator name so they are read again.
 * The receiver object is built at once under the instance lock, while registration with the
 * application context is posted to a background task.
 */
package com.alibaba.taurus.secaop.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.taurus.secaop.PrivacyUtils;

/**
 * SIM卡状态监听："android.intent.action.SIM_STATE_CHANGED"
 */
public class SimStateMonitor {

    public static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";

    public static final String ACTION_SUBINFO_RECORD_UPDATED = "android.intent.action.ACTION_SUBINFO_RECORD_UPDATED";

    private BroadcastReceiver receiver;

    private volatile static SimStateMonitor instance;

    private SimStateMonitor() {
    }

    public static SimStateMonitor getInstance() {
        if (instance == null) {
            synchronized (SimStateMonitor.class) {
                if (instance == null) {
                    instance = new SimStateMonitor();
                }
            }
        }
        return instance;
    }

    public synchronized void registerReceiver() {
        // The null check under synchronized means repeated calls, such as from both SIM holders'
        // static blocks, register only once.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The filter also delivers ACTION_SUBINFO_RECORD_UPDATED, but only
                    // SIM_STATE_CHANGED clears the caches.
                    if (intent != null && ACTION_SIM_STATE_CHANGED.equals(intent.getAction())) {
                        PrivacyUtils.logFormatted("SimStateMonitor" ,"[SimStateMonitor]clear SimOperatorCache");
                        PrivacyCacheProxy.SimOperatorNameCache.clear();
                        PrivacyCacheProxy.SimOperatorCache.clear();
                    }
                }
            };

            com.alibaba.android.dingtalk.secaop.common.SecAopThread.executeAsync("SimStateMonitor", new Runnable() {
                @Override
                public void run() {
                    PrivacyUtils.logFormatted("SimStateMonitor", "[SimStateMonitor]registerReceiver");
                    Context context = DingtalkBase.getInstance().getApplication();
                    IntentFilter intentFilter = new IntentFilter(ACTION_SIM_STATE_CHANGED);
                    intentFilter.addAction(ACTION_SUBINFO_RECORD_UPDATED);
                    // A registration failure is ignored, and since receiver is already set, later
                    // calls do not try again.
                    try {
                        context.registerReceiver(receiver, intentFilter);
                    } catch (Throwable e) {
                        //Ignore
                    }
                }
            });
        }
    }
}
