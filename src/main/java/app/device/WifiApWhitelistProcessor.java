/*
 * Handles a pushed Wi-Fi hotspot whitelist. It parses a JSON array of SSID strings. When the list
 * is non-empty, it replaces the stored history for the flow number with the raw config and then
 * calls WifiApWhitelistUtil.applyWhitelist.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 解析WIFI热点白名单json，保存策略记录并应用白名单
 */
public class WifiApWhitelistProcessor extends PushProcessor2 {

    public WifiApWhitelistProcessor(Context context) {
        super(context);
    }

    /**
     * Never returns null: empty input gives an empty list, and a JSON error keeps the items read
     * so far. Example: ["A","B"] gives [A, B], while input that is not an array gives [].
     */
    public static List<String> parseWhitelist(String json) {
        List<String> ssidList = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return ssidList;
        }

        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                ssidList.add(array.getString(i));
            }
        } catch (JSONException e) {
            NsLog.e("WifiApWhitelistProcessor", "parse wifi ap config info error:" + e);
        }

        return ssidList;
    }

    @Override
    public int process(PushModel msgList) {
        String json = msgList.getWifiApWhitelistConfig();
        NsLog.d("WifiApWhitelistProcessor", "下发WIFI热点白名单策略====" + json);
        List<String> wifiApList = parseWhitelist(json);
        // An empty list leaves the stored history untouched and applies nothing.
        if (wifiApList != null && wifiApList.size() > 0) {
            PolicyUtil.deleteWifiApWhitelistHistory(context, msgList.getFlownum());
            PolicyUtil.addWifiApWhitelistHistory(context, msgList.getFlownum(), msgList.getName(), json);
            WifiApWhitelistUtil.applyWhitelist(context);
        }

        // Returns 1 in every case.
        return 1;
    }
}
