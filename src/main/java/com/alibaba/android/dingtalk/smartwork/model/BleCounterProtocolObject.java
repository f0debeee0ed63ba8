/*
 * Carries six counter fields from a DeviceModelBeanV2 into an org.json object. fromDeviceModel
 * copies the fields and toJson writes them under keys named like the fields.
 */
package com.alibaba.android.dingtalk.smartwork.model;

import com.alibaba.android.dingtalk.guardinterface.DeviceModelBeanV2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 蓝牙打卡参数
 */
public class BleCounterProtocolObject {

    public int timer;
    public int rebootFlag;
    public int powerCode;
    public int battery;
    public int version;
    public String macAddress;

    /**
     * The keys match the field names exactly, so any reader of this JSON depends on these
     * literals.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("timer", timer);
            jsonObject.put("rebootFlag", rebootFlag);
            jsonObject.put("powerCode", powerCode);
            jsonObject.put("battery", battery);
            jsonObject.put("version", version);
            // Android's JSONObject.put removes the mapping when the value is null, so a null
            // macAddress leaves the key out and does not write null.
            jsonObject.put("macAddress", macAddress);
        } catch (JSONException e) {
            // A failure is only logged, and the object filled so far is still returned.
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * A null bean still yields an object, with every int at 0 and macAddress null. The caller
     * never gets null back.
     */
    public static BleCounterProtocolObject fromDeviceModel(DeviceModelBeanV2 deviceModelBean) {
        BleCounterProtocolObject object = new BleCounterProtocolObject();
        if (deviceModelBean != null) {
            object.timer = deviceModelBean.timer;
            object.rebootFlag = deviceModelBean.rebootFlag;
            object.powerCode = deviceModelBean.powerCode;
            object.battery = deviceModelBean.battery;
            object.version = deviceModelBean.version;
            object.macAddress = deviceModelBean.macAddress;
        }
        return object;
    }
}
