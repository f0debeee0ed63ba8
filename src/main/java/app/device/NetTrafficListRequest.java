/*
 * Builds a request that carries this month's per-app and device-wide traffic, serialised to JSON
 * by GsonUtil. On Android M and later the figures come from NetworkStatsUtil for the span from the
 * month start to now. On older versions TrafficRecorder first syncs the network type, and the app
 * list and stored totals from TrafficPrefs are used. The constructor sets the function code on the
 * base builder, and that builder's buildRequestInfo supplies the envelope the traffic model is
 * attached to.
 */
package app.device;

import android.content.Context;
import android.os.Build;

import com.zenraria.emm.support.util.DateTimeUtil;
import com.zenraria.emmsdk.base.model.RequestInfoModel;
import com.zenraria.emmsdk.base.spInfo.TrafficPrefs;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.base.util.GsonUtil;
import com.zenraria.emmsdk.component.traffic.model.AppTraffic;
import com.zenraria.emmsdk.component.traffic.model.DeviceTraffic;
import com.zenraria.emmsdk.component.traffic.model.TrafficModel;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.List;

/**
 * Net traffic list request
 */
public class NetTrafficListRequest extends RequestBuilder2 {

    private static final String TAG = "e5";

    public NetTrafficListRequest(int functionNo, RequestData requestData, Context context) {
        super(requestData, context);
        super.setFunctionCode(functionNo);
    }

    private TrafficModel buildTrafficModel() {
        List<AppTraffic> appTraffics;
        long mobileData;
        long wifiData;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            appTraffics = NetworkStatsUtil.getAppTrafficList(TrafficRecorder.getCurrentMonthStart(),
                    TrafficRecorder.currentTimeMillis());
            mobileData = NetworkStatsUtil.getMobileTotalBytes(TrafficRecorder.getCurrentMonthStart(),
                    TrafficRecorder.currentTimeMillis());
            wifiData = NetworkStatsUtil.getWifiTotalBytes(TrafficRecorder.getCurrentMonthStart(),
                    TrafficRecorder.currentTimeMillis());
            // Example: if NetworkStatsUtil reports 0 mobile bytes and TrafficPrefs holds 5000,
            // then 5000 is sent. A reading of 7000 is sent and also stored for later fallbacks.
            // Wifi bytes get no such fallback in this branch.
            if (mobileData == 0) {
                mobileData = TrafficPrefs.getDeviceMobileData();
            } else {
                TrafficPrefs.setDeviceMobileData(mobileData);
            }
        } else {
            TrafficRecorder.syncNetworkType(context);
            appTraffics = TrafficRecorder.getAppTrafficList(context);
            mobileData = TrafficPrefs.getDeviceMobileData();
            wifiData = TrafficPrefs.getDeviceWifiData();
        }

        TrafficModel model = new TrafficModel();
        model.appFlows = appTraffics;
        DeviceTraffic dTraffic = new DeviceTraffic();
        // endtime is a separate clock read from DateTimeUtil, taken after the stats queries have
        // run.
        dTraffic.endtime = DateTimeUtil.getCurrentTime();
        dTraffic.simTraffic = mobileData;
        dTraffic.wifiTraffic = wifiData;
        dTraffic.mobile = DeviceUtil.getMobile(context);
        model.deviceFlows = dTraffic;
        return model;
    }

    @Override
    public String buildXml() {
        String xml;
        try {
            RequestInfoModel rim = buildRequestInfo();
            rim.data = this.buildTrafficModel();
            xml = GsonUtil.toJson(rim);
        } catch (Exception e) {
            NsLog.e(TAG, "exception:" + e);
            xml = "";
        }
        NsLog.i("NetTrafficListRequest", xml);
        return xml;
    }

}
