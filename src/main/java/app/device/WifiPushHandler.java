/*
 * Handles WiFi push command 21. The WiFi list JSON is parsed into entries, the WiFi history for
 * the push's flow number is deleted, and the entries are added through PushExeUtil. After a
 * successful add, the handler makes sure WiFi is on. If WiFi was already on, it waits five seconds
 * and, when the last entry is set to auto-join, reports success only if the current SSID matches
 * that entry. Parsing also writes the allowWifiHotspot value into device settings.
 */
package app.device;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.spInfo.DeviceSettingInfo;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.component.net.response.info.DeviceConfig;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WiFi配置
 */
public class WifiPushHandler extends PushProcessor2 {
    public WifiPushHandler(Context ctx) {
        super(ctx);
    }

    @Override
    public int process(PushModel pushModel) {
        NsLog.d(logTag, "  下发WiFi配置cmd=21");
        String wifiCnt = pushModel.getWifiCnt();
        ArrayList<DeviceConfig.Wifi> wifiList = parseWifiList(wifiCnt);
        NsLog.d(logTag, "wifiList=" + wifiList);
        // A null list (empty input or bad JSON) or an empty list skips all work and returns
        // resultCode unchanged.
        if (wifiList != null && wifiList.size() > 0) {
            PolicyUtil.deleteWifiHistory(context, pushModel.getFlownum());
            // resultCode becomes 1 when the add succeeds and 0 otherwise, and only a result of 1
            // goes on to the WiFi checks.
            resultCode = PushExeUtil.addWifiList(context,
                    pushModel.getFlownum(), wifiList) ? 1 : 0;
            NsLog.d(logTag, "=====addWifi over result=======" + resultCode);

            if (resultCode == 1) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // When WiFi was off and is switched on successfully, the method returns 1 without
                // waiting or checking the SSID.
                if (!wifiManager.isWifiEnabled()) {
                    if (!wifiManager.setWifiEnabled(true)) {
                        NsLog.d(logTag, "wifi无法打开，操作失败");
                        return 0;
                    }
                } else {
                    try {
                        // wifi已经打开，等待连接
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        NsLog.e(logTag, "exception:" + e);
                    }
                    // Only the last entry is checked: with entries A then B, the result depends on
                    // being connected to B.
                    DeviceConfig.Wifi wifi = wifiList.get(wifiList.size() - 1);
                    // If the last entry is not set to auto-join, the add result of 1 is returned
                    // without an SSID check.
                    if (wifi.auto == 1) { // 自动链接，验证开关结果
                        // 比较SSID
                        String ssidCur = DeviceUtil.getCurrentSsid(context);
                        if (!TextUtils.isEmpty(ssidCur)) {
                            NsLog.d(logTag,
                                    "=====cur wifi ssid=======" + ssidCur
                                            + "    config wifi ssid: "
                                            + wifi.SSID
                                            + "   RESULT:"
                                            + (ssidCur.equalsIgnoreCase(wifi.SSID) ? 1 : 0));
                            // The match ignores case, and an empty current SSID falls through to
                            // return 0.
                            return ssidCur.equalsIgnoreCase(wifi.SSID) ? 1
                                    : 0;
                        }
                        return 0;
                    }
                }
            }
        }
        return resultCode;
    }

    private ArrayList<DeviceConfig.Wifi> parseWifiList(String json) {
        // Returns null for empty input and for any JSON error, which process treats as nothing to
        // do.
        if (TextUtils.isEmpty(json))
            return null;
        try {
            ArrayList<DeviceConfig.Wifi> list = new ArrayList<DeviceConfig.Wifi>();
            JSONArray array = new JSONArray(json);
            DeviceConfig config = new DeviceConfig();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonO = array.getJSONObject(i);
                DeviceConfig.Wifi wifi = config.new Wifi();
                if (!jsonO.isNull("SSID")) {
                    wifi.SSID = jsonO.getString("SSID");
                }
                if (!jsonO.isNull("encryptionType")) {
                    wifi.type = jsonO.getString("encryptionType");
                }
                if (!jsonO.isNull("autoJoin")) {
                    // autoJoin and hiddenNetwork are read as strings and parsed, so a non-numeric
                    // value throws NumberFormatException, which is not caught here and leaves
                    // process.
                    wifi.auto = Integer.parseInt(jsonO.getString("autoJoin"));
                }
                if (!jsonO.isNull("hiddenNetwork")) {
                    wifi.hide = Integer.parseInt(jsonO.getString("hiddenNetwork"));
                }
                if (!jsonO.isNull("password")) {
                    wifi.pass = jsonO.getString("password");
                }
                // 企业网络使用
                if (!jsonO.isNull("eap")) {
                    wifi.eap = jsonO.getString("eap");
                }
                if (!jsonO.isNull("phase2")) {
                    wifi.phase2 = jsonO.getString("phase2");
                }
                if (!jsonO.isNull("ident")) {
                    wifi.ident = jsonO.getString("ident");
                }
                if (!jsonO.isNull("anonIdent")) {
                    wifi.anonIdent = jsonO.getString("anonIdent");
                }
                if (!jsonO.isNull("caCertId")) {
                    wifi.caCertId = jsonO.getString("caCertId");
                }
                if (!jsonO.isNull("clientCertId")) {
                    wifi.clientCertId = jsonO.getString("clientCertId");
                }
                if (!jsonO.isNull("wifiHotspotMacUrl")) {
                    // The macAddress field is filled from the wifiHotspotMacUrl key.
                    wifi.macAddress = jsonO.getString("wifiHotspotMacUrl");
                }
                if (!jsonO.isNull("allowWifiHotspot")) {
                    wifi.allowWifiHotspot = jsonO.getString("allowWifiHotspot");
                    if (!TextUtils.isEmpty(wifi.allowWifiHotspot)) {
                        // The value is written to settings during parsing, so it persists even if
                        // a later element fails and the whole list is discarded.
                        DeviceSettingInfo.setAllowWifiHotspot(wifi.allowWifiHotspot);
                    }
                }
                // Every element is added to the list, including entries with no SSID.
                list.add(wifi);
            }
            return list;

        } catch (JSONException e) {
            NsLog.e(logTag, "exception:" + e);
        }
        return null;
    }
}
