/*
 * Holds a package-visible BroadcastReceiver field and a handleIntent method that takes no action.
 */
package com.alibaba.android.dingtalkbase.amap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GeoFenceReceiver {

    BroadcastReceiver receiver;

    public void handleIntent(Context context, Intent intent) {
    }
}
