/*
 * Moves the raw retain bytes from a DeviceModelBean into JSON as one Base64 text field.
 */
package com.alibaba.android.dingtalk.smartwork.model;

import android.util.Base64;

import com.alibaba.android.dingtalk.guardinterface.DeviceModelBean;

import org.json.JSONObject;

public class BleRTCProtocolObject {

    public byte[] retainData;

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Null or empty bytes produce "" under retainData rather than a missing key. NO_WRAP
            // keeps the encoding on one line with no newlines.
            jsonObject.put("retainData", (retainData != null && retainData.length != 0) ? Base64.encodeToString(retainData, Base64.NO_WRAP) : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * A null bean gives an object whose retainData stays null, which toJson then writes as "".
     */
    public static BleRTCProtocolObject fromDeviceModel(DeviceModelBean deviceModelBean) {
        BleRTCProtocolObject object = new BleRTCProtocolObject();
        if (deviceModelBean != null) {
            object.retainData = deviceModelBean.retainData;
        }
        return object;
    }

}
