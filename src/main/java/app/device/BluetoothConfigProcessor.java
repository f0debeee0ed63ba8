/*
 * Handles a pushed Bluetooth whitelist. It parses the allowed MAC addresses from the push's
 * Bluetooth config, stores that config as policy history, then unbonds every paired device whose
 * address is not in the list. Parsing accepts two forms: a JSON object whose macAddressList array
 * holds objects with a macAddress field, or a bare JSON list read through GsonUtil. Unbonding is
 * skipped while the user manager is absent or reports the user on vacation.
 */
package app.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.util.GsonUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收到蓝牙白名单后，解除不在白名单中的已配对蓝牙设备
 */
public class BluetoothConfigProcessor extends PushProcessor2 {

    public BluetoothConfigProcessor(Context context) {
        super(context);
    }

    /**
     * Returns null for null or empty input and otherwise a list that may be empty. The key check
     * is a plain substring test on the raw text, so any JSON that mentions macAddressList takes
     * the object path. Example: {"macAddressList":[{"macAddress":"AA"},{}]} yields [AA], because
     * entries with a missing or null macAddress are skipped. A JSON error is logged, and whatever
     * was collected before it is returned.
     */
    public static List<String> parseMacAddressList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<String> macList = new ArrayList<>();
        if (json.contains("macAddressList")) {
            try {
                JSONObject jo = new JSONObject(json);
                if (!jo.isNull("macAddressList")) {
                    // The value is read as a string and parsed again, so this works whether
                    // macAddressList holds a nested array or an array encoded as a string.
                    String macAddressList = jo.getString("macAddressList");
                    JSONArray array = new JSONArray(macAddressList);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = (JSONObject) array.get(i);
                        if (!object.isNull("macAddress")) {
                            macList.add(object.getString("macAddress"));
                        }
                    }
                }
            } catch (JSONException e) {
                NsLog.e("BluetoothConfigProcesso", "parse bluetooth config info error:" + e);
            }
        } else {
            // Without the key, the whole text is read as a JSON list of address strings, e.g.
            // ["AA","BB"].
            List bluetoothList = GsonUtil.jsonToBean(json, List.class);
            macList.addAll(bluetoothList);
        }
        return macList;
    }

    @Override
    public int process(PushModel msgList) {
        String jsonConfig = msgList.getBluetoothConfig();
        List<String> bluetoothList = parseMacAddressList(jsonConfig);
        NsLog.d("BluetoothConfigProcesso", "bluetooth white list: " + bluetoothList + "  bluetoothConfig=" + jsonConfig);
        // A null or empty whitelist leaves paired devices and the stored history untouched; only a
        // non-empty one is stored and triggers unbonding.
        if (bluetoothList != null && bluetoothList.size() > 0) {
            // History for this flow number is cleared first, then the raw config is stored under
            // the push name.
            PolicyUtil.deleteBluetoothWhitelistHistory(context, msgList.getFlownum());
            PolicyUtil.addBluetoothConfigHistory(context, msgList.getFlownum(), msgList.getName(), jsonConfig);
            Iterable<BluetoothDevice> pairedDevices = BluetoothUtil.getPairedDevices();
            if (pairedDevices == null) {
                return 1;
            }
            for (BluetoothDevice dc : pairedDevices
                    ) {
                // Addresses are compared by exact string equality, so a case or format difference
                // between the whitelist and getAddress() counts as not listed.
                if (!bluetoothList.contains(dc.getAddress())) {
                    //用户休假时不执行
                    if (EmmSDK.getUserManager() != null && !EmmSDK.getUserManager().isUserVacation()) {
                        BluetoothUtil.removeBond(dc);
                    }
                }
            }
        }

        // Returns 1 on every path, including when no paired devices are available or nothing is
        // unbonded.
        return 1;
    }
}
