package com.alibaba.lightapp.runtime.idl.object;

import android.text.TextUtils;

import com.alibaba.lightapp.runtime.idl.model.OAHostPushModel;

import org.json.JSONObject;

/**
 * The check-in result that an "oaHostPush" message carries in its value (a JSON object): the
 * corp, the attendance plan and work date, the result code, where the check-in came from, and
 * whether the client is to report its position.
 */
public class OAHostPushObject {

    /** Where a check-in came from; value is the name that the push carries. */
    public enum SourceType {
        AUTO_CHECK("AUTO_CHECK"),
        DING_ATM("DING_ATM"),
        UNKNOWN("UNKNOWN");

        public final String value;

        SourceType(String value) {
            this.value = value;
        }

        public static SourceType from(String value) {
            for (SourceType type : values()) {
                if (type.value.equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    public String corpId;
    public long planId;
    public long workDate;
    public int code;
    public SourceType source = SourceType.UNKNOWN;
    public boolean reportGps;
    public String locationParams;
    public String extData;

    /** Null when the model is null or its value is no JSON object. */
    public static OAHostPushObject fromIDLModel(OAHostPushModel model) {
        if (model == null || TextUtils.isEmpty(model.value)) {
            return null;
        }
        JSONObject json;
        try {
            json = new JSONObject(model.value);
        } catch (Exception e) {
            return null;
        }
        OAHostPushObject object = new OAHostPushObject();
        object.corpId = json.optString("corpId", null);
        object.planId = json.optLong("planId");
        object.workDate = json.optLong("workDate");
        object.code = json.optInt("code");
        object.source = SourceType.from(json.optString("source"));
        object.reportGps = json.optBoolean("reportGps");
        object.locationParams = json.optString("locationParams", null);
        object.extData = json.optString("extData", null);
        return object;
    }
}
