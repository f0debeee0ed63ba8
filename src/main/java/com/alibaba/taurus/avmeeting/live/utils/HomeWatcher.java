/*
 * Watches for the system broadcast that closes system dialogs and passes its reason on to a
 * listener. A home-key reason calls onHomePressed, a recent-apps reason calls onRecentAppsPressed,
 * and other reasons are ignored. register installs one inner receiver on the given context.
 * unregister removes that receiver and drops the context, receiver and listener, so another
 * register is needed before events arrive again.
 */
package com.alibaba.taurus.avmeeting.live.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeWatcher {

    static final String TAG = "HomeWatcher";
    private Context context;
    private IntentFilter filter;
    private OnHomePressedListener onHomePressedListener;
    private InnerReceiver innerReceiver;
    private boolean registered = false;


    public HomeWatcher() {
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }


    public void register(Context context, OnHomePressedListener onHomePressedListener) {
        this.onHomePressedListener = onHomePressedListener;
        // A second register only swaps the listener; the receiver stays bound to the context
        // passed first.
        if (innerReceiver != null) {
            return;
        }
        innerReceiver = new InnerReceiver();
        this.context = context;
        registered = true;
        this.context.registerReceiver(innerReceiver, filter);
    }

    public void unregister() {
        // The registered flag and the nulled fields make a repeated unregister a no-op instead of
        // a second unregisterReceiver call.
        if (innerReceiver != null && registered) {
            registered = false;
            context.unregisterReceiver(innerReceiver);
        }
        this.context = null;
        this.innerReceiver = null;
        this.onHomePressedListener = null;
    }

    public interface OnHomePressedListener {
        public void onHomePressed();

        public void onRecentAppsPressed();
    }


    class InnerReceiver extends BroadcastReceiver {

        final String reasonKey = "reason";
        final String globalActionsKey = "globalactions";
        final String recentAppsKey = "recentapps";
        final String homeKey = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            assert action != null;
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                // Broadcasts with no reason extra, or with another reason such as globalactions,
                // reach no callback.
                if (reason != null) {
                    if (onHomePressedListener != null) {
                        if (reason.equals(homeKey)) {
                            onHomePressedListener.onHomePressed();
                        } else if (reason.equals(recentAppsKey)) {
                            onHomePressedListener.onRecentAppsPressed();
                        }
                    }
                }
            }
        }
    }

}
