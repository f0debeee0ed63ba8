package com.alibaba.lightapp.runtime.device.beacon.report;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.selrovel.idl.client.RequestHandler;
import com.selrovel.idl.client.ServiceFactory;
import com.selrovel.idl.service.SClient;

import org.json.JSONObject;

/**
 * Reports this device's last known position for a beacon check-in that the server asked about
 * (an "oaHostPush" with reportGps set), with the location parameters that came with the push.
 */
public class ActionReportGps {

    /** The attendance server's position report, over the long link. */
    public interface BeaconReportService extends SClient {
        void reportGps(String corpId, String location, String extData, RequestHandler<Void> callback);
    }

    public void start(String corpId, JSONObject params, String extData) {
        JSONObject location = params == null ? new JSONObject() : params;
        Location last = lastKnownLocation();
        if (last == null) {
            RuntimeTrace.trace("attendance", "ActionReportGps", "no location to report");
            return;
        }
        try {
            location.put("latitude", last.getLatitude());
            location.put("longitude", last.getLongitude());
            location.put("accuracy", last.getAccuracy());
            location.put("time", last.getTime());
        } catch (Exception e) {
            return;
        }
        ServiceFactory.get(BeaconReportService.class).reportGps(corpId, location.toString(), extData,
                new RequestHandler<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        RuntimeTrace.trace("attendance", "ActionReportGps", "report gps success");
                    }

                    @Override
                    public void caught(String code, String reason) {
                        RuntimeTrace.trace("attendance", "ActionReportGps", "report gps fail " + code + " " + reason);
                    }
                });
    }

    private static Location lastKnownLocation() {
        Context context = DingtalkBase.getInstance().getApplication();
        LocationManager manager = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider
            }
        }
        return best;
    }
}
