package com.alibaba.wukong.analytics;

import com.alibaba.wukong.idl.log.models.AlarmModel;

import java.util.HashMap;
import java.util.Map;

/**
 * An alarm that a part of the app raises. Its parts name it in their own words (module or
 * moduleName, code, type or subtype, and maps of details); {@link #toAlarmModel} joins them into
 * the one model that goes to the server.
 */
public class WKAlarm {
    public String module;
    public String moduleName;
    public String name;
    public int code;
    public int type;
    public int subtype;
    public String subType;
    public String title;
    public String message;
    public String desc;
    public String detail;
    public int errorCode;
    public String errorMsg;
    /** Seconds within which the same alarm is sent once. */
    public long interval;
    public Map<String, String> reason;
    public Map<String, String> args;
    public Map<String, String> params;
    public Map<String, String> extension;
    public Map<String, String> extras;
    public Map<String, String> attrs;

    public AlarmModel toAlarmModel() {
        AlarmModel model = new AlarmModel();
        model.moduleName = module != null ? module : moduleName;
        int kind = code != 0 ? code : errorCode;
        model.subtype = kind != 0 ? kind : (type != 0 ? type : subtype);
        Map<String, String> details = new HashMap<>();
        for (Map<String, String> map : new Map[]{reason, args, params, extension, extras, attrs}) {
            if (map != null) {
                details.putAll(map);
            }
        }
        put(details, "subType", subType);
        put(details, "title", title);
        put(details, "message", message);
        put(details, "desc", desc);
        put(details, "name", name);
        put(details, "detail", detail);
        put(details, "errorMsg", errorMsg);
        if (interval > 0) {
            details.put("interval", String.valueOf(interval));
        }
        model.reason = details;
        return model;
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
