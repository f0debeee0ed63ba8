/*
 * Turns time, time zone and location-provider broadcasts into a SystemStatusInfo event, serialized
 * to JSON in a ContentBundle. On a time or time zone change it also runs action 3002 through
 * OperatorOrderExecutor with an empty bundle. Nothing happens until EmmCore holds a context, and
 * exceptions are only logged.
 */
package com.zenraria.emmsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.zenraria.emm.support.util.DateUtil;
import com.zenraria.emmsdk.base.model.fence.SystemStatusInfo;
import com.zenraria.emmsdk.base.util.GsonUtil;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.base.net.response.info.NextActionInfo;
import com.zenraria.emmsdk.consts.NsLog;

import app.device.ContentBundle;
import app.device.OperatorOrderExecutor;

public class StatusUploadReceiver extends BroadcastReceiver {

    private static final String TAG = StatusUploadReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (EmmCore.getContext() == null) {
                return;
            }

            String action = intent.getAction();
            NsLog.d(TAG, "action:" + action);

            ContentBundle contentBundle = new ContentBundle();
            SystemStatusInfo event = new SystemStatusInfo();
            // Both the time and the time zone actions stamp the event with the current time.
            if (Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
                event.sysTimeChanged = DateUtil.getCurrentTime();
                OperatorOrderExecutor.execute(context, new NextActionInfo(3002), new ContentBundle(), null);
            } else if ("android.location.PROVIDERS_CHANGED".equals(action)) {
                LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // gps is set to on or off from the GPS provider alone; other providers are not
                // checked.
                boolean mOk = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                event.gps = mOk ? "on" : "off";
            }

            // An action that matches neither branch still serializes an event with no fields set
            // by this method.
            contentBundle.values.put("event", GsonUtil.toJson(event));
        } catch (Exception e) {
            NsLog.d(TAG, "StatusUploadReceiver----" + e.toString());
        }
    }
}
